/*
 * Reads the app's own package info and version name, falling back to a fixed version string when
 * the lookup fails. It also checks whether an activity is the base of one of the running tasks.
 */
package com.telbero.android.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * 工具类，获取系统及应用信息
 */
public class SystemUtils {

  /**
   * 获取PackageInfo
   *
   * @param context 上下文，PackageManager的句柄来自于此
   * @return 如果成功则返回PackageInfo或为空如果失败。
   */
  public static PackageInfo getPackageInfo2(Context context) {
    try {
      // Any failure, including the package not being found, is swallowed and gives null.
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (Throwable e) {}
    return null;
  }

  /**
   * 获取应用程序版本名称
   *
   * @param context 上下文，PackageManager的句柄来自于此
   * @return 当前应用的版本名称
   */
  public static String getVersionName(Context context) {
    PackageInfo pi = getPackageInfo2(context);
    return pi != null ? pi.versionName : "6.3.1";
  }

  /**
   * 判断指定的Activity是否在运行
   * @param context 上下文，仅用于ActivityManager句柄
   * @param activityClass 需要判断的Activity
   * @return 指定的Activity是否在运行
   */
  public static boolean isActivityRunning(Context context, Class<?> activityClass) {
    Intent activityIntent = new Intent(context, activityClass);
    ComponentName activityCn = activityIntent.resolveActivity(context.getPackageManager());

    // If no activity resolves for the class, it cannot be running, so the result is false.
    if (activityCn != null) {
      ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      // Only the first 10 tasks and only each task's base activity are checked, so an activity
      // higher in a task's stack is not found. getRunningTasks is deprecated and on newer Android
      // returns only the caller's own tasks.
      List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
      for (ActivityManager.RunningTaskInfo task : taskInfo) {
        if (task.baseActivity.equals(activityCn)) {
          return true;
        }
      }
    }
    return false;
  }
}
