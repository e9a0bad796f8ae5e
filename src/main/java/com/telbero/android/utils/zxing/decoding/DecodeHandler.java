/*
 * Runs on the decode thread's looper and decodes one camera frame per decode message.
 * CameraManager cuts the frame down to the viewfinder, and the result is binarised and passed to a
 * single reused MultiFormatReader configured with the thread's hints. Each attempt ends with a
 * succeeded or failed message to the scan's handler, unless that handler is gone. A quit message
 * stops the looper, which ends the thread.
 */
package com.telbero.android.utils.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.telbero.android.R;
import com.telbero.android.utils.zxing.camera.CameraManager;
import com.telbero.android.utils.zxing.tools.ScanHandler;

import java.util.Map;

/**
 * Decodes one preview frame per decode message, on the decode thread, and reports success (with
 * the result and a greyscale picture of the viewfinder) or failure to the scan's main handler.
 */
final class DecodeHandler extends Handler {

    private final ScanHandler scanHandler;
    private final MultiFormatReader reader = new MultiFormatReader();

    DecodeHandler(ScanHandler scanHandler, Map<DecodeHintType, Object> hints) {
        this.scanHandler = scanHandler;
        // The hints are set once here, and decodeWithState below decodes with them without setting
        // them again.
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            // The frame bytes, width and height arrive in obj, arg1 and arg2, the layout that
            // CameraManager.requestPreviewFrame sends.
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            // Ending this looper lets DecodeThread.run return, and that is what
            // quitSynchronously's join waits for.
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        // A null source means the camera has closed, and it is reported as a failed frame.
        if (source != null) {
            try {
                rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // no code in this frame
            } finally {
                // The reset in finally clears the reader's state after every frame, whether or not
                // a code was found.
                reader.reset();
            }
        }
        Handler target = scanHandler.getHandler();
        // With no handler to receive it, the outcome is dropped.
        if (target == null) {
            return;
        }
        if (rawResult != null) {
            Message message = Message.obtain(target, R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            bundle.putParcelable(DecodeThread.BARCODE_BITMAP, toBitmap(source));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(target, R.id.decode_failed).sendToTarget();
        }
    }

    private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
        // These are ARGB pixels of a reduced-size greyscale image of the viewfinder area.
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
