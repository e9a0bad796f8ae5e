/*
 * Base fragment that owns one lazily created progress dialog. It shows the dialog only while the
 * host activity is alive, and reuses the same instance on later calls. delayedDismissAndPost
 * cancels the dialog if it is showing and then queues a runnable on the main thread. onDestroy
 * dismisses whatever dialog exists.
 */
package com.telbero.android.ui.fragment;

import android.os.Handler;
import android.os.Looper;

import com.welnelin.android.arch.tracker.TrackerFragment;
import com.telbero.android.base.LogUtils;
import com.telbero.android.event.LoginEvent;
import com.telbero.android.ui.widget.ProgressDialog;

public abstract class BaseFragment extends TrackerFragment {
    public ProgressDialog progressDialog;

    /**
     * Static, so every fragment instance shares one handler bound to the main looper; runnables
     * posted here run on the UI thread once the current message finishes.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Nothing is actually delayed: the dialog is cancelled right away and doAfter runs on a later
     * main-loop turn. It returns early when the activity is gone or finishing, and any throwable
     * is swallowed, so a failure silently skips doAfter.
     */
    public void delayedDismissAndPost(final Runnable doAfter) {
        try {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            if (doAfter != null) {
                mHandler.post(doAfter);
            }
        } catch (Throwable t) {
            //ignored
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed whether or not it is showing, so the dialog window does not outlive the
        // fragment.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        LogUtils.logDebug(getClass().getSimpleName() + " onDestroy.");
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, true);
    }

    public void showProgressDialog(String message, boolean enableCancel) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Built once per fragment and kept in the public field; the message argument is not passed
        // to the dialog here.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog.Builder(getActivity()).create();
        }
        // Applied on every call, so a second call can change cancelability of a dialog that is
        // already on screen.
        progressDialog.setCancelable(enableCancel);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showProgressDialog(int messageRes) {
        showProgressDialog(getString(messageRes));
    }

    public void onEvent(LoginEvent event) {

    }
}
