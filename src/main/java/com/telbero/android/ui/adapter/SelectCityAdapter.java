/*
 * Shows city names from a database Cursor in a list, reading the "name" column of each row. The
 * CursorAdapter base calls newView to inflate a bare row and bindView to fill it. On first use,
 * bindView attaches a ButterKnife holder to the row's tag, so later binds of the same row skip the
 * view lookup.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbero.android.R;

public class SelectCityAdapter extends CursorAdapter
{
    public LayoutInflater mInflater;
    public Context mContext;

    public SelectCityAdapter(Context context, Cursor cursor)
    {
        // Passing false turns off auto-requery, so content changes do not requery this cursor on
        // their own.
        super(context, cursor, false);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override public void bindView(View view, Context context, Cursor cursor)
    {
        ViewHolder holder = getViewHolder(view);
        // getColumnIndex returns -1 when the cursor has no "name" column, so the cursor handed in
        // must include that column for getString to succeed.
        String name = cursor.getString(cursor.getColumnIndex("name"));
        holder.city.setText(name);
    }

    private ViewHolder getViewHolder(View view)
    {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null)
        {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    @Override public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        return mInflater.inflate(2131492985, null);
    }

    public static class ViewHolder
    {
        @BindView(R.id.city) public TextView city;

        public ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

    public static final int VIEW_TYPE_CURRENT_LOCATED_CITY = 0;
    public static final int VIEW_TYPE_AVAILABLE_CITY = 1;
    public static final int VIEW_TYPE_COUNT = 2;
}
