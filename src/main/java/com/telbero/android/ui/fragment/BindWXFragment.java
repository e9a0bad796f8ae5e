/*
 * Screen shown after registration that offers to bind a WeChat account. It reads a mobile number
 * from the fragment arguments and shows it after a coloured prefix. The bind button shows the
 * progress dialog and sends a WeChat auth request. The other button goes to the home screen.
 * Because onResume cancels the progress dialog, returning to this fragment after the WeChat flow
 * hides the spinner.
 */
package com.telbero.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbero.android.R;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.share.WeChatUtils;

public class BindWXFragment extends BaseFragment {

    @BindView(R.id.registration_text)
    public TextView mRegistrationText;
    @BindView(R.id.bind_view_wx_button)
    public Button mBindViewWXButton;
    @BindView(R.id.temporarily_bind_button)
    public Button mTemporarilyBoundButton;

    @OnClick(R.id.bind_view_wx_button)
    public void onBindViewWXClick() {
        showProgressDialog(getString(R.string.wechat_binding));
        // The string passed here is the state tag carried by the auth request.
        WeChatUtils.getInstance(getActivity()).sendAuthRequest("telberoApp_register_bind");
    }

    @OnClick(R.id.temporarily_bind_button)
    public void onTemporarilyBoundClick() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // With CLEAR_TOP, if HomeActivity is already in the task, the activities above it are
        // finished instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        ActivityTransitions.exitTransition(getActivity());
    }

    /**
     * Stays null when there are no arguments, and the text below then ends in "null"; getLong
     * yields 0 when arguments exist but lack the key.
     */
    public Long mobile;

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new BindWXFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_wx, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mobile = args.getLong("mobile");
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.registration_bind) + mobile);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.text_color_896af9));
        // The span covers characters 0 to 7 only, so just the start of the prefix is coloured. If
        // the combined text were shorter than 8 characters, setSpan would throw.
        ssb.setSpan(fcs, 0, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mRegistrationText.setText(ssb);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The runnable is empty; the call is made for its side effect of cancelling a showing
        // progress dialog.
        delayedDismissAndPost(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
