/*
 * Connects MyProfileFragment to its inflated layout. The constructor looks up the balance text and
 * card field by id and type, and attaches debounced click listeners that call the fragment's
 * top-up and history handlers. unbind reverses all of it by nulling the fragment's fields and
 * detaching the listeners, and it can succeed only once.
 */
package com.telbero.android.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class MyProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public MyProfileFragment target;

  @UiThread
  public MyProfileFragment_ViewBinding(MyProfileFragment target, View source) {
    this.target = target;

    target.mBalanceText = Utils.findRequiredViewAsType(source, R.id.my_balance, "field 'mBalanceText'", TextView.class);
    target.mTopUpCardField = Utils.findRequiredViewAsType(source, R.id.top_up_card, "field 'mTopUpCardField'", EditText.class);
    View view;
    // A missing id throws here. The view is kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_top_up, "method 'onTopUpButtonClick'");
    topUpButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked View into the Button type that onTopUpButtonClick declares.
        target.onTopUpButtonClick(Utils.castParam(p0, "doClick", 0, "onTopUpButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.my_card_history, "method 'toHistory'");
    historyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHistory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyProfileFragment target = this.target;
    // A repeated unbind throws rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBalanceText = null;
    target.mTopUpCardField = null;

    topUpButton.setOnClickListener(null);
    topUpButton = null;
    historyButton.setOnClickListener(null);
    historyButton = null;
  }

  /**
   * Held only so unbind can remove their click listeners.
   */
  public View topUpButton;
  public View historyButton;
}
