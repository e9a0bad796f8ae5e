/*
 * Glide bitmap transformation that redraws an image with chosen corners rounded to radius pixels,
 * keeping the source's width and height (outWidth and outHeight are not read). transform takes an
 * ARGB_8888 bitmap of the same size from Glide's pool, or allocates one, and paints it through a
 * Paint whose shader is the clamped source image. drawCornerType picks one draw method by
 * cornerType. Each draw method fills the square-cornered areas with rectangles and each rounded
 * corner with a 90-degree pie wedge cut from a diameter-sized square, so the pieces together cover
 * the image except the cut-off corners. updateDiskCacheKey mixes radius and cornerType into the
 * cache key so results with different settings are cached apart.
 */
package com.telbero.android.ui.home.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * 实现 Glide 圆角效果
 */
public class RoundCornersTransformation implements Transformation<Bitmap> {

    /**
     * Selects which corners are rounded; ALL has no case of its own and falls to the default
     * branch, which rounds all four.
     */
    public enum CornerType {
        ALL, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM, LEFT, RIGHT, BOTTOM, TOP
    }

    public BitmapPool bitmapPool;
    /**
     * diameter is 2 * radius, the side of the square that bounds each corner arc; radius 12 gives
     * 24 by 24 squares.
     */
    public int diameter;
    public int radius;

    public CornerType cornerType;

    /**
     * 圆角大小  CornerType 圆角类型
     */
    public RoundCornersTransformation(Context context, int radius, CornerType cornerType) {
        // The pool is fetched once here and used by transform both to get the output bitmap and to
        // back the returned resource.
        bitmapPool = Glide.get(context).getBitmapPool();
        this.cornerType = cornerType;
        this.radius = radius;
        this.diameter = this.radius * 2;
    }

    @Override
    @NonNull
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();

        // The pool can return null when no matching bitmap is free, which is why a new bitmap is
        // created as a fallback.
        Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Because the output has the source's size, the clamped shader places every source pixel
        // at the same coordinates, so any shape drawn with this paint shows the matching part of
        // the image.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        drawCornerType(canvas, paint, width, height);
        // The returned resource wraps the new bitmap with the pool, so Glide can return it to the
        // pool when it is released.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    /**
     * Trace with width 100, height 80, radius 10: rect1 covers y 0 to 70 at full width, rect2
     * covers x 10 to 100 for y 70 to 80, and the wedge in square 0..20 by 60..80 fills the quarter
     * circle centred at (10, 70).
     */
    public final void drawBottomLeftCorner(Canvas canvas, Paint paint, float width, float height) {
        //上半部分不变
        RectF rect1 = new RectF(0, 0, width, height - radius);
        canvas.drawRect(rect1, paint);

        //左下角方框
        RectF rect2 = new RectF(radius, height - radius, width, height);
        canvas.drawRect(rect2, paint);

        // 左下角
        RectF roundRect = new RectF(0, height - diameter, diameter, height);
        // Android measures angles clockwise from the 3 o'clock direction, so starting at 90 and
        // sweeping 90 spans bottom to left; useCenter true makes a pie wedge that meets the
        // rectangles.
        canvas.drawArc(roundRect, 90, 90, true, paint);
    }

    /**
     * Fills everything right of x = radius, then the left strip between the two arcs, then the
     * top-left (180 to 270) and bottom-left (90 to 180) wedges.
     */
    public final void drawLeftCorners(Canvas canvas, Paint paint, float width, float height) {
        RectF rect2 = new RectF(radius, 0, width, height);
        canvas.drawRect(rect2, paint);

        RectF rect1 = new RectF(0, radius, radius, height - radius);
        canvas.drawRect(rect1, paint);

        RectF roundRect = new RectF(0, 0, diameter, diameter);
        canvas.drawArc(roundRect, 180, 90, true, paint);

        roundRect = new RectF(0, height - diameter, diameter, height);
        canvas.drawArc(roundRect, 90, 90, true, paint);
    }

    /**
     * The right part from x = radius and the left strip below the arc cover all but the top-left
     * square, which gets the 180 to 270 wedge.
     */
    public final void drawTopLeftCorner(Canvas canvas, Paint paint, float width, float height) {
        RectF rect2 = new RectF(radius, 0, width, height);
        canvas.drawRect(rect2, paint);

        RectF rect1 = new RectF(0, radius, radius, height);
        canvas.drawRect(rect1, paint);

        RectF roundRect = new RectF(0, 0, diameter, diameter);
        canvas.drawArc(roundRect, 180, 90, true, paint);
    }

