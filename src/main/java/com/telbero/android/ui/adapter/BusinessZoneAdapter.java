/*
 * BaseAdapter over a caller-owned list of Address items, each row a simple_list_item_1 showing
 * getShowName.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbero.android.model.Address;

import java.util.List;

/**
 * 商圈列表: 每行一个商圈的名称
 */
public class BusinessZoneAdapter extends BaseAdapter {
    public Context mContext;
    public List<Address> list;

    public BusinessZoneAdapter(Context context, List<Address> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows; getItem still needs a non-null
        // list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Address getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows skip inflation, and the text is set on every call so a reused row
            // never shows the previous zone.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getShowName());
        return convertView;
    }
}
