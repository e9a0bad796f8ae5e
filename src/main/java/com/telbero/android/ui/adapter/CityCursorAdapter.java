/*
 * Cursor adapter for the city list that puts a located-city row at position 0, ahead of the
 * cursor's cities. getView shifts the cursor by one position and passes a null cursor to tell
 * newView and bindView to build and fill the located-city row instead of a city_list_item row.
 * getCount adds one to the cursor's count, and the two view types keep recycled rows of each kind
 * apart. setLocatedCity stores the name shown in the top row and redraws the list. Until it is
 * called, that row shows a placeholder and cannot be clicked.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telbero.android.R;

/**
 * A custom cursor adapter for cities
 */
public class CityCursorAdapter extends CursorAdapter {
    /**
     * These are the view types for position 0 and for the cursor rows; getViewTypeCount reports 2,
     * so the list keeps a separate recycling pool for each kind.
     */
    private static final int VIEW_TYPE_CURRENT_LOCATED_CITY = 0;
    private static final int VIEW_TYPE_AVAILABLE_CITY = 1;
    private static final int VIEW_TYPE_COUNT = 2;
    /**
     * 定位到的城市
     */
    private String mLocatedCityName;
    private View mLocatedCityRow;
    /**
     * Reassigned to the top row's text view each time that row is bound.
     */
    private TextView mLocatedCityTextView;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * True when the last name passed to setLocatedCity was used as given rather than wrapped in
     * the located_city_unvaluable string.
     */
    private boolean isLocatedCityValuable;

    public CityCursorAdapter(Context context) {
        // Starts with no cursor and auto-requery off; getCount stays 0 until a cursor is supplied.
        super(context, null, false);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // A null cursor is the signal from getView that the located-city row is being built.
        if (cursor == null) { // for located city
            return mLayoutInflater.inflate(R.layout.current_located_city_list_item, null);
        } else {
            return mLayoutInflater.inflate(R.layout.city_list_item, null);
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        if (cursor == null) { //for located city
            mLocatedCityTextView = (TextView) view.findViewById(R.id.city_name);
            // A null name means setLocatedCity has not been called yet, so a placeholder is shown
            // instead of a city.
            if (mLocatedCityName == null) {
                mLocatedCityTextView.setText("定位中");
            } else {
                mLocatedCityTextView.setText("定位城市：" + mLocatedCityName);
            }
        } else {
            // Get the ViewHolder
            ViewHolder viewHolder = getViewHolder(view);
            // getView has already moved the cursor to position - 1 before calling this.
            String cityName = cursor.getString(cursor.getColumnIndex("name"));
            viewHolder.city.setText(cityName);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // mDataValid and mCursor are CursorAdapter's own fields; getCount reports 0 whenever they
        // are not usable.
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        // Position 0 is the located city row, so the cursor is shifted by one
        if (position != 0 && !mCursor.moveToPosition(position - 1)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        final int viewType = getItemViewType(position);

        View v;
        // A recycled view is reused as it is; the separate view-type pools mean it was inflated
        // for the same kind of row.
        if (view == null) {
            switch (viewType) {
                case VIEW_TYPE_CURRENT_LOCATED_CITY:
                    v = newView(mContext, null, parent);
                    break;
                default:
                    v = newView(mContext, mCursor, parent);
                    break;
            }
        } else {
            v = view;
        }

        switch (viewType) {
            case VIEW_TYPE_CURRENT_LOCATED_CITY:
                bindView(v, mContext, null);
                break;
            default:
                bindView(v, mContext, mCursor);
                break;
        }

        return v;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return VIEW_TYPE_CURRENT_LOCATED_CITY;
            default:
                return VIEW_TYPE_AVAILABLE_CITY;
        }
    }

    @Override
    public int getCount() {
        // One extra item is added for the located city, e.g. a cursor of 10 cities gives 11 items;
        // with no valid cursor the list is empty, top row included.
        return (mDataValid && mCursor != null) ? mCursor.getCount() + 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only the top row can be disabled, and only while no name is set; city rows are always
        // clickable.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_CURRENT_LOCATED_CITY:
                if (mLocatedCityName == null) { //inhibit clicking for locating city
                    return false;
                }
                return true;
            default:
                return true;
        }
    }

    public void setLocatedCity(String cityName, boolean isLocatedCityValuable) {
        this.isLocatedCityValuable = isLocatedCityValuable;
        // An unusable location is wrapped in the located_city_unvaluable format string, with the
        // city name as its argument, and that text becomes the row's name.
        if (isLocatedCityValuable) {
            mLocatedCityName = cityName;
        } else {
            mLocatedCityName = mContext.getString(R.string.located_city_unvaluable, cityName);
        }
        // The redraw makes getView rebind the top row with the new name.
        notifyDataSetChanged();
    }

    /**
     * Get the ViewHolder from container; create and cache if null
     */
    private ViewHolder getViewHolder(View parent) {
        // The tag is set only here, so a view without one has not yet had its holder created.
        ViewHolder viewHolder = (ViewHolder) parent.getTag();
        if (viewHolder == null) {//first time being called
            viewHolder = new ViewHolder(parent);
            parent.setTag(viewHolder);
        }
        return viewHolder;
    }

    public boolean isLocatedCityValuable() {
        return isLocatedCityValuable;
    }

    /**
     * Holds the views of a city row
     */
    static class ViewHolder {
        @Bind(R.id.city_name)
        TextView city;

        public ViewHolder(View parent) {
            ButterKnife.bind(this, parent);
        }
    }
}
