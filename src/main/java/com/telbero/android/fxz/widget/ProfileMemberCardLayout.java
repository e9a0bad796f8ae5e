/*
 * A profile card that shows a member's level and switches between two modes. Level 0 or below
 * shows a row of benefit icons, and a higher level shows a formatted withdrawable balance.
 * bindUserInfo records the member type and passes the user's member info to setMemberStatus, which
 * fills the icon, action text, tips and one of the two modes. Clicks on the balance, the action
 * text or the card go to onClick. onClick routes by VIP status and reports a tracker event chosen
 * by the stored member type.
 */
package com.telbero.android.fxz.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnelin.android.arch.tracker.Tracker;
import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.common.ImageLoader;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.fxz.view.JoinMemberActivity;
import com.telbero.android.user.model.UserInfo;

import java.util.Locale;

public class ProfileMemberCardLayout extends ConstraintLayout implements View.OnClickListener {
    public ImageView iconView;
    public TextView tipsText;
    public TextView balanceText;
    public TextView actionText;
    public LinearLayout iconListContainer;
    /**
     * Set by bindUserInfo. Only 0 and 1 select tracker events in onClick, so any other value
     * tracks nothing.
     */
    public int memberType;

    public ProfileMemberCardLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ProfileMemberCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ProfileMemberCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The action text, the balance and the card share one listener, and onClick tells them apart
     * by view id. The card starts in icon-list mode.
     */
    public final void initViews(Context context) {
        inflate(context, R.layout.layout_profile_member_card_new_view, this);
        iconView = findViewById(R.id.iv_icon);
        tipsText = findViewById(R.id.tv_desc);
        balanceText = findViewById(R.id.tv_balance);
        actionText = findViewById(R.id.tv_action);
        iconListContainer = findViewById(R.id.ll_icon_list);

        actionText.setOnClickListener(this);
        balanceText.setOnClickListener(this);
        setOnClickListener(this);
        setShowBalance(false);
    }

    /**
     * The balance and the icon list are always set to opposite visibilities.
     */
    public void setShowBalance(boolean showBalance) {
        iconView.setImageResource(showBalance ? R.drawable.vip1 : R.drawable.vip0);
        balanceText.setVisibility(showBalance ? VISIBLE : GONE);
        iconListContainer.setVisibility(showBalance ? GONE : VISIBLE);
    }

    /**
     * The type is stored before the null check, so clicks are tracked with it even when no user is
     * bound. Anything thrown while reading or showing member info is printed, and the card keeps
     * its previous state.
     */
    public void bindUserInfo(UserInfo userInfo, int type) {
        this.memberType = type;
        if (userInfo == null) {
            setShowBalance(false);
            return;
        }
        try {
            setMemberStatus(userInfo.getFxMemberInfoNew());
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setMemberStatus(UserInfo.FxMemberInfo info) {
        if (info == null) {
            // The card is hidden here; a later bind with member info shows it again.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        actionText.setVisibility(VISIBLE);
        // Level 2 gets the vip3 icon, 1 gets vip1 and 0 gets vip0, each with its own action text.
        // Any other level keeps vip0 and hides the action.
        switch (info.getLevel()) {
            case 2:
                iconView.setImageResource(R.drawable.vip3);
                actionText.setText("查看详情>");
                break;
            case 1:
                iconView.setImageResource(R.drawable.vip1);
                actionText.setText("去升级>");
                break;
            case 0:
                iconView.setImageResource(R.drawable.vip0);
                actionText.setText("立即开通>");
                break;
            default:
                iconView.setImageResource(R.drawable.vip0);
                actionText.setVisibility(GONE);
                tipsText.setText("");
                break;
        }


        if (!TextUtils.isEmpty(info.getTips())) {
            tipsText.setText(info.getTips());
        }
        else {
            tipsText.setText("");
        }
        // Negative levels also take the icon-list branch. An empty or null icon list returns
        // before the container is cleared.
        if (info.getLevel() <= 0) {
            iconListContainer.setVisibility(VISIBLE);
            balanceText.setVisibility(GONE);
            if (info.getIconList() == null || info.getIconList().isEmpty()) {
                return;
            }
            iconListContainer.removeAllViews();
            for (UserInfo.IconItem item : info.getIconList()) {
                View itemView = inflate(getContext(), R.layout.layout_profile_member_icon_item, null);
                ImageView icon = itemView.findViewById(R.id.iv_item_icon);
                TextView title = itemView.findViewById(R.id.tv_item_title);
                ImageLoader.displayImage(item.getIcon(), icon);
                title.setText(String.valueOf(item.getTitle()));
                // Each inflated item has weight 1, so the items share the container's free space
                // evenly.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                iconListContainer.addView(itemView, layoutParams);
            }
        }
        else {
            balanceText.setVisibility(VISIBLE);
            iconListContainer.setVisibility(GONE);
            // The amount is in cents divided by 100, so 12345 shows "可提现余额：123.45 元". The spans
            // below depend on this shape: the 6-character label, then the number (size 28), the
            // space (10) and 元 (12). Changing the format string means changing those indices.
            String balance = String.format(Locale.getDefault(), "可提现余额：%.2f 元", info.getWithdrawalBalanceAmount() / 100.0);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(balance);
            spannableString.setSpan(new ForegroundColorSpan(Color.argb(0xff, 0xf3, 0xe2, 0xd1)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 6, balance.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // For 12345 the text has 14 characters. The size-28 span covers indices 6 to 12
            // ("123.45"), the size-10 span covers the space at 12, and the size-12 span covers 元
            // at 13. The colour spans split it at 6: label first, then white.
            spannableString.setSpan(new AbsoluteSizeSpan(DipUtil.dip2px(balanceText.getContext(), 28)), 6, balance.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DipUtil.dip2px(balanceText.getContext(), 10)), balance.length() - 2, balance.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DipUtil.dip2px(balanceText.getContext(), 12)), balance.length() - 1, balance.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            balanceText.setText(spannableString);
        }
    }

    /**
     * A balance tap opens the wallet route. Any other tap opens the member route for a VIP, or
     * starts JoinMemberActivity otherwise. Each path then logs the event paired with memberType 0
     * or 1.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_balance) {
            JumpService.openUrlFromApp(RouteMapped.buildUrl("/wallet"));
            if (memberType == 0) {
                Tracker.trackEvent("mine_member_center");
            }
            else if (memberType == 1) {
                Tracker.trackEvent("distribution_member_center");
            }
        }
        else {
            if (UserInfo.isMemberVIP()) {
                JumpService.openUrlFromApp(RouteMapped.buildUrl("/member"));
            }
            else {
                v.getContext().startActivity(new Intent(v.getContext(), JoinMemberActivity.class));
            }
            if (memberType == 0) {
                Tracker.trackEvent("mine_sum");
            }
            else if (memberType == 1) {
                Tracker.trackEvent("distribution_sum");
            }
        }
    }
}
