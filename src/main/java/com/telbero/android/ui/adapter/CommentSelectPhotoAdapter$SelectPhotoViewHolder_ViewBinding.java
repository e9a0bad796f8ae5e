/*
 * Finds the photo and check-mark image views of a SelectPhotoViewHolder row inside its source view
 * and stores them on the holder, while unbind reverses this by setting both fields to null.
 */
package com.telbero.android.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class CommentSelectPhotoAdapter$SelectPhotoViewHolder_ViewBinding implements Unbinder {
  public CommentSelectPhotoAdapter.SelectPhotoViewHolder target;

  @UiThread
  public CommentSelectPhotoAdapter$SelectPhotoViewHolder_ViewBinding(
      CommentSelectPhotoAdapter.SelectPhotoViewHolder target, View source) {
    this.target = target;

    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentSelectPhotoAdapter.SelectPhotoViewHolder target = this.target;
    // A second unbind call throws here, because the first call already cleared the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.ivSelected = null;
  }
}
