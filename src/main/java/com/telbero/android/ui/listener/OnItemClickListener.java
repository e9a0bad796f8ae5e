/*
 * Callback receiving the clicked view together with the data item bound to it.
 */
package com.telbero.android.ui.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, T data);
}
