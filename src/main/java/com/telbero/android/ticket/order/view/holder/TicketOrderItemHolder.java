/*
 * Row view for one ticket order, binding a TicketOrderItem onto views looked up in the
 * constructor. bind picks a text layout by coupon type: plain, discount with a resized suffix, or
 * activity title. It then sets the time label and status styling from the row status. Width limits
 * and text sizes are static, computed by the first holder built and shared by all later ones. A
 * click opens the refund detail screen for row status 5 and the order detail screen otherwise,
 * passing the order and branch ids.
 */
package com.telbero.android.ticket.order.view.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.verificationsdk.R;
import com.telbero.android.common.list.holder.MultiTypeHolder;
import com.telbero.android.ticket.order.model.TicketOrderItem;
import com.telbero.android.ticket.order.refund.view.RefundOrderDetailActivity;
import com.telbero.android.ticket.order.view.TicketOrderDetailActivity;
import com.telbero.android.ticket.util.DateUtils;
import com.telbero.android.utils.DensityUtil;
import com.telbero.android.utils.FastClickUtils;

public class TicketOrderItemHolder extends MultiTypeHolder<TicketOrderItem> implements
        View.OnClickListener {

    public TextView descText;
    public TextView branchText;
    public TextView payInfoText;
    public TextView timeText;
    public View statusBackground;
    public TextView statusText;
    public TextView actionText;
    public View actionBackground;
    /**
     * Status text colour used for row status 1 only; the other styled statuses use grey.
     */
    public static int highlightColor = Color.rgb(255, 191, 0);
    /**
     * These stay zero until the first holder computes them, which the <= 0 checks in the
     * constructor rely on.
     */
    public static int normalTitleMaxWidth;
    public static int activityTitleMaxWidth;
    public static int discountSuffixSize;
    public static int discountNumberSize;

    public TicketOrderItemHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        descText = (TextView) view.findViewById(2131297747);
        branchText = (TextView) view.findViewById(2131297919);
        payInfoText = (TextView) view.findViewById(2131297835);
        timeText = (TextView) view.findViewById(2131297720);
        statusBackground = view.findViewById(2131297572);
        statusText = (TextView) view.findViewById(2131297725);
        actionText = (TextView) view.findViewById(R.id.btn_submit);
        actionBackground = view.findViewById(2131296379);

        // Limits are screen width minus 170 dp for coupon types 1 and 2, and minus 70 dp for
        // activity rows. On a 1080 px screen where 170 dp converts to 510 px and 70 dp to 210 px,
        // the limits are 570 px and 870 px. They are computed once, so later holders keep the
        // first screen width.
        if (normalTitleMaxWidth <= 0) {
            normalTitleMaxWidth = view.getResources().getDisplayMetrics().widthPixels
                    - DensityUtil.dip2px(view.getContext(), 170.0F);
            activityTitleMaxWidth = view.getResources().getDisplayMetrics().widthPixels
                    - DensityUtil.dip2px(view.getContext(), 70.0F);
        }
        // Pixel sizes for the AbsoluteSizeSpans in bindDiscount: 32 dp for the number and 18 dp
        // for the suffix.
        if (discountSuffixSize <= 0) {
            discountSuffixSize = DensityUtil.dip2px(view.getContext(), 18.0F);
            discountNumberSize = DensityUtil.dip2px(view.getContext(), 32.0F);
        }
    }

    @Override
    public void bind(TicketOrderItem data) {
        super.bind(data);

        switch (data.getCouponType()) {
            case 1:
                branchText.setMaxWidth(normalTitleMaxWidth);
                bindDefault();
                break;
            case 2:
                branchText.setMaxWidth(normalTitleMaxWidth);
                bindDiscount();
                break;
            case 3:
                branchText.setMaxWidth(activityTitleMaxWidth);
                bindActivity();
                break;
            default:
                break;
        }

        // Gain type 2 hides the status label; any other value shows it.
        if (data.getGainType() == 2) {
            statusText.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.VISIBLE);
        }
        // Status 2 shows the redeem time and status 5 the refund start; every other status shows
        // the expiry date. All pass through DateUtils.getDatePart.
        if (this.data.getRowStatus() == 2) {
            timeText.setText(String.format("使用时间：%s", DateUtils.getDatePart(this.data.getRedeemTime())));
        } else if (this.data.getRowStatus() == 5) {
            timeText.setText(String.format("退款时间：%s", DateUtils.getDatePart(this.data.getRefundStartAt())));
        } else {
            timeText.setText(String.format("过期时间：%s", DateUtils.getDatePart(this.data.getExpireDate())));
        }
        // Sets the row background, status text colour and status background for each handled
        // status.
        switch (data.getRowStatus()) {
            case 1:
                statusBackground.setBackgroundResource(2131231400);
                statusText.setTextColor(highlightColor);
                statusText.setBackgroundResource(2131231398);
                break;
            case 2:
                statusBackground.setBackgroundResource(2131231402);
                statusText.setTextColor(Color.GRAY);
                statusText.setBackgroundResource(2131231399);
                break;
            case 3:
                statusBackground.setBackgroundResource(2131231401);
                statusText.setTextColor(Color.GRAY);
                statusText.setBackgroundResource(2131231399);
                break;
            case 4:
                break;
            case 5:
                statusBackground.setBackgroundResource(2131231403);
                statusText.setTextColor(Color.GRAY);
                statusText.setBackgroundResource(2131231399);
                break;
            default:
                break;
        }
    }

    public final void bindDefault() {
        // descText is null-checked because a layout may lack that view. An empty or null desc
        // clears the text, so a recycled row keeps no old description.
        if (descText != null) {
            if (!TextUtils.isEmpty(data.getDesc())) {
                descText.setText(data.getDesc());
            } else {
                descText.setText("");
            }
        }
        branchText.setText(String.valueOf(data.getBranchName()));
        payInfoText.setText(String.valueOf(data.getPayInfo()));
        // Status 1 gets white text, the label 查看劵码 and the emphasised backgrounds. Every other
        // status gets grey text and the label 查看详情.
        if (data.getRowStatus() == 1) {
            actionBackground.setBackgroundResource(2131231393);
            actionText.setTextColor(Color.WHITE);
            actionText.setText("查看劵码");
            actionText.setBackgroundResource(2131231621);
        } else {
            actionBackground.setBackgroundResource(2131231392);
            actionText.setTextColor(Color.rgb(0x56, 0x56, 0x56));
            actionText.setText("查看详情");
            actionText.setBackgroundResource(2131231622);
        }
    }

    public final void bindDiscount() {
        if (descText != null) {
            if (!TextUtils.isEmpty(data.getDesc())) {
                // Appends a one-character suffix and sizes the two parts apart. For desc "8.5" the
                // text "8.5折" has length 4: characters 0 to 3 get discountNumberSize and the last
                // character gets discountSuffixSize.
                String desc = data.getDesc() + "折";
                SpannableStringBuilder style = new SpannableStringBuilder(desc);
                if (desc.length() > 1) {
                    style.setSpan(new AbsoluteSizeSpan(discountNumberSize), 0,
                            style.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new AbsoluteSizeSpan(discountSuffixSize), style.length() - 1,
                            style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                descText.setText(style);
            } else {
                descText.setText("");
            }
        }
        branchText.setText(String.valueOf(data.getBranchName()));
        payInfoText.setText(String.valueOf(data.getPayInfo()));
        // Same action styling rule as bindDefault.
        if (data.getRowStatus() == 1) {
            actionBackground.setBackgroundResource(2131231393);
            actionText.setTextColor(Color.WHITE);
            actionText.setText("查看劵码");
            actionText.setBackgroundResource(2131231621);
        } else {
            actionBackground.setBackgroundResource(2131231392);
            actionText.setTextColor(Color.rgb(0x56, 0x56, 0x56));
            actionText.setText("查看详情");
            actionText.setBackgroundResource(2131231622);
        }
    }

    public final void bindActivity() {
        // Activity rows show the activity title in branchText and the branch name in payInfoText,
        // with their own action backgrounds. descText is not touched here.
        branchText.setText(String.valueOf(data.getActivityTitle()));
        payInfoText.setText(data.getBranchName());
        if (data.getRowStatus() == 1) {
            actionBackground.setBackgroundResource(2131231396);
            actionText.setTextColor(Color.WHITE);
            actionText.setText("查看劵码");
            actionText.setBackgroundResource(2131231621);
        } else {
            actionBackground.setBackgroundResource(2131231395);
            actionText.setTextColor(Color.rgb(0x56, 0x56, 0x56));
            actionText.setText("查看详情");
            actionText.setBackgroundResource(2131231622);
        }
    }

    @Override
    public void onClick(View view) {
        // Drops a tap that FastClickUtils reports as too soon after the last one, so one burst of
        // taps opens a single screen.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        final Context context = view.getContext();
        Intent intent;
        if (this.data.getRowStatus() == 5) {
            intent = new Intent(context, RefundOrderDetailActivity.class);
        } else {
            intent = new Intent(context, TicketOrderDetailActivity.class);
        }

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Both ids are sent as strings, whatever their type in TicketOrderItem.
        intent.putExtra("orderId", String.valueOf(data.getId()));
        intent.putExtra("branchId", String.valueOf(data.getBranchId()));
        context.startActivity(intent);
    }
}
