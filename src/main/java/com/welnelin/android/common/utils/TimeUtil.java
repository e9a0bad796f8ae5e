package com.welnelin.android.common.utils;

/**
 * Clock that follows the server. Each response carries the server time; the difference to the
 * device clock is kept, so currentTimeMillis() gives the server's time even when the device clock
 * is wrong.
 */
public class TimeUtil {

    /**
     * Server time minus device time, in milliseconds. 0 until the first sync.
     */
    private static volatile long serverOffset;

    /**
     * @param serverTimeMillis the server's current time in milliseconds
     */
    public static void syncServerTime(long serverTimeMillis) {
        serverOffset = serverTimeMillis - System.currentTimeMillis();
    }

    /**
     * The server's current time in milliseconds (the device time before the first sync).
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis() + serverOffset;
    }

    /**
     * Same as {@link #currentTimeMillis()}.
     */
    public static long getCurrentTime() {
        return currentTimeMillis();
    }
}
