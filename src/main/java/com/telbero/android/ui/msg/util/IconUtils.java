/*
 * Maps a message type to the icon URL shown for it: types 1 and 2 get the icon stored under key 1,
 * and every other type gets the key-2 icon.
 */
package com.telbero.android.ui.msg.util;

import android.util.SparseArray;

public class IconUtils {

    public static final SparseArray<String> iconUrls = new SparseArray<>();

    static {
        iconUrls.put(1, "http://images.example/merchant/ic_msg_fwtz.png");
        iconUrls.put(2, "http://images.example/merchant/ic_msg_order.png");
    }

    public static String getIconUrl(int type){
        if (type == 1 || type == 2) {
            return iconUrls.get(1);
        }
        return iconUrls.get(2);
    }
}
