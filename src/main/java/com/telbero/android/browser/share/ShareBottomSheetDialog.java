/*
 * Shows a bottom sheet with a grid of share targets and passes the chosen one on to a sharing
 * call. Every constructor runs initView, which wires a RecyclerView with ShareAdapter and a cancel
 * button. showShare then turns a comma-separated key string into IconItem tiles, sizes the grid
 * and shows the sheet. A tap travels from ViewHolder.onClick through the adapter's listener to the
 * dialog's handler. That handler dismisses the sheet, notifies the caller's listener and, for
 * "wexin", "weixin_timeline" and "qq", hands mShareBean to ShareUtils.share, so showShare must
 * have stored the bean first.
 */
package com.telbero.android.browser.share;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelin.android.vendor.share.ShareUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telbero.android.R;
import com.telbero.android.common.share.ShareBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Bottom sheet dialog that lets the user pick a share target
 */
public class ShareBottomSheetDialog extends BottomSheetDialog {

    /**
     * Ids carried in IconItem.id. getShareList assigns only ID_WEIXIN, ID_WEIXIN_TIMELINE, ID_QQ
     * and ID_IMAGE, and the click handler dispatches on the string key rather than on these
     * numbers.
     */
    public static final int ID_WEIXIN = 0;
    public static final int ID_WEIXIN_TIMELINE = 1;
    public static final int ID_QQ = 2;
    public static final int ID_QZONE = 3;
    public static final int ID_WEIBO = 4;
    public static final int ID_COPY_LINK = 5;
    public static final int ID_IMAGE = 6;

    public RecyclerView mRecyclerView;
    public GridLayoutManager mLayoutManager;
    public ShareAdapter mShareAdapter;
    /**
     * Set by showShare just before the sheet is shown and read by the tile click handler. It is
     * replaced only when showShare gets a non-null bean and at least one recognized key.
     */
    public ShareBean mShareBean;
    public OnItemClickListener listener;

    public static final int MAX_COLUMN_SIZE = 4;

