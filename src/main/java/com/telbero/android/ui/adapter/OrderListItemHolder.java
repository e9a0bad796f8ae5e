/*
 * Binds one order row of a RecyclerView and handles the actions a user can take on it. bind stores
 * the order in the product field, rebuilds the action buttons through refreshActions, fills the
 * text and image views, and wires a tap that opens a detail route chosen by order type and a long
 * press that either confirms a delete or shows a toast. refreshActions clears actionLayout, adds
 * at most one main button (refund, comment, pay, or a button based on status for order type 3),
 * then at most one booking button. updatePayCountdown relabels the pay button that refreshActions
 * stored, and posts a list-refresh event once the pay deadline has passed. deleteOrder calls the
 * repository and, on a confirmed delete, removes the order from the adapter's items.
 */
package com.telbero.android.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnelin.android.common.utils.DipUtil;
import com.welnelin.android.common.utils.TimeUtil;
import com.google.gson.Gson;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.Resource;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.common.list.adapter.BaseFooterListAdapter;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.ticket.payment.view.CashierActivity;
import com.telbero.android.ticket.util.DateUtils;
import com.telbero.android.ui.activity.FxzOrderRefundActivity;
import com.telbero.android.ui.activity.NewCommentActivity;
import com.telbero.android.ui.activity.OrderRefundActivity;
import com.telbero.android.ui.model.OrderDeleteResponse;
import com.telbero.android.ui.model.OrderListModel;
import com.telbero.android.ui.repository.OrderRepository;
import com.telbero.android.ui.widget.toast.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the views of one order row; the same holder is rebound to other orders as the list
 * scrolls.
 */
public class OrderListItemHolder extends RecyclerView.ViewHolder {
    /**
     * Order currently bound; set by bind and read at click time through getProduct, so listeners
     * act on whatever order is bound when the click happens.
     */
    public OrderListModel.OrderProduct product;
    public ImageView icon;
    public ImageView pic;
    public TextView title;
    public TextView status;
    public TextView period;
    public TextView bookingTime;
    public TextView price;
    public TextView discountView;
    public TextView remark;
    /**
     * Not looked up in the constructor; only refreshActions assigns it, when the order can be
     * paid, so it stays null until then.
     */
    public TextView payButton;
    public LinearLayout actionLayout;
    /**
     * Owning adapter; deleteOrder casts it to BaseFooterListAdapter to reach its items list, so it
     * must be that type for a delete to complete.
     */
    public RecyclerView.Adapter adapter;

    /**
     * Looks up the fixed child views once per holder; the action buttons are built later by
     * refreshActions.
     */
    public OrderListItemHolder(@NonNull View itemView, RecyclerView.Adapter adapter) {
        super(itemView);
        this.adapter = adapter;
        icon = itemView.findViewById(R.id.activity_icon);
        pic = itemView.findViewById(R.id.iv_pic);
        title = itemView.findViewById(R.id.tv_title);
        status = itemView.findViewById(R.id.tv_status);
        period = itemView.findViewById(R.id.tv_period);
        bookingTime = itemView.findViewById(R.id.tv_booking_time);
        price = itemView.findViewById(R.id.tv_price);
        discountView = itemView.findViewById(R.id.tv_discount);
        remark = itemView.findViewById(R.id.tv_remark);
        actionLayout = itemView.findViewById(R.id.action_layout);
    }

    /**
     * Does nothing unless an order is bound, its status is 8 and a pay button exists. The
     * remaining time is payExpireStamp minus now, both in seconds. For example, a stamp of 1000
     * with now at 940 gives 60 seconds, which DateUtils.formatDuration turns into the label text.
     * At 0 or below, each call posts a refresh event instead.
     */
    public void updatePayCountdown() {
        if (product == null) return;
        if (product.getStatus() == 8) {
            if (payButton != null) {
                // Divides milliseconds by 1000 because the subtraction below treats payExpireStamp
                // as seconds.
                long now = TimeUtil.currentTimeMillis() / 1000;
                long seconds = product.getPayExpireStamp() - now;
                if (seconds > 0) {
                    payButton.setText(String.format("支付 %s", DateUtils.formatDuration(seconds)));
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("", "");
                    // Posts ACTION_ORDER_REFRESH_LIST on the default EventBus; whatever subscribes
                    // to it is expected to reload the list.
                    EventBus.getDefault().post(new NotifyEvent(NotifyEvent.ACTION_ORDER_REFRESH_LIST, map));
                }
            }
        }
    }

