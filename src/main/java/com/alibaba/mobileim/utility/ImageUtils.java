/*
 * Makes new bitmaps from existing ones: a grayscale copy, a square with rounded corners, and a
 * circular crop. It also finds how far an image is rotated from its EXIF data or from the
 * MediaStore. Each shape transform allocates an ARGB_8888 output, paints an opaque mask shape,
 * then draws the source with SRC_IN so only pixels inside the mask survive and the rest stay
 * transparent. Failed allocation returns null, and the source bitmap is never modified.
 */
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;

import java.io.IOException;

public class ImageUtils {
    private static final String LOG_TAG = ImageUtils.class.getSimpleName();


    /**
     * Draws the source onto a same-sized canvas through a color matrix with saturation 0, which
     * keeps each pixel's luminance and drops its color. A null source or an out-of-memory
     * allocation yields null.
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        Bitmap bmpGrayscale = null;
        if (bmpOriginal != null) {
            int width, height;
            height = bmpOriginal.getHeight();
            width = bmpOriginal.getWidth();

            try {
                bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                if (bmpGrayscale == null)
                    return bmpGrayscale;
            } catch (OutOfMemoryError oom) {
                return bmpGrayscale;
            }
            Canvas c = new Canvas(bmpGrayscale);
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            paint.setColorFilter(f);
            c.drawBitmap(bmpOriginal, 0, 0, paint);
        }
        return bmpGrayscale;
    }

    public static Bitmap toRoundedRect(Bitmap source, int outLen) {
        Bitmap output = null;
        if (source != null) {
            try {
                output = Bitmap.createBitmap(outLen, outLen, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError oom) {
                return output;
            }
            // The corner radius scales with the side, so outLen 114 gives roughly 20 px corners.
            // The whole source is stretched into the outLen square, so a non-square source loses
            // its aspect ratio.
            final float roundPx = (float) (outLen * 0.17544);
            final Canvas canvas = new Canvas(output);
            canvas.drawColor(0);

            final Rect dstRect = new Rect(0, 0, outLen, outLen);
            final Rect srcRect = new Rect(0, 0, source.getWidth(), source.getHeight());

            RectF rectF = new RectF(dstRect);
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            // SRC_IN keeps source pixels only where the rounded rectangle was painted, leaving the
            // cut-off corners transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, srcRect, dstRect, paint);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
        return output;

    }

    /**
     * Same mask-then-SRC_IN steps as toRoundedRect, but the corner radius is given in pixels
     * rather than derived from the side length.
     */
    public static Bitmap toRoundedRectWithRadius(Bitmap source, int outLen, float radius) {
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(outLen, outLen, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError oom) {
            return output;
        }
        final Canvas canvas = new Canvas(output);
        canvas.drawColor(0);

        final Rect dstRect = new Rect(0, 0, outLen, outLen);
        final Rect srcRect = new Rect(0, 0, source.getWidth(), source.getHeight());

        RectF rectF = new RectF(dstRect);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, srcRect, dstRect, paint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return output;
    }

    static Bitmap toCircle(Bitmap source, float radius) {
        return cropCircle(source, radius, 0);
    }

    public static Bitmap cropCircle(Bitmap source, float radius, int borderWidth) {
        if (source == null) {
            return null;
        }
        // The cast truncates the radius before doubling, so radius 60.5 gives a 120 px square. A
        // negative border is treated as no border.
        int diameter = (int) radius * 2;
        if (borderWidth < 0) {
            borderWidth = 0;
        }
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
            if (output == null) {
                return null;
            }
        } catch (Exception e) {
            WxLog.logException(LOG_TAG, e);
            return null;
        } catch (OutOfMemoryError oom) {
            WxLog.logException(LOG_TAG, oom);
            return null;
        }
        final Canvas canvas = new Canvas(output);
        canvas.drawColor(0);

        final Rect dstRect = new Rect(0, 0, diameter, diameter);
        // The border is trimmed from every edge of the source before scaling, so a 100x100 source
        // with border 5 maps pixels 5 to 95 onto the whole circle. Filtering smooths that scaling.
        final Rect srcRect = new Rect(borderWidth, borderWidth, source.getWidth() - borderWidth, source.getHeight()
                - borderWidth);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        canvas.drawCircle(radius, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, srcRect, dstRect, paint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return output;
    }

    //检测图片的旋转角度
    public static int getRotationDegrees(String path, Context context, Uri uri) {
        // Without a file path, the content Uri is queried for its orientation column; exactly one
        // row returns its value in degrees. Any other row count, missing arguments or a query
        // error gives 0.
        if (TextUtils.isEmpty(path)) {
            if (context != null && uri != null) {
                String[] projection = {"orientation"};
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(uri, projection, null, null, null);
                    if (cursor != null && cursor.getCount() == 1) {
                        cursor.moveToFirst();
                        return cursor.getInt(0);
                    } else {
                        return 0;
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            return 0;
        } else {
            try {
                ExifInterface exif = new ExifInterface(path);
                // EXIF orientation codes 3, 6 and 8 are the plain 180, 90 and 270 degree
                // rotations. Normal, mirrored or transposed codes, and unreadable files, all
                // return 0.
                int orientation = exif.getAttributeInt("Orientation", 1);
                switch (orientation) {
                    case 3:
                        return 180;

                    case 6:
                        return 90;

                    case 8:
                        return 270;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return 0;
        }
    }
}
