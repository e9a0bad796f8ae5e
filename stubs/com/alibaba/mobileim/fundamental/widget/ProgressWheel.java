// Plain stand-in for the OpenIM SDK's ProgressWheel, written from the app's calls.
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills with the progress (0-100). */
public class ProgressWheel extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int barLength;
    private int spinSpeed;
    private String text;
    private String length;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(0xffffffff);
        rimPaint.setColor(0x44000000);
        barPaint.setStrokeWidth(4);
        rimPaint.setStrokeWidth(5);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
    }

    public void setBarLength(int length) {
        barLength = length;
    }

    public void setBarWidth(int width) {
        barPaint.setStrokeWidth(width);
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
    }

    public void setRimWidth(int width) {
        rimPaint.setStrokeWidth(width);
    }

    public void setSpinSpeed(int speed) {
        spinSpeed = speed;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextSize(int size) {
        textPaint.setTextSize(size);
    }

    /** The total length of the download this wheel shows, as the server sent it. */
    public void setLength(String length) {
        this.length = length;
    }

    public String getLength() {
        return length;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * This stub draws only the rim and the progress arc; the text, bar length and spin speed set
     * above are stored but never drawn, while the real ProgressWheel draws its text in the middle
     * and can spin its bar.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = Math.max(rimPaint.getStrokeWidth(), barPaint.getStrokeWidth());
        RectF r = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(r, 0, 360, false, rimPaint);
        canvas.drawArc(r, -90, progress * 360f / 100f, false, barPaint);
    }
}
