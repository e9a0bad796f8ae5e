/*
 * Binds withdrawal history rows (WithdrawHistory) into wallet_withdraw_list_item. convert sets the
 * time, the fail reason, a negative amount and a status label whose text and colour depend on
 * withdrawStatus. onBindViewHolder sets the footer label on view type 546 after the library's own
 * binding.
 */
package com.telbero.android.wallet.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbero.android.R;
import com.telbero.android.utils.FormatUtils;
import com.telbero.android.wallet.model.WithdrawHistory;

public class WithdrawRecordAdapter extends BaseQuickAdapter<WithdrawHistory, BaseViewHolder> {
    public WithdrawRecordAdapter() {
        super(R.layout.wallet_withdraw_list_item);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // 546: the adapter's end-of-list item type
        if (viewHolder.getItemViewType() == 546)
            ((TextView)viewHolder.itemView.findViewById(R.id.tv_end)).setText("没有更多了");
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, WithdrawHistory history) {
        holder.setText(R.id.withdraw_time, history.getCreatedAt());
        holder.setText(R.id.desc, history.getFailReason());
        // TextUtils.isEmpty treats both null and "" as empty, and its result drives the desc
        // view's visibility through setGone.
        holder.setGone(R.id.desc, !TextUtils.isEmpty(history.getFailReason()));
        // A minus sign is always prepended to whatever FormatUtils.formatPrice returns for the int
        // amount.
        holder.setText(R.id.withdraw_money, String.format("-%s", FormatUtils.formatPrice(history.getWithdrawAmount())));
        // Statuses 1 and 2 share the in-progress label in orange, 3 shows success in color_11c06d
        // and 4 shows failure in color_e32e2e. Any other value matches no branch and sets neither
        // text nor colour.
        if (history.getWithdrawStatus() == 2 || history.getWithdrawStatus() == 1) {
            holder.setText(R.id.wallet_status, "提现中");
            holder.setTextColor(R.id.wallet_status, Color.parseColor("#FF8400"));
        } else if (history.getWithdrawStatus() == 3){
            holder.setText(R.id.wallet_status, "提现成功");
            holder.setTextColor(R.id.wallet_status, holder.itemView.getContext().getResources().getColor(R.color.color_11c06d));
        } else if (history.getWithdrawStatus() == 4){
            holder.setText(R.id.wallet_status, "提现失败");
            holder.setTextColor(R.id.wallet_status, holder.itemView.getContext().getResources().getColor(R.color.color_e32e2e));
        }
    }
}
