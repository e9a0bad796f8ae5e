/*
 * Static logging helpers that prefix each message with the calling class, method and line. They
 * log only when enabled is true, the text is not null, and level allows the call's severity.
 */
package com.telbero.android.base;

import android.util.Log;

/**
 * 说明：log工具
 */
public class LogUtils {
    /**
     * 是否开启log工具
     */
    public static boolean enabled = true;

    /**
     * 开启log控制的等级
     */
    public static int level = Log.DEBUG;

    /**
     * 记录调试信息等级的log
     */
    public static void logDebug(String text) {
        // Android's levels rise from DEBUG (3) to WARN (5) and ERROR (6). With level at DEBUG all
        // three kinds log, while setting it to WARN silences debug output and keeps warnings and
        // errors.
        if (enabled && level <= Log.DEBUG && text != null) {
            // 格式化方法调用信息(Class.method(lineNo))
            StackTraceElement elm = Thread.currentThread().getStackTrace()[3];
            // The prefix from formatCaller already ends with a space, so the message reads
            // "[Class.method(line)] :text".
            StringBuffer sb = new StringBuffer(formatCaller(elm));
            sb.append(":");
            sb.append(text);
            Log.d("applog", sb.toString());
        }
    }

    /**
     * 记录错误信息等级的log
     */
    public static void logError(String text) {
        if (enabled && level <= Log.ERROR && text != null) {
            // 格式化方法调用信息(Class.method(lineNo))
            StackTraceElement elm = Thread.currentThread().getStackTrace()[3];
            StringBuffer sb = new StringBuffer(formatCaller(elm));
            sb.append(":");
            sb.append(text);
            Log.e("applog", sb.toString());
        }
    }

    /**
     * 记录警告信息等级的log
     */
    public static void logWarn(String text) {
        if (enabled && level <= Log.WARN && text != null) {
            // 格式化方法调用信息(Class.method(lineNo))
            StackTraceElement elm = Thread.currentThread().getStackTrace()[3];
            StringBuffer sb = new StringBuffer(formatCaller(elm));
            sb.append(":");
            sb.append(text);
            Log.w("applog", sb.toString());
        }
    }

    /**
     * 记录调试信息等级的log
     */
    public static void logDebugWithTag(String tag, String text) {
        // Same as logDebug, but writes under the caller's tag instead of "applog".
        if (enabled && level <= Log.DEBUG && text != null) {
            // 格式化方法调用信息(Class.method(lineNo))
            StackTraceElement elm = Thread.currentThread().getStackTrace()[3];
            StringBuffer sb = new StringBuffer(formatCaller(elm));
            sb.append(":");
            sb.append(text);
            Log.d(tag, sb.toString());
        }
    }

    // The log* methods read the caller's frame at stack depth 3, which is the caller of these
    // wrappers.
    public static void debug(String text) {
        logDebug(text);
    }

    public static void debug(String tag, String text) {
        logDebugWithTag(tag, text);
    }

    public static void error(String text) {
        logError(text);
    }

    public static String formatCaller(StackTraceElement elm) {
        final StringBuilder caller = new StringBuilder();
        caller.append("[");
        final String className = elm.getClassName();
        // A class name with no dot gives lastIndexOf -1, so the substring starts at 0 and keeps
        // the whole name.
        final String simpleName = className.substring(className.lastIndexOf(".") + 1, className.length());
        caller.append(simpleName);
        caller.append(".");
        caller.append(elm.getMethodName());
        caller.append("(").append(elm.getLineNumber()).append(")] ");
        return caller.toString();
    }
}
