/*
 * Draws a bitmap clipped to a circle: a clamped BitmapShader paints a circle centred in the
 * drawable's bounds. Each bounds change rescales the shader so the bitmap covers the whole bounds,
 * and recomputes the radius from the shorter side.
 */
package com.telbero.android.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {
    public final BitmapShader shader;
    public final Paint paint;
    /**
     * Stays 0 until the first bounds change, so nothing shows before setBounds gives the drawable
     * a size.
     */
    public float radius;
    /**
     * Only shrinks the radius; this class draws no border.
     */
    public final int borderWidth;
    public Bitmap bitmap;

    public CircleDrawable(final Bitmap bitmap) {
        this(bitmap, 0);
    }

    public CircleDrawable(final Bitmap bitmap, final int borderWidth) {
        this.borderWidth = borderWidth;
        this.bitmap = bitmap;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    @Override
    public void draw(final Canvas canvas) {
        final Rect rect = getBounds();
        canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(), radius, paint);
    }

    /**
     * Half the shorter side minus borderWidth: 200×100 bounds with a border of 4 give 50 − 4 = 46.
     */
    public void updateRadius() {
        final Rect rect = getBounds();
        if (rect.width() < rect.height()) {
            radius = rect.width() / 2f - borderWidth;
        } else {
            radius = rect.height() / 2f - borderWidth;
        }
    }

    public void updateMatrix() {
        final Rect rect = getBounds();
        if (null == rect) {
            return;
        }
        final Matrix matrix = new Matrix();
        // The larger ratio is used so the bitmap fills both directions: a 50×50 bitmap in 200×100
        // bounds scales by 4 to 200×200, anchored at the bounds' top-left, so its lower half falls
        // outside the bounds.
        final float scaleW = rect.width() / (float) bitmap.getWidth();
        final float scaleH = rect.height() / (float) bitmap.getHeight();
        final float scale = scaleW > scaleH ? scaleW : scaleH;
        matrix.postScale(scale, scale);
        matrix.postTranslate(rect.left, rect.top);
        shader.setLocalMatrix(matrix);
    }

    @Override
    public void onBoundsChange(final Rect bounds) {
        super.onBoundsChange(bounds);
        updateMatrix();
        updateRadius();
    }

    @Override
    public void setAlpha(final int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Translucent, because everything outside the circle stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
