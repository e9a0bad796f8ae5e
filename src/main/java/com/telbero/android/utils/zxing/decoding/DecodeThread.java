/*
 * Owns the decode thread: run creates a DecodeHandler on the thread and loops until it receives
 * quit. Callers on other threads reach that handler through getHandler, which blocks until it
 * exists.
 */
package com.telbero.android.utils.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.telbero.android.utils.zxing.tools.ScanHandler;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames, off the main thread. With no formats given every
 * format zxing reads is tried.
 */
final class DecodeThread extends Thread {

    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final ScanHandler scanHandler;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(ScanHandler scanHandler, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.scanHandler = scanHandler;
        // An empty format list counts as no list, so the reader tries every format.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    Handler getHandler() {
        try {
            // Blocks until run has created the handler; without the wait, a call made right after
            // start could return null. If the wait is interrupted, the flag is restored and the
            // handler may still be null.
            handlerReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(scanHandler, hints);
        handlerReady.countDown();
        Looper.loop();
    }
}
