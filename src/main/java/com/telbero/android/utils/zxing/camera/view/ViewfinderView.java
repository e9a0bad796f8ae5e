/*
 * Draws the scan overlay around the framing rectangle that CameraManager computes, so nothing is
 * drawn until the camera is open. While scanning, the area outside the viewfinder is lightly
 * darkened and its four corners get L-shaped marks. After drawResultBitmap, the surround is
 * darkened more heavily and the decoded image fills the viewfinder. drawViewfinder clears that
 * image to return to the scanning look, and both setters trigger a redraw.
 */
package com.telbero.android.utils.zxing.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.telbero.android.utils.zxing.camera.CameraManager;

/**
 * Drawn over the camera preview: darkens everything outside the viewfinder and marks its corners,
 * or, once a code has been read, shows the picture of it inside the viewfinder.
 */
public final class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int RESULT_COLOR = 0xb0000000;
    private static final int CORNER_COLOR = 0xff2bbbad;

    /**
     * One paint is reused for every shape, so its colour and alpha are set before each use.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap resultBitmap;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.get();
        Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
        // With no manager yet or the camera closed, the view stays transparent.
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The four bands below tile the view outside the frame without overlapping: full-width
        // bands above and below, plus left and right strips level with the frame.
        paint.setColor(resultBitmap != null ? RESULT_COLOR : MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        if (resultBitmap != null) {
            // The mask colour left the paint semi-transparent; full alpha keeps the result image
            // opaque.
            paint.setAlpha(0xff);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
            return;
        }
        // A 600-pixel-wide frame gives corner arms 60 pixels long and 12 thick; the thickness
        // never drops below 2.
        int length = frame.width() / 10;
        int thick = Math.max(2, length / 5);
        paint.setColor(CORNER_COLOR);
        // Each corner is a horizontal and a vertical bar meeting at that corner of the frame.
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, paint);
    }

    /** Back to scanning: the picture of the last result goes away. */
    public void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }

    /** Shows the picture of the code just read in the viewfinder. */
    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }
}
