/*
 * Reads a previously cached icon bitmap from a local directory. It never downloads, so any miss
 * returns null.
 */
package com.welnelin.android.nav;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;

public class SmartLoader {

  public static File cacheDir;

  public static void setCacheDir(File dir) {
    cacheDir = dir;
  }

  public static Bitmap loadBitmap(String url) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    // The file name is the Base64.DEFAULT encoding of the URL's bytes, so whatever writes the
    // cache must name its files the same way.
    String key = Base64.encodeToString(url.getBytes(), Base64.DEFAULT);
    File cache = new File(cacheDir, key);
    if (cache.exists()) {
      try {
        return BitmapFactory.decodeFile(cache.getPath());
      } catch (Throwable e) {
        return null;
      }
    }
    return null;
  }

}
