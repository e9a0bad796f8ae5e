/*
 * Collects a free-text feedback message and a contact mobile number, then submits them as a
 * FeedbackRequest through the shared RequestManager. onCreate fills the mobile field from the
 * logged-in user, then from the bound mobile when User reports bound-but-not-logged-in, so the
 * bound number wins when both apply. A TextWatcher keeps the character counter in step with the
 * message. submitTeasing checks both fields, shows a progress dialog, parses the JSON envelope off
 * the main thread, and hands a success or failure dialog to delayedDismissAndPost. Confirming the
 * success dialog finishes the screen.
 */
package com.telbero.android.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class TeasingActivity extends BaseActivity implements ISimpleDialogListener {

    /**
     * Used only as the maximum shown in the counter text; this class never limits the typed length
     * to it.
     */
    public static final String MAX_TEASING_COUNT = "300";
    /**
     * Count shown before any typing; the watcher replaces it with the real length afterwards.
     */
    public static final String INIT_TEASING_COUNT = "0";

    /**
     * Attached to the success dialog; onPositiveButtonClicked does not check it.
     */
    public static final int CANCEL_DIALOG_REQUEST_CODE = 111;
    @BindView(R.id.tv_count)
    public TextView tvCount;
    @BindView(R.id.et_teasing)
    public EditText etTeasing;
    @BindView(R.id.et_mobile)
    public EditText etMobile;

    /**
     * Taken from RequestManager.getInstance in onCreate, so it is null before onCreate runs.
     */
    public RequestManager requestManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_teasing);
        // Must run before tvCount, etTeasing and etMobile are used below, because they stay null
        // until bound.
        ButterKnife.bind(this);

        // The theme must supply a support action bar for these calls.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.sidebar_btn_back);

        requestManager = RequestManager.getInstance();
        tvCount.setText(getString(R.string.teasing_count, INIT_TEASING_COUNT, MAX_TEASING_COUNT));

        User loggedInUser = User.getLoggedInUser();
        if (loggedInUser != null) {
            long mMobile = loggedInUser.mobile;
            String mobile = "";
            // A stored mobile of 0 counts as absent, so the field is set to an empty string
            // instead of showing "0".
            if (mMobile != 0) {
                mobile = String.valueOf(mMobile);
            }
            setMobile(mobile);
        }

        // Runs after the logged-in fill, so when both cases apply the bound mobile replaces the
        // earlier value.
        if (User.isBindAndNotLogin()) {
            setMobile(User.getBoundMobile());
        }

        etTeasing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the full current text length, so typing "abc" shows 3 against "300". Java
                // string length counts UTF-16 units, so a character outside the basic plane counts
                // as two.
                tvCount.setText(getString(R.string.teasing_count, s.toString().length(), MAX_TEASING_COUNT));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Clears the field and then appends, so the new number replaces any earlier text.
     */
    private void setMobile(String mobile) {
        etMobile.setText("");
        etMobile.append(mobile);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the action bar shows only the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back key, including the transition, and the call still falls
        // through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }

    @OnClick(R.id.btn_submit)
    public void toSubmit() {
        submitTeasing();
    }

    /**
     * Checks mobile before content, so an empty mobile is reported even when the content is also
     * empty. Each failed check shows a dialog and returns before the progress dialog appears. The
     * typed mobile is converted with Long.parseLong and passed to the builder after the logged-in
     * user's number.
     */
    private void submitTeasing() {
        String content = etTeasing.getText().toString();
        String mobile = etMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            DialogUtils.showDialogByResId(this, R.string.dialog_title_default, R.string.dialog_message_mobile);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            DialogUtils.showDialogByResId(this, R.string.dialog_title_default, R.string.dialog_message_teasing_content);
            return;
        }
        long realMobile = Long.parseLong(mobile);

        // Shown only after both checks pass; the response path later hands its result dialog to
        // delayedDismissAndPost.
        showProgressDialog(R.string.message_submit_feedback);

        FeedbackRequest.Builder builder = new FeedbackRequest.Builder();
        User loggedInUser = User.getLoggedInUser();
        if (loggedInUser != null) {
            builder.setContact(loggedInUser.mobile);
        }
        builder.setContent(etTeasing.getText().toString());
        // Called after the logged-in user's number, so the typed number is the last contact value
        // the builder receives.
        builder.setContact(realMobile);
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Gson parsing runs in doInBackground of the AsyncTask that
                // CommonUtils.executeTask starts, and onPostExecute brings the envelope back to
                // the UI thread.
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<Object>>() {

                    @Override
                    public Envelope<Object> doInBackground(Object... params) {
                        // The anonymous TypeToken subclass keeps the generic Envelope<Object> type
                        // for Gson. The data part stays untyped because only the status is read.
                        return new Gson().fromJson(response, new TypeToken<Envelope<Object>>() {
                        }.getType());
                    }

                    @Override
                    public void onPostExecute(final Envelope<Object> envelope) {
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                                // Any status code other than 10000 shows the failure dialog and
                                // stops; only 10000 reaches the success dialog.
                                if (envelope.status.code != 10000) {
                                    DialogUtils.showDialog(TeasingActivity.this, getString(R.string.dialog_title_default),
                                            getString(R.string.dialog_title_teasing_fail));
                                    return;
                                }
                                // Through ISimpleDialogListener, the positive button of this
                                // dialog comes back to onPositiveButtonClicked, which closes the
                                // activity.
                                SimpleDialogFragment.createBuilder(TeasingActivity.this, getSupportFragmentManager())
                                        .setTitle(R.string.dialog_title_teasing_success)
                                        .setRequestCode(CANCEL_DIALOG_REQUEST_CODE)
                                        .setMessage(R.string.dialog_message_teasing_success)
                                        .show();
                            }
                        });
                    }
                });
            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures go to the shared VolleyErrorHandler with this activity as the
                // context.
                VolleyErrorHandler.handleError(TeasingActivity.this, error);
            }
        });

        FeedbackRequest request = builder.build();

        requestManager.execute(request);
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Reached from the success dialog's positive button. Because requestCode is ignored, any
        // positive click on a dialog reporting to this listener finishes the screen.
        finish();
        ActivityTransitions.enterTransition(this);
    }

    /**
     * Negative and neutral clicks leave the screen open.
     */
    @Override
    public void onNegativeButtonClicked(int requestCode) {}

    @Override
    public void onNeutralButtonClicked(int requestCode) {}
}
