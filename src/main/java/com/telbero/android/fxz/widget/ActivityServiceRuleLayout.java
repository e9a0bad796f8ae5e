/*
 * Shows a row of icons and one notice line, filled either from service entries or from prepayment
 * text icons. Both setters first clear the icon row, so repeated calls replace the icons instead
 * of adding to them. Both pass 10dp, converted to pixels for the current screen, to
 * RulesViewUtils, and show only the first notice entry.
 */
package com.telbero.android.fxz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.model.Services;
import com.telbero.android.ticket.payment.model.PrePayment;
import com.telbero.android.utils.view.RulesViewUtils;

import java.util.ArrayList;

public class ActivityServiceRuleLayout extends ConstraintLayout {

    public LinearLayout iconsLayout;
    public TextView noticeView;

    public ActivityServiceRuleLayout(Context context) {
        super(context);
        init(context);
    }

    public ActivityServiceRuleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActivityServiceRuleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        inflate(context, R.layout.activity_service_rule, this);
        iconsLayout = findViewById(R.id.service_icons);
        noticeView = findViewById(R.id.service_notice);
    }

    /**
     * 更新可用服务
     */
    public void setServiceRules(ArrayList<Services> services, String[] notice) {
        iconsLayout.removeAllViews();
        // dip2px turns 10dp into pixels for this screen's density before the icons are added.
        RulesViewUtils.addServiceIcons(iconsLayout, services, DipUtil.dip2px(getContext(), 10));
        // A null or empty notice array leaves the previous notice text unchanged; a null first
        // entry shows as the text null.
        if (notice != null && notice.length > 0) {
            noticeView.setText(String.valueOf(notice[0]));
        }
    }

    /**
     * 更新预付图标
     */
    public void setPaymentRules(ArrayList<PrePayment.TextIcon> payments, ArrayList<String> notice) {
        iconsLayout.removeAllViews();
        RulesViewUtils.addPaymentIcons(iconsLayout, payments, DipUtil.dip2px(getContext(), 10));
        // The list form follows the same rule: only the first entry is used, and a null or empty
        // list keeps the old text.
        if (notice != null && !notice.isEmpty()) {
            noticeView.setText(String.valueOf(notice.get(0)));
        }
    }
}
