/*
 * Implements Picasso's Target with every callback empty, so a load sent to it does nothing when it
 * completes, fails or prepares.
 */
package com.telbero.android.ui.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/** 空Target. */
public class EmptyTarget implements Target {
  @Override
  public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
  }

  @Override
  public void onBitmapFailed(Drawable errorDrawable) {
  }

  @Override
  public void onPrepareLoad(Drawable placeHolderDrawable) {
  }
}
