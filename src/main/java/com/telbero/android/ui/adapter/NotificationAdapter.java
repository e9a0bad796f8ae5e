/*
 * Renders Notification items as rows that show a read/unread dot and background, a title, a
 * formatted date and the content, plus an action view that opens the notification's url through
 * JumpService. Rows are reused through convertView, but their child views are looked up again on
 * every call rather than cached.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.model.Notification;
import com.telbero.android.utils.FormatterUtils;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {

    public Context context;
    public List<Notification> notificationList;

    public NotificationAdapter(Context context, List<Notification> notificationList) {
        this.context = context;
        this.notificationList = notificationList;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since getCount and getItem read it directly.
        return notificationList.size();
    }

    @Override
    public Object getItem(int i) {
        return notificationList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled field by field below, so every view has to be set on each
        // call or it keeps the previous notification's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notification, null);
        }

        ImageView ivDot = (ImageView) convertView.findViewById(R.id.iv_dot);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
        TextView tvAction = (TextView) convertView.findViewById(R.id.tv_action);
        RelativeLayout rlSeparatorTwo = (RelativeLayout) convertView.findViewById(R.id.rl_separator_two);

        final Notification notification = notificationList.get(position);
        // Read and unread rows differ in dot visibility and background colour; both branches set
        // both, so a recycled row carries nothing over.
        if (notification.isBeanRead()) {
            ivDot.setVisibility(View.GONE);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_notification_read));
        } else {
            ivDot.setVisibility(View.VISIBLE);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_notification_unread));
        }
        tvTitle.setText(notification.title);
        tvDate.setText(FormatterUtils.formatDate(notification.date));
        tvContent.setText(notification.content);
        // An empty or null url hides rl_separator_two, but the action listener is attached either
        // way.
        if (TextUtils.isEmpty(notification.url)) {
            rlSeparatorTwo.setVisibility(View.GONE);
        } else {
            rlSeparatorTwo.setVisibility(View.VISIBLE);
        }
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpService.openUrlFromApp(notification.url);
            }
        });

        return convertView;
    }
}
