/*
 * Shows each order detail entry as one line of name followed by text, with a copy button that is
 * shown only for entries marked copyable.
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
import com.telbero.android.model.OrderCommonInfo;
import com.telbero.android.ui.widget.toast.ToastUtils;

import java.util.List;

public class OrderInfoAdapter extends BaseQuickAdapter<OrderCommonInfo.OrderDetailInfo, BaseViewHolder> {
    public OrderInfoAdapter(@Nullable List<OrderCommonInfo.OrderDetailInfo> data) {
        super(R.layout.item_information, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, OrderCommonInfo.OrderDetailInfo item) {
        // Name and text are joined with nothing between them, so name "No." and text "123" give
        // "No.123".
        helper.setText(R.id.information_text, item.getName() + item.getText());
        TextView tvCopy = helper.getView(R.id.copy_btn);
        if (item.isCanCopy()) {
            tvCopy.setVisibility(View.VISIBLE);
        } else {
            tvCopy.setVisibility(View.GONE);
        }
        // The listener is set even on hidden buttons. A tap copies only item.getText(), not the
        // name, to the clipboard under a fixed label, then shows a toast of the name followed by a
        // fixed message.
        tvCopy.setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", item.getText());
            cm.setPrimaryClip(mClipData);
            ToastUtils.showDefaultToast(item.getName() + "\u5df2\u590d\u5236\u5230\u7c98\u8d34\u677f");
        });
    }
}
