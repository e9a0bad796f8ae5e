/*
 * Fills one order row's review button, code view and item-name view from an Order, choosing text,
 * colors and button visibility by the order's status. The constructor stores its arguments, then
 * looks up the three child views, attaches the click listener to the review button and renders the
 * order once. refresh can later be called again with another order. The isFromFinished flag
 * matters only for a pending-refund order whose refund was rejected.
 */
package com.telbero.android.model;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.utils.FormatterUtils;

/**
 * 查看评论订单按钮
 */
public class OrderReviewView {
    /**
     * Row view supplied by the caller; it must contain children with the review_btn1, vcode1 and
     * item_name1 ids, because the view lookups search inside it.
     */
    public View orderVew;

    public TextView reviewBtn;
    public TextView tvVCode;
    public TextView tvItemName;
    private Context context;
    private Order mOrder;
    private View.OnClickListener onClickListener;
    /**
     * True renders a rejected pending refund in the completed style; false shows it with its
     * redeem code.
     */
    private boolean isFromFinished;

    public OrderReviewView(Context context, View orderVew, Order order, View.OnClickListener onClickListener, boolean isFromFinished) {
        this.context = context;
        this.mOrder = order;
        this.onClickListener = onClickListener;
        this.orderVew = orderVew;
        this.isFromFinished = isFromFinished;
        // Must run after all fields are set, since the lookup reads orderVew and the first render
        // reads mOrder and context.
        initNuyView();
    }

    /**
     * Public, so calling it again finds the views again, re-attaches the listener and re-renders
     * the stored order.
     */
    public void initNuyView() {
        reviewBtn = (TextView) orderVew.findViewById(R.id.review_btn1);
        tvVCode = (TextView) orderVew.findViewById(R.id.vcode1);
        tvItemName = (TextView) orderVew.findViewById(R.id.item_name1);
        reviewBtn.setOnClickListener(onClickListener);
        refresh(mOrder);
    }


    public void refresh(Order order) {
        // A null order is ignored, leaving both the views and the stored order as they were.
        if (null == order) return;
        mOrder = order;

        // Each case sets only some properties, so a text size, color or button visibility set by
        // an earlier render remains when the same views show another order.
        switch (order.status()) {
            case WAITING_SERVER_CONFIRMATION:
                tvItemName.setText(order.itemName);
                tvVCode.setText("");
                break;
            case PAID:
                // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX applies the
                // size without scaling it a second time.
                tvVCode.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimensionPixelSize(R.dimen.text_size_20sp));
                tvItemName.setText(order.itemName);
                tvVCode.setText(context.getString(R.string.verification_code_format, order.getRedeemCode()));
                break;
            case UNKNOWN:
                tvItemName.setText(order.itemName);
                tvVCode.setText("");
                break;
            // COMPLETED and EXPIRED render identically: the price, or the fixed text for type 6,
            // goes into the item-name view in orange, and the item name moves to the code view in
            // black.
            case COMPLETED:
                tvItemName.setTextColor(context.getResources().getColor(R.color.orange));
                //是否免费摇奖券
                if (order.type == 6) {
                    tvItemName.setText(R.string.order_type_free_shake_text);
                } else {
                    tvItemName.setText(FormatterUtils.formatPrice(order.checkoutTotal));
                }
                tvVCode.setTextColor(context.getResources().getColor(R.color.black));
                tvVCode.setText(order.itemName);
                // The review button is only made visible, never hidden, and only for orders not
                // yet commented.
                if (!order.isCommented) {
                    reviewBtn.setVisibility(View.VISIBLE);
                }
                break;
            case EXPIRED:
                tvItemName.setTextColor(context.getResources().getColor(R.color.orange));
                //是否免费摇奖券
                if (order.type == 6) {
                    tvItemName.setText(R.string.order_type_free_shake_text);
                } else {
                    tvItemName.setText(FormatterUtils.formatPrice(order.checkoutTotal));
                }
                tvVCode.setTextColor(context.getResources().getColor(R.color.black));
                tvVCode.setText(order.itemName);
                if (!order.isCommented) {
                    reviewBtn.setVisibility(View.VISIBLE);
                }
                break;
            // A failed refund leaves every view untouched.
            case PENDING_REFUND_FAILED:
                break;
            case PENDING_REFUND:
                //判断是否是商家拒绝申请退款,以及是否已评论
                if (order.refundStatus == Order.Refund_Status.REJECT.getValue()) {
                    // A rejected refund reached from the finished list looks like a completed
                    // order; otherwise it looks like a paid order with its redeem code.
                    if (isFromFinished) {
                        tvItemName.setTextColor(context.getResources().getColor(R.color.orange));
                        //是否免费摇奖券
                        if (order.type == 6) {
                            tvItemName.setText(R.string.order_type_free_shake_text);
                        } else {
                            tvItemName.setText(FormatterUtils.formatPrice(order.checkoutTotal));
                        }
                        tvVCode.setTextColor(context.getResources().getColor(R.color.black));
                        tvVCode.setText(order.itemName);
                        if (!order.isCommented) {
                            reviewBtn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvVCode.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                context.getResources().getDimensionPixelSize(R.dimen.text_size_20sp));
                        tvItemName.setText(order.itemName);
                        tvVCode.setText(context.getString(R.string.verification_code_format, order.getRedeemCode()));
                    }

                } else {
                    // Any other refund status shows the price, with no type 6 check and no review
                    // button.
                    tvItemName.setTextColor(context.getResources().getColor(R.color.orange));
                    tvItemName.setText(FormatterUtils.formatPrice(order.checkoutTotal));
                    tvVCode.setTextColor(context.getResources().getColor(R.color.black));
                    tvVCode.setText(order.itemName);
                }
                break;
            case REFUNDED:
                tvItemName.setTextColor(context.getResources().getColor(R.color.orange));
                tvItemName.setText(FormatterUtils.formatPrice(order.checkoutTotal));
                tvVCode.setTextColor(context.getResources().getColor(R.color.black));
                tvVCode.setText(order.itemName);
                break;
            // Any status without its own case gets the completed layout, but without the review
            // button.
            default:
                tvItemName.setTextColor(context.getResources().getColor(R.color.orange));
                //是否免费摇奖券
                if (order.type == 6) {
                    tvItemName.setText(R.string.order_type_free_shake_text);
                } else {
                    tvItemName.setText(FormatterUtils.formatPrice(order.checkoutTotal));
                }
                tvVCode.setTextColor(context.getResources().getColor(R.color.black));
                tvVCode.setText(order.itemName);
                break;
        }
    }


}
