/*
 * Shows the screen for joining the member program. On create it subscribes to the event bus,
 * observes pre-join data from MemberViewModel and starts the load. When the data arrives, initData
 * inflates one of two ViewStub cards: a share-code entry card when there is no inviter, or a
 * read-only inviter card when there is one. It then wires the agreement and join controls. onClick
 * allows a join only after the agreement toggle is on, then submits either the inviter's share
 * code or the typed code through the profile view model inherited from JoinMemberBaseActivity,
 * whose outcome arrives in onJoinMemberResult.
 */
package com.telbero.android.fxz.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.Resource;
import com.telbero.android.fxz.event.FxzActionEvent;
import com.telbero.android.fxz.model.BeforeJoinMember;
import com.telbero.android.fxz.viewmodel.MemberViewModel;
import com.telbero.android.fxz.widget.MemberUpgradeSuccessDialog;
import com.telbero.android.ui.activity.ScanActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.user.view.JoinMemberBaseActivity;
import com.telbero.android.utils.StatusBarUtil;
import com.telbero.android.widget.SimpleToolbar;
import com.welnelin.android.arch.platform.permission.PermissionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JoinMemberActivity extends JoinMemberBaseActivity implements View.OnClickListener {

    public SimpleToolbar mToolbar;
    /**
     * Assigned only when the share-code card is inflated; on the inviter path it stays null, and
     * onClick does not read it on that path.
     */
    public EditText mShareCodeView;
    public View mScanBtn;
    public View mHelpBtn;
    public View mAgreeBtn;
    public TextView mAgreeLinkBtn;

    public ImageView mAgreeCheckboxView;
    public View mJoinBtn;

    /**
     * Only one of these two stubs is ever inflated; a ViewStub loses its parent once inflated, and
     * initData uses that as an "already set up" marker.
     */
    public ViewStub mJoinCardViewStub;
    public ViewStub mJoinInfoCardViewStub;

    public TextView mShareNameTextView;
    public TextView mShareCodeTextView;

    public MemberViewModel mViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i_join_member_activity);
        // EventBus throws if the same subscriber registers twice, hence the check; onDestroy
        // unregisters before calling super.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mViewModel = ViewModelProviders.of(this).get(MemberViewModel.class);

        mViewModel.getBeforeJoinLiveData().observe(this, new Observer<Resource<BeforeJoinMember>>() {
            @Override
            public void onChanged(@Nullable Resource<BeforeJoinMember> beforeJoinMemberResource) {
                if (beforeJoinMemberResource == null) {
                    return;
                }
                // Any status other than SUCCESS or ERROR, such as a loading state, falls through
                // the switch and changes nothing.
                switch (beforeJoinMemberResource.status) {
                    case SUCCESS:
                        // The data is stored in the view model first because initData reads it
                        // back from there, not from the Resource.
                        mViewModel.setBeforeJoinMember(beforeJoinMemberResource.data);
                        if (mViewModel != null) {
                            initData();
                        }
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(beforeJoinMemberResource.getMessage());
                        break;
                }
            }
        });
        initView();

        StatusBarUtil.applyStatusBarPadding(getWindow(), findViewById(R.id.view_top));
        // The load starts only after initView has looked up the stubs, so a delivered result
        // always finds them set.
        mViewModel.loadBeforeJoin();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
    private void initData() {
        BeforeJoinMember joinMember = mViewModel.getBeforeJoinMember();
        if (joinMember == null) {
            return;
        }
        BeforeJoinMember.ParentInfo parentInfo = mViewModel.getParentInfo();
        // If either stub has already been inflated, its parent is null and the cards were built
        // earlier, so a repeated delivery neither inflates again nor rebinds listeners.
        if (mJoinCardViewStub.getParent() == null || mJoinInfoCardViewStub.getParent() == null) {
            return;
        }
        if (parentInfo == null) {
            View joinCardView = mJoinCardViewStub.inflate();
            mShareCodeView = joinCardView.findViewById(R.id.share_code_input);
            mScanBtn = joinCardView.findViewById(R.id.btn_scan);
            mHelpBtn = joinCardView.findViewById(R.id.btn_help);
            mScanBtn.setOnClickListener(this);
            mHelpBtn.setOnClickListener(this);
        } else {
            // Storing the inviter's share code as the member id lets both the join button and the
            // ACTION_JOIN_MEMBER event submit it without user input.
            mProfileViewModel.setMemberId(parentInfo.getShareCode());
            View joinInfoCardView = mJoinInfoCardViewStub.inflate();
            mShareNameTextView = joinInfoCardView.findViewById(R.id.tv_share_name);
            mShareCodeTextView = joinInfoCardView.findViewById(R.id.tv_share_code);
            mShareNameTextView.setText(String.format("邀请人：%s", parentInfo.getUsername()));
            mShareCodeTextView.setText(String.format("邀请码：%s", parentInfo.getShareCode()));
        }
        // These controls are looked up on the whole activity; listeners are attached only when the
        // checkbox, agree label and join button are all found.
        mAgreeCheckboxView = findViewById(R.id.agree_check_box);
        mAgreeBtn = findViewById(R.id.agree_btn);
        mAgreeLinkBtn = findViewById(R.id.agree_link_btn);
        if (mAgreeLinkBtn != null && mAgreeLinkBtn.getPaint() != null) {
            // setFlags replaces every paint flag with underline alone, which clears anti-aliasing,
            // so the next line turns it back on.
            mAgreeLinkBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mAgreeLinkBtn.getPaint().setAntiAlias(true);
        }
        mJoinBtn = findViewById(R.id.join_btn);


        if (mAgreeCheckboxView == null || mAgreeBtn == null || mJoinBtn == null) {
            return;
        }

        mAgreeCheckboxView.setOnClickListener(this);
        mAgreeBtn.setOnClickListener(this);
        mAgreeLinkBtn.setOnClickListener(this);
        mJoinBtn.setOnClickListener(this);
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setInnerText("分享赚");
        mToolbar.setInnerTextColor(Color.WHITE);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mJoinCardViewStub = findViewById(R.id.join_card_stub);
        mJoinInfoCardViewStub = findViewById(R.id.join_info_card_stub);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_help:
                // Help needs the loaded pre-join data for its tip text and optional service id;
                // before that data arrives the tap does nothing.
                BeforeJoinMember joinMember = mViewModel.getBeforeJoinMember();
                if (joinMember == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("msg", joinMember.getShareCodeTips());
                if (joinMember.getCustomerService() != null) {
                    bundle.putString("service_weixin", joinMember.getCustomerService().getWx());
                }
                MemberJoinHelpDialogFragment.showJoinHelp(this, 0, bundle);
                break;
            case R.id.btn_scan:
                // The scanner opens once the camera permission is granted.
                PermissionManager.requestPermissions(this, (granted, permissions, grantResults, neverAsks) -> {
                    if (granted) {
                        startActivity(new Intent(this, ScanActivity.class));
                    }
                }, Manifest.permission.CAMERA);
                break;
            case R.id.agree_check_box:
            case R.id.agree_btn:
                // The agreement state lives in the view model, not in the image; the checkbox and
                // its label both flip it, and the icon is then redrawn from the new value.
                mViewModel.setAgreed(!mViewModel.isAgreed());
                mAgreeCheckboxView.setImageResource(mViewModel.isAgreed() ? R.drawable.i_ic_checkbox_checked : R.drawable.i_ic_checkbox_disabled);
                break;
            case R.id.agree_link_btn:
                JumpService.openUrlFromApp("https://render.app.example/p/app/member_agreement.html");
                break;
            case R.id.join_btn:
                if (!mViewModel.isAgreed()) {
                    ToastUtils.showDefaultToast("请先阅读美食家协议并同意");
                    return;
                }
                // With an inviter, the member id stored in initData is submitted. Otherwise the
                // typed text is sent as is and is rejected only when empty, with a toast asking
                // for an invite code or phone number.
                if (mViewModel.getParentInfo() != null) {
                    mProfileViewModel.submitMemberJoin(mProfileViewModel.getMemberId());
                } else {
                    String shareCode = mShareCodeView.getText().toString();
                    if (TextUtils.isEmpty(shareCode)) {
                        ToastUtils.showDefaultToast("请输入邀请码或手机号");
                        return;
                    }
                    mProfileViewModel.submitMemberJoin(shareCode);
                }
                break;
            default:
                break;
        }
    }

    // Action 1 resubmits the join request with the stored share code; action 2 closes this screen.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEvent(FxzActionEvent event) {
        if (event.getAction() == FxzActionEvent.ACTION_JOIN_MEMBER) {
            mProfileViewModel.submitMemberJoin(mProfileViewModel.getMemberId());
        } else if (event.getAction() == FxzActionEvent.ACTION_JOIN_MEMBER_CLOSE_PAGE) {
            // The isFinishing check keeps a close event from calling finish again on a screen that
            // is already closing.
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    public void onJoinMemberResult(boolean isSuccess) {
        // The base class handles the result first. The "%" sign is passed as a format argument
        // rather than written into the pattern, so no escaping is needed; a commission rate of 5
        // yields text ending in "5%".
        super.onJoinMemberResult(isSuccess);
        if (isSuccess) {
            Bundle bundle = new Bundle();
            bundle.putInt("level", 1);
            bundle.putString("level_desc", String.format("美食家，购物返佣提升%s%s", mMemberJoinModel.getSelfCommissionRate(), "%"));
            bundle.putString("desc", mMemberJoinModel.getTips());
            MemberUpgradeSuccessDialog.showSuccessDialog(this, bundle);
        }
    }
}
