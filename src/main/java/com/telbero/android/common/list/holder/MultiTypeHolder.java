/*
 * Base view holder that keeps the last bound item in data. bind goes through setData2 to setData,
 * so a subclass that overrides setData, as FooterHolder does, sees every bind. refresh, onRecycle
 * and onAttach are empty here.
 */
package com.telbero.android.common.list.holder;

import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class MultiTypeHolder<T> extends RecyclerView.ViewHolder {

    public T data;

    public MultiTypeHolder(View itemView) {
        super(itemView);
    }

    public void refresh() {
    }

    public void refreshTimestamp() {
        SystemClock.currentThreadTimeMillis();
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setData2(T data) {
        setData(data);
    }

    /** Binds a row: the holder's setData2 (overridden by the holders that fill their views). */
    public void bind(T data) {
        setData2(data);
    }

    public void onRecycle() {
    }

    public void onAttach() {
    }
}