    /**
     * refreshActions runs before the status colour is set below, so the colour chosen here
     * replaces any colour refreshActions gave the status view.
     */
    public void bind(OrderListModel.OrderProduct product) {
        this.product = product;
        refreshActions();
        title.setText(product.getTitle());
        // A non-empty booking status text takes priority over the normal status text and is shown
        // in color_32b86e.
        if (!TextUtils.isEmpty(this.product.getBookingStatusText())) {
            status.setText(this.product.getBookingStatusText());
            status.setTextColor(itemView.getResources().getColor(R.color.color_32b86e));
        } else {
            status.setText(product.getStatusText());
            // Without booking text, status 5 gets color_ff6d00 and every other status gets
            // color_545454.
            if (product.getStatus() == 5) {
                status.setTextColor(itemView.getResources().getColor(R.color.color_ff6d00));
            } else {
                status.setTextColor(itemView.getResources().getColor(R.color.color_545454));
            }
        }

        // The booking time row is hidden when its text is null or empty, so a recycled row never
        // keeps a previous order's time.
        if (!TextUtils.isEmpty(this.product.getBookingTimeDesc())) {
            bookingTime.setVisibility(View.VISIBLE);
            bookingTime.setText(this.product.getBookingTimeDesc());
        } else {
            bookingTime.setVisibility(View.GONE);
        }

        // Both images are reloaded on every bind, so a recycled row replaces the previous order's
        // pictures.
        Glide.with(itemView.getContext()).load(product.getPic()).into(pic);
        Glide.with(itemView.getContext()).load(product.getIcon()).into(icon);
        price.setText(String.format("%s", product.getPriceText()));

        // The period line appears only for orders that cannot be paid and have a non-empty period
        // text.
        if (!product.isCanPay() && !TextUtils.isEmpty(product.getPeriodText())) {
            period.setVisibility(View.VISIBLE);
            period.setText(String.valueOf(product.getPeriodText()));
        } else {
            period.setVisibility(View.GONE);
        }

        // The discount view is hidden for every order.
        discountView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(this.product.getRemark())) {
            remark.setVisibility(View.VISIBLE);
            remark.setText(this.product.getRemark());
        } else {
            remark.setVisibility(View.GONE);
        }

