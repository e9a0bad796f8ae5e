package com.telbero.android.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Text for prices (yuan, as the models hold them), distances (metres) and times (server
 * timestamps in seconds).
 */
public class FormatterUtils {

    /**
     * "¥" and two decimals: 12.5 gives "¥12.50".
     */
    public static String formatMoney(double yuan) {
        return MoneyUtils.formatYuan(yuan);
    }

    /**
     * The number alone with at most two decimals: 12.5 gives "12.5", 12.0 gives "12".
     */
    public static String formatPrice(double yuan) {
        return new DecimalFormat("##0.##").format(yuan);
    }

    /**
     * "¥" and at most two decimals: 12.5 gives "¥12.5".
     */
    public static String formatMarketPrice(double yuan) {
        return "¥" + formatPrice(yuan);
    }

    /**
     * Two decimals: 12.5 gives "12.50".
     */
    public static String formatTwoDecimals(double value) {
        return new DecimalFormat("##0.00").format(value);
    }

    public static String formatOneDecimal(double value) {
        return new DecimalFormat("##0.0").format(value);
    }

    /**
     * Rounded to a whole number: 12.5 gives "13".
     */
    public static String formatInteger(double value) {
        return String.valueOf(Math.round(value));
    }

    /**
     * An amount with two decimals: 12.5 gives "12.50".
     */
    public static String format(double value) {
        return formatTwoDecimals(value);
    }

    /**
     * A timestamp in seconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String format(long seconds) {
        return formatSeconds("yyyy-MM-dd HH:mm:ss", seconds);
    }

    /**
     * Metres below 1 km as "850m", from 1 km on as kilometres with one decimal, "1.2km".
     */
    public static String formatDistance(double meters) {
        if (meters < 1000) {
            return (int) meters + "m";
        }
        return new DecimalFormat("##0.0").format(meters / 1000) + "km";
    }

    /** "yyyy-MM-dd" of a timestamp in seconds. */
    public static String formatDate(long seconds) {
        return formatSeconds("yyyy-MM-dd", seconds);
    }

    /** "yyyy-MM-dd HH:mm" of a timestamp in seconds. */
    public static String formatDateTime(long seconds) {
        return formatSeconds("yyyy-MM-dd HH:mm", seconds);
    }

    /** "yyyy/MM/dd HH:mm" of a timestamp in seconds. */
    public static String formatDateTimeSlash(long seconds) {
        return formatSeconds("yyyy/MM/dd HH:mm", seconds);
    }

    /** "HH:mm" of a timestamp in seconds. */
    public static String formatTime(long seconds) {
        return formatSeconds("HH:mm", seconds);
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** The current hour as two digits, "09". */
    public static String currentDateHour() {
        return new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
    }

    /** The current hour of the day, 0 to 23, "9". */
    public static String currentHourOfDay() {
        return String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    /** The current time with the minutes cut to tens, "09:40" at 09:47. */
    public static String getCurrentTimeRounded() {
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        return time.substring(0, time.length() - 1) + "0";
    }

    private static String formatSeconds(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}
