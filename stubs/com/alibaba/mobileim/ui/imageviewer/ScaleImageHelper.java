// Plain stand-in for the OpenIM SDK's ScaleImageHelper, written from the app's calls.
package com.alibaba.mobileim.ui.imageviewer;

import android.content.Context;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

/** Fits an image into its view and lets the zoom controls scale it about the centre. */
public class ScaleImageHelper {
    private static final float STEP = 1.25f;
    private final ImageView imageView;
    private final ZoomControls zoomControls;
    private final int imageWidth;
    private final int imageHeight;
    private final int viewWidth;
    private final int viewHeight;
    private final Matrix matrix = new Matrix();

    public ScaleImageHelper(Context context, ImageView imageView, ZoomControls zoomControls,
            int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
        this.imageView = imageView;
        this.zoomControls = zoomControls;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void initImage() {
        float scale = Math.min(1f, Math.min((float) viewWidth / Math.max(1, imageWidth),
                (float) viewHeight / Math.max(1, imageHeight)));
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - imageWidth * scale) / 2f, (viewHeight - imageHeight * scale) / 2f);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
        if (zoomControls != null) {
            zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zoom(STEP);
                }
            });
            zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zoom(1f / STEP);
                }
            });
            zoomControls.show();
        }
    }

    private void zoom(float factor) {
        matrix.postScale(factor, factor, viewWidth / 2f, viewHeight / 2f);
        imageView.setImageMatrix(matrix);
    }
}
