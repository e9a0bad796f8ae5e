/*
 * Binds one ticket row: title, branch name, formatted distance, price, image and a grab button
 * whose look and click handling depend on the ticket's stock and status. A tap on the row, or on
 * an active button, opens TicketDetailActivity for the bound ticket and sends a tracking event. A
 * button tap is dropped while the user is not logged in.
 */
package com.telbero.android.ticket.list.view.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welnelin.android.arch.tracker.Tracker;
import com.telbero.android.R;
import com.telbero.android.common.list.holder.MultiTypeHolder;
import com.telbero.android.model.User;
import com.telbero.android.ticket.detail.view.TicketDetailActivity;
import com.telbero.android.ticket.model.Ticket;
import com.telbero.android.utils.FastClickUtils;
import com.telbero.android.utils.FormatUtils;

/**
 * 券列表单项
 */
public class TicketItemHolder extends MultiTypeHolder<Ticket> implements View.OnClickListener {
    public ImageView image;
    public TextView titleText, priceText, actionButton, branchNameText, distanceText;

    /**
     * Event key sent to Tracker each time a detail screen is opened from this row.
     */
    private static final String PAGE_ID = "c_ticket-list_goods";

    public TicketItemHolder(View itemView) {
        super(itemView);

        image = itemView.findViewById(R.id.ticket_image);
        titleText = itemView.findViewById(R.id.title_text);
        priceText = itemView.findViewById(R.id.price_text);
        actionButton = itemView.findViewById(R.id.btn_submit);
        branchNameText = itemView.findViewById(R.id.branch_name_text);
        distanceText = itemView.findViewById(R.id.distance_text);

        // The whole row opens the detail screen; the button gets this same listener only while the
        // ticket can be grabbed.
        itemView.setOnClickListener(this);
    }

    /**
     * layout视图赋值
     */
    public void bind(Ticket data) {
        super.setData(data);

        titleText.setText(String.valueOf(data.getTitle()));

        // lbs信息
        branchNameText.setText(data.getBranchName());
        distanceText.setText(FormatUtils.formatDistance(data.getDistance()));

        priceText.setText(data.getPriceText());

        // 有剩余数量且状态为3时可抢，否则按钮置灰且不响应点击
        if(data.getLeftNums() > 0 && data.getRowStatus() == 3) {
            actionButton.setBackgroundResource(R.drawable.bg_full_btn);
            actionButton.setText("立即抢");

            actionButton.setOnClickListener(this);
        } else {
            actionButton.setBackgroundResource(R.drawable.bg_full_grey_btn);
            actionButton.setText("明日再来");

            // Clearing the listener stops a reused button from keeping the previous ticket's
            // active handler.
            actionButton.setOnClickListener(null);
        }

        // 加载券图片，没有图片时清空
        if(!TextUtils.isEmpty(data.getImage())) {
            Glide.with(itemView.getContext()).load(data.getImage()).into(image);
        } else {
            // Clearing cancels any pending Glide load into this ImageView, so an earlier ticket's
            // image cannot appear in the reused row.
            Glide.with(itemView.getContext()).clear(image);
            image.setImageBitmap(null);
        }
    }

    /**
     * 点击事件调用
     */
    @Override
    public void onClick(View v) {
        // The fast-click check runs first so rapid repeat taps start no second activity; the login
        // check below covers only the button, so row taps go through when logged out.
        if(FastClickUtils.isFastClick()) {
            return;
        }

        // 点击领取按钮时未登录状态进行拦截
        if (v.getId() == R.id.btn_submit && !User.isLogined()) {
            return;
        }

        Context context = v.getContext();

        Intent intent = new Intent(context, TicketDetailActivity.class);
        // data is the ticket stored by setData in bind; both ids go into the Intent as strings, so
        // 42 becomes "42".
        intent.putExtra("id", String.valueOf(data.getId()));
        intent.putExtra("branchId", String.valueOf(data.getBranchId()));

        // 非Activity上下文，需要设置flag启动到一个新任务中
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);

        // 埋点进行上传
        Tracker.trackEventValue(PAGE_ID, "");
    }
}
