/*
 * Helpers for getting an image into the app: capturing with the system camera, picking from the
 * gallery or an in-app picker, cropping, and resolving gallery Uris to files. The instance entry
 * points first request camera and storage permissions through PermissionManager and start an
 * activity for result only when the request is granted; a denial shows a dialog that can open app
 * settings. Callers handle results by request code: 18 for camera capture, 19 for the in-app
 * picker, 20 for crop and 21 for gallery pick. The camera paths store their target Uri in
 * outputUri, so the same AlbumUtils instance must be kept and read through getOutputUri when the
 * capture result arrives.
 */
package com.telbero.android.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.welnelin.android.arch.platform.permission.PermissionManager;
import com.welnelin.android.common.utils.AppUtil;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.ui.activity.PhotoPickerActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.bitmap.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

import timber.log.Timber;

public class AlbumUtils {

    /**
     * Target of the latest camera capture; it is null until takePhoto or launchCamera runs and is
     * replaced on each call.
     */
    public Uri outputUri;

    /**
     * 启动系统裁剪，返回裁剪结果的输出 Uri
     */
    public static Uri cropImage(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // The output Uri is created and returned even when the crop activity is not started for a
        // non-Activity context.
        Uri output = BitmapUtils.createImageUri(context);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // Devices whose model string contains the listed value get a different aspect pair; all
        // others get a square 1:1 crop.
        if (Build.MODEL.contains("EML-AL00")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // The crop result is requested at 300 by 300 pixels and written to output as JPEG rather
        // than returned in the result Intent, since "return-data" is false.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);

        intent.putExtra("scale", true);

        intent.putExtra("output", output);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        // Request code 20 is the same one cropPhoto uses, so one result handler serves both.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 20);
        }
        return output;
    }

