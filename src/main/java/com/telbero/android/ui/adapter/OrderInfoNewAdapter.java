/*
 * Binds each Order.OrderInfo to an adapter_order_base_new row, where one text view shows the name
 * followed directly by the text. A copy button, shown only for copyable items, puts the item's
 * text on the clipboard and shows a toast naming the item.
 */
package com.telbero.android.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbero.android.R;
import com.telbero.android.model.Order;
import com.telbero.android.ui.widget.toast.ToastUtils;

import java.util.List;

public class OrderInfoNewAdapter extends BaseQuickAdapter<Order.OrderInfo, BaseViewHolder> {

    public OrderInfoNewAdapter(@Nullable List<Order.OrderInfo> data) {
        super(R.layout.adapter_order_base_new, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Order.OrderInfo item) {
        helper.setText(R.id.order_info_all,item.getName() + item.getText());
        TextView view = helper.getView(R.id.copy);
        // Both branches set visibility because holders are recycled; without the else branch, a
        // row reused from a copyable item would keep showing its button.
        if (item.isCanCopy()){
            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.GONE);
        }
        view.setOnClickListener(view1 -> {
            ClipboardManager cm = (ClipboardManager) mContext
                    .getSystemService(
                            Context.CLIPBOARD_SERVICE);
            // Only the text is copied, not the name prefix shown in the row.
            cm.setPrimaryClip(ClipData.newPlainText(
                    "Label",item.getText()));
            ToastUtils.showDefaultToast(item.getName() + "已复制到粘贴板");
        });
    }
}
