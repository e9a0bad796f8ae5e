package com.telbero.android.utils.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.telbero.android.R;
import com.telbero.android.utils.zxing.camera.CameraManager;
import com.telbero.android.utils.zxing.tools.ScanHandler;

import java.util.Vector;

/**
 * Runs a scan on the main thread: starts the preview, feeds preview frames to the decode thread
 * one at a time until one decodes, and hands that result to the scan screen.
 */
public final class CaptureActivityHandler extends Handler {

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public final ScanHandler scanHandler;
    public final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(ScanHandler scanHandler, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.scanHandler = scanHandler;
        decodeThread = new DecodeThread(scanHandler, decodeFormats, characterSet);
        decodeThread.start();
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            Bundle bundle = message.getData();
            Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(DecodeThread.BARCODE_BITMAP);
            scanHandler.handleDecode((Result) message.obj, barcode);
        } else if (message.what == R.id.decode_failed) {
            // The frame held no readable code: try the next one.
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    /** Stops the preview and the decode thread; no result arrives after this returns. */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            scanHandler.drawViewfinder();
        }
    }
}
