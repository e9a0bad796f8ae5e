/*
 * Builds a vertical list of two-colour text rows for an order. setOrderInfo clears the container
 * on each call, then adds one row per field from createInfoRow. Some rows depend on the saved user
 * info, the pay time, the order status and the expiry time. initViews must run first, and each
 * constructor calls it, so the container exists before setOrderInfo.
 */
package com.telbero.android.fxz.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.fxz.model.FxzOrderDetail;
import com.telbero.android.user.model.UserInfo;

public class OrderDetailInfoLayout extends ConstraintLayout {
    public LinearLayout infoContainer;

    public OrderDetailInfoLayout(Context context) {
        super(context);
        initViews(context);
    }

    public OrderDetailInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OrderDetailInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The layout is inflated into this view. The row container is kept so setOrderInfo can clear
     * it and add rows to it.
     */
    public final void initViews(Context context) {
        inflate(context, R.layout.layout_order_detail_info_view, this);
        infoContainer = findViewById(R.id.ll_order_info_container);
    }

    public void setOrderInfo(FxzOrderDetail orderDetail) {
        // Clearing first means rebinding the same or another order replaces the rows instead of
        // appending duplicates.
        infoContainer.removeAllViews();
        UserInfo userInfo;

        infoContainer.addView(createInfoRow("订单号: ", String.valueOf(orderDetail.getId())));
        // The mobile row appears only when a saved UserInfo exists. It comes from the signed-in
        // user, not from the order.
        userInfo = UserInfo.getSavedUserInfo();
        if (userInfo != null) {
            infoContainer.addView(createInfoRow("手机号: ", String.valueOf(userInfo.getMobile())));
        }
        infoContainer.addView(createInfoRow("创建时间: ", String.valueOf(orderDetail.getCreatedAt())));
        // The pay-time row needs both a non-empty pay time and a status of 3 or more, so a pay
        // time on an order below status 3 is hidden.
        if (!TextUtils.isEmpty(orderDetail.getPayAt()) && orderDetail.getStatus() >= 3) {
            infoContainer.addView(createInfoRow("支付时间: ", String.valueOf(orderDetail.getPayAt())));
        }
        if (!TextUtils.isEmpty(orderDetail.getExpireTime())) {
            infoContainer.addView(createInfoRow("过期时间: ", String.valueOf(orderDetail.getExpireTime())));
        }
    }

    /**
     * The title span runs from 0 to the title's length and the content span from there to the end.
     * For a 5-character title followed by "123", the grey span is 0 to 5 and the dark span is 5 to
     * 8. A null content would already read "null" through the callers' String.valueOf.
     */
    public final TextView createInfoRow(String title, String content) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(title + content);
        spannableString.setSpan(new ForegroundColorSpan(Color.rgb(0x99, 0x99, 0x99)), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.rgb(0x3F, 0x3F, 0x3F)), title.length(), title.length() + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // The base colour matches the content span. Text size is 13 in TextView's default unit,
        // sp.
        tv.setTextColor(Color.parseColor("#3F3F3F"));
        tv.setTextSize(13);
        tv.setText(spannableString);
        // Each row takes its width from its text and a fixed height from DipUtil.dip2px with 24.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DipUtil.dip2px(getContext(), 24));
        tv.setLayoutParams(layoutParams);
        return tv;
    }
}
