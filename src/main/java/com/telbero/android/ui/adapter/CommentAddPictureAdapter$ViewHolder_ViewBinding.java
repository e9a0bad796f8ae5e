/*
 * Binds the two image views of a comment picture row to the holder's fields and later releases
 * them. The constructor looks up each view by id inside the row and requires it to exist as an
 * ImageView. unbind may run only once, after construction.
 */
package com.telbero.android.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class CommentAddPictureAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards marks the bindings as cleared.
   */
  public CommentAddPictureAdapter.ViewHolder target;

  @UiThread
  public CommentAddPictureAdapter$ViewHolder_ViewBinding(CommentAddPictureAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivPictureAdd = Utils.findRequiredViewAsType(source, R.id.iv_picture_add, "field 'ivPictureAdd'", ImageView.class);
    target.ivPictureDelete = Utils.findRequiredViewAsType(source, R.id.iv_picture_delete, "field 'ivPictureDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAddPictureAdapter.ViewHolder target = this.target;
    // A second unbind finds target null and throws, so the views are released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPictureAdd = null;
    target.ivPictureDelete = null;
  }
}
