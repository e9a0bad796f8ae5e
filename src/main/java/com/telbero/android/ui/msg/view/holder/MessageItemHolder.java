/*
 * Shows one message row and reacts to taps on it. bind stores the item and fills in a default icon
 * address from the item type when none is set. It then loads the icon, title, content, time and
 * unread dot. A tap first clears the unread state and posts a read event. It then opens the item's
 * link if there is one, or starts the detail screen with the item's id.
 */
package com.telbero.android.ui.msg.view.holder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.R;
import com.telbero.android.common.ImageLoader;
import com.telbero.android.common.JumpService;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.ui.msg.MessageItem;
import com.telbero.android.ui.msg.util.IconUtils;
import com.telbero.android.ui.msg.view.MessageDetailActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息盒子中每条消息条目的Holder
 */
public class MessageItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView icon;
    public TextView titleView;
    public TextView timeView;
    public TextView contentView;
    public View unreadDot;

    /**
     * Set by bind and read by onClick and refreshUnreadDot, so bind has to run before either of
     * them.
     */
    public MessageItem item;

    public MessageItemHolder(@NonNull View itemView) {
        super(itemView);

        icon = itemView.findViewById(R.id.icon_view);
        unreadDot = itemView.findViewById(R.id.iv_dot);
        titleView = itemView.findViewById(R.id.title_view);
        timeView = itemView.findViewById(R.id.time_view);
        contentView = itemView.findViewById(R.id.content_view);

        itemView.setOnClickListener(this);
    }

    public void bind(MessageItem item) {
        this.item = item;

        if (TextUtils.isEmpty(item.getIcon())) { // 图标为空使用默认的图标
            // The default is written back into the item, so later binds of the same item skip this
            // lookup.
            item.setIcon(IconUtils.getIconUrl(item.getType()));
        }

        if (!TextUtils.isEmpty(item.getIcon())) {
            ImageLoader.displayImage(item.getIcon(), icon);
        } else {
            // Resource 0 clears the image, so a recycled row does not keep the icon of the item it
            // showed before.
            icon.setImageResource(0);
        }

        titleView.setText(item.getTitle());

        refreshUnreadDot();

        contentView.setText(item.getContent());
        timeView.setText(this.item.getCreatedAt());
    }

    @Override
    public void onClick(View v) {
        // 如果当前消息还未读，点击后立即消除红点并发出已读通知
        if (item.getRead() != 2) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", item.getId());
            EventBus.getDefault().post(new NotifyEvent(NotifyEvent.ACTION_MSG_READ_ONCE, params));
            // This item object is the same one held in the adapter's list, so the new value
            // survives rebinding and the dot stays hidden.
            item.setRead(2);
            refreshUnreadDot();
        }

        // 跳转到链接地址或详情页
        if (!TextUtils.isEmpty(item.getUrl())) {
            JumpService.openUrlFromApp(item.getUrl());
        } else {
            Bundle params = new Bundle();
            params.putString("id", item.getId());
            Intent intent = new Intent(v.getContext(), MessageDetailActivity.class);
            intent.putExtras(params);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * The dot is shown only when the read value is exactly 1; any other value hides it.
     */
    public void refreshUnreadDot() {
        unreadDot.setVisibility(
                1 == item.getRead() ?
                        View.VISIBLE : View.GONE);
    }
}
