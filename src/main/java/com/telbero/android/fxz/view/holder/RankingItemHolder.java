/*
 * Renders one row of a commission ranking. The constructor binds views through ButterKnife and
 * registers a click handler that does nothing. bindInfo reads the position field, so setPosition
 * must run before it. The top three rows show a frame image instead of a number, the other rows
 * show their 1-based rank, and every row shows the amount earned in the primary colour.
 */
package com.telbero.android.fxz.view.holder;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbero.android.R;
import com.telbero.android.common.list.holder.MultiTypeHolder;
import com.telbero.android.fxz.model.RankItem;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.utils.FormatUtils;

public class RankingItemHolder extends MultiTypeHolder<RankItem> implements View.OnClickListener {

    @BindView(R.id.iv_avatar)
    public SimpleImageView ivAvatar;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_position)
    public TextView tvPosition;
    @BindView(R.id.tv_status)
    public TextView tvStatus;
    @BindView(R.id.iv_vip_level)
    public ImageView ivVipLevel;

    /**
     * Zero-based rank; the default 0 makes a holder without setPosition render as first place.
     */
    public int position;

    public RankingItemHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    public void bindInfo(RankItem item) {
        super.setData(item);
        ivAvatar.setImageURI(item.getAvatar());
        tvName.setText(item.getNickname());
        // Each of positions 0–2 hides and clears the number and shows its own frame image.
        if(position == 0){
            tvPosition.setVisibility(View.GONE);
            tvPosition.setText("");
            ivVipLevel.setVisibility(View.VISIBLE);
            ivVipLevel.setImageResource(R.drawable.first_frame);
        }else if(position == 1){
            tvPosition.setVisibility(View.GONE);
            tvPosition.setText("");
            ivVipLevel.setVisibility(View.VISIBLE);
            ivVipLevel.setImageResource(R.drawable.secend_frame);
        }else if(position == 2){
            tvPosition.setVisibility(View.GONE);
            tvPosition.setText("");
            ivVipLevel.setVisibility(View.VISIBLE);
            ivVipLevel.setImageResource(R.drawable.third_frame);
        }else {
            tvPosition.setVisibility(View.VISIBLE);
            // Converts to a 1-based rank: position 3 is shown as "4".
            tvPosition.setText(String.valueOf(this.position + 1));
            ivVipLevel.setVisibility(View.GONE);
            // Resource id 0 clears the image, so a reused holder does not keep a top-three frame.
            ivVipLevel.setImageResource(0);
        }
        // The formatted commission amount is appended after the "已赚" label.
        SpannableStringBuilder builder = new SpannableStringBuilder(String.format("已赚%s",FormatUtils.formatPrice(item.getCommissionAmount())));
        tvStatus.setText(builder);
        tvStatus.setTextColor(itemView.getResources().getColor(R.color.colorPrimary));
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Intentionally empty: the row is clickable but a tap does nothing.
     */
    @Override
    public void onClick(View v) {
    }
}
