/*
 * Lists the map apps that MapProviderDetector reports as installed, one row each with the app's
 * name and its icon at the left of the text. The list is read once in the constructor. Each row's
 * item is a MapProvider, so a click handler can take getItem(position) to pick the app.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbero.android.model.MapProvider;
import com.telbero.android.utils.baidu.MapProviderDetector;

import java.util.List;

/**
 * 导航应用列表: 手机上装了的地图应用, 每行是它的图标和名称, 行的 item 是 MapProvider
 */
public class NaviOfmAdapter extends BaseAdapter {
    public Context mContext;
    public List<MapProvider> providers;

    public NaviOfmAdapter(Context context) {
        this.mContext = context;
        // Read only here, so apps installed or removed later appear only in a new adapter.
        this.providers = MapProviderDetector.getInstalledMapProviders(context);
    }

    @Override
    public int getCount() {
        return providers.size();
    }

    @Override
    public MapProvider getItem(int position) {
        return providers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        MapProvider provider = getItem(position);
        textView.setText(provider.getName());
        Drawable icon = provider.getIconDrawable();
        if (icon != null) {
            // setCompoundDrawables draws only within the bounds set here, so they are sized first:
            // a text size of 32 px gives a 48 px square icon.
            int size = (int) (textView.getTextSize() * 1.5f);
            icon.setBounds(0, 0, size, size);
        }
        // A null icon is passed as well, which clears any icon a reused row still carries from
        // another provider.
        textView.setCompoundDrawables(icon, null, null, null);
        return convertView;
    }
}
