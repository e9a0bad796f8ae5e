/*
 * Shows a card of four member tools (wallet, fans, ranking and invite), inflated from a layout and
 * handled by one click listener. Each of the three constructors calls init, which inflates the
 * layout into this view and makes this view the listener for every button. onClick dispatches on
 * the view id. Wallet, fans and ranking open their screens only for a logged-in user but track the
 * tap either way. Invite does nothing when logged out; otherwise it asks for storage read and
 * write permission before opening the share screen.
 */
package com.telbero.android.user.widget;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.welnelin.android.arch.platform.BaseApplication;
import com.welnelin.android.arch.platform.permission.PermissionManager;
import com.welnelin.android.arch.tracker.Tracker;
import com.telbero.android.R;
import com.telbero.android.fxz.view.FansListActivity;
import com.telbero.android.fxz.view.FxzInviteShareActivity;
import com.telbero.android.fxz.view.FxzRankActivity;
import com.telbero.android.model.User;
import com.telbero.android.wallet.view.WalletActivity;

public class MemberToolCardLayout extends FrameLayout implements View.OnClickListener{
    public View mWalletBtn;
    public View mFansBtn;

    public View mRankingUsBtn;
    public View mInviteBtn;

    public MemberToolCardLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MemberToolCardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MemberToolCardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as root attaches the layout's children, so the findViewById
        // calls must come after it; a layout missing any of these ids would give null and fail at
        // setOnClickListener.
        inflate(context, R.layout.view_member_tool_card_layout, this);
        mWalletBtn = findViewById(R.id.member_tool_wallet);
        mFansBtn = findViewById(R.id.member_tool_fans);
        mRankingUsBtn = findViewById(R.id.member_tool_ranking_us);
        mInviteBtn = findViewById(R.id.member_tool_invite);

        mWalletBtn.setOnClickListener(this);
        mFansBtn.setOnClickListener(this);
        mRankingUsBtn.setOnClickListener(this);
        mInviteBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.member_tool_wallet:
                if(User.isLogined()) {
                    getContext().startActivity(new Intent(getContext(), WalletActivity.class));
                }
                // The event is tracked whether or not the user is logged in, so a logged-out tap
                // still counts.
                Tracker.trackEvent("mine_income");
                break;
            case R.id.member_tool_fans:
                if(User.isLogined()) {
                    getContext().startActivity(new Intent(getContext(), FansListActivity.class));
                }
                Tracker.trackEvent("mine_fans");

                break;
            case R.id.member_tool_ranking_us:
                if(User.isLogined()) {
                    getContext().startActivity(new Intent(getContext(), FxzRankActivity.class));
                }
                Tracker.trackEvent("mine_list");
                break;
            case R.id.member_tool_invite:
                // Logged-out taps return before tracking, unlike the other three buttons.
                if(!User.isLogined()) {
                    return;
                }
                Tracker.trackEvent("mine_invitation");
                //申请SD卡读写权限
                PermissionManager.Builder manager = PermissionManager.with(BaseApplication.getInstance().getTopActivity());
                manager.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                manager.setListener(new PermissionManager.OnPermissionListener() {
                    @Override
                    public void onPermissionResult(boolean granted, String[] permissions, int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {
                        // On denial, a dialog offers to open the app settings page, and its
                        // negative button has no listener, so it only closes the dialog. On grant,
                        // the share screen is started from this view's context.
                        if (!granted) {
                            new AlertDialog.Builder(BaseApplication.getInstance().getTopActivity())
                                    .setMessage("需要SD卡读写权限才能分享图片")
                                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            PermissionManager.openAppSettings(BaseApplication.getInstance().getTopActivity());
                                        }
                                    })
                                    .setNegativeButton("返回", null)
                                    .show();
                        } else {
                            getContext().startActivity(new Intent(getContext(), FxzInviteShareActivity.class));
                        }
                    }
                });
                // start runs the request configured above, and the listener handles its outcome.
                manager.start();

                break;
            default:
                break;
        }
    }
}
