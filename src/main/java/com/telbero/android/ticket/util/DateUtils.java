/*
 * Formats times and durations as text. toTimeResult splits a count of seconds into days, hours,
 * minutes and seconds; formatElapsed renders that with a days suffix, while TimeResult.toString
 * renders hh:mm:ss without days. formatDuration builds minutes:seconds directly, and padTwoDigits
 * supplies the leading zeros for the others.
 */
package com.telbero.android.ticket.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    /**
     * A new SimpleDateFormat is created on each call using the default locale, so the same pattern
     * can give different text on devices set to other locales.
     */
    public static String formatCurrentTime(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(System.currentTimeMillis());
    }

    /**
     * Splits only when the first space is at index 3 or later, so "ab cd" is returned whole while
     * "abc de" gives "abc"; null or empty input comes back unchanged.
     */
    public static String getDatePart(String datetime) {
        if (!TextUtils.isEmpty(datetime) && datetime.indexOf(" ") > 2) {
            return datetime.split(" ")[0];
        }
        return datetime;
    }

    /**
     * Zero or negative input returns EMPTY with every field zero. Each field is taken from what
     * the larger units leave over: 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second.
     */
    public static TimeResult toTimeResult(long seconds) {
        if (seconds <= 0) {
            return TimeResult.EMPTY;
        }
        TimeResult result = new TimeResult();
        if (seconds >= 24 * 3600) {
            result.days = (int) (seconds / (24 * 3600));
        }
        if (seconds >= 3600) {
            result.hours = (int) (seconds % (24 * 3600) / 3600);
        }
        if (seconds >= 60) {
            result.minutes = (int) ((seconds % (24 * 3600)) % 3600) / 60;
        }
        if (seconds > 0) {
            result.seconds = (int) ((seconds % (24 * 3600)) % 3600) % 60;
        }
        return result;
    }

    public static class TimeResult {

        public int days;
        public int hours;
        public int minutes;
        public int seconds;

        /**
         * Returned for every non-positive input, so all such calls get the same object.
         */
        public static TimeResult EMPTY = new TimeResult();

        @NonNull
        @Override
        public String toString() {
            // Days are left out, so 90061 seconds prints as 01:01:01.
            return String.format("%s:%s:%s", padTwoDigits(hours), padTwoDigits(minutes), padTwoDigits(seconds));
        }
    }

    @SuppressWarnings("DefaultLocale")
    public static String formatDuration(long seconds) {
        StringBuilder builder = new StringBuilder();
        if (seconds >= 60) {
            builder.append(seconds / 60);
            builder.append(":");
        }        long left = seconds % 60;

        if (left < 10) {
            builder.append('0');
            builder.append(left);
        } else {
            builder.append(left);
        }
        return builder.toString();
    }

    @SuppressWarnings("DefaultLocale")
    public static String formatElapsed(long seconds) {
        StringBuilder builder = new StringBuilder();
        TimeResult ret = toTimeResult(seconds);
        if (ret.days >= 0) {
            builder.append(padTwoDigits(ret.days));
            builder.append("天");
        }
        if (ret.hours >= 0) {
            builder.append(padTwoDigits(ret.hours));
            builder.append(":");
        }
        if (ret.minutes >= 0) {
            builder.append(padTwoDigits(ret.minutes));
            builder.append(":");
        }
        builder.append(padTwoDigits(ret.seconds));
        return builder.toString();
    }

    /**
     * Only values below 10 get a leading zero; 100 stays "100".
     */
    public static String padTwoDigits(int v) {
        return String.valueOf(v < 10 ? "0" + v : v);
    }
}
