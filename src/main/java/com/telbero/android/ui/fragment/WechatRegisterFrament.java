/*
 * Screen for a WeChat user with no account yet, showing the WeChat name and avatar taken from the
 * arguments. toBindViewAccout hands the WechatUser and its JSON to LoginActivity in bind mode and
 * closes this screen. into first requires the agreement to be ticked. It then sends the JSON and
 * the channel in a WechatRegisterLoginRequest, stores the returned user as the login and posts
 * LoginEvent, plus RedPkgEvent for a new registration, before going to HomeActivity.
 */
package com.telbero.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.RequestManager;
import com.telbero.android.api.WechatRegisterLoginRequest;
import com.telbero.android.common.SyncTask;
import com.telbero.android.event.LoginEvent;
import com.telbero.android.event.RedPkgEvent;
import com.telbero.android.model.Config;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.User;
import com.telbero.android.model.UserRegisterLogin;
import com.telbero.android.model.WechatUser;
import com.telbero.android.ui.activity.GeneralWebActivity;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.LoginActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.ChannelUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.image.ImageUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * A WeChat user new to the app: shows the WeChat avatar and name, then either binds the WeChat
 * account to an existing mobile account (LoginActivity in bind mode) or enters the app with a new
 * account made from the WeChat profile. The arguments hold the WechatUser under "wecahtuser" and
 * its JSON under "userinfo".
 */
public class WechatRegisterFrament extends BaseFragment {

    public ImageView mImgHead;
    public TextView mTvName;
    public Button mBtnBindView;
    public Button mBtnInto;
    public TextView mTvBindViewTag;
    public TextView mTvIntoTag;
    public CheckBox eulaCheckbox;
    public TextView loginNote;

    /**
     * Both are read from the arguments in onViewCreated and passed on unchanged by both paths;
     * they stay null when there are no arguments.
     */
    public WechatUser wechatUser;
    public String userinfo;

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new WechatRegisterFrament();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wechat_register, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            wechatUser = args.getParcelable("wecahtuser");
            userinfo = args.getString("userinfo");
        }
        if (wechatUser != null) {
            // nickName is preferred; when it is empty, the other field nickname is shown.
            mTvName.setText(!TextUtils.isEmpty(wechatUser.nickName) ? wechatUser.nickName : wechatUser.nickname);
            if (!TextUtils.isEmpty(wechatUser.headUrl)) {
                // With no avatar url, the image view keeps what the layout gives it.
                ImageUtils.getInstance().displayImageOfType(mImgHead, wechatUser.headUrl, ImageUtils.DisplayType.CIRCLE);
            }
        }
        // The terms title string is inserted into the login note's format.
        loginNote.setText(getString(R.string.login_note, getString(R.string.title_terms_of_use)));
    }

    /**
     * Binds this WeChat account to an existing account: the mobile login screen in bind mode.
     */
    public void toBindViewAccout() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra(LoginActivity.BIND_TAG, true);
        intent.putExtra(LoginActivity.WX_BindView_TAG, true);
        intent.putExtra(LoginActivity.WECHAT_USER_TAG, wechatUser);
        intent.putExtra(LoginActivity.USER_INFO, userinfo);
        // This screen finishes after starting the login, so Back from the login screen does not
        // return here.
        startActivity(intent);
        getActivity().finish();
        ActivityTransitions.exitTransition(getActivity());
    }

    /**
     * Enters the app with a new account made from the WeChat profile; needs the agreement ticked.
     */
    public void into() {
        // Nothing is sent until the agreement box is ticked; a toast asks for it.
        if (!eulaCheckbox.isChecked()) {
            ToastUtils.showStringResToast(R.string.check_eula_first);
            return;
        }
        showProgressDialog(R.string.message_wechat_connect_ing);
        WechatRegisterLoginRequest request = new WechatRegisterLoginRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // The raw response string is parsed to an Envelope in the task's doInBackground
                // and handled in its onPostExecute.
                CommonUtils.executeTask(new SyncTask<Object, Object, Envelope<UserRegisterLogin>>() {
                    @Override
                    public Envelope<UserRegisterLogin> doInBackground(Object... params) {
                        return new Gson().fromJson(response, new TypeToken<Envelope<UserRegisterLogin>>() {
                        }.getType());
                    }

                    @Override
                    public void onPostExecute(Envelope<UserRegisterLogin> envelope) {
                        delayedDismissAndPost(null);
                        // Stops if the fragment left its activity while the request or the parsing
                        // ran.
                        if (getActivity() == null) {
                            return;
                        }
                        // Success needs a successful status, data and a user inside it; any other
                        // answer shows envelope.status.message and stays on this screen.
                        if (envelope.isSuccess() && envelope.data != null && envelope.data.user != null) {
                            // The old login is dropped before the returned user is stored, and
                            // LoginEvent is posted only after that.
                            User.logout();
                            envelope.data.user.synchronize();
                            EventBus.getDefault().post(new LoginEvent());
                            // The red packet event is posted only when the server marks this as a
                            // new registration.
                            if (envelope.data.isRegister) {
                                EventBus.getDefault().post(new RedPkgEvent(envelope.data.redpkg));
                            }
                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            // With CLEAR_TOP, a HomeActivity already in the task comes forward and
                            // the screens above it close.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            getActivity().finish();
                            ActivityTransitions.exitTransition(getActivity());
                        } else {
                            ToastUtils.showMessageToast(envelope.status.message);
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors also dismiss the dialog before the error handler reports them.
                delayedDismissAndPost(null);
                VolleyErrorHandler.handleError(getActivity(), error);
            }
        });
        request.setUserInfo(userinfo);
        // A channel is attached only when one is set; an empty or null channel is left off the
        // request.
        if (!TextUtils.isEmpty(ChannelUtils.getChannel(getActivity()))) {
            request.setChannel(ChannelUtils.getChannel(getActivity()));
        }
        RequestManager.getInstance().execute(request);
    }

    /**
     * The text beside the checkbox ticks or unticks it.
     */
    public void onEulaLinkClick() {
        // Toggles instead of only ticking, so a second tap on the text unticks the box.
        eulaCheckbox.setChecked(!eulaCheckbox.isChecked());
    }

    public void toUserAgreement() {
        Intent intent = new Intent(getActivity(), GeneralWebActivity.class);
        // The agreement url comes from Config and goes to the web screen as the url extra, with a
        // fixed title.
        intent.putExtra("url", Config.getAgreeMent());
        intent.putExtra("title", "用户协议");
        startActivity(intent);
    }
}
