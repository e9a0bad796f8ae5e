/*
 * Renders the user's profile screen from locally saved user state and keeps it current by asking
 * ProfileViewModel to reload it from the server. onCreate creates the view models and attaches
 * LiveData observers, and onCreateView registers on EventBus and builds the view through initView.
 * refreshViews reads User.getLoggedInUser and UserInfo.getSavedUserInfo and draws either a
 * logged-out or a logged-in layout. It runs when the view is built, on each resume, on user-status
 * events and after each successful user-info load. Scrolling fades in the toolbar, and a pending
 * member-upgrade notice is shown as a dialog, reported by id and then cleared.
 */
package com.telbero.android.user.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.welnelin.android.arch.platform.permission.PermissionManager;
import com.welnelin.android.arch.tracker.Tracker;
import com.welnelin.android.arch.tracker.TrackerFragment;
import com.welnelin.android.common.utils.ClipboardUtil;
import com.telbero.android.R;
import com.telbero.android.coin.obtain.view.GetCoinActivity;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.Resource;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.fxz.view.MemberJoinHelpDialogFragment;
import com.telbero.android.fxz.viewmodel.MemberViewModel;
import com.telbero.android.fxz.widget.MemberUpgradeSuccessDialog;
import com.telbero.android.fxz.widget.ProfileMemberCardLayout;
import com.telbero.android.merchant.view.MerchantCollectListActivity;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.CoinsExchangeActivity;
import com.telbero.android.ui.activity.CouponActivity;
import com.telbero.android.ui.activity.ScanActivity;
import com.telbero.android.ui.activity.TodayItemsActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.user.model.UserInfo;
import com.telbero.android.user.viewmodel.ProfileViewModel;
import com.telbero.android.user.widget.MemberToolCardLayout;
import com.telbero.android.user.widget.OrderCardLayout;
import com.telbero.android.user.widget.ProfileBannerLayout;
import com.telbero.android.user.widget.TextTopBottomView;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.widget.IconBubbleDrawable;
import com.telbero.android.widget.SimpleToolbar;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class ProfileFragment extends TrackerFragment implements View.OnClickListener {
    /**
     * Hosts the scan button as its navigation icon and the message entry as menu item id 1.
     */
    public SimpleToolbar toolbar;
    public ImageView avatarView;
    public View loginPrompt;
    public TextView nicknameView;
    public TextView userIdView;
    public View signInView;
    public View unsignedIcon;
    public View signedIcon;
    public TextView signInText;
    public TextTopBottomView coinView;
    public TextTopBottomView couponView;
    public TextTopBottomView favoriteView;
    public TextTopBottomView bargainView;
    public ProfileBannerLayout bannerLayout;
    public OrderCardLayout orderCardLayout;
    public NestedScrollView scrollView;
    /**
     * Toolbar background alpha, kept in 0..255 by the scroll listener; it starts at 0, so the
     * toolbar begins fully transparent.
     */
    public int toolbarAlpha;
    /**
     * Pixels the page must scroll before the toolbar starts to fade in; with 100 it is fully
     * opaque from scrollY 355.
     */
    public int scrollThreshold = 100;
    public Group memberGroup;
    public View memberHelpView;
    public View settingsView;
    public View profileEntry;
    public ImageView closeButton;
    public TextView inviteCodeView;
    public View inviteCopyView;
    public ProfileMemberCardLayout memberCardLayout;
    public MemberToolCardLayout memberToolLayout;

    /**
     * Both view models are created in onCreate, so they already exist when event handlers and
     * lifecycle callbacks use them.
     */
    public ProfileViewModel profileViewModel;
    public MemberViewModel memberViewModel;

    public static Fragment newInstance() {
        return new ProfileFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view can be rebuilt after onDestroyView has unregistered, so registration happens
        // per view; the check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        initView(view);
        return view;
    }

    /**
     * Every view field used by refreshViews, updateToolbar and setMessageBadge is assigned here,
     * so this must finish before any of those methods run.
     */
    public final void initView(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        scrollView = view.findViewById(R.id.nsv_profile);
        avatarView = view.findViewById(R.id.image_avatar);
        loginPrompt = view.findViewById(R.id.tv_login_prompt);
        nicknameView = view.findViewById(R.id.tv_nickname);
        userIdView = view.findViewById(R.id.tv_user_id);
        signInView = view.findViewById(R.id.fl_sign_in);
        unsignedIcon = view.findViewById(R.id.icon_unsigned);
        signInText = view.findViewById(R.id.sign_in);
        signedIcon = view.findViewById(R.id.icon_signed);
        settingsView = view.findViewById(R.id.iv_settings);
        memberHelpView = view.findViewById(R.id.iv_member_help);
        closeButton = view.findViewById(R.id.iv_go_promotion);
        inviteCodeView = view.findViewById(R.id.tv_invite_code);
        inviteCopyView = view.findViewById(R.id.iv_invite_copy);
        memberCardLayout = view.findViewById(R.id.pmcl_member);
        memberToolLayout = view.findViewById(R.id.member_tool_card);
        memberGroup = view.findViewById(R.id.fxz_group);
        profileEntry = view.findViewById(R.id.profile_entry);
        profileEntry.setOnClickListener(this);
        // Settings clicks go through the shared onClick switch, which requires login.
        settingsView.setOnClickListener(this);

        coinView = view.findViewById(R.id.ttbv_coins);
        couponView = view.findViewById(R.id.ttbv_coupons);
        favoriteView = view.findViewById(R.id.ttbv_favorites);
        bargainView = view.findViewById(R.id.ttbv_cuts);

        coinView.setOnClickListener(this);
        couponView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        bargainView.setOnClickListener(this);

        // Captions are fixed here; the numbers above them come from refreshViews.
        coinView.setBottomView("金币");
        couponView.setBottomView("券包");
        favoriteView.setBottomView("收藏");
        bargainView.setBottomView("砍价");

        bannerLayout = view.findViewById(R.id.banner_layout);
        orderCardLayout = view.findViewById(R.id.ocl_order_card);
        // Order card starts empty until saved user info is applied.
        orderCardLayout.setOrderData(null);
        // Applies the initial alpha of 0 before any scroll event arrives.
        updateToolbar();
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha is scrollY minus the threshold, clamped to 0..255: scrollY 50 gives 0, 250
                // gives 150 (title still hidden), 400 gives 255.
                toolbarAlpha = scrollY - scrollThreshold < 0 ? 0 : (scrollY - scrollThreshold > 255 ? 255 : scrollY - scrollThreshold);
                updateToolbar();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanner opens only once the camera permission is granted; on denial a dialog
                // offers to open the app's system settings.
                PermissionManager.requestPermissions(getActivity(), new PermissionManager.OnPermissionListener() {
                    @Override
                    public void onPermissionResult(boolean success, String[] permissions, int[] results, boolean[] shouldShowRequestPermissionRationales) {
                        if (success) {
                            Intent intent = new Intent(getActivity(), ScanActivity.class);
                            startActivity(intent);
                        } else {
                            new AlertDialog.Builder(getActivity()).setMessage("需要使用相机权限才可以正常使用").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PermissionManager.openAppSettings(getActivity());
                                }
                            }).setNegativeButton("取消", null).show();
                        }
                    }
                }, Manifest.permission.CAMERA);
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Id 1 is the message item installed by setMessageBadge; the badge is reset to 0
                // before the message list route opens.
                if (item.getItemId() == 1) {
                    setMessageBadge(0);
                    JumpService.openUrlFromApp(RouteMapped.buildUrl("/message-list"));
                    Tracker.trackEventValue("mine_message", "");
                }
                // Returns true for every item, so each menu click counts as handled.
                return true;
            }
        });
        // Installs the message item with a zero count.
        setMessageBadge(0);

        signInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GetCoinActivity.class));
                Tracker.trackEventValue("mine_collect_coin", "");
            }
        });
        memberHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberJoinHelpDialogFragment.showJoinHelp((AppCompatActivity)getActivity(), 2, null);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onClick(View v) {
                // Shows the join help, hides the member group, posts ACTION_NEED_COVER with isShow
                // false, then replaces the scroll view's touch listener with one that returns
                // false so normal scrolling handling applies.
                MemberJoinHelpDialogFragment.showJoinHelp((AppCompatActivity)getActivity(), 2, null);
                memberGroup.setVisibility(View.GONE);
                HashMap<String, Object> data = new HashMap<>();
                data.put("isShow", false);
                EventBus.getDefault().post(new NotifyEvent(NotifyEvent.ACTION_NEED_COVER, data));
                scrollView.setOnTouchListener((v1, event) -> false);
            }
        });
        refreshViews();
    }

    @Override
    public void onClick(View v) {
        // Each case returns without action when User.isLogined is false.
        switch (v.getId()) {
            case R.id.ttbv_coins:
                if (!User.isLogined()) {
                    return;
                }
                // Coin exchange also needs the logged-in user object, to pass the current coin
                // balance as an extra.
                User user = User.getLoggedInUser();
                if (user == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), CoinsExchangeActivity.class);
                intent.putExtra("currentCoins", user.coin);
                startActivity(intent);
                Tracker.trackEventValue("mine_gold", "");
                break;
            case R.id.ttbv_cuts:
                if (!User.isLogined()) {
                    return;
                }
                startActivity(new Intent(getActivity(), TodayItemsActivity.class));
                Tracker.trackEventValue("mine_today_bargained", "");
                break;
            case R.id.ttbv_coupons:
                if (!User.isLogined()) {
                    return;
                }
                //绑定手机
                if (!User.isBindAndNotLogin(getActivity(), true)) {
                    // Coupons open only when User.isBindAndNotLogin returns false; the tracking
                    // event is recorded in both cases.
                    Intent couponIntent = new Intent(getActivity(), CouponActivity.class);
                    getActivity().startActivity(couponIntent);
                }
                Tracker.trackEventValue("mine_myCoupon", "");
                break;
            case R.id.ttbv_favorites:
                if (!User.isLogined()) {
                    return;
                }
                startActivity(new Intent(getActivity(), MerchantCollectListActivity.class));
                Tracker.trackEventValue("mine_myCollection", "");
                break;
            case R.id.iv_settings:
                if (!User.isLogined()) {
                    return;
                }
                startActivity(new Intent(getContext(), SettingsActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the models and their pending results outlive view rebuilds.
        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        memberViewModel =  ViewModelProviders.of(this).get(MemberViewModel.class);
        // Observers use the fragment as lifecycle owner and are attached once here, not per view.
        profileViewModel.getUserInfoResult().observe(this, new Observer<Resource<UserInfo>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfo> userInfo) {
                if (userInfo == null) {
                    return;
                }
                switch (userInfo.status) {
                    case SUCCESS:
                        if (userInfo.data != null) {
                            // refreshViews reads UserInfo.getSavedUserInfo rather than this
                            // result, so the sync runs first to make the new numbers visible.
                            userInfo.data.syncUserInfo();
                        }
                        refreshViews();
                        break;
                    case ERROR:
                        // Errors only toast; the screen keeps what it last drew.
                        ToastUtils.showDefaultToast(userInfo.getMessage());
                        break;
                    default:
                        break;
                }
            }
        });
        //绑定微信
        profileViewModel.getWechatBindResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> result) {
                if (result == null) {
                    return;
                }
                switch (result.status) {
                    case SUCCESS:
                        // A successful bind triggers a fresh user-info load, whose result reaches
                        // the screen through the user-info observer.
                        profileViewModel.submitUserInfo();
                        ToastUtils.showDefaultToast("微信号设置成功！");
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(result.getMessage());
                        break;
                    default:
                        break;
                }
            }
        });
        //升级通知上报成功后清除本地通知信息
        memberViewModel.getKeyLiveData().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> result) {
                if (result == null) {
                    return;
                }
                if (result.status == Resource.Status.SUCCESS) {
                    // Reads the saved info again; nothing is cleared when none is saved.
                    UserInfo userInfo = UserInfo.getSavedUserInfo();
                    if (userInfo != null) {
                        userInfo.clearLocalFxNotifyInfo();
                    }
                }
            }
        });
    }

    /**
     * Delivered on the main thread because the handler redraws views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEvent(NotifyEvent event) {
        if (event.type == NotifyEvent.TYPE_USER_STATUS_CHANGED) {
            // Redraws from local state at once, then, if someone is logged in, requests fresh
            // data, which comes back through the user-info observer.
            refreshViews();
            if (User.getLoggedInUser() != null) {
                profileViewModel.submitUserInfo();
            }
        } else if (event.type == NotifyEvent.ACTION_SET_WEIXIN_ID_RESULT_NOTIFY) {
            // Key is read as spelled; a missing or empty value sends no bind request.
            String bindText = event.getString("wexinId", null);
            if (!TextUtils.isEmpty(bindText)) {
                profileViewModel.submitWechatBind(bindText);
            }
        }
    }

    /**
     * Two branches: logged out shows placeholders and hides member parts; logged in fills user
     * fields and, when saved info exists, counts, sign-in state and member card.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void refreshViews() {
        UserInfo userInfo = UserInfo.getSavedUserInfo();
        // Banner is updated only when data exists; otherwise the previous banner stays, including
        // after logout.
        if (userInfo != null && userInfo.getBanner() != null) {
            bannerLayout.setBannerData(userInfo.getBanner());
            bannerLayout.hideIndexView();
        }
        User user = User.getLoggedInUser();
        if (user == null) {
            loginPrompt.setVisibility(View.VISIBLE);
            loginPrompt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Return value is ignored; the call is the whole action of the login prompt.
                    User.isLogined();
                }
            });
            avatarView.setImageResource(R.drawable.ic_avatar_default);
            nicknameView.setText("");
            userIdView.setText("");
            nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            signInView.setVisibility(View.GONE);
            // Dashes mark counts as unavailable while logged out.
            coinView.setTopView("-");
            couponView.setTopView("-");
            favoriteView.setTopView("-");
            bargainView.setTopView("-");
            orderCardLayout.setOrderData(null);
            orderCardLayout.setOrderCountData(0, 0);
            memberCardLayout.setVisibility(View.GONE);
            memberToolLayout.setVisibility(View.GONE);
            inviteCopyView.setVisibility(View.GONE);
        } else {
            loginPrompt.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(user.headUrl)) {
                ImageUtils.getInstance().displayImage(avatarView, user.headUrl);
            } else {
                avatarView.setImageResource(R.drawable.ic_avatar_default);
            }
            nicknameView.setText(!TextUtils.isEmpty(user.nickName) ? String.valueOf(user.nickName) : "");
            // The id is shown only when positive: id 0 gives "ID: " with nothing after it.
            userIdView.setText(String.format("ID: %s", user.id > 0 ? user.id : ""));
            nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_gray, 0);
            signInView.setVisibility(View.VISIBLE);
            // Hidden first so a copy button from an earlier call does not linger when the user is
            // no longer VIP or has no share code.
            inviteCopyView.setVisibility(View.GONE);
            memberToolLayout.setVisibility(UserInfo.isMemberVIP() ? View.VISIBLE : View.GONE);
            // Without saved info, sign-in state, counts, orders and member card keep whatever the
            // previous call set.
            if (userInfo == null) {
                return;
            }
            if (UserInfo.isMemberVIP() && !TextUtils.isEmpty(userInfo.getShareCode())) {
                inviteCopyView.setVisibility(View.VISIBLE);
                inviteCodeView.setText(String.format("邀请码：%s", userInfo.getShareCode()));
                inviteCopyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the share code from the userInfo captured in this refresh, not
                        // from the latest saved info.
                        ClipboardUtil.copyText(v.getContext(), userInfo.getShareCode());
                        ToastUtils.showDefaultToast("复制成功");
                    }
                });
            }
            // Signed: gray background, check icon, primary-color text; unsigned: white text with
            // the sign-in icon.
            if (userInfo.isSigned()) {
                signInView.setBackgroundResource(R.drawable.bg_signed);
                unsignedIcon.setVisibility(View.GONE);
                signInText.setText("已签到");
                signInText.setTextColor(getResources().getColor(R.color.colorPrimary));
                signedIcon.setVisibility(View.VISIBLE);
            } else {
                signInView.setBackgroundResource(R.drawable.bg_sign_in);
                unsignedIcon.setVisibility(View.VISIBLE);
                signInText.setText("签到");
                signInText.setTextColor(Color.WHITE);
                signedIcon.setVisibility(View.GONE);
            }
            coinView.setTopView(String.valueOf(userInfo.getCoin()));
            couponView.setTopView(String.valueOf(userInfo.getCouponCount()));
            favoriteView.setTopView(String.valueOf(userInfo.getFavoriteCount()));
            bargainView.setTopView(String.valueOf(userInfo.getBargainCount()));
            orderCardLayout.setOrderData(userInfo.getWaitRedeemOrder());
            orderCardLayout.setOrderCountData(userInfo.getToRedeemOrderCount(), userInfo.getToCommentOrderCount());
            memberCardLayout.setVisibility(View.VISIBLE);
            // Member card is shown only in the logged-in branch with saved info present.
            memberCardLayout.bindUserInfo(userInfo, 0);
        }
    }

    public final void updateToolbar() {
        // White background whose opacity follows toolbarAlpha.
        toolbar.setBackgroundColor(Color.argb(toolbarAlpha, 255, 255, 255));
        // Title appears only once alpha reaches 200, which with threshold 100 means scrollY of at
        // least 300.
        if (toolbarAlpha >= 200) {
            toolbar.setInnerText("我的");
        } else {
            toolbar.setInnerText("");
        }
    }

    public final void setMessageBadge(int count) {
        // Removing item 1 before adding it again keeps exactly one message item; the count only
        // reaches the bubble drawable.
        toolbar.removeMenu(1);
        int rightIcon = R.drawable.ic_toolbar_action;
        toolbar.addIconMenu(1, new IconBubbleDrawable(getContext(), count, rightIcon), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Draws cached state first, then requests a refresh when logged in.
        refreshViews();
        if (User.getLoggedInUser() != null) {
            profileViewModel.submitUserInfo();
        }
        // Guarded in case the view has not been built.
        if (orderCardLayout != null) {
            orderCardLayout.setPaused(false);
        }
        // Both onResume and setUserVisibleHint can reach showMemberUpgradeDialog; this one covers
        // a fragment that is already visible when resumed.
        if (getUserVisibleHint()) {
            showMemberUpgradeDialog();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Can run before the fragment is attached; showMemberUpgradeDialog returns early when
        // there is no activity.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showMemberUpgradeDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (orderCardLayout != null) {
            // Pauses the order card while the fragment is not in the foreground; onResume unpauses
            // it.
            orderCardLayout.setPaused(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with registration in onCreateView, so no events arrive while there is no view to
        // redraw.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public final void showMemberUpgradeDialog() {
        UserInfo userInfo = UserInfo.getSavedUserInfo();
        // Returns early with no activity, a finishing activity or no saved info.
        if (getActivity() == null || getActivity().isFinishing() || userInfo == null) {
            return;
        }
        // Needs the whole chain member info, notify info and notify id; any null in it means there
        // is nothing to show.
        if (userInfo.getFxMemberInfoNew() == null || userInfo.getFxMemberInfoNew().getNotifyInfo() == null || userInfo.getFxMemberInfoNew().getNotifyInfo().getNotifyId() == null) {
            return;
        }
        UserInfo.NotifyInfo info = userInfo.getFxMemberInfoNew().getNotifyInfo();
        Bundle dialogData = new Bundle();
        dialogData.putInt("level", userInfo.getFxMemberInfoNew().getLevel());
        // The percent sign is passed as an argument so the format string holds no literal percent;
        // a rate of 10 gives the text ending in "10%".
        dialogData.putString("level_desc", String.format("超级美食家，购物返佣%s%s", info.getCommissionRate(), "%"));
        dialogData.putString("desc", info.getNotifyContent());
        MemberUpgradeSuccessDialog.showSuccessDialog((AppCompatActivity) getActivity(), dialogData);
        // Reports the notice id; on success the key observer in onCreate clears the saved notice
        // info again.
        memberViewModel.queryKey(info.getNotifyId());
        // Cleared locally at once as well, not only after the report succeeds.
        userInfo.clearLocalFxNotifyInfo();
    }
}
