package com.telbero.android.ui.widget.endless;

import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Wraps a list adapter and adds one pending row after its rows while more pages may exist. When
 * the pending row is shown the next page is loaded: cacheInBackground runs on a worker thread, or
 * on the calling thread after setRunInBackground(false), where it only starts the load and the
 * subclass reports the page through onDataReady. stopAppending removes the pending row for good.
 */
public abstract class EndlessAdapter extends BaseAdapter {
    private static final String TAG = "EndlessAdapter";

    private final ListAdapter wrapped;
    private boolean keepOnAppending = true;
    private boolean runInBackground = true;
    private boolean loading;
    private View pendingView;

    public EndlessAdapter(ListAdapter wrapped) {
        this.wrapped = wrapped;
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /** Loads the next page; returns whether more pages may follow. */
    public abstract boolean cacheInBackground() throws Exception;

    /** Adds the page loaded by cacheInBackground to the wrapped adapter. */
    public abstract void appendCachedData();

    /** The row shown while the next page loads. */
    public abstract View getPendingView(ViewGroup parent);

    public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    public void setRunInBackground(boolean runInBackground) {
        this.runInBackground = runInBackground;
    }

    public void stopAppending() {
        keepOnAppending = false;
        notifyDataSetChanged();
    }

    /** Ends the current load: the cached page is appended and the list redrawn. */
    public void onDataReady() {
        loading = false;
        appendCachedData();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return wrapped.getCount() + (keepOnAppending ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < wrapped.getCount() ? wrapped.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position < wrapped.getCount() ? wrapped.getItemId(position) : -1;
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < wrapped.getCount() ? wrapped.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position < wrapped.getCount() && wrapped.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < wrapped.getCount()) {
            return wrapped.getView(position, convertView, parent);
        }
        if (pendingView == null) {
            pendingView = getPendingView(parent);
        }
        if (!loading) {
            loading = true;
            if (runInBackground) {
                new LoadTask().execute();
            } else {
                try {
                    if (!cacheInBackground()) {
                        keepOnAppending = false;
                    }
                } catch (Exception e) {
                    Log.w(TAG, "loading the next page failed", e);
                    loading = false;
                    keepOnAppending = false;
                    notifyDataSetChanged();
                }
            }
        }
        return pendingView;
    }

    private class LoadTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                return cacheInBackground();
            } catch (Exception e) {
                Log.w(TAG, "loading the next page failed", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean more) {
            if (!more) {
                keepOnAppending = false;
            }
            onDataReady();
        }
    }
}