        // Uses the order passed to this bind call. Types 1, 2 and 3 each open their own detail
        // route (type 2 also passes branchId); any other type does nothing on tap.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (product.getOrderType() == 1) {
                    JumpService.openUrlFromApp(RouteMapped.buildUrl("/orderdetail?id=%s", product.getId()));
                } else if (product.getOrderType() == 2) {
                    JumpService.openUrlFromApp(RouteMapped.buildUrl("/yyqorderdetail?id=%s&branchId=%s", product.getId(), product.getBranchId()));
                } else if (product.getOrderType() == 3) {
                    JumpService.openUrlFromApp(RouteMapped.buildUrl("/fxz-order-detail?id=%s", product.getId()));
                }
            }
        });

        // Chooses what a long press does from the bound order's status at the moment of the press.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                switch (getProduct().getStatus()) {
                    // Status 2 gets a confirmation worded about skipping the review; confirming
                    // deletes the same way as the default case.
                    case 2:
                        new AlertDialog.Builder(itemView.getContext())
                                .setMessage("确定不评价该订单要删除吗？")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Passes order type and id as strings, because deleteOrder
                                        // sends them as string request parameters.
                                        deleteOrder(getProduct().getOrderType() + "", getProduct().getId() + "");
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                        break;
                    // Statuses 5 and 1 show only a toast and cannot be deleted from here.
                    case 5:
                        ToastUtils.showDefaultToast("该订单退款中不可删除");
                        break;

                    case 1:
                        ToastUtils.showDefaultToast("该订单未使用不可删除");
                        break;
                    // Every other status gets a plain confirm-and-delete dialog.
                    default:
                        new AlertDialog.Builder(itemView.getContext())
                                .setMessage("确定删除该订单吗？")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteOrder(getProduct().getOrderType() + "", getProduct().getId() + "");
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                        break;
                }
                // Returning true consumes the long press, so the tap listener does not also fire
                // for the same gesture.
                return true;
            }
        });
    }

    /**
     * Rebuilds the action row from scratch on each call. Without removeAllViews, a recycled holder
     * would keep the previous order's buttons beside the new ones. The branches are checked in
     * order (refund, then comment, then pay, then type 3 status), so an order that is both
     * refundable and payable gets only the refund button.
     */
    public final void refreshActions() {
        if (product == null) return;
        actionLayout.removeAllViews();
        actionLayout.setVisibility(View.VISIBLE);
        // Resets the status colour first, so the pay and refund-progress branches below start from
        // gray before they apply their own colours.
        status.setTextColor(itemView.getContext().getResources().getColor(R.color.color_545454));
        if (product.isCanRefund()) {
            TextView actionView = createActionButton("申请退款", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 3 orders open FxzOrderRefundActivity with every value passed as a
                    // string. Other types open OrderRefundActivity with the id in its own type and
                    // a type extra of 1.
                    if (getProduct().getOrderType() == 3) {
                        Intent intent = new Intent(itemView.getContext(), FxzOrderRefundActivity.class);
                        intent.putExtra("orderId", String.valueOf(getProduct().getId()));
                        intent.putExtra("orderType", String.valueOf(getProduct().getOrderType()));
                        intent.putExtra("title", getProduct().getTitle());
                        intent.putExtra("price", getProduct().getPriceText());
                        intent.putExtra("image", getProduct().getPic());
                        // If the payment records fail to serialize, the error is only printed and
                        // the activity still starts without the paymentRecord extra.
                        try {
                            intent.putExtra("paymentRecord", new Gson().toJson(getProduct().getPaymentRecords()));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        itemView.getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(itemView.getContext(), OrderRefundActivity.class);
                        intent.putExtra("orderid", getProduct().getId());
                        intent.putExtra("type", 1);
                        try {
                            intent.putExtra("paymentRecord", new Gson().toJson(getProduct().getPaymentRecords()));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        itemView.getContext().startActivity(intent);
                    }
                }
            });
            actionView.setTextColor(itemView.getContext().getResources().getColor(R.color.color_545454));
            actionView.setBackgroundResource(R.drawable.bg_order_item_btn_gray);
            // Every secondary button is 78 by 26 dp with a 10 dp left margin and is centred
            // vertically in the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DipUtil.dpToPx(itemView.getContext(), 78), DipUtil.dpToPx(itemView.getContext(), 26));
            layoutParams.leftMargin = DipUtil.dpToPx(itemView.getContext(), 10);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            actionLayout.addView(actionView, layoutParams);
        } else if (product.isCanComment()) {
            TextView actionView = createActionButton("评价", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts the item view's context to Activity, so the row must be inflated with
                    // an Activity context or the tap throws ClassCastException.
                    NewCommentActivity.show(((Activity) itemView.getContext()),
                            String.valueOf(getProduct().getId()),
                            getProduct().getPic(),
                            getProduct().getTitle(),
                            String.valueOf(getProduct().getOrderType()));
                }
            });
            actionView.setTextColor(itemView.getContext().getResources().getColor(R.color.color_545454));
            actionView.setBackgroundResource(R.drawable.bg_order_item_btn_gray);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DipUtil.dpToPx(itemView.getContext(), 78), DipUtil.dpToPx(itemView.getContext(), 26));
            layoutParams.leftMargin = DipUtil.dpToPx(itemView.getContext(), 10);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            actionLayout.addView(actionView, layoutParams);
        } else {
            // Reached only when the order can neither be refunded nor commented.
            if (product.isCanPay()) {
                // 显示支付按钮
                status.setTextColor(Color.parseColor("#FF6D00"));
                // Kept in a field so updatePayCountdown can rewrite this button's label later. It
                // is 90 dp wide, wider than the 78 dp of the other buttons.
                payButton =  createActionButton("支付", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only type 3 orders open the cashier, with the activity id and order id
                        // as strings; for other types the button does nothing.
                        if (getProduct().getOrderType() == 3) {
                            Intent intent = new Intent(v.getContext(), CashierActivity.class);
                            intent.putExtra("type", "3");
                            intent.putExtra("activity_id", String.valueOf(getProduct().getActivityId()));
                            intent.putExtra("orderId", String.valueOf(getProduct().getId()));
                            v.getContext().startActivity(intent);
                        }
                    }
                });
                payButton.setTextColor(itemView.getContext().getResources().getColor(R.color.color_ff6d00));
                payButton.setBackgroundResource(R.drawable.bg_order_item_btn_orange_white);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DipUtil.dpToPx(itemView.getContext(), 90), DipUtil.dpToPx(itemView.getContext(), 26));
                layoutParams.leftMargin = DipUtil.dpToPx(itemView.getContext(), 10);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                actionLayout.addView(payButton, layoutParams);
            } else if (product.getOrderType() == 3) {
                // 显示使用和退款进度按钮
                if (product.getStatus() == 1) {
                    // Shown for type 3 orders with status 1; tapping opens the same detail route
                    // as tapping the row.
                    TextView actionView = createActionButton("使用", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getProduct().getOrderType() == 1) {
                                JumpService.openUrlFromApp(RouteMapped.buildUrl("/orderdetail?id=%s", getProduct().getId()));
                            } else if (getProduct().getOrderType() == 2) {
                                JumpService.openUrlFromApp(RouteMapped.buildUrl("/yyqorderdetail?id=%s&branchId=%s", getProduct().getId(), getProduct().getBranchId()));
                            } else if (getProduct().getOrderType() == 3) {
                                JumpService.openUrlFromApp(RouteMapped.buildUrl("/fxz-order-detail?id=%s", getProduct().getId()));
                            }
                        }
                    });
                    actionView.setTextColor(itemView.getContext().getResources().getColor(R.color.color_545454));
                    actionView.setBackgroundResource(R.drawable.bg_order_item_btn_gray);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DipUtil.dpToPx(itemView.getContext(), 78), DipUtil.dpToPx(itemView.getContext(), 26));
                    layoutParams.leftMargin = DipUtil.dpToPx(itemView.getContext(), 10);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    actionLayout.addView(actionView, layoutParams);
                } else if (product.getStatus() == 5 || product.getStatus() == 6) {
                    status.setTextColor(Color.parseColor("#FFA500"));
                    TextView actionView = createActionButton("退款进度", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getProduct().getOrderType() == 1) {
                                JumpService.openUrlFromApp(RouteMapped.buildUrl("/orderdetail?id=%s", getProduct().getId()));
                            } else if (getProduct().getOrderType() == 2) {
                                JumpService.openUrlFromApp(RouteMapped.buildUrl("/yyqorderdetail?id=%s&branchId=%s", getProduct().getId(), getProduct().getBranchId()));
                            } else if (getProduct().getOrderType() == 3) {
                                JumpService.openUrlFromApp(RouteMapped.buildUrl("/fxz-order-detail?id=%s", getProduct().getId()));
                            }
                        }
                    });
                    actionView.setTextColor(itemView.getContext().getResources().getColor(R.color.color_545454));
                    actionView.setBackgroundResource(R.drawable.bg_order_item_btn_gray);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DipUtil.dpToPx(itemView.getContext(), 78), DipUtil.dpToPx(itemView.getContext(), 26));
                    layoutParams.leftMargin = DipUtil.dpToPx(itemView.getContext(), 10);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    actionLayout.addView(actionView, layoutParams);
                } else if (product.getStatus() == 10 || product.getStatus() == 4) {
                    TextView actionView = createActionButton("再来一单", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpService.openUrlFromApp(RouteMapped.buildUrl("/fxz-detail?id=%s", getProduct().getActivityId()));
                        }
                    });
                    actionView.setTextColor(itemView.getContext().getResources().getColor(R.color.color_545454));
                    actionView.setBackgroundResource(R.drawable.bg_order_item_btn_gray);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DipUtil.dpToPx(itemView.getContext(), 78), DipUtil.dpToPx(itemView.getContext(), 26));
                    layoutParams.leftMargin = DipUtil.dpToPx(itemView.getContext(), 10);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    actionLayout.addView(actionView, layoutParams);
                } else {
                    // Any other type 3 status has no main button, so the empty row is hidden.
                    actionLayout.setVisibility(View.GONE);
                }
            } else {
                // Orders that are not type 3 and fall through every check above get no main button
                // and a hidden row.
                actionLayout.setVisibility(View.GONE);
            }
        }

        // The booking button is added after the main one. The row is made visible again here,
        // because one of the branches above may have hidden it.
        if (product.isCanBooking()) {
            actionLayout.setVisibility(View.VISIBLE);
            TextView bookingButton = createActionButton("线上预约", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpService.openUrlFromApp(RouteMapped.buildUrl("/booking-apply?id=%s&type=%s", getProduct().getId(), getProduct().getOrderType()));
                }
            });
            bookingButton.setTextColor(itemView.getContext().getResources().getColor(R.color.color_ff6d00));
            bookingButton.setBackgroundResource(R.drawable.bg_order_item_btn_orange);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DipUtil.dpToPx(itemView.getContext(), 78), DipUtil.dpToPx(itemView.getContext(), 26));
            layoutParams.leftMargin = DipUtil.dpToPx(itemView.getContext(), 10);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            actionLayout.addView(bookingButton, layoutParams);
        } else if (product.getBookingId() > 0) {
            actionLayout.setVisibility(View.VISIBLE);
            TextView bookingButton = createActionButton("预约详情", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpService.openUrlFromApp(RouteMapped.buildUrl("/booking-detail?id=%s", getProduct().getBookingId()));
                }
            });
            bookingButton.setTextColor(itemView.getContext().getResources().getColor(R.color.color_ff6d00));
            bookingButton.setBackgroundResource(R.drawable.bg_order_item_btn_orange);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DipUtil.dpToPx(itemView.getContext(), 78), DipUtil.dpToPx(itemView.getContext(), 26));
            layoutParams.leftMargin = DipUtil.dpToPx(itemView.getContext(), 10);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            actionLayout.addView(bookingButton, layoutParams);
        }
    }

    /**
     * Builds a centred, single-line text button with 10 dp side padding and 2 dp top and bottom
     * padding. The gray background is a default that callers may replace. The button is returned
     * without being attached; the caller adds it to actionLayout with its own layout params.
     */
    public final TextView createActionButton(String text, View.OnClickListener clickListener) {
        TextView actionView = new TextView(itemView.getContext());
        actionView.setGravity(Gravity.CENTER);
        actionView.setMaxLines(1);
        actionView.setSingleLine(true);
        actionView.setBackgroundResource(R.drawable.bg_order_item_btn_gray);
        actionView.setText(text);
        actionView.setOnClickListener(clickListener);
        int p1 = DipUtil.dpToPx(itemView.getContext(), 2);
        int p2 = DipUtil.dpToPx(itemView.getContext(), 10);
        actionView.setPadding(p2, p1, p2, p1);
        return actionView;
    }

    /**
     * Sends the delete request with order_type and id as parameters.
     */
    public final void deleteOrder(String order_type, String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_type", order_type);
        params.put("id", id);
        // Captures the order bound at call time, so that if the holder is rebound before the
        // response arrives, the order actually deleted is still the one looked up and removed.
        final OrderListModel.OrderProduct deleted = getProduct();
        final LiveData<Resource<OrderDeleteResponse>> liveData = OrderRepository.getInstance().deleteOrder(params);
        // observeForever has no lifecycle owner, so the observer stays attached until it removes
        // itself.
        liveData.observeForever(new Observer<Resource<OrderDeleteResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<OrderDeleteResponse> response) {
                // A null update is ignored and the observer stays attached.
                if (response == null) return;
                // Loading updates keep the observer; the first success or error detaches it, so
                // each delete is handled at most once.
                if (response.status != Resource.Status.LOADING) {
                    liveData.removeObserver(this);
                }
                switch (response.status) {
                    case SUCCESS:
                        // Success is reported only when the response body exists and deleteStatus
                        // equals 1; any other success payload shows the failure toast.
                        if (response.data == null || response.data.getDeleteStatus() != 1) {
                            ToastUtils.showDefaultToast("删除失败");
                        } else {
                            ToastUtils.showDefaultToast("删除成功");
                            // The deleted order leaves the adapter's data at the position it holds
                            // when the response arrives; an order no longer listed is left alone.
                            int position = ((BaseFooterListAdapter) adapter).items.indexOf(deleted);
                            if (position >= 0) {
                                ((BaseFooterListAdapter) adapter).items.remove(position);
                                adapter.notifyItemRemoved(position);
                            }
                        }
                        break;
                    // Errors show the message from the Resource; a LOADING update matches neither
                    // case and does nothing.
                    case ERROR:
                        ToastUtils.showDefaultToast(response.message);
                        break;
                }
            }
        });
    }

    /**
     * Used by the listeners so that they read the field when they run, not the value it held when
     * they were created.
     */
    private OrderListModel.OrderProduct getProduct() {
        return product;
    }
}
