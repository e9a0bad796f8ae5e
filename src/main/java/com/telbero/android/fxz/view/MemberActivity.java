/*
 * Shows the member centre. The header first takes its nickname and avatar URL from the launching
 * Intent, then MemberViewModel loads the home data. setMemberInfo renders the level badge,
 * privilege lists, fan list and inviter contact card from that data. A successful load also posts
 * NOTIFY_MEMBER_STATUS_CHANGED on the event bus; a failed or empty load shows a toast and closes
 * the screen. The join button opens JoinMemberActivity. When the base class reports a successful
 * join here, the home data is reloaded and a success dialog is shown. Bind-result events from the
 * bus are passed to the inherited login view model.
 */
package com.telbero.android.fxz.view;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.welnelin.android.common.utils.ClipboardUtil;
import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.common.ImageLoader;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.Resource;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.fxz.model.MemberHomemodel;
import com.telbero.android.fxz.viewmodel.MemberViewModel;
import com.telbero.android.fxz.widget.FxzMemberInviteListLayout;
import com.telbero.android.fxz.widget.MemberPrivilegeLayout;
import com.telbero.android.fxz.widget.MemberUpgradeSuccessDialog;
import com.telbero.android.ui.widget.RoundImageView;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.user.model.UserInfo;
import com.telbero.android.user.view.JoinMemberBaseActivity;
import com.telbero.android.widget.SimpleToolbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberActivity extends JoinMemberBaseActivity implements View.OnClickListener {
    public SimpleToolbar mToolbar;
    public View mPrivilegeListWrapper;
    public View mNotAcquiredListWrapper;
    public View mUpgradeTaskListWrapper;
    public View mNoteWrapper;
    public LinearLayout mPrivilegeListLayout;
    public LinearLayout mNotAcquiredListLayout;
    public LinearLayout mUpgradeTaskListLayout;
    public LinearLayout mNoteListLayout;
    public FxzMemberInviteListLayout mFansListLayout;
    public View mServiceLayout;

    public RoundImageView mServiceIconView;
    public TextView mServiceNameView;
    public TextView mServiceWeixinView;
    public TextView mServiceWeixinCopyBtn;
    public TextView mServicePhoneView;
    public TextView mServiceBtn;

    public ImageView memberSub;
    public ImageView vipLogo;
    public RoundImageView imgheader;
    public TextView textNickname;
    public TextView btnGoupmet;
    /**
     * Holds the latest successful home payload; setMemberInfo reads only this field, so it is
     * assigned before that call.
     */
    public MemberHomemodel memberHomeData;
    public TextView mLevelTitleView;
    public MemberViewModel memberViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i_member_activity);
        // The same guard as on the join screen: registering twice would throw, and onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        memberViewModel = ViewModelProviders.of(this).get(MemberViewModel.class);
        memberViewModel.getHomeLiveData().observe(this, new Observer<Resource<MemberHomemodel>>() {
            @Override
            public void onChanged(@Nullable Resource<MemberHomemodel> resource) {
                if (resource == null) {
                    return;
                }
                switch (resource.status) {
                    case SUCCESS:
                        memberHomeData = resource.data;
                        // A SUCCESS that carries no payload is treated like an error, since
                        // setMemberInfo cannot run without data: a generic "unknown error" toast
                        // is shown and the screen closes.
                        if (memberHomeData != null) {
                            setMemberInfo();
                            // Posted after every successful render, including the reload in
                            // onJoinMemberResult, so other subscribers learn that the member
                            // status may have changed.
                            EventBus.getDefault().post(new NotifyEvent(NotifyEvent.NOTIFY_MEMBER_STATUS_CHANGED));
                        } else {
                            ToastUtils.showDefaultToast("未知错误");
                            finish();
                        }
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(resource.getMessage());
                        finish();
                        break;
                }
            }
        });
        // initView must run before the next lines, which write into the header image and nickname
        // views it looks up.
        initView();
        String nickname = getIntent().getStringExtra("nickname");
        String headerUrl = getIntent().getStringExtra("headerurl");
        Glide.with(imgheader).load(headerUrl).into(imgheader);
        textNickname.setText(nickname);
        // The home load starts last so the observer's callbacks find every view already bound.
        memberViewModel.loadHome();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setInnerText("会员中心");
        mToolbar.setInnerTextColor(getResources().getColor(R.color.i_white));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPrivilegeListWrapper = findViewById(R.id.privilege_list_wrapper);
        mNotAcquiredListWrapper = findViewById(R.id.not_acquired_list_wrapper);
        mUpgradeTaskListWrapper = findViewById(R.id.upgrade_task_wrapper);
        mNoteWrapper = findViewById(R.id.note_wrapper);

        mPrivilegeListLayout = findViewById(R.id.privilege_list_layout);
        mNotAcquiredListLayout = findViewById(R.id.not_acquired_list_layout);
        mUpgradeTaskListLayout = findViewById(R.id.upgrade_task_list_layout);
        mLevelTitleView = findViewById(R.id.level_title);
        mNoteListLayout = findViewById(R.id.note_layout);
        imgheader = findViewById(R.id.img_header);
        textNickname = findViewById(R.id.text_nickname);
        btnGoupmet = findViewById(R.id.btn_join);
        vipLogo = findViewById(R.id.img_vip_logo);
        memberSub = findViewById(R.id.member_sub);
        mFansListLayout = findViewById(R.id.fans_list_layout);

        mServiceLayout = findViewById(R.id.service_layout);
        mServiceIconView = findViewById(R.id.service_icon);
        mServiceNameView = findViewById(R.id.service_name);
        mServiceWeixinView = findViewById(R.id.service_weixin);
        mServiceWeixinCopyBtn = findViewById(R.id.service_weixin_copy);
        mServicePhoneView = findViewById(R.id.service_phone);
        mServiceBtn = findViewById(R.id.service_btn);
        btnGoupmet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MemberActivity.this, JoinMemberActivity.class));
            }
        });
        // This default service-page link is replaced in setMemberInfo when the inviter has a
        // messaging id, because a view keeps only its last click listener.
        mServiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpService.openUrlFromApp(RouteMapped.buildUrl("/service"));
            }
        });
    }

    /**
     * Fills the screen from memberHomeData. It returns early, changing nothing, when the payload
     * has no member info.
     */
    private void setMemberInfo() {
        UserInfo.FxMemberInfo userInfo = memberHomeData.getFxUserInfo();
        if (userInfo == null) {
            return;
        }
        // The join button is hidden first and shown again only for level 0, so only non-members
        // see it.
        btnGoupmet.setVisibility(View.GONE);

        // Level 0 gets the non-member card; levels 1 and 2 each get their own title and card
        // image. Any other level keeps the level-1 title and hides the card image; level 3, for
        // example, shows "美食家特权" with no card.
        if (userInfo.getLevel() == 0) {
            btnGoupmet.setVisibility(View.VISIBLE);
            vipLogo.setVisibility(View.GONE);
            memberSub.setImageResource(R.drawable.i_ic_member_novip_card);
        } else {
            if (userInfo.getLevel() == 1) {
                vipLogo.setVisibility(View.VISIBLE);
                mLevelTitleView.setText("美食家特权");
                memberSub.setImageResource(R.drawable.i_ic_member_card);
            } else if (userInfo.getLevel() == 2) {
                mLevelTitleView.setText("超级美食家特权");
                memberSub.setImageResource(R.drawable.i_ic_super_member_card);
            } else {
                mLevelTitleView.setText("美食家特权");
                memberSub.setVisibility(View.GONE);
            }

        }
        // The containers are cleared before being refilled, so a reload, such as after a
        // successful join, does not stack duplicate rows.
        mPrivilegeListLayout.removeAllViews();
        mNotAcquiredListLayout.removeAllViews();
        mUpgradeTaskListLayout.removeAllViews();
        // Everything below, including the fan list and the inviter card, is updated only when
        // privileges are present; with null privileges those sections keep their earlier state.
        MemberHomemodel.Privilege privilegeData = memberHomeData.getPrivileges();
        if (privilegeData != null) {
            // One 20 dp top margin, converted to pixels once, is shared by every privilege row in
            // both lists.
            int top = DipUtil.dp2px(this, 20.0F);
            // A null or empty list hides the whole wrapper, title included, instead of showing an
            // empty section.
            if (privilegeData.getIconList() == null || privilegeData.getIconList().isEmpty()) {
                mPrivilegeListWrapper.setVisibility(View.GONE);
            } else {
                mPrivilegeListWrapper.setVisibility(View.VISIBLE);
                for (MemberHomemodel.IconItem item : privilegeData.getIconList()) {
                    MemberPrivilegeLayout memberPrivilegeLayout = new MemberPrivilegeLayout(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = top;
                    memberPrivilegeLayout.setLayoutParams(layoutParams);
                    mPrivilegeListLayout.addView(memberPrivilegeLayout);
                    memberPrivilegeLayout.setIconData(item);
                }
            }

            // Built the same way as the acquired list above, using the same margin for each row.
            if (privilegeData.getNotAcquiredList() == null || privilegeData.getNotAcquiredList().isEmpty()) {
                mNotAcquiredListWrapper.setVisibility(View.GONE);
            } else {
                mNotAcquiredListWrapper.setVisibility(View.VISIBLE);
                for (MemberHomemodel.IconItem item : privilegeData.getNotAcquiredList()) {
                    MemberPrivilegeLayout memberPrivilegeLayout = new MemberPrivilegeLayout(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = top;
                    memberPrivilegeLayout.setLayoutParams(layoutParams);
                    mNotAcquiredListLayout.addView(memberPrivilegeLayout);
                    memberPrivilegeLayout.setIconData(item);
                }
            }

            // The fan list is shown unless UserInfo reports the top member level; the list and the
            // number 10 are passed to setFansData.
            if (!(UserInfo.isMemberVIPMax())) {
                mFansListLayout.setVisibility(View.VISIBLE);
                mFansListLayout.setFansData(memberHomeData.getFansList(), 10);
            } else {
                mFansListLayout.setVisibility(View.GONE);
            }

            final MemberHomemodel.FansItem parentInfo = memberHomeData.getParentInfo();
            // The inviter card appears only when the home data has parent info; otherwise the
            // whole service layout is hidden.
            if (parentInfo != null) {
                mServiceLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(parentInfo.getAvatar())) {
                    ImageLoader.displayImage(parentInfo.getAvatar(), mServiceIconView);
                }
                // String.valueOf turns a null nickname into the text "null" instead of throwing.
                mServiceNameView.setText(String.valueOf(parentInfo.getNickname()));
                // Both the separate id line and its copy button are hidden. The id is shown in the
                // phone view instead, and copying goes through the service button.
                mServiceWeixinView.setVisibility(View.GONE);
                mServiceWeixinCopyBtn.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(parentInfo.getWechatId())) {
                    mServiceBtn.setVisibility(View.VISIBLE);
                    mServicePhoneView.setText(String.format("微信号：%s", parentInfo.getWechatId()));
                    mServiceBtn.setText("复制去添加微信");
                    // Replaces the service-page listener set in initView, so the button now copies
                    // the id and offers to open the messaging app.
                    mServiceBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardUtil.copyText(v.getContext(), String.valueOf(parentInfo.getWechatId()));
                            new AlertDialog.Builder(MemberActivity.this)
                                    .setTitle("加我微信吧！")
                                    .setMessage("微信号已经复制好了！")
                                    .setPositiveButton("去加微信", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Open WeChat's launcher screen so the copied id can be pasted there.
                                            Intent intent;
                                            try {
                                                intent = new Intent();
                                                // Targets the app's launcher activity by an explicit
                                                // component, in a new task. If the app is not
                                                // installed, startActivity throws and the catch
                                                // swallows it, so the user still has the copied id.
                                                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                                intent.setAction(Intent.ACTION_MAIN);
                                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.setComponent(cmp);
                                                startActivity(intent);
                                            } catch (Throwable ignored) {

                                            }
                                        }
                                    })
                                    .show();
                        }
                    });
                } else {
                    // Without an id the button is hidden, so the default service link from
                    // initView cannot be tapped either; the id line shows "未填写" as a placeholder.
                    mServiceBtn.setVisibility(View.GONE);
                    mServicePhoneView.setText(String.format("微信号：%s", "未填写"));
                }
            } else {
                mServiceLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.join_btn: {
                startActivity(new Intent(this, JoinMemberActivity.class));
                break;
            }
        }
    }

    // Binds the account with the code carried by a bind action event.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEvent(NotifyEvent notifyEvent) {
        if (notifyEvent.getEventType() == NotifyEvent.ACTION_BIND_RESULT_NOTIFY) {
            String action = notifyEvent.getString("action", "");
            // Only these two action names trigger a bind; any other action on a bind result is
            // ignored. The login type and code are set on the inherited login view model before
            // the submit call.
            if ("telberoApp_bind".equals(action) || "telberoApp_bind_v2".equals(action)) {
                String code = notifyEvent.getString("code", "");
                mLoginViewModel.setLoginType("2");
                mLoginViewModel.setCode(code);
                mLoginViewModel.submitBindWechat();
            }
        }
    }

    @Override
    public void onJoinMemberResult(boolean isSuccess) {
        super.onJoinMemberResult(isSuccess);
        if (isSuccess) {
            // Reloading makes the observer render again and post the status event again, so the
            // level badge and lists reflect the new membership.
            memberViewModel.loadHome();
            // The dialog is built only when the inherited join model is set. As on the join
            // screen, a rate of 8 yields description text ending in "8%".
            if (mMemberJoinModel != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("level", 1);
                bundle.putString("level_desc", String.format("美食家，购物返佣提升%s%s", mMemberJoinModel.getSelfCommissionRate(), "%"));
                bundle.putString("desc", mMemberJoinModel.getTips());
                MemberUpgradeSuccessDialog.showSuccessDialog(this, bundle);
            }
        }
    }
}