    /**
     * Mirror of the bottom-left case: the top part plus a bottom strip ending at width - radius,
     * then the bottom-right wedge.
     */
    public final void drawBottomRightCorner(Canvas canvas, Paint paint, float width, float height) {
        //上半部分不变
        RectF rect1 = new RectF(0, 0, width, height - radius);
        canvas.drawRect(rect1, paint);

        RectF rect2 = new RectF(0, height - radius, width - radius, height);
        canvas.drawRect(rect2, paint);

        RectF roundRect = new RectF(width - diameter, height - diameter, width, height);
        // Sweep 0 to 90 runs from right to bottom, giving the bottom-right quarter circle.
        canvas.drawArc(roundRect, 0, 90, true, paint);
    }

    public final void drawRightCorners(Canvas canvas, Paint paint, float width, float height) {
        //左半部不变
        RectF rect1 = new RectF(0, 0, width - radius, height);
        canvas.drawRect(rect1, paint);

        //右侧矩形
        RectF rect2 = new RectF(width - radius, radius, width, height - radius);
        canvas.drawRect(rect2, paint);

        //右侧两圆角
        RectF roundRect = new RectF(width - diameter, 0, width, diameter);
        // Sweep 270 to 360 runs from top to right, giving the top-right quarter circle.
        canvas.drawArc(roundRect, 270, 90, true, paint);

        roundRect = new RectF(width - diameter, height - diameter, width, height);
        canvas.drawArc(roundRect, 0, 90, true, paint);
    }

    public final void drawTopRightCorner(Canvas canvas, Paint paint, float width, float height) {
        //左半部不变
        RectF rect1 = new RectF(0, 0, width - radius, height);
        canvas.drawRect(rect1, paint);

        RectF rect2 = new RectF(width - radius, radius, width, height);
        canvas.drawRect(rect2, paint);

        RectF roundRect = new RectF(width - diameter, 0, width, diameter);
        canvas.drawArc(roundRect, 270, 90, true, paint);
    }

    /**
     * Dispatches on cornerType; each named case calls its own draw method and ALL reaches the
     * default branch.
     */
    public final void drawCornerType(Canvas canvas, Paint paint, float width, float height) {
        switch (cornerType) {
            case LEFT_TOP:
                drawTopLeftCorner(canvas, paint, width, height);
                break;
            case LEFT_BOTTOM:
                drawBottomLeftCorner(canvas, paint, width, height);
                break;
            case RIGHT_TOP:
                drawTopRightCorner(canvas, paint, width, height);
                break;
            case RIGHT_BOTTOM:
                drawBottomRightCorner(canvas, paint, width, height);
                break;
            case LEFT:
                drawLeftCorners(canvas, paint, width, height);
                break;
            case RIGHT:
                drawRightCorners(canvas, paint, width, height);
                break;
            case BOTTOM:
                drawBottomCorners(canvas, paint, width, height);
                break;
            case TOP:
                drawTopCorners(canvas, paint, width, height);
                break;
            default:
                RectF rectF = new RectF(0, 0, width, height);
                // drawRoundRect uses radius for both the x and y corner radii, so all four corners
                // are circular arcs.
                canvas.drawRoundRect(rectF, radius, radius, paint);
                break;
        }
    }


    /**
     * The body below y = radius, the top strip between the arcs, and the top-left and top-right
     * wedges together cover the image.
     */
    public final void drawTopCorners(Canvas canvas, Paint paint, float width, float height) {
        //下方不变
        RectF rect1 = new RectF(0, radius, width, height);
        canvas.drawRect(rect1, paint);

        RectF rect2 = new RectF(radius, 0, width - radius, radius);
        canvas.drawRect(rect2, paint);

        RectF roundRect = new RectF(0, 0, diameter, diameter);
        canvas.drawArc(roundRect, 180, 90, true, paint);

        roundRect = new RectF(width - diameter, 0, width, diameter);
        canvas.drawArc(roundRect, 270, 90, true, paint);
    }

    /**
     * Mirror of drawTopCorners: the body above height - radius, the bottom strip between the arcs,
     * and the bottom-left (90 to 180) and bottom-right (0 to 90) wedges.
     */
    public final void drawBottomCorners(Canvas canvas, Paint paint, float width, float height) {
        RectF rect2 = new RectF(0, 0, width, height - radius);
        canvas.drawRect(rect2, paint);

        RectF rect1 = new RectF(radius, height - radius, width - radius, height);
        canvas.drawRect(rect1, paint);

        RectF roundRect = new RectF(0, height - diameter, diameter, height);
        canvas.drawArc(roundRect, 90, 90, true, paint);

        roundRect = new RectF(width - diameter, height - diameter, width, height);
        canvas.drawArc(roundRect, 0, 90, true, paint);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key joins the class name, radius and cornerType, encoded with Key's CHARSET;
        // diameter follows from radius, so it needs no entry of its own.
        messageDigest.update(("com.telbero.android.ui.home.helper.RoundCornersTransformation:"
                + radius + ":" + cornerType).getBytes(CHARSET));
    }
}
