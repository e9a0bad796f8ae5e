/*
 * Static shortcut that passes a URL and an ImageView to the shared ImageUtils instance for
 * display.
 */
package com.telbero.android.common;

import android.widget.ImageView;

import com.telbero.android.utils.image.ImageUtils;

public class ImageLoader {
   public static void displayImage(String url, ImageView view) {
      ImageUtils.getInstance().displayImage(view, url);
   }
}
