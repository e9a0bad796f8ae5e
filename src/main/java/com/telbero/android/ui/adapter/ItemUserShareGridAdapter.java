/*
 * Fills a grid with circular head images from a list of image address strings, showing at most
 * itemNum of them. getCount caps how many rows exist. getView inflates a row or reuses one whose
 * tag holds a ViewHolder bound by ButterKnife. It then asks ImageUtils to load the string at that
 * position, and falls back to the default avatar drawable when loading fails.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbero.android.R;
import com.telbero.android.utils.image.ImageUtils;

import java.util.ArrayList;

public class ItemUserShareGridAdapter extends BaseAdapter {

    public Context mContext;
    public ArrayList<String> arrayList;
    public int itemNum;

    public ItemUserShareGridAdapter(Context mContext, ArrayList<String> arrayList, int itemNum) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.itemNum = itemNum;
    }

    /**
     * 如果列表的数量小于最多展示的数量，那么有多少项便展示多少项{@code arrayList.size()}
     * 其他情况展示固定的数值{@code itemNum}
     *
     * @return 展示的item数量
     */
    @Override
    public int getCount() {
        if(arrayList == null){
            return 0;
        }

        if (arrayList.size() < itemNum) {
            return arrayList.size();
        } else {
            return itemNum;
        }
    }

    @Override
    public Object getItem(int position) {
        if(arrayList == null){
            return null;
        }
        // Positions come from getCount, which never goes past arrayList.size(), so a position
        // below getCount is within the list.
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // A view is reused only if its tag is a ViewHolder; any other convertView is replaced by a
        // freshly inflated row whose tag is set to its new holder.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_share_grid, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // holder is final so the failure callback can reach it and swap in avatar_default; the
        // success callback does nothing here.
        ImageUtils.getInstance().displayImageWithCallback(holder.ivHead, arrayList.get(position), ImageUtils.DisplayType.CIRCLE, new ImageUtils.CallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {
                holder.ivHead.setImageResource(R.drawable.avatar_default);
            }
        });

        return convertView;
    }

    public static class ViewHolder {

        @BindView(R.id.iv_head)
        public ImageView ivHead;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
