package com.telbero.android.utils;

/**
 * Dates as strings, for comparing days.
 */
public class DateUtils {

    /**
     * Today's date as "yyyy-MM-dd".
     */
    public static String getCurrentDate() {
        return com.telbero.android.ticket.util.DateUtils.formatCurrentTime("yyyy-MM-dd");
    }
}
