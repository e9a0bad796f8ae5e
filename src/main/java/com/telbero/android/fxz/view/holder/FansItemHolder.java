/*
 * Shows one fan in a list: the constructor binds the row's views through ButterKnife and makes the
 * whole row clickable, and bindInfo stores the item and fills avatar, nickname, binding time,
 * commission and level badges. Tapping the row or the avatar opens a detail dialog built from the
 * source string and the bound item's user id, so setSource and bindInfo should both run before the
 * first tap.
 */
package com.telbero.android.fxz.view.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbero.android.R;
import com.telbero.android.common.list.holder.MultiTypeHolder;
import com.telbero.android.fxz.model.FansItem;
import com.telbero.android.fxz.view.FansDetailDialogFragment;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.utils.FormatUtils;

public class FansItemHolder  extends MultiTypeHolder<FansItem> implements View.OnClickListener {

    @BindView(R.id.iv_avatar)
    public SimpleImageView ivAvatar;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_status)
    public TextView tvStatus;
    @BindView(R.id.iv_vip_level)
    public ImageView ivVipLevel;

    @BindView(R.id.member_level_view)
    public ImageView memberLevelView;

    /**
     * Passed unchanged to the detail dialog on click; stays null until setSource is called.
     */
    public String source;

    public FansItemHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        // Throws ClassCastException if the view's context is not an AppCompatActivity. The user id
        // comes from data, the item handed to setData in bindInfo.
        FansDetailDialogFragment.show((AppCompatActivity) v.getContext(), source, String.valueOf(data.getUserId()));
    }

    public void bindInfo(FansItem item) {
        super.setData(item);
        ivAvatar.setImageURI(item.getAvatar());
        // Avatar taps go to the same onClick, so they open the same dialog as a tap on the row.
        ivAvatar.setOnClickListener(this);
        tvName.setText(item.getNickname());
        tvTime.setText(String.format("绑定时间: %s", item.getBindingTime()));
        tvStatus.setText(FormatUtils.formatPrice(item.getBindOutCommission()));
        tvStatus.setTextColor(itemView.getResources().getColor(R.color.colorPrimary));
        // Levels 1 and 2 show both badges with the same name colour and differ only in drawables.
        // Every other level hides both badges and resets the name colour, which a reused holder
        // needs so it does not keep the previous row's look.
        if(item.getUserLevel() == 1){
            ivVipLevel.setVisibility(View.VISIBLE);
            memberLevelView.setVisibility(View.VISIBLE);
            ivVipLevel.setImageResource(R.drawable.common_gold);
            memberLevelView.setImageResource(R.drawable.ic_vip_tag_gold);
            tvName.setTextColor(Color.parseColor("#C58C5A"));
        }else if(item.getUserLevel() == 2){
            ivVipLevel.setVisibility(View.VISIBLE);
            memberLevelView.setVisibility(View.VISIBLE);
            ivVipLevel.setImageResource(R.drawable.common_black);
            memberLevelView.setImageResource(R.drawable.ic_vip_tag_black);
            tvName.setTextColor(Color.parseColor("#C58C5A"));
        }else {
            ivVipLevel.setVisibility(View.GONE);
            memberLevelView.setVisibility(View.GONE);
            tvName.setTextColor(Color.parseColor("#222222"));
        }

    }
}
