// Stand-in for com.commonsware.cwac.merge.MergeAdapter (cwac-merge, not served by Maven Central): a
// ListAdapter made of pieces added in order; here the pieces are single views, each shown as one row,
// clickable or not as given.
package com.commonsware.cwac.merge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {
    private final List<View> views = new ArrayList<>();
    private final List<Boolean> enabled = new ArrayList<>();

    /** Adds the view as the next row; a row that is not enabled takes no taps. */
    public void addView(View view, boolean enabled) {
        views.add(view);
        this.enabled.add(enabled);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object getItem(int position) {
        return views.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return !enabled.contains(Boolean.FALSE);
    }

    @Override
    public boolean isEnabled(int position) {
        return enabled.get(position);
    }

    /** Each view row is its own view; the list never hands it to another row. */
    @Override
    public int getItemViewType(int position) {
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return views.get(position);
    }
}
