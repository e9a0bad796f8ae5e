package com.telbero.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.model.City;

import java.util.List;

/**
 * The recently picked cities, shown by name with the same item view as the city grid
 * (SelectCityAdapter). The list is the caller's and is read on every bind.
 */
public class LatestCityAdapter extends BaseAdapter {

    public LayoutInflater mInflater;
    public List<City> mCities;

    public LatestCityAdapter(Context context, List<City> cities) {
        mInflater = LayoutInflater.from(context);
        mCities = cities;
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public City getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The city grid item that SelectCityAdapter inflates.
            view = mInflater.inflate(R.layout.item_select_city, parent, false);
        }
        TextView city = (TextView) view.findViewById(R.id.city);
        city.setText(getItem(position).name);
        return view;
    }
}
