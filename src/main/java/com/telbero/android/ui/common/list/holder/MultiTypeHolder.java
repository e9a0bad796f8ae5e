/*
 * Base view holder keeping one bound value in a public field. setValue stores it and subclasses
 * override it to render the value. reset does nothing here.
 */
package com.telbero.android.ui.common.list.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public abstract class MultiTypeHolder<T> extends RecyclerView.ViewHolder {
    public T value;

    public MultiTypeHolder(View itemView) {
        super(itemView);
    }

    public void setValue(T newValue) {
        value = newValue;
    }

    public void reset() {

    }
}
