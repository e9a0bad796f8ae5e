/*
 * Image helpers for sharing. saveBitmap writes a bitmap as a JPEG into the share image folder,
 * which getShareDir creates under the app's external files area. drawableToBitmap renders a
 * drawable into a new bitmap.
 */
package com.telbero.android.common.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.welnelin.android.common.utils.IOUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

    /**
     * Returns the saved file's path, named after the current time in milliseconds, or an empty
     * string if the bitmap is null or any step throws. The finally block closes the file stream
     * even when an exception skipped the close.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        String path = "";
        FileOutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream;
        try {
            String dir = getShareDir(context, "image");
            long time = System.currentTimeMillis();
            path = dir + File.separator + "picture_" + time + ".jpg";
            outputStream = new FileOutputStream(path);
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            path = "";
        } finally {
            IOUtil.closeQuietly(outputStream);
        }

        return path;
    }
    public static String getShareDir(Context context, String type) {
        File externalDir = context.getExternalFilesDir("dealapp");
        String path = externalDir.getAbsolutePath() +
                File.separator + "share" + File.separator + type;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }
    /**
     * Drawable转bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A translucent drawable gets ARGB_8888 to keep alpha, and an opaque one gets RGB_565,
        // which uses half the bytes per pixel. The drawable must report a positive intrinsic size,
        // since createBitmap rejects zero or negative sizes.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
