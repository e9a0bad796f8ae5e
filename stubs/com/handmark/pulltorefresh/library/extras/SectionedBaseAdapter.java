// Stand-in for com.handmark.pulltorefresh.library.extras.SectionedBaseAdapter (the app's
// Android-PullToRefresh fork; not served by Maven Central): an adapter of sections, each shown as a
// header row followed by its item rows; subclasses give the sections, items and their views.
package com.handmark.pulltorefresh.library.extras;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Each section takes 1 + its item count rows, header row first, and every lookup walks the
 * sections from 0, adding up these spans. With sections of 2 and 3 items, rows are 0 header, 1-2
 * items, 3 header, 4-6 items, so getCount is 7 and row 4 gives section 1, position 0. A row past
 * the end gives section -1, position -1 and no header. A header row's item is null and its id is
 * its section number.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += 1 + getCountForSection(section);
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        if (isSectionHeader(position)) {
            return null;
        }
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        if (isSectionHeader(position)) {
            return getSectionForPosition(position);
        }
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    /** The section that the list row belongs to (its header row included). */
    public final int getSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + 1 + getCountForSection(section);
            if (position < end) {
                return section;
            }
            start = end;
        }
        return -1;
    }

    /** The index of the list row within its section, or -1 for a header row. */
    public final int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + 1 + getCountForSection(section);
            if (position < end) {
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }

    public final boolean isSectionHeader(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            if (position == start) {
                return true;
            }
            start += 1 + getCountForSection(section);
            if (position < start) {
                return false;
            }
        }
        return false;
    }
}
