/*
 * Shows each DetailMenu group as a row holding the group's name and a nested vertical list of its
 * items. On every convert call, the row's inner RecyclerView gets a new LinearLayoutManager and a
 * new MenusAdapter, so a recycled row always shows the current group's items.
 */
package com.telbero.android.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbero.android.R;
import com.telbero.android.ui.detail.model.DetailMenu;
import com.telbero.android.ui.detail.model.DetailMenuItem;

import java.util.ArrayList;
import java.util.List;

public class OrderMenuAdapter extends BaseQuickAdapter<DetailMenu, BaseViewHolder> {

    public OrderMenuAdapter(@Nullable List<DetailMenu> data) {
        super(R.layout.item_order_detail_menus, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DetailMenu item) {
        helper.setText(R.id.tv_menu_group_name, item.name);

        ArrayList<DetailMenuItem> menuList = item.items;
        RecyclerView menu = helper.getView(R.id.rv_menu);
        // A new MenusAdapter is built for each bind rather than reusing the previous one.
        MenusAdapter menuAdapter = new MenusAdapter(menuList);
        menu.setLayoutManager(new LinearLayoutManager(mContext));
        menu.setAdapter(menuAdapter);
    }
}
