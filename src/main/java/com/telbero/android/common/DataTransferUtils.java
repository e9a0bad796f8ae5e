/*
 * Keeps Bundles in a static map by key for handing between components; putBundle replaces an
 * earlier entry, getBundle leaves it stored, removeBundle takes it out.
 */
package com.telbero.android.common;

import android.os.Bundle;

import java.util.HashMap;

public class DataTransferUtils {
   public static HashMap<String, Bundle> bundles;

   static {
      bundles = new HashMap();
   }

   public static void putBundle(String key, Bundle bundle) {
      bundles.put(key, bundle);
   }

   public static Bundle removeBundle(String key) {
      return bundles.remove(key);
   }

   public static Bundle getBundle(String key) {
      return bundles.get(key);
   }
}
