// Plain stand-in for the OpenIM SDK's ThumbnailUtils, written from the app's calls (obfuscated names as called).
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Scales, rotates, crops and sizes chat images. */
public class ThumbnailUtils {
    /** Longest side of a chat-list thumbnail, in px. */
    private static final int LIST_MAX = 240;
    /** Longest side of a sent (compressed) image, in px. */
    private static final int CROP_MAX = 960;

    private static String fileDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/alibaba/WXOPENIM/file";
    }

    /** Display size in the chat list for an image of w x h: fitted into LIST_MAX, aspect kept. */
    public static int[] a(int w, int h) {
        if (w <= 0 || h <= 0) {
            return new int[]{0, 0};
        }
        float s = Math.min(1f, (float) LIST_MAX / Math.max(w, h));
        return new int[]{Math.max(1, Math.round(w * s)), Math.max(1, Math.round(h * s))};
    }

    /** Sizes the view to show bitmap as a chat-list thumbnail. */
    public static void a(Bitmap bitmap, View view) {
        int[] wh = a(bitmap.getWidth(), bitmap.getHeight());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && wh[0] > 0 && wh[1] > 0) {
            lp.width = wh[0];
            lp.height = wh[1];
            view.setLayoutParams(lp);
        }
    }

    /** x, y, width and height of the part of a w x h image that is sent (all of it, at most CROP_MAX). */
    public static int[] getCropParams(int w, int h) {
        float s = Math.min(1f, (float) CROP_MAX / Math.max(1, Math.max(w, h)));
        return new int[]{0, 0, Math.max(1, Math.round(w * s)), Math.max(1, Math.round(h * s))};
    }

    /**
     * The region x, y of source scaled to width x height; the source itself when nothing would
     * change. recycle frees the source when a new bitmap was made.
     */
    public static Bitmap cropBitmap(Bitmap source, int x, int y, int width, int height, boolean recycle) {
        if (source == null) {
            return null;
        }
        if (x == 0 && y == 0 && width == source.getWidth() && height == source.getHeight()) {
            return source;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        if (recycle && scaled != source) {
            source.recycle();
        }
        return scaled;
    }

    /** "GIF", "PNG", "JPG", "BMP" from the file's first bytes, "" when unknown. */
    public static String getImageType(byte[] bytes) {
        if (bytes == null || bytes.length < 4) {
            return "";
        }
        if (bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') {
            return "GIF";
        }
        if ((bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return "PNG";
        }
        if ((bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            return "JPG";
        }
        if (bytes[0] == 'B' && bytes[1] == 'M') {
            return "BMP";
        }
        return "";
    }

    /** Decodes path fitted into maxW x maxH, rotated by degree, and saves it as JPEG to savePath. */
    public static Bitmap createThumbnailFromPath(String path, int maxW, int maxH, int degree, String savePath) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = sample(o.outWidth, o.outHeight, maxW, maxH);
        o.inJustDecodeBounds = false;
        Bitmap b = fit(rotate(BitmapFactory.decodeFile(path, o), degree), maxW, maxH);
        save(b, savePath);
        return b;
    }

    /** As createThumbnailFromPath for a file, saved under the chat file folder as name. */
    public static Bitmap createThumbnailFromFile(File file, int maxW, int maxH, String name, boolean keepFile) {
        return createThumbnailFromPath(file.getAbsolutePath(), maxW, maxH, 0, fileDir() + File.separator + name);
    }

    /** As createThumbnailFromPath for content at uri, saved under the chat file folder as name. */
    public static Bitmap createThumbnailFromUri(Context context, Uri uri, int maxW, int maxH, String name, int degree) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            Bitmap b = fit(rotate(BitmapFactory.decodeStream(in), degree), maxW, maxH);
            save(b, fileDir() + File.separator + name);
            return b;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static int sample(int w, int h, int maxW, int maxH) {
        int s = 1;
        while (maxW > 0 && maxH > 0 && (w / (s * 2) >= maxW || h / (s * 2) >= maxH)) {
            s *= 2;
        }
        return s;
    }

    private static Bitmap rotate(Bitmap b, int degree) {
        if (b == null || degree % 360 == 0) {
            return b;
        }
        Matrix m = new Matrix();
        m.postRotate(degree);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    private static Bitmap fit(Bitmap b, int maxW, int maxH) {
        if (b == null || maxW <= 0 || maxH <= 0 || (b.getWidth() <= maxW && b.getHeight() <= maxH)) {
            return b;
        }
        float s = Math.min((float) maxW / b.getWidth(), (float) maxH / b.getHeight());
        return Bitmap.createScaledBitmap(b, Math.max(1, Math.round(b.getWidth() * s)), Math.max(1, Math.round(b.getHeight() * s)), true);
    }

    private static void save(Bitmap b, String path) {
        if (b == null || path == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            File f = new File(path);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            out = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception ignored) {
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
