package com.telbero.android.utils;

/**
 * Page names for logging, taken from class names.
 */
public class ClassNameUtils {

    /**
     * The class name without its package: "com.example.ui.HomeFragment" gives "HomeFragment".
     */
    public static String getSimpleName(String className) {
        if (className == null) {
            return null;
        }
        return className.substring(className.lastIndexOf('.') + 1);
    }

    public static String getShortName(String className) {
        return getSimpleName(className);
    }
}
