// Plain stand-in for the OpenIM SDK's WwAsyncBaseAdapter, written from the app's calls.
package com.alibaba.mobileim.ui.common;

import android.widget.BaseAdapter;

/** A list adapter that loads images and files for its rows after the list is drawn. */
public abstract class WwAsyncBaseAdapter extends BaseAdapter implements IWwAsyncBaseAdapter {

    @Override
    public void notifyDataSetChangedWithAsyncLoad() {
        notifyDataSetChanged();
        loadAsyncTask();
    }
}
