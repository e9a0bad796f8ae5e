/*
 * Draws a resource bitmap centered in its bounds, with a red round badge near its top-right corner
 * that shows a count, capped as "99+". The constructor calls init, which sets the count text first
 * because the text size depends on its length, then builds the paints and decodes the bitmap. draw
 * works out every position again from the current bounds on each call and skips the badge when the
 * count is zero. The intrinsic size adds 34 pixels to each bitmap dimension to leave room for the
 * badge.
 */
package com.telbero.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class IconBubbleDrawable extends Drawable {
    public Context context;
    public Paint bitmapPaint;
    public Paint textPaint;
    public Paint circlePaint; // 圆形画笔
    public int count; // 角标数字
    public String text;
    public Rect textBounds = new Rect();
    public RectF bounds = new RectF();
    public Bitmap bitmap;
    public float bitmapLeft = 0f;
    public float bitmapTop = 0f;
    public float x = 0f;     // 圆圈中心点的 x 坐标
    public float y = 0f;        // 圆圈中心点的 y 坐标

    public float textX = 0f;   // 文字起点的 x 坐标
    public float textY = 0f;   // 文字起点的 y 坐标

    public IconBubbleDrawable(Context context, int count, int res) {
        super();
        this.context = context;
        init(count, res);
    }

    public final void init(int count, int res) {
        setCount(count);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL); // 画圆实心
        textPaint.setColor(Color.WHITE);    // 文字颜色
        // Longer text gets a smaller size: "5" gives 24 and "99+" gives 22.
        textPaint.setTextSize(25 - text.length()); // 文字大小，根据文字长度来设置
        circlePaint.setColor(Color.RED);    // 圆圈背景颜色
        bitmap = BitmapFactory.decodeResource(context.getResources(), res);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) return;
        Rect bound = getBounds();
        bounds.set(bound.left,bound.top,bound.right,bound.bottom);
        // 图片显示位置 左边的距离为 bounds.right/2 - bitmap.getWidth()/2(图片宽度的一半)
        // 同理 top 一样
        bitmapLeft = (bounds.right) / 2f - bitmap.getWidth() / 2;
        // The bitmap's half size uses integer division; e.g. bottom 100 and height 41 gives a top
        // of 50 - 20 = 30.
        bitmapTop = (bounds.bottom) / 2f - bitmap.getHeight() / 2;

        canvas.drawBitmap(bitmap, bitmapLeft, bitmapTop, bitmapPaint);
        if (count == 0) {   // 个数为零后不显示
            return;
        }

        x = bounds.right / 2f + bitmap.getWidth() / 3f;  // 圆心放在图片中心右侧三分之一图片宽度处，这样数字圆圈就差不多位于图片的右上角了
        // The badge centre sits 8 pixels below the bitmap's top edge.
        y = bounds.bottom / 2f - bitmap.getHeight() / 2 + 8;
        // The radius grows with the text length: 18 for one character, 20 for "99+".
        canvas.drawCircle(x, y, this.text.length() + 17, circlePaint);
        //获取括住文本边界的最小矩形，文本基线为原点，原点左边的部分将为负值。
        textPaint.getTextBounds(this.text, 0, this.text.length(), textBounds);
        //计算文字平均长度（用于计算文字显示位置）
        float[] widths = new float[text.length()];
        textPaint.getTextWidths(text, widths);
        float textLength = 0;
        for (float w : widths) {
            textLength += w;
        }
        textLength = textLength / text.length();
        // Text moves left of the circle centre by 8, plus half an average glyph for two characters
        // or a whole one for three; e.g. x 60 and an average width of 12 give textX 46 for "12".
        if(text.length()==1){
            textX = x-8;
        }else if(text.length()==2){
            textX = x-8 - textLength/2;
        }else{
            textX = x-8 - textLength;
        }
        // Adding half the text height to the centre lowers the baseline so the digits sit roughly
        // in the middle of the circle.
        textY = y + textBounds.height() / 2;
        canvas.drawText(this.text, textX, textY, this.textPaint);
    }

    @Override
    public void setAlpha(int i) {
        // Alpha and color filter reach only the bitmap paint; the badge circle and its text keep
        // their own colors.
        bitmapPaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        if (bitmap == null) {
            return super.getIntrinsicWidth();
        } else {
            return bitmap.getWidth() + 34;
        }
    }

    @Override
    public int getIntrinsicHeight() {
        if (bitmap == null) {
            return super.getIntrinsicHeight();
        } else {
            return bitmap.getHeight() + 34;
        }
    }

    /**
     * Anything above 99 shows as "99+". This neither redraws nor changes the text size, which init
     * alone sets.
     */
    public final void setCount(int count) {
        this.count = count;
        text = count > 99 ? "99+" : String.valueOf(count);

    }
}
