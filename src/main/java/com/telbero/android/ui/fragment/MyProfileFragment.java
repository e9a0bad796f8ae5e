/*
 * Shows the logged-in user's balance and lets them redeem a top-up card code. When the view is
 * created, the balance text first shows the "banlenceTag" argument, then a MyProfileRequest is
 * sent. Its JSON reply is parsed into an Envelope in a background task, the profile is stored, and
 * the formatted balance replaces the placeholder. The top-up button checks the card field, shows a
 * progress dialog and sends a TopUpRequest whose reply follows the same parse-then-update path
 * before a result dialog appears. Views and click handlers are bound in onCreateView and released
 * in onDestroyView.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.MyProfileRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.api.TopUpRequest;
import com.telbero.android.common.SyncTask;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.TopUpResult;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.TopupHistoryActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.DialogUtils;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.VolleyErrorHandler;

import eu.inmite.android.lib.dialogs.ISimpleDialogCancelListener;

public class MyProfileFragment extends BaseFragment implements ISimpleDialogCancelListener {

    /**
     * Bound by ButterKnife, so this and mTopUpCardField are only usable between onCreateView and
     * onDestroyView.
     */
    @BindView(R.id.my_balance)
    public TextView mBalanceText;
    @BindView(R.id.top_up_card)
    public EditText mTopUpCardField;

    /**
     * Replaced with the parsed profile from inside the background task when the profile request
     * succeeds.
     */
    public User user;
    public RequestManager requestManager;
    /**
     * Kept from ButterKnife.bind so onDestroyView can clear the view fields and click listeners.
     */
    private Unbinder mUnbinder;

    /**
     * The tag is stored under the "banlenceTag" key that onViewCreated reads back. A fragment not
     * created here has no arguments, and that read would fail.
     */
    public static Fragment newInstance(String tag) {
        Fragment f = new MyProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("banlenceTag", tag);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Marks the host activity's result as OK as soon as this fragment is created, whatever the
        // user then does.
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View v = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // Binding must follow inflation because it looks up views by id inside v.
        mUnbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields and detaches the button listeners so the fragment keeps
        // no reference to the destroyed view.
        mUnbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestManager = RequestManager.getInstance();
        user = User.getLoggedInUser();
        // The argument text is shown until the profile request answers and the real balance
        // replaces it.
        mBalanceText.setText(getString(R.string.top_up_balance_tips, getArguments().getString("banlenceTag")));
        //请求数据
        MyProfileRequest request = new MyProfileRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(final String content) {

                // Parsing and saving run in doInBackground, and only onPostExecute touches views.
                CommonUtils.executeTask(new SyncTask<Object, Object, Envelope<User>>() {
                    @Override
                    public Envelope<User> doInBackground(Object... params) {
                        Envelope<User> envelope = new Gson().fromJson(content, new TypeToken<Envelope<User>>() {}.getType());
                        if (envelope.isSuccess()) {
                            user = envelope.data;
                            // The fresh profile is synchronized before onPostExecute reads
                            // envelope.data.balance.
                            user.synchronize();
                        }
                        return envelope;
                    }

                    @Override
                    public void onPostExecute(Envelope<User> envelope) {
                        //No operation if this activity has finished
                        if (getActivity() == null) {
                            return;
                        }
                        // On a failed envelope only a generic error toast appears, and the
                        // placeholder balance text stays.
                        if (envelope.isSuccess()) {
                            mBalanceText.setText(getString(R.string.top_up_balance_tips, FormatterUtils.formatMoney(envelope.data.balance)));
                        } else {
                            ToastUtils.showStringResToast(R.string.system_running_error);
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures of the profile load go to the shared Volley error
                // handler. No balance update happens.
                VolleyErrorHandler.handleError(getActivity(), error);
            }
        });
        // Nothing is sent until execute. Both callbacks run only after the request returns.
        requestManager.execute(request);
    }

    /**
     * Only an empty field is rejected. Whitespace passes TextUtils.isEmpty and is sent as the card
     * code.
     */
    @OnClick(R.id.btn_top_up)
    public void onTopUpButtonClick(Button self) {
        //检测用户是否有输入卡号
        String topupCard = mTopUpCardField.getText().toString();
        if (TextUtils.isEmpty(topupCard)) {
            //没有输入
            DialogUtils.showDialog(getActivity(),
                    getString(R.string.top_up_error_title),
                    getString(R.string.input_top_up_card_code_text));
            return;
        }
        //有输入卡号，显示进度条，发起充值请求
        showProgressDialog(getString(R.string.request_top_up_doing));
        //定义充值请求： Response.Listener<String> response, Response.ErrorListener errorListener
        TopUpRequest request = new TopUpRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(final String content) {
                CommonUtils.executeTask(new SyncTask<Object, Object, Envelope<TopUpResult>>() {
                    @Override
                    public Envelope<TopUpResult> doInBackground(Object... params) {
                        //解析后端原始json
                        Envelope<TopUpResult> envelope = new Gson().fromJson(content, new TypeToken<Envelope<TopUpResult>>(){}.getType());
                        //充值成功后刷新信息
                        if (envelope.status.code == 10000) {
                            // Only the balance of the stored user is overwritten, and only for
                            // status 10000, which the switch below treats as success.
                            User user = User.getLoggedInUser();
                            user.balance = envelope.data.currentBalance;
                            user.synchronize();
                        }
                        return envelope;
                    }

                    @Override
                    public void onPostExecute(final Envelope<TopUpResult> envelope) {
                        //Hide progress, then show the result
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                                //判断后台响应的状态
                                switch (envelope.status.code) {
                                    // A success dialog shows the formatted topUpAmount, and the
                                    // balance label switches to currentBalance, the same value
                                    // just saved to the user.
                                    case 10000:
                                        //充值成功
                                        DialogUtils.showDialog(getActivity(),
                                                getString(R.string.top_up_success_title),
                                                getString(R.string.top_up_success_message, FormatterUtils.formatMoney(envelope.data.topUpAmount)));
                                        mBalanceText.setText(getString(R.string.top_up_balance_tips, FormatterUtils.formatMoney(envelope.data.currentBalance)));
                                        break;
                                    // For 10001 a fixed card_used message is shown instead of the
                                    // server text.
                                    case 10001:
                                        DialogUtils.showDialogByResId(getActivity(), R.string.top_up_error_title, R.string.card_used);
                                        break;
                                    // For any other code, the server's status message is shown
                                    // verbatim.
                                    default:
                                        DialogUtils.showDialog(getActivity(),
                                                getString(R.string.top_up_error_title),
                                                envelope.status.message);
                                        break;
                                }
                            }
                        });
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Failures also go through delayedDismissAndPost, so the progress dialog opened
                // before sending is dismissed before the error appears.
                delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                        VolleyErrorHandler.handleError(getActivity(), error);
                    }
                });
            }
        });
        // The card code must be set before execute, since execute sends the request.
        request.setTopUpCard(topupCard);
        requestManager.execute(request);
    }

    @OnClick(R.id.my_card_history)
    public void toHistory() {
        startActivity(new Intent(getActivity(), TopupHistoryActivity.class));
        // The transition is applied right after startActivity so it affects the launch of the
        // history screen.
        ActivityTransitions.exitTransition(getActivity());
    }

    /**
     * Cancelling a simple dialog needs no handling here.
     */
    @Override
    public void onCancelled(int requestCode) {
        // NO-OP
    }
}
