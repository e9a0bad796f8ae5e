// Plain stand-in for the OpenIM SDK's ResourceLoader, written from the app's calls (obfuscated name as called).
package com.alibaba.mobileim.utility;

import android.content.Context;

/** Looks up the app's resources by type and name; 0 when there is no such resource. */
public class ResourceLoader {

    public static int getIdByName(Context context, String type, String name) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdentifier(Context context, String type, String name) {
        return getIdByName(context, type, name);
    }

    public static int getResourceId(Context context, String type, String name) {
        return getIdByName(context, type, name);
    }

    public static int a(Context context, String type, String name) {
        return getIdByName(context, type, name);
    }
}
