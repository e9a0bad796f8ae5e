/*
 * Share sheet shown as a popup filling the window, anchored at the bottom, listing channel icons
 * that a subclass builds. show builds the popup only once: buildIconItems turns the channel string
 * into icons, initView wires the inflated layout, and the inner ShareAdapter draws and clicks rows
 * from that same iconItems list. The activity is held through a SoftReference, so the first show
 * checks that it still exists and is not finishing.
 */
package com.telbero.android.common.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public abstract class BaseShareDialog {

    public class IconItem {

        public int type;

        public String title;
        public int iconRes;

        public String channel;

        public IconItem(int type, String channel, String title, int iconRes, String shareChannel) {
            this.type = type;

            this.title = title;
            this.iconRes = iconRes;

            this.channel = shareChannel;
        }

    }

    public interface OnItemClickListener {
        void onItemClick(IconItem item);
    }


    public PopupWindow popupWindow;

    public ArrayList<IconItem> iconItems;

    public SoftReference<Activity> activityRef;

    public BaseShareDialog(Activity activity) {
        activityRef = new SoftReference<>(activity);
    }

    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * Joins the channels with commas and trims the last comma, e.g. ("a", "b") gives "a,b". No
     * arguments or a null array give null.
     */
    public static String joinWithComma(String... channels) {
        if (channels == null || channels.length <= 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String channel : channels) {
            builder.append(channel).append(",");
        }
        builder.setLength(builder.length() - 1);
        return builder.toString();
    }

    public void show(View popupView, String channels, int resId) {

        // Once built, the popup is reused, and later calls go straight to showing it, so a
        // different channels or resId has no effect after the first successful build.
        if (popupWindow == null) {
            if (activityRef == null) {
                return;
            }

            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            final View shareView = View.inflate(activity, resId, null);

            iconItems = buildIconItems(channels);

            // With no icons nothing is shown and popupWindow stays null, so the next call tries to
            // build it again.
            if (iconItems == null || iconItems.isEmpty()) {
                return;
            }

            initView(shareView);

            popupWindow = new PopupWindow(shareView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            // These replace the WRAP_CONTENT sizes given at construction, so the popup covers the
            // whole window.
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // A popup already on screen is closed first. Any error from closing it is ignored so the
        // new show still runs.
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Throwable ignored) {
            }
        }

        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
    }

    public abstract ArrayList<IconItem> buildIconItems(String channel);

    public abstract void initView(View shareView);

    /**
     * Does nothing if the popup was never built or is hidden; an error while dismissing is only
     * printed.
     */
    public void dismiss() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Rows come from the outer dialog's iconItems, so the count is 0 until show has built that
     * list. Each row reports its item to the listener.
     */
    public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {

        public LayoutInflater inflater;
        public OnItemClickListener listener;

        public ShareAdapter(Context context, OnItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(iconItems.get(position));
        }

        @Override
        public int getItemCount() {
            return iconItems == null ? 0 : iconItems.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(2131493249, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public ImageView icon;
            public TextView title;

            public IconItem item;


            public ViewHolder(View itemView) {
                super(itemView);

                icon = itemView.findViewById(2131296871);
                title = itemView.findViewById(2131297919);

                itemView.setOnClickListener(this);
            }

            /**
             * Keeps the bound item so a click reports what this holder shows now, even after
             * recycling rebinds it.
             */
            public void bind(IconItem iconItem) {
                this.item = iconItem;
                this.icon.setImageResource(iconItem.iconRes);
                this.title.setText(iconItem.title);
            }

            @Override
            public void onClick(View v) {
                if (ShareAdapter.this.listener != null) {
                    ShareAdapter.this.listener.onItemClick(item);
                }
            }
        }
    }
}
