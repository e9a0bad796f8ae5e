package com.telbero.android.utils.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

import device.CameraDevice;

/**
 * Owns the camera while a scan screen shows: opens and closes it, runs the preview, hands single
 * preview frames to the decode thread and cuts the part inside the viewfinder out of a frame.
 * The viewfinder is a square whose sides keep the given margin from the screen's left and right
 * edges, centred vertically.
 */
public final class CameraManager {

    public static CameraManager cameraManager;

    public final Context context;
    public final int margin;
    public CameraDevice camera;
    public boolean previewing;
    public Handler previewHandler;
    public int previewMessage;

    private CameraManager(Context context, int margin) {
        this.context = context;
        this.margin = margin;
    }

    public static void init(Context context, int margin) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context, margin);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Opens the camera and shows its preview on the holder's surface. A device without a usable
     * camera throws a RuntimeException; an unusable surface an IOException.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = CameraDevice.open();
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                camera.release();
                camera = null;
                throw e;
            }
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewHandler = null;
            previewing = false;
        }
    }

    /**
     * Asks for one preview frame; it arrives at handler as message what with the frame bytes in obj
     * and its width and height in arg1 and arg2.
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(new CameraDevice.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, int width, int height) {
                    Handler target = previewHandler;
                    if (target != null) {
                        target.obtainMessage(previewMessage, width, height, data).sendToTarget();
                        previewHandler = null;
                    }
                }
            });
        }
    }

    /**
     * The viewfinder in screen pixels, or null while the camera is closed.
     */
    public Rect getFramingRect() {
        if (camera == null) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int side = metrics.widthPixels - 2 * margin;
        int top = (metrics.heightPixels - side) / 2;
        return new Rect(margin, top, margin + side, top + side);
    }

    /**
     * The part of a preview frame of the given size that lies inside the viewfinder, or null once
     * the camera has closed.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect frame = getFramingRect();
        if (frame == null) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int left = frame.left * width / metrics.widthPixels;
        int right = frame.right * width / metrics.widthPixels;
        int top = Math.max(0, frame.top * height / metrics.heightPixels);
        int bottom = Math.min(height, frame.bottom * height / metrics.heightPixels);
        return new PlanarYUVLuminanceSource(data, width, height, left, top, right - left, bottom - top, false);
    }
}