    public void takePhoto(final Activity activity) {
        PermissionManager.Builder builder = PermissionManager.with(activity);
        // The capture only starts inside this callback once the library reports the permissions
        // granted; otherwise the denial dialog is shown.
        builder.setListener(new PermissionManager.OnPermissionListener() {
            @Override
            public void onPermissionResult(boolean granted, String[] permissions, int[] grantResults, boolean[] shouldShows) {
                if (!granted) {
                    showPermissionDenied(activity);
                    return;
                }

                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // outputUri is replaced before checking that a camera app exists, so it
                    // changes even when no activity is started.
                    outputUri = BitmapUtils.createImageUri(activity);
                    // From API 24 the camera app needs explicit read and write grants on the
                    // content Uri to save the photo there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                    // If no app can handle the capture intent, nothing is started and no message
                    // is shown.
                    if ((activity != null) && (intent.resolveActivity(activity.getPackageManager()) != null)) {
                        activity.startActivityForResult(intent, 18);
                    }
                } catch (Throwable throwable) {
                    // Any failure while building or launching the intent is logged and reported
                    // with a toast instead of propagating.
                    Timber.e(throwable, "can not open camera");
                    ToastUtils.showDefaultToast("无法打开系统相机");
                }
            }
        });
        builder.setPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        builder.start();
    }

    public void pickImage(final Activity activity) {
        PermissionManager.Builder builder = PermissionManager.with(activity);
        builder.setListener(new PermissionManager.OnPermissionListener() {
            @Override
            public void onPermissionResult(boolean granted, String[] permissions, int[] grantResults, boolean[] shouldShows) {
                if (!granted) {
                    showPermissionDenied(activity);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The gallery intent is started with request code 21 only if some app can handle
                // it; otherwise a short toast says no album app is available.
                if (AppUtil.isIntentAvailable(activity, intent)) {
                    activity.startActivityForResult(intent, 21);
                } else {
                    Toast.makeText(activity, "没有相册应用", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        builder.start();
    }

    /**
     * Shared denial dialog: the positive button opens this app's system settings page and the
     * negative button only dismisses it.
     */
    public final void showPermissionDenied(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("需要您开启摄像头权限、存储卡读写权限，才能拍摄照片\n请在\"设置->权限\"中开启")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionManager.openAppSettings(context);
                    }
                })
                .setNegativeButton("取消", null);
        builder.show();
    }

    public Uri getOutputUri() {
        return outputUri;
    }

    /**
     * 根据系统图库图片 Uri 获取其图片路径
     */
    public static ArrayList<File> getFilesFromUri(Context context, Uri uri) {
        // Always returns a list, empty for a null Uri, a null or empty query result, a missing
        // file or any exception; at most one file is added, from the first row.
        ArrayList<File> files = new ArrayList<>();
        if (uri == null) {
            return files;
        }
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.MediaColumns.DATA};
            cursor = context.getContentResolver().query(uri, projection,
                    null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndex(projection[0]);
                    // The DATA column holds a filesystem path; if that file no longer exists, the
                    // user gets a read-failure toast and the list stays empty.
                    String photoPath = cursor.getString(idx);
                    File file = new File(photoPath);
                    if (file.exists()) {
                        files.add(file);
                    } else {
                        ToastUtils.showDefaultToast("文件读取失败");
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return files;
    }

    public void showImageChooser(final Context context, String title, int maxCount) {
        // Permissions are requested against the application's current activity, while the dialogs
        // and launches use the passed context, which must be an Activity for startPhotoPicker's
        // cast.
        PermissionManager.Builder builder1 = PermissionManager.with(AiQGApplication.getInstance().getActivity());
        builder1.setListener(new PermissionManager.OnPermissionListener() {
            @Override
            public void onPermissionResult(boolean granted, String[] permissions, int[] grantResults, boolean[] shouldShows) {
                if (!granted) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                            .setTitle("权限申请")
                            .setMessage("需要您开启摄像头权限、存储卡读写权限，才能拍摄照片\n请在\"设置->权限\"中开启")
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PermissionManager.openAppSettings(context);
                                }
                            })
                            .setNegativeButton("取消", null);
                    builder.show();
                    return;
                }
                // Item positions map to actions: index 0 launches the camera and index 1 opens the
                // in-app picker; any further entries in the string array do nothing when chosen.
                String[] crops = context.getResources().getStringArray(R.array.image_providers);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);
                builder.setItems(crops, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            launchCamera(context);
                            break;
                        case 1:
                            startPhotoPicker(context, maxCount);
                            break;
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });
        builder1.setPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        builder1.start();
    }

    public final void startPhotoPicker(Context context, int maxCount) {
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        // The picker is told to hide its own camera entry and preview and to allow up to maxCount
        // selections.
        intent.putExtra("SHOW_CAMERA", false);
        intent.putExtra("PREVIEW_ENABLED", false);
        intent.putExtra("MAX_COUNT", maxCount);
        ((Activity) context).startActivityForResult(intent, 19);
    }

    public final void launchCamera(Context context) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            outputUri = BitmapUtils.createImageUri(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            // With a non-Activity context the launch is skipped without a message, though
            // outputUri has already been replaced.
            if ((context instanceof Activity) && (intent.resolveActivity(context.getPackageManager()) != null)) {
                ((Activity) context).startActivityForResult(intent, 18);
            }
        } catch (Throwable throwable) {
            Timber.e(throwable, "can not open camera");
            ToastUtils.showDefaultToast("无法打开系统相机");
        }
    }

    /**
     * The crop output Uri is returned even if starting the crop activity throws; that exception is
     * printed and swallowed.
     */
    public static Uri cropPhoto(Activity context, Uri imageUri) {
        if (null == imageUri) {
            return null;
        }
        Uri cp = BitmapUtils.createImageUri(context);
        Intent intent = buildCropIntent(context, imageUri, cp);
        try {
            context.startActivityForResult(intent, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cp;
    }

    public static Intent buildCropIntent(Context context, Uri uri, Uri output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        if (Build.MODEL.contains("EML-AL00")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);

        intent.putExtra("scale", true);

        intent.putExtra("output", output);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);


        // Above API 23 the source is re-addressed through this app's FileProvider, with the
        // package name plus ".provider" as authority, when a backing file is found, and read and
        // write grants are added; otherwise the original Uri is kept.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            File file = getFileFromUri(context, uri);
            if (file != null) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // This second setDataAndType replaces the first one, so the crop app receives the possibly
        // converted Uri.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);

        return intent;
    }

    public static File getFileFromUri(Context context, Uri uri) {
        // Only content Uris are resolved, through the "_data" column of the first row; any other
        // scheme, an empty result or any exception yields null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                // getColumnIndexOrThrow throws when the provider has no "_data" column, and the
                // empty catch below turns that into a null result.
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    return new File(cursor.getString(column_index));
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {

        }
        return null;
    }
}
