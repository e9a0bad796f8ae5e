/*
 * Turns a string into a QR code bitmap: ZXing encodes it into a matrix of dark and light modules,
 * which is copied pixel by pixel into an ARGB bitmap. Content the encoder rejects yields null
 * rather than an exception.
 */
package com.telbero.android.utils.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes with ZXing.
 */
public class ZXingUtils {

    /**
     * A size x size bitmap of the QR code for content, or null when it cannot be encoded.
     */
    public static Bitmap createQrCodeBitmap(String content, int size) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII text be encoded, and a margin of 1 keeps a one-module quiet zone
        // around the code.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        // The size is read back from the matrix rather than assumed to be size, since the encoder
        // sets the final dimensions.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row: with width 200, the module at x 3, y 1 lands at
                // index 203.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
