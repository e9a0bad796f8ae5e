/*
 * Starts the system camera or image picker for a result and reports problems with short toasts
 * whose text resources are looked up by name. Both launchers first require mounted external
 * storage. They start the intent from the fragment when one is given, so the result comes back to
 * that fragment's onActivityResult, and from the activity otherwise. canHandleIntent tells callers
 * whether any installed activity can take a given intent.
 */
package com.alibaba.mobileim.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import android.widget.Toast;

import com.alibaba.mobileim.channel.util.WxLog;

import java.io.File;
import java.util.List;

public class MediaTools {
	
    private static final String LOG_TAG = MediaTools.class.getSimpleName();

    /**
     * 拍照
     */
    public static void startCameraCapture(Activity context,Fragment fragment, File file, int requestCode) {
        // 检查存储卡是否存在
        String sStorageStatus = Environment.getExternalStorageState();
        // The camera needs both mounted storage and a target file; a null file is reported even
        // when storage is missing, because it is checked first.
        if (sStorageStatus.equals(Environment.MEDIA_MOUNTED) && file != null) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app writes the full image to this file. From Android 7 on a file Uri may
                // not leave the app, so the file goes as a content Uri of the app's FileProvider.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file) : Uri.fromFile(file));
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode);
                }else {
                    context.startActivityForResult(intent, requestCode);
                }
            } catch (ActivityNotFoundException e) {
                // A missing camera app is only logged, with no toast shown to the user.
                WxLog.logException(LOG_TAG, e);
            }
        } else {
            if (file == null)
                Toast.makeText(context, ResourceLoader.getIdByName(context, "string", "aliwx_start_camera_error" ), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, ResourceLoader.getIdByName(context, "string", "aliwx_insert_sdcard"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从相册选取
     */
    public static void startAlbumPicker(Activity context,Fragment fragment, int requestCode) {
        // 检查存储卡是否存在
        String sStorageStatus = Environment.getExternalStorageState();
        if (sStorageStatus.equals(Environment.MEDIA_MOUNTED)) {
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // ACTION_GET_CONTENT with an image MIME type lets any gallery or file app answer;
                // the chosen image returns as a Uri in the result Intent.
                intent.setType("image/*");
                if(fragment != null){
                    fragment.startActivityForResult(intent,requestCode);
                } else {
                    context.startActivityForResult(intent, requestCode);
                }
            } catch (ActivityNotFoundException e) {//匹配不到系统的action时
                WxLog.logException(LOG_TAG, e);
                Toast.makeText(context, ResourceLoader.getIdByName(context, "string", "aliwx_cannot_launch_album"), Toast.LENGTH_SHORT).show();
            } catch (SecurityException e) {
                e.printStackTrace();
                Toast.makeText(context, ResourceLoader.getIdByName(context, "string", "aliwx_cannot_launch_album"), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, ResourceLoader.getIdByName(context, "string", "aliwx_insert_sdcard"), Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        // Flags of 0 count every matching activity, not only those that accept the default
        // category; any match returns true.
        List list = context.getPackageManager().queryIntentActivities(intent, 0);
        return list.size() > 0;
    }
}
