/*
 * Binds commission rows (IncomeModel) into the wallet_income_list_item layout through
 * BaseQuickAdapter. convert fills each row's time, status text, commission-type badge, signed
 * amount, avatar and nickname. onBindViewHolder adds a footer label after the library's own
 * binding has run.
 */
package com.telbero.android.wallet.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbero.android.R;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.wallet.model.IncomeModel;

import java.util.Locale;

public class WalletAdapter extends BaseQuickAdapter<IncomeModel, BaseViewHolder> {
    public WalletAdapter() {
        super(R.layout.wallet_income_list_item);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        // The library's binding runs first, and only rows of view type 546 then get their tv_end
        // text set.
        super.onBindViewHolder(viewHolder, position);
        // 546: the adapter's end-of-list item type
        if (viewHolder.getItemViewType() == 546)
            ((TextView)viewHolder.itemView.findViewById(R.id.tv_end)).setText("没有更多了");
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, IncomeModel model) {
        // String.format without a Locale uses the default locale, and createdAt goes in unchanged,
        // so a null value prints as "null".
        holder.setText(R.id.order_time, String.format("下单时间：%s", model.getCreatedAt()));
        holder.setText(R.id.item_desc, model.getStatusText());
        TextView genre = (TextView) holder.getView(R.id.genre);
        // String.valueOf on a null text yields the literal "null". The badge text is set before
        // the type check, so it is set even when the badge ends up hidden.
        genre.setText(String.valueOf(model.getCommissionTypeText()));
        // getCommissionType returns a double, so these comparisons with 1 and 2 happen after
        // widening. Any other value, such as 0, sets the badge to GONE, which also resets a
        // recycled row.
        if (model.getCommissionType() == 1) {
            genre.setVisibility(View.VISIBLE);
            genre.setBackgroundResource(R.drawable.bg_discount_color);
            genre.setTextColor(Color.parseColor("#F20000"));
        } else if (model.getCommissionType() == 2) {
            genre.setVisibility(View.VISIBLE);
            genre.setBackgroundResource(R.drawable.bg_free_color);
            genre.setTextColor(Color.parseColor("#FFC000"));
        } else {
            genre.setVisibility(View.GONE);
        }

        // Status 3 shows the amount with no sign in color_66, and every other status gets a
        // leading plus and color_FF2220.
        if (model.getCommissionStatus() == 3) {
            // The integer amount is scaled by 0.01F and rounded to two places, so 1234 becomes
            // 12.34 and -50 becomes -0.50. The default locale may change the decimal separator,
            // for example to a comma.
            holder.setText(R.id.order_money, String.format(Locale.getDefault(), "%.2f", model.getCommissionAmount() * 0.01F));
            holder.setTextColor(R.id.order_money, holder.itemView.getContext().getResources().getColor(R.color.color_66));
        } else {
            holder.setText(R.id.order_money, String.format(Locale.getDefault(), "+%.2f", model.getCommissionAmount() * 0.01F));
            holder.setTextColor(R.id.order_money, holder.itemView.getContext().getResources().getColor(R.color.color_FF2220));
        }
        SimpleImageView galleryBestBradense = (SimpleImageView) holder.getView(R.id.galleryBestBradense);
        galleryBestBradense.setImageURI(model.getAvatar());
        holder.setText(R.id.coupon_name, String.valueOf(model.getNickname()));
    }
}
