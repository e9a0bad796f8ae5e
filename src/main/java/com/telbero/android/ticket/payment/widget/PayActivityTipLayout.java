/*
 * Shows service rules, a list of tip lines, HTML tip text, a usage period and a special reminder
 * for a payment or order screen. initView inflates the layout and binds the six child views. Five
 * overloads of setPayActivityTipInfo fill them from different model types. The PrePayment and
 * FxzActivityInfo overloads fill the service rule section and add tips without clearing tipsLayout
 * first. The other three hide the service rules and clear tipsLayout before adding tips. Only the
 * TicketDetail overload hides the HTML tip text and can show the usage period and special
 * reminder.
 */
package com.telbero.android.ticket.payment.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbero.android.R;
import com.telbero.android.fxz.model.FxzActivityDetail;
import com.telbero.android.fxz.model.FxzOrderDetail;
import com.telbero.android.fxz.widget.ActivityServiceRuleLayout;
import com.telbero.android.model.Item;
import com.telbero.android.ticket.model.TicketDetail;
import com.telbero.android.ticket.payment.model.PrePayment;
import com.telbero.android.utils.view.RulesViewUtils;

public class PayActivityTipLayout extends ConstraintLayout {

    public ActivityServiceRuleLayout serviceRuleLayout;
    public LinearLayout tipsLayout;
    public TextView tipsTextView;
    public TextView specialRemindView;
    public LinearLayout usagePeriodLayout;
    public TextView usagePeriodView;

    public PayActivityTipLayout(Context context) {
        super(context);
        initView(context);
    }

    public PayActivityTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayActivityTipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        setBackgroundColor(Color.WHITE);
        inflate(context, R.layout.fragment_pre_payment_tips, this);
        serviceRuleLayout = findViewById(R.id.service_rule_view);
        tipsLayout = findViewById(R.id.layout_tips);
        tipsTextView = findViewById(R.id.text_tips);
        specialRemindView = findViewById(R.id.text_special_remind);
        usagePeriodLayout = findViewById(R.id.layout_usage_period);
        usagePeriodView = findViewById(R.id.text_usage_period);
    }

    /**
     * Unlike the last three overloads, this one does not call tipsLayout.removeAllViews(), so tip
     * views from earlier content stay in place. The HTML tip text is set only when non-empty;
     * otherwise the text already in tipsTextView is kept.
     */
    public void setPayActivityTipInfo(PrePayment prePayment) {
        serviceRuleLayout.setPaymentRules(prePayment.getTextIcons(), prePayment.getRules());
        RulesViewUtils.addTipTexts(tipsLayout, prePayment.getTipArray());
        if (!TextUtils.isEmpty(prePayment.getTips())) {
            tipsTextView.setText(Html.fromHtml(prePayment.getTips()));
        }
    }

    public void setPayActivityTipInfo(FxzOrderDetail.FxzActivityInfo activityInfo) {
        serviceRuleLayout.setPaymentRules(activityInfo.getTextIcons(), activityInfo.getRules());
        RulesViewUtils.addTipTexts(tipsLayout, activityInfo.getTipArray());
        if (!TextUtils.isEmpty(activityInfo.getTips())) {
            tipsTextView.setText(Html.fromHtml(activityInfo.getTips()));
        }
    }

    /**
     * Removing all tip views first means a repeated call replaces the tip list instead of adding
     * to it.
     */
    public void setPayActivityTipInfo(FxzActivityDetail activityDetail) {
        serviceRuleLayout.setVisibility(GONE);
        tipsLayout.removeAllViews();
        RulesViewUtils.addTipTexts(tipsLayout, activityDetail.getTipArray());
        if (!TextUtils.isEmpty(activityDetail.getTips())) {
            tipsTextView.setText(Html.fromHtml(activityDetail.getTips()));
        }
    }

    public void setPayActivityTipInfo(Item item) {
            serviceRuleLayout.setVisibility(GONE);
            tipsLayout.removeAllViews();
            // Reads the public tipsArray and tips fields directly and goes through
            // RulesViewUtils.addTipArray rather than addTipTexts.
            RulesViewUtils.addTipArray(tipsLayout, item.tipsArray);
            if (!TextUtils.isEmpty(item.tips)) {
                tipsTextView.setText(Html.fromHtml(item.tips));
            }
    }

    /**
     * The usage rules fill the tip list, and tipsTextView is always hidden here. The usage period
     * and the special reminder are only ever made visible, and only when their text is non-empty.
     * Their hidden state otherwise comes from the layout or an earlier call.
     */
    public void setPayActivityTipInfo(TicketDetail ticketDetail) {
        serviceRuleLayout.setVisibility(GONE);
        tipsLayout.removeAllViews();
        RulesViewUtils.addTipTexts(tipsLayout, ticketDetail.getUsageRules());
        tipsTextView.setVisibility(GONE);
        if (!TextUtils.isEmpty(ticketDetail.getUsagePeriodText())) {
            usagePeriodLayout.setVisibility(VISIBLE);
            usagePeriodView.setText(ticketDetail.getUsagePeriodText());
        }
        if (!TextUtils.isEmpty(ticketDetail.getSpecialRemind())) {
            specialRemindView.setVisibility(VISIBLE);
            specialRemindView.setText(ticketDetail.getSpecialRemind());
        }
    }
}
