/*
 * Shows a grid of share-channel icons and reports taps to a caller-supplied listener. Each
 * constructor inflates the layout into this view, creates and initialises a ShareHandler with the
 * AuthConst keys, and gives the RecyclerView a 3-column grid layout manager. showChannels turns a
 * comma-separated channel string into IconItem entries in the order given. It then sets the column
 * count and installs a fresh adapter. A tap calls the listener with the id that was passed to
 * showChannels and the tapped item.
 */
package com.telbero.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelin.android.vendor.auth.AuthConst;
import com.welnelin.android.vendor.share.ShareHandler;
import com.telbero.android.R;
import com.telbero.android.common.share.ShareBean;

import java.util.ArrayList;

public class ShareChannelLayout extends ConstraintLayout {


    public RecyclerView recyclerView;
    public ShareHandler shareHandler;

    public GridLayoutManager layoutManager;
    public ShareChannelAdapter adapter;

    public ShareChannelLayout(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Called from every constructor. It inflates with this view as the parent so that R.id.list is
     * found among its children, and it must run before showChannels, which uses recyclerView and
     * layoutManager.
     */
    public final void initView(Context context) {
        inflate(context, R.layout.view_share_layout, this);
        shareHandler = new ShareHandler(context);
        shareHandler.init(AuthConst.APP_ID, AuthConst.APP_KEY);
        recyclerView = findViewById(R.id.list);
        // Three columns is only a starting value; showChannels replaces it with one based on the
        // item count.
        layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
    }

    public ShareHandler getShareHandler() {
        return shareHandler;
    }

    public ShareChannelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShareChannelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns with the grid unchanged when shareBean is null or no known channel name is found;
     * shareBean is only checked for null here.
     */
    public void showChannels(String id, ShareBean shareBean, String channel, OnItemClickListener listener) {
        if (shareBean == null) return;
        // A null or empty channel string falls back to three default channels, listed with
        // poster_save first.
        if (TextUtils.isEmpty(channel))
            channel = "poster_save,weixin,weixin_timeline";
        String[] types = channel.split(",");
        // split drops trailing empty strings, so an input of only commas such as ",," yields an
        // empty array and the method returns here.
        if (types.length <= 0) return;
        ArrayList<IconItem> items = new ArrayList<>();
        for (String type : types) {
            // Blank tokens are skipped, and matching ignores case. Unknown names add nothing, and
            // a repeated name adds the same icon twice.
            if (!TextUtils.isEmpty(type)) {
                type = type.toLowerCase();
                switch (type) {
                    case "weixin":
                        items.add(new IconItem(0, "weixin", "微信邀请", R.drawable.ic_share_weixin, "weixin"));
                        break;
                    case "weixin_timeline":
                        items.add(new IconItem(1, "weixin_timeline", "朋友圈", R.drawable.ic_share_moments, "weixin_timeline"));
                        break;
                    case "qq":
                        items.add(new IconItem(2, "qq", "QQ", R.drawable.ic_share_qq, "qq"));
                        break;
                    case "poster":
                        items.add(new IconItem(6, "poster", "生成分享图", R.drawable.ic_share_custom, "poster"));
                        break;
                    case "poster_save":
                        items.add(new IconItem(7, "poster_save", "保存到相册", R.drawable.ic_share_save, "poster_save"));
                        break;
                }
            }
        }

        if (items.isEmpty()) return;
        // The column count equals the item count, capped at 5: 2 items give 2 columns, and 7 items
        // give 5 columns over two rows (5 + 2).
        int spanCount = items.size() <= 5 ? items.size() : 5;
        layoutManager.setSpanCount(spanCount);
        // A new adapter replaces any earlier one on every call. It is built with a null listener,
        // and the caller's listener is set after the items.
        adapter = new ShareChannelAdapter(getContext(), id, null);
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);
        adapter.setOnItemClickListener(listener);
    }

    /**
     * Holds its own item list, the id that is passed back on clicks, and the click listener;
     * getItemCount is 0 while the list is empty.
     */
    public static class ShareChannelAdapter extends RecyclerView.Adapter<ShareChannelAdapter.ViewHolder> {
        public ArrayList<IconItem> items = new ArrayList<>();
        public LayoutInflater inflater;
        public OnItemClickListener listener;
        public String id;

        public ShareChannelAdapter(Context context, String id, OnItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            this.id = id;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.item_share_channels, parent, false));
        }

        /**
         * Copies the given entries into the adapter's own list after clearing it, so a null or
         * empty argument leaves the grid empty; the redraw comes from notifyDataSetChanged.
         */
        public void setItems(ArrayList<IconItem> items) {
            this.items.clear();
            if (items != null && !items.isEmpty()) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        /**
         * An inner class, so a click reads the adapter's current listener and id; a listener set
         * after the holders were created is still used.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public IconItem item;
            public ImageView icon;
            public TextView title;

            public ViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.img_icon);
                title = itemView.findViewById(R.id.tv_title);
                itemView.setOnClickListener(this);
            }

            /**
             * Keeps the bound item so that onClick reports the entry at this holder's current
             * position.
             */
            public void bind(IconItem item) {
                this.item = item;
                icon.setImageResource(item.iconRes);
                title.setText(item.label);

            }

            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing.
                if (listener != null) {
                    listener.onItemClick(id, item);
                }
            }
        }
    }

    /**
     * Holds the numeric type, the label text and the drawable resource shown for one channel.
     */
    public static class IconItem {
        public int type;
        public String label;
        public int iconRes;

        public IconItem(int type, String channel, String label, int iconRes, String channel1) {
            this.type = type;
            this.label = label;
            this.iconRes = iconRes;
        }


    }

    public interface OnItemClickListener {
        /**
         * tag receives the id string that was given to showChannels.
         */
        void onItemClick(String tag, IconItem iconItem);
    }
}
