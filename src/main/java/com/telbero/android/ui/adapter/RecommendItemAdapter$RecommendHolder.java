/*
 * Holds the view references for one row of a RecyclerView list: two images, four text views and a
 * ProgressBarButton. Each public field carries a ButterKnife @BindView resource id, so a binder
 * fills it from the row's layout rather than this class.
 */
package com.telbero.android.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telbero.android.ui.widget.ProgressBarButton;

public class RecommendItemAdapter$RecommendHolder extends RecyclerView.ViewHolder
{

    protected RecommendItemAdapter$RecommendHolder()
    {
        super(null);
    }

    @BindView(2131296875)
    public ImageView ivItem;
    @BindView(2131296886)
    public ImageView ivNew;
    @BindView(2131297744)
    public TextView tvItem;
    @BindView(2131297808)
    public TextView tvNowPrice;
    @BindView(2131297811)
    public TextView tvOldPrice;
    @BindView(2131297774)
    public TextView tvMerchant;
    @BindView(2131296415)
    public ProgressBarButton btnBuy;
}
