/*
 * Connects a PhotoViewHolder's two image fields to the views of its row and later clears them. The
 * constructor fills the fields from the source view by id. unbind nulls the fields and drops the
 * holder, so a second unbind throws IllegalStateException.
 */
package com.telbero.android.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class PhotoPickerAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
    public PhotoPickerAdapter.PhotoViewHolder target;

    @UiThread
    public PhotoPickerAdapter$PhotoViewHolder_ViewBinding(PhotoPickerAdapter.PhotoViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type, and
        // the quoted field name appears in the message.
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoPickerAdapter.PhotoViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPhoto = null;
        target.ivSelected = null;
    }
}
