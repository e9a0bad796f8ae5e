/*
 * Shows a borderless, untitled loading dialog whose text comes from the "message_extra" argument.
 * onCreateDialog stores that text before building the inner dialog, whose constructor reads it.
 * Both show overloads record a start time. A cancel is passed on to an optional listener, and a
 * dismiss is passed on to the host activity when it implements OnDismissListener.
 */
package com.telbero.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telbero.android.R;

/**
 * 显示加载信息的Dialog.
 */
public class ProgressDialogFragment extends DialogFragment {

  private static long MIN_SHOW_TIME = 1000; /* ms */

  private DialogInterface.OnCancelListener cancelListener;
  private long showStartTime;
  private String message;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Must run before LoadingDialog is built, because its constructor reads message; without an
    // arguments bundle this line fails.
    this.message = getArguments().getString("message_extra");
    return new LoadingDialog(getActivity());
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    if (cancelListener != null) {
      cancelListener.onCancel(dialog);
    }
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // This overload records the time after the superclass show, while the transaction overload
    // records it before.
    super.show(manager, tag);
    recordShowTime();
  }

  @Override
  public int show(FragmentTransaction transaction, String tag) {
    recordShowTime();
    return super.show(transaction, tag);
  }

  private void recordShowTime() {
    // currentThreadTimeMillis counts the running time of the calling thread, not wall-clock time.
    showStartTime = SystemClock.currentThreadTimeMillis();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    final FragmentActivity activity = getActivity();
    // Lets the host activity react to every dismissal without registering a listener.
    if (activity != null && activity instanceof DialogInterface.OnDismissListener) {
      ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
    }
  }

  /**
   * A non-static inner class, so its constructor can read the fragment's message field.
   */
  private class LoadingDialog extends Dialog {

    private TextView messageView;

    public LoadingDialog(Context context) {
      super(context, R.style.Dialog_No_Border);
      // Must come before setContentView, because window features cannot be requested after content
      // is set.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
      messageView = (TextView) view.findViewById(R.id.loading_text);
      // With no message, the text from the layout stays.
      if (message != null) {
        messageView.setText(message);
      }
      setContentView(view);
    }
  }
}
