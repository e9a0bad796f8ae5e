package com.telbero.android.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.verificationsdk.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbero.android.ui.detail.model.DetailMenuItem;

import java.util.List;

/**
 * The root id comes from the imported com.alibaba.verificationsdk R, while the layout, name and
 * price ids come from the app's R.
 */
public class MenusAdapter extends BaseQuickAdapter<DetailMenuItem, BaseViewHolder> {

    public MenusAdapter(@Nullable List<DetailMenuItem> data) {
        super(com.telbero.android.R.layout.item_menu, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DetailMenuItem item) {

        // A row with both name and price empty passes false to setGone for root (hidden); any other row passes
        // true and is filled in.
        if (item.name.equals("") && item.price.equals("")) {
            helper.setGone(R.id.root, false);
        } else {
            helper.setGone(R.id.root, true);
            helper.setText(com.telbero.android.R.id.name, item.name);
            String price = item.price;
            // The price text is set when price is non-empty, with a fixed symbol in front of it, and
            // cleared otherwise.
            if (price != null && !price.isEmpty()) {
                helper.setText(com.telbero.android.R.id.price, "\uFFE5" + item.price);
            } else {
                helper.setText(com.telbero.android.R.id.price, "");
            }
        }
    }
}
