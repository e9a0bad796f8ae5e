package com.telbero.android.utils;

public class AssertUtils {

    public static final double EPSILON = 1e-6;

    /**
     * Whether two doubles differ by less than EPSILON.
     */
    public static boolean almostEquals(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }
}
