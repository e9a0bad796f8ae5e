/*
 * Wires a ViewHolder's ivHead field to the iv_head view inside a row and later releases it; the
 * constructor does the lookup, and unbind clears both the holder reference and the field.
 */
package com.telbero.android.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class ItemUserShareGridAdapter$ViewHolder_ViewBinding implements Unbinder {
    public ItemUserShareGridAdapter.ViewHolder target;

    @UiThread
    public ItemUserShareGridAdapter$ViewHolder_ViewBinding(ItemUserShareGridAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemUserShareGridAdapter.ViewHolder target = this.target;
        // Because target is cleared right after this check, a second unbind finds it null and
        // throws, so each binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHead = null;
    }
}
