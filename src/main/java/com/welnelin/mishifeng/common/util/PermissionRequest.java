/*
 * Puts runtime permission requests behind an explanatory dialog and keeps static state shared by
 * all callers. requestPermissions answers through PermissionListener in three ways. It reports
 * granted at once if every permission is already held. It reports denied if a dialog is already
 * open or if the first permission was asked for before. Otherwise it shows a dialog whose confirm
 * button passes the array to PermissionManager. Only the first permission of each array is
 * recorded in requestedPermissions. Both dialogs are non-cancelable, so requesting is reset from
 * their button handlers.
 */
package com.welnelin.mishifeng.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.welnelin.android.arch.platform.permission.PermissionManager;

import java.util.ArrayList;

public class PermissionRequest {

    /**
     * Permissions that have already been through the rationale dialog. Nothing here removes
     * entries, so once marked, a permission stays marked for as long as the class is loaded.
     */
    public static ArrayList<String> requestedPermissions = new ArrayList<>();
    /**
     * True while a dialog from this class is showing. While it is set, requestPermissions answers
     * onDenied instead of opening a second dialog.
     */
    public static boolean requesting = false;

    /**
     * 判断权限
     *
     * @param context     上下文
     * @param permissions 需要申请的权限组
     * @return 状态
     */
    public static boolean hasPermissions(Context context, String[] permissions) {

        // Returns false at the first permission that is not granted. An empty array yields true.
        for (String permission : permissions) {
            int ret = ContextCompat.checkSelfPermission(context, permission);
            if (ret != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null permission counts as already requested, so requestPermissions sends it down the
     * denied branch.
     */
    public static boolean isNotYetRequested(String permission) {
        if (permission == null) {
            return false;
        }
        return !requestedPermissions.contains(permission);
    }

    /**
     * 显示去开启设置的对话框
     *
     * @param context
     */
    public static void showSettingsDialog(Context context, final String title, final String message) {

        if (context == null) {
            return;
        }
        // Set before the dialog shows so that a request arriving meanwhile is denied; each of the
        // two buttons resets it.
        requesting = true;

        Log.d("---------->", "onRequestCameraPermissionFail");
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionManager.openSettings(context);
                        requesting = false;
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        requesting = false;
                    }
                })
                .setCancelable(false)
                .show();
    }

    public interface PermissionListener {
        void onGranted();

        void onDenied();

    }

    /**
     * 申请相机拍照权限
     *
     * @param activity activity
     * @param fragment fragment
     * @param listener 监听结果
     */
    public static void requestCameraPermission(Activity activity, Fragment fragment, PermissionListener listener) {

        // 申请 相机拍照权限
        requestPermissions(fragment, activity, new String[]{Manifest.permission.CAMERA}, "申请摄像头拍照权限", "需要申请摄像头使用该功能", false, listener);
    }

    /**
     * Skips null and duplicates, so the list holds each permission at most once.
     */
    public static void markRequested(String permission) {
        if (permission == null) {
            return;
        }
        if (!requestedPermissions.contains(permission)) {
            requestedPermissions.add(permission);
        }
    }

    /**
     * 申请权限
     *
     * @param fragment              fragment
     * @param activity              activity
     * @param permission            申请权限
     * @param title                 申请
     * @param message               描述
     * @param onDisplaySettingsPage 已申请过时是否显示去设置的对话框
     * @param listener              监听
     */
    public static void requestPermissions(@Nullable final Fragment fragment, final Activity activity, String[] permission, final String title, final String message, final boolean onDisplaySettingsPage, final PermissionListener listener) {

        // A non-null fragment takes priority and its host activity is used for the checks and
        // dialogs. A detached fragment gives null here.
        Activity context = fragment == null ? activity : fragment.getActivity();
        // Empty arrays, a missing host or a null listener end the call silently, and the listener
        // is never invoked.
        if (permission.length == 0 || context == null || listener == null) {
            return;
        }
        // 正在请求中
        if (requesting) {
            // A request made while a dialog is open is denied at once rather than queued.
            listener.onDenied();
            return;
        }

        // 判断权限
        if (PermissionRequest.hasPermissions(context, permission)) {
            listener.onGranted();
            return;
        }

        // 申请过
        if (!isNotYetRequested(permission[0])) {
            // Only permission[0] is checked. After one prompt for {READ, WRITE}, every later call
            // lands here while either permission is still missing. The settings dialog appears
            // only when onDisplaySettingsPage is true; both helpers in this class pass false.
            listener.onDenied();
            if (onDisplaySettingsPage) {
                showSettingsDialog(context, title, message);
            }
            return;
        }

        // 标记已经申请过该权限
        requesting = true;
        final String[] mPermission = permission;
        // Marked before the dialog shows, so cancelling also counts as requested and the next call
        // takes the denied branch.
        markRequested(mPermission[0]);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the activity when one was passed, otherwise the fragment. onResult
                        // maps to onGranted only when allGranted is true, and to onDenied
                        // otherwise.
                        PermissionManager pm = activity != null ? PermissionManager.withActivity(activity) : PermissionManager.withFragment(fragment);
                        pm.permissions(mPermission).listener(new PermissionManager.OnPermissionListener() {
                            @Override
                            public void onResult(boolean allGranted, String[] permissions, int[] grantResults, boolean[] shouldShowRationaleStatus) {
                                if (allGranted) {
                                    listener.onGranted();
                                } else {
                                    listener.onDenied();
                                }
                            }
                        }).request();
                        requesting = false;
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Declining reports onDenied straight away, and no system prompt is shown.
                        listener.onDenied();
                        requesting = false;
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 申请文件读写权限
     *
     * @param activity activity
     * @param fragment fragment
     * @param listener 监听结果
     */
    public static void requestStoragePermission(Activity activity, Fragment fragment, PermissionListener listener) {

        // 申请 文件读写
        requestPermissions(fragment, activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, "申请文件读写权限", "需要申请文件读写权限使用该功能", false, listener);
    }
}
