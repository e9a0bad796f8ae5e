/*
 * Collects a feedback text and a contact number, checks them, and posts them through the shared
 * RequestManager as a FeedbackRequest. The contact field is prefilled in onViewCreated from the
 * logged-in or bound user, and submitFeedback runs when the send menu item is chosen. The server's
 * reply is parsed off the main thread into an Envelope, and its status code picks either a failure
 * alert or a success dialog. The dialog's positive button comes back through ISimpleDialogListener
 * and closes the host activity.
 */
package com.telbero.android.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.FeedbackRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.User;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.DialogUtils;
import com.telbero.android.utils.VolleyErrorHandler;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

/**
 * 帮助与反馈 fragment
 */
public class FeedbackFragment extends BaseFragment implements ISimpleDialogListener {

    /**
     * Bound by ButterKnife in onCreateView and null until then, so fillMobile and submitFeedback
     * need the view to exist.
     */
    @BindView(R.id.feedback_content_editText)
    public EditText mFeedbackEdit;
    @BindView(R.id.mobile_editText)
    public EditText mMobileEdit;

    /**
     * Taken from RequestManager.getInstance() in onViewCreated, and submitFeedback needs it set
     * before it runs.
     */
    public RequestManager requestManager;

    public FeedbackFragment() {
    }

    public static Fragment newInstance() {
        return new FeedbackFragment();
    }


    /**
     * Replaces whatever the field holds with the given number by clearing it and then appending.
     */
    public void fillMobile(String mobile) {
        mMobileEdit.setText("");
        mMobileEdit.append(mobile);
    }

    /**
     * Validation runs in a fixed order, mobile before content, so an empty form reports the
     * missing mobile. Each failure shows an alert and returns before any dialog or request is
     * made.
     */
    public final void submitFeedback() {
        String content = mFeedbackEdit.getText().toString();
        String mobileStr = mMobileEdit.getText().toString();
        if (TextUtils.isEmpty(mobileStr)) {
            DialogUtils.showAlertDialog(getActivity(), R.string.biz_error, R.string.tip_mobile_empty);
            return;
        }

        if (TextUtils.isEmpty(content)) {
            DialogUtils.showAlertDialog(getActivity(), R.string.biz_error, R.string.tip_feedback_content_empty);
            return;
        }

        // The contact is sent as a long: the spaces and dashes a phone field allows are dropped, and
        // what is left must be a number that fits in one.
        long mobile;
        // Example: "12 34-56" becomes "123456" and parses to 123456. A value with letters, or with
        // more digits than a long can hold, throws and gets the same empty-mobile tip.
        try {
            mobile = Long.parseLong(mobileStr.replaceAll("[\\s-]", ""));
        } catch (NumberFormatException e) {
            DialogUtils.showAlertDialog(getActivity(), R.string.biz_error, R.string.tip_mobile_empty);
            return;
        }
        // The progress dialog goes up only once the input is valid, and both listeners below hand
        // their UI work to the inherited delayedDismissAndPost.
        showProgressDialog(R.string.progress_submitting);
        FeedbackRequest.Builder builder = new FeedbackRequest.Builder();
        User user = User.getLoggedInUser();
        if (user != null) {
            builder.setContact(user.mobile);
        }
        builder.setContent(mFeedbackEdit.getText().toString());
        builder.setContact(mobile);

        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Gson parses the response body on a background task, and the result is applied in
                // onPostExecute on the main thread.
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<Object>>() {
                    @Override
                    public Envelope<Object> doInBackground(Object... params) {
                        // The anonymous TypeToken subclass keeps the generic Envelope<Object>
                        // type, so Gson can build the parameterised envelope.
                        return new Gson().fromJson(response, new TypeToken<Envelope<Object>>() {
                        }.getType());
                    }

                    @Override
                    public void onPostExecute(final Envelope<Object> envelope) {
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                                // Any status code other than 10000 counts as a failure and shows a
                                // generic alert; the server's message is not shown.
                                if (envelope.status.code != 10000) {
                                    DialogUtils.showAlertDialog(getActivity(), getString(R.string.biz_error), getString(R.string.tip_submitting_failed));
                                } else {
                                    // On success a dialog is built with request code 111 and this
                                    // fragment as its listener, so its positive button reaches
                                    // onPositiveButtonClicked.
                                    SimpleDialogFragment.SimpleDialogBuilder dialogBuilder = SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager());
                                    dialogBuilder.setTitle(R.string.tip_feedback_success);
                                    SimpleDialogFragment.SimpleDialogBuilder requestBuilder = dialogBuilder.setRequestCode(111);
                                    requestBuilder.setMessage(R.string.done);
                                    requestBuilder.setRequestCode(111)
                                            .setSimpleListener(FeedbackFragment.this).show();
                                }
                            }
                        });
                    }
                });
            }
        });

        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                        // Volley transport and HTTP failures are passed with the host activity to
                        // VolleyErrorHandler.
                        VolleyErrorHandler.handleError(FeedbackFragment.this.getActivity(), error);
                    }
                });
            }
        });
        FeedbackRequest request = builder.build();
        requestManager.execute(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true); // activity在这次生命周期中 会调用 onCreateOptionsMenu
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Only the send item triggers a submit, and the superclass result is returned for every
        // item either way.
        if (i == R.id.action_send) {
            submitFeedback();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestManager = RequestManager.getInstance();
        // The logged-in user's mobile is written first. If isBindAndNotLogin also holds, the bound
        // mobile is written second and replaces it.
        User user = User.getLoggedInUser();
        if (user != null) { // 如果已经登录，设置用户的手机
            fillMobile(String.valueOf(user.mobile));
        }
        if (User.isBindAndNotLogin()) {
            fillMobile(User.getBoundMobile());
        }
    }

    @Override
    public void onPositiveButtonClicked(int i) {
        // The activity is finished and then the transition is applied, closing the screen once the
        // success dialog is confirmed; the request code is not checked.
        getActivity().finish();
        ActivityTransitions.enterTransition(getActivity());
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }
}
