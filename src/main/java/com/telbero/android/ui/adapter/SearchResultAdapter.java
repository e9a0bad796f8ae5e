/*
 * Lists PoiItem search results in an AdapterView, one row per item with a title, a snippet and a
 * formatted distance. getView reuses a recycled row through the ViewHolder stored in its tag, and
 * it only inflates a row and looks up the three text views when no recycled row is offered. The
 * list passed in is kept by reference, so getCount and getView read it directly and it must not be
 * null.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter
{

    public SearchResultAdapter(List<PoiItem> poiItems, Context context)
    {
        this.poiItems = poiItems;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return poiItems.size();
    }

    @Override
    public Object getItem(int position)
    {
        return poiItems.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewgroup)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            View convertView2 = LayoutInflater.from(context).inflate(2131493114, null);
            holder = new ViewHolder();
            holder.title = (TextView)convertView2.findViewById(2131297919);
            holder.distance = (TextView)convertView2.findViewById(2131297712);
            holder.snippet = (TextView)convertView2.findViewById(2131297884);
            // Storing the holder as the tag lets the else branch below recover the three text
            // views from a recycled row without another findViewById.
            convertView2.setTag(holder);
            convertView = convertView2;
        } else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        PoiItem item = poiItems.get(position);
        holder.title.setText(item.getTitle());
        holder.snippet.setText(item.getSnippet());
        int distance = item.getDistance();
        if (distance > 0)
        {
            // Integer division truncates: 2500 gives 2 and shows "2km", 1999 gives 1 and shows
            // "1km", while 800 gives 0 and falls through to "800m".
            int i = distance / 1000;
            if (i != 0)
            {
                holder.distance.setText((new StringBuilder(String.valueOf(i))).append("km").toString());
            } else
            {
                holder.distance.setText((new StringBuilder(String.valueOf(distance))).append("m").toString());
            }
        } else
        {
            // A distance of zero or below shows as empty text, which also clears any distance left
            // in a recycled row.
            holder.distance.setText("");
        }
        return convertView;
    }

    public Context context;
    public List<PoiItem> poiItems;
    public class ViewHolder
    {

        public TextView distance;
        public TextView snippet;
        public TextView title;

        private ViewHolder()
        {
        }
    }
}
