/*
 * Looks up a child view by id and returns it cast to the caller's chosen type. A fresh SparseArray
 * is made on every call, so each call goes through findViewById. The cast is unchecked, so a wrong
 * type fails with ClassCastException where the caller assigns the result.
 */
package com.telbero.android.ui.widget;

import android.util.SparseArray;
import android.view.View;

public class MyViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View view, int id) {
        SparseArray<View> viewHolder = new SparseArray<>();
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