    public ShareBottomSheetDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public ShareBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
        initView();
    }

    public ShareBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    private void initView() {
        setContentView(R.layout.layout_sheet_share);
        mRecyclerView = findViewById(R.id.recycler_view);
        if(mRecyclerView != null){
            mLayoutManager = new GridLayoutManager(getContext(), 3);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setHasFixedSize(true);
            mShareAdapter = new ShareAdapter(getContext());
            mRecyclerView.setAdapter(mShareAdapter);
            // Each tap runs in this order: dismiss the sheet if it is visible, notify the caller's
            // listener, then dispatch on the tag. The tag is the tapped item's key, so it matches
            // the keys produced by getShareList.
            mShareAdapter.setListener(new OnItemClickListener() {
                @Override
                public void onItemClick(String tag, IconItem item) {
                    if (isShowing()) {
                        dismiss();
                    }
                    if(listener != null){
                        listener.onItemClick(tag, item);
                    }
                    switch (tag) {
                        case "wexin":
                            // When the main bean carries a channel-specific bean, both go to
                            // ShareBean.mergeShareData before toShareInfo builds the share data.
                            // With no channel bean, the main bean is shared as is. The timeline
                            // and qq cases follow the same steps with their own fields.
                            ShareBean sb = mShareBean.weixin;
                            if(sb != null){//构造
                                ShareBean.mergeShareData(sb, mShareBean);
                            }
                            ShareUtils.share(getOwnerActivity(), mShareBean.toShareInfo(), tag);
                            break;
                        case "weixin_timeline":
                            ShareBean swt = mShareBean.weixinTimeline;
                            if(swt != null){//构造
                                ShareBean.mergeShareData(swt, mShareBean);
                            }
                            ShareUtils.share(getOwnerActivity(), mShareBean.toShareInfo(), tag);
                            break;
                        case "qq":
                            ShareBean sq = mShareBean.qq;
                            if(sq != null){//构造
                                ShareBean.mergeShareData(sq, mShareBean);
                            }
                            ShareUtils.share(getOwnerActivity(), mShareBean.toShareInfo(), tag);
                            break;
                        // The image tile makes no share call here. Any action for it comes only
                        // from the caller's listener, which has already been invoked above.
                        case "image":
                            break;
                    }
                }
            });
        }
        // The cancel button only dismisses, and only while the sheet is showing. It does not call
        // the caller's listener.
        View view = findViewById(R.id.cancel_btn);
        if(view != null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isShowing()){
                        dismiss();
                    }
                }
            });
        }
    }

    public interface OnItemClickListener{
        void onItemClick(String tag, IconItem item);
    }
    public static class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {
        public LayoutInflater inflater;
        public ArrayList<IconItem> items = new ArrayList<>();
        public OnItemClickListener listener;

        public ShareAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public ShareAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.layout_sheet_share_item, parent, false));
        }

        /**
         * Replaces the contents rather than appending. A null or empty argument leaves the grid
         * empty, and notifyDataSetChanged redraws all tiles in both cases.
         */
        public void setItems(ArrayList<IconItem> items) {
            this.items.clear();
            if (items != null && !items.isEmpty()) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ShareAdapter.ViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * This is an inner class, so onClick reads the enclosing adapter's listener at tap time,
         * after setListener has run.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView icon;
            public TextView title;
            public IconItem item;

            public ViewHolder(View view) {
                super(view);
                icon = view.findViewById(R.id.img_icon);
                title = view.findViewById(R.id.text_title);
                view.setOnClickListener(this);
            }

            /**
             * A resId of 0 skips setImageResource, so the icon view keeps whatever image it
             * already shows. String.valueOf renders a null title as the text "null".
             */
            public void bind(IconItem item) {
                this.item = item;
                if(item.resId != 0){
                    icon.setImageResource(item.resId);
                }
                title.setText(String.valueOf(item.title));
            }

            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(item.key, item);
                }
            }
        }
    }

    public static class IconItem implements Serializable {
        public boolean available;
        public int id;
        public String key;
        public String title;
        public int resId;
        public String tag;

        public IconItem(int id, String key, String title, int resId, String tag) {
            this.id = id;
            this.key = key;
            this.title = title;
            this.resId = resId;
            this.tag = tag;
        }
    }
    //allShare is a comma-separated list of share keys.
    private ArrayList<IconItem> getShareList(String allShare){
        // Builds tiles in the order the keys appear. For "qq,,image,foo", the empty piece is
        // skipped and "foo" matches no case, leaving qq then image. Repeated keys yield repeated
        // tiles, and allShare must be non-null because split is called on it directly.
        ArrayList<IconItem> list = new ArrayList<>();
        String[] arr = allShare.split(",");
        for (String item : arr) {
            if(TextUtils.isEmpty(item)){
                continue;
            }
            switch (item) {
                case "wexin":
                    list.add(new IconItem(ID_WEIXIN, "wexin", "微信好友", R.drawable.share_weixin, ""));
                    break;
                case "weixin_timeline":
                    list.add(new IconItem(ID_WEIXIN_TIMELINE, "weixin_timeline", "朋友圈", R.drawable.share_moments, ""));
                    break;
                case "qq":
                    list.add(new IconItem(ID_QQ, "qq", "QQ", R.drawable.share_logo_qq, ""));
                    break;
                case "image":
                    list.add(new IconItem(ID_IMAGE, "image", "生成分享图", R.drawable.icon_share_img, ""));
                    break;
            }
        }
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * With a null bean or no recognized key, this returns early. The sheet is then neither updated
     * nor shown, and mShareBean keeps its earlier value.
     */
    public void showShare(ShareBean shareBean, String allShare){
        ArrayList<IconItem> list = getShareList(allShare);
        if(shareBean == null || list == null || list.isEmpty()){
            return;
        }
        this.mShareBean = shareBean;
        if(mLayoutManager != null){
            // The column count is the item count capped at MAX_COLUMN_SIZE, replacing the starting
            // span of 3: 2 tiles give 2 columns, and 6 tiles give 4 columns over two rows.
            mLayoutManager.setSpanCount(list.size()> MAX_COLUMN_SIZE ? MAX_COLUMN_SIZE : list.size());
        }
        if(mShareAdapter != null){
            mShareAdapter.setItems(list);
        }
        if (isShowing()) {
            dismiss();
        }
        show();
    }
}
