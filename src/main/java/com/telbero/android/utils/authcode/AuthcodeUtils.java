/*
 * Requests an SMS or voice-call verification code after the user passes a sliding captcha. A
 * lazily created singleton holds the state shared across calls: the request manager, a count of
 * successful sends and one progress dialog. While the count is zero, getAuthCode goes straight to
 * the captcha and then sends an SMS request. Once a send has succeeded, it first shows a list
 * dialog to choose SMS or call. Responses are parsed on a background task into an Envelope;
 * success shows a toast, bumps the count and calls the callback. reset clears the count and dialog
 * and cancels pending requests tagged authcodeRequestTag.
 */
package com.telbero.android.utils.authcode;

import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.api.AuthCodeRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.fragment.BaseFragment;
import com.telbero.android.ui.widget.AuthcodeDialogFragment;
import com.telbero.android.ui.widget.ProgressDialog;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.VolleyErrorHandler;

import java.lang.reflect.Type;

import eu.inmite.android.lib.dialogs.IListDialogListener;

public class AuthcodeUtils {

    public static AuthcodeUtils instance;
    public RequestManager requestManager;
    /**
     * Counts successful sends only, because nextAttempt runs only for a success envelope. Zero
     * selects the direct SMS path in getAuthCode.
     */
    public int attemptCount;
    /**
     * Built from the activity of the first request after a reset, then reused for later requests
     * until reset sets it back to null.
     */
    public ProgressDialog progressDialog;

    public AuthcodeUtils() {
        init();
    }

    public static synchronized AuthcodeUtils getInstance() {
        if (instance == null) {
            instance = new AuthcodeUtils();
        }
        return instance;
    }

    public final void init() {
        attemptCount = 0;
        requestManager = RequestManager.getInstance();
    }

    public void reset() {
        attemptCount = 0;
        progressDialog = null;
        // Cancels queued requests carrying this tag, so their listeners no longer fire.
        requestManager.getRequestQueue().cancelAll("authcodeRequestTag");
    }

    public void getAuthCode(FragmentActivity activity, String mobile, AuthCodeRequest.AuthCodeType type, OnFinishGetAuthCode callback) {
        // Each call makes a new verifier and registers it with EventBus before the captcha loads,
        // so the sticky result event can reach it.
        SlidingVerification slidingVerify = new SlidingVerification(activity);
        slidingVerify.register();
        if (attemptCount == 0) {
            slidingVerify.setVerifyListener(new SlidingVerification.SlidingVerifyListener() {
                @Override
                public void onVerifyPass(String sessionId) {
                    requestAuthCode(activity, mobile, null, sessionId, type, AuthCodeRequest.AuthCodeMethod.SMS, callback);
                }

                @Override
                public void onVerifyFail(String message) {
                    ToastUtils.showMessageToast(message);
                }
            });
            slidingVerify.loadCaptcha();
        } else {
            // A headless fragment, added under tag "-1", receives the list dialog's selection and
            // forwards it to the listener set just below.
            final AuthcodeFragment fragment = new AuthcodeFragment();
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(fragment, "-1");
            ft.commit();
            fragment.setListener(new IListDialogListener() {
                @Override
                public void onListItemSelected(String value, int number) {
                    // Index 0 means SMS; any other index means a voice call. Both paths run the
                    // captcha first.
                    if (number == 0) {
                        slidingVerify.setVerifyListener(new SlidingVerification.SlidingVerifyListener() {
                            @Override
                            public void onVerifyPass(String sessionId) {
                                requestAuthCode(activity, mobile, null, sessionId, type, AuthCodeRequest.AuthCodeMethod.SMS, callback);
                            }

                            @Override
                            public void onVerifyFail(String message) {
                                ToastUtils.showMessageToast(message);
                            }
                        });
                        slidingVerify.loadCaptcha();
                    } else {
                        slidingVerify.setVerifyListener(new SlidingVerification.SlidingVerifyListener() {
                            @Override
                            public void onVerifyPass(String sessionId) {
                                requestAuthCode(activity, mobile, null, sessionId, type, AuthCodeRequest.AuthCodeMethod.CALL, callback);
                            }

                            @Override
                            public void onVerifyFail(String message) {
                                ToastUtils.showMessageToast(message);
                            }
                        });
                        slidingVerify.loadCaptcha();
                    }
                }
            });
            // 多次获取验证码
            AuthcodeDialogFragment.SimpleListDialogBuilder builder = AuthcodeDialogFragment.createBuilder(activity, activity.getSupportFragmentManager());
            builder.setTitleRes(2131820629);
            // Request code 0 with the headless fragment as listener routes the chosen item back to
            // the selection handler above.
            builder.setRequestCode(0).setListener(fragment).show();
        }
    }

