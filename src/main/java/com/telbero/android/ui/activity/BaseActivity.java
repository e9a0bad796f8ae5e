/*
 * Shared base for the app's activities. It registers each resumed activity with the application
 * object and clears it on destroy. It also offers one lazily created progress dialog, simple
 * dialog builders, Volley error toasts and a toast that can close the screen. The progressDialog
 * field is created by showProgressDialog and closed by delayedDismissAndPost,
 * handleVolleyErrorWithToast and onDestroy.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.welnelin.android.arch.tracker.TrackerActivity;
import com.welnelin.android.vendor.RpcEngine;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.event.LoginEvent;
import com.telbero.android.ui.widget.ProgressDialog;
import com.telbero.android.ui.widget.toast.ToastUtils;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public abstract class BaseActivity extends TrackerActivity {
  public ProgressDialog progressDialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The application keeps the resumed activity until onDestroy clears it.
    AiQGApplication.getInstance()
                   .setActivity(this);
  }

  /**
   * Dismisses the progress dialog if it is showing, then posts target to the main handler. target
   * is still posted when dismissal throws, and nothing is posted when it is null. While the
   * activity is finishing, the dialog is left untouched but target is still posted.
   */
  public void delayedDismissAndPost(final Runnable target) {
    try {
      if (!this.isFinishing()) {
        if (null != progressDialog && progressDialog.isShowing()) {
          progressDialog.dismiss();
          progressDialog.cancel();
        }
      }
    } catch (Throwable e) {
      if (target != null) {
        RpcEngine.getMainHandler()
                 .post(target);
      }
      return;
    }
    if (target != null) {
      RpcEngine.getMainHandler()
               .post(target);
    }
  }


  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (null != progressDialog && progressDialog.isShowing()) {
      progressDialog.cancel();
    }
    AiQGApplication.getInstance().clearActivity(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returns true without inflating anything, so subclasses inflate their own menus.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  public void openSimpleDialog(String title, String message) {
    SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(this, getSupportFragmentManager());
    builder.setTitle(title);
    builder.setMessage(message);
    builder.show();
  }

  public void openSimpleDialog(int titleRes, int text) {
    SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(this, getSupportFragmentManager());
    builder.setTitle(titleRes);
    builder.setMessage(text);
    builder.show();
  }

  /**
   * Does nothing while finishing, reuses a single dialog across calls and shows it only if it is
   * not already visible. Any exception is printed, not thrown.
   */
  public void showProgressDialog(String message) {
    try {
      if (isFinishing()) {
        return;
      }
      if (progressDialog == null) {
        progressDialog =
            new ProgressDialog.Builder(this).create();
        progressDialog.setCancelable(true);
      }
      if (!progressDialog.isShowing()) {
        progressDialog.show();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public void showProgressDialog(int message_res) {
    showProgressDialog(getString(message_res));
  }

  public void onEvent(LoginEvent event) {

  }

  /**
   * Only the first matching type picks the message; any other error shows the unknown-error text.
   */
  public void handleVolleyErrorWithToast(VolleyError e) {
    if (null != progressDialog && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    if (e instanceof NetworkError) {
      ToastUtils.showStringResToast(R.string.network_error);
    } else if (e instanceof TimeoutError) {
      ToastUtils.showStringResToast(R.string.network_timeout);
    } else if (e instanceof ServerError) {
      ToastUtils.showStringResToast(R.string.server_error);
    } else {
      ToastUtils.showStringResToast(R.string.unknown_error);
    }
  }

  /**
   * With exit true this calls onBackPressed, so a subclass's own back handling runs, for example
   * CheckoutActivity's confirmation dialog.
   */
  public void toast(String message, boolean exit) {
    ToastUtils.showMessageToast(message);
    if (exit) {
      onBackPressed();
    }
  }

  public void toast(String message) {
    toast(message, false);
  }
}