    private ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public final void requestAuthCode(
            final FragmentActivity activity,
            String mobile,
            String captcha,
            String sessionId,
            AuthCodeRequest.AuthCodeType type,
            final AuthCodeRequest.AuthCodeMethod method,
            final OnFinishGetAuthCode callback
    ) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog.Builder(activity).create();
        }
        // The dialog is shown only for a live activity that is not finishing, and it is not shown
        // twice.
        if (!progressDialog.isShowing() && activity != null && !activity.isFinishing()) {
            progressDialog.show();
        }
        AuthCodeRequest request = new AuthCodeRequest(
                new Response.Listener<String>() {
                    public void onResponse(final String response) {
                        // The dialog is closed before parsing starts, so it is gone whatever the
                        // envelope says.
                        if (getProgressDialog() != null && getProgressDialog().isShowing()) {
                            getProgressDialog().cancel();
                        }
                        // Gson parsing runs in doInBackground, while the toast and callback run in
                        // onPostExecute.
                        CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope>() {
                            public void onPostExecute(Envelope envelope) {
                                // Returns without any feedback when a null activity was passed in.
                                if (activity == null) {
                                    return;
                                }
                                // On failure the server message is shown and the count stays the
                                // same, so the next call takes the same path.
                                if (envelope.isSuccess()) {
                                    int resId = method == AuthCodeRequest.AuthCodeMethod.SMS ? 2131820628 : 2131820627;
                                    ToastUtils.showStringResToast(resId);
                                    nextAttempt();
                                    callback.onSuccess();
                                } else {
                                    ToastUtils.showMessageToast(envelope.status.message);
                                }
                            }

                            @Override
                            public Envelope<String> doInBackground(Object... params) {
                                // The token is for a raw Envelope, so its data is parsed without a
                                // concrete type argument.
                                Type envelopeType = new TypeToken<Envelope>() {
                                }.getType();
                                // 解析json数据
                                Gson gson = new Gson();
                                return gson.fromJson(response, envelopeType);
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        // After a reset has cleared the dialog, an error shows no toast at all.
                        if (getProgressDialog() == null) {
                            return;
                        }
                        getProgressDialog().cancel();
                        VolleyErrorHandler.handleError(activity, error);
                    }
                }
        );
        request.setMobile(mobile);
        request.setType(type);
        request.setMethod(method);
        // getAuthCode always passes a null captcha; the slider result arrives as sessionId, which
        // is the JSON of the event map.
        request.setCaptcha(captcha);
        request.setAfsSessionId(sessionId);
        requestManager.execute(request);
    }


    /**
     * This is a post-increment, so it returns the old value; callers ignore the return.
     */
    private int nextAttempt() {
        return attemptCount++;
    }

    /**
     * 获取验证码
     */
    public interface OnFinishGetAuthCode {

        void onSuccess();

    }

    /**
     * Relays the list dialog's selection to a listener held only in a field. A selection that
     * arrives while no listener is set is dropped.
     */
    public static class AuthcodeFragment extends BaseFragment implements IListDialogListener {

        public IListDialogListener listener;

        public AuthcodeFragment() {
        }

        public void setListener(IListDialogListener listener) {
            this.listener = listener;
        }

        @Override
        public void onListItemSelected(String str, int index) {
            if (this.listener != null) {
                listener.onListItemSelected(str, index);
            }
        }

    }


}
