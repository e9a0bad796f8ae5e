// Plain stand-in for the OpenIM SDK's GifFrame, written from the app's calls.
package com.alibaba.mobileim.fundamental.graphic;

import android.graphics.Bitmap;

/** One frame of an animated image and how long it shows, in ms. */
public class GifFrame {
    private final Bitmap image;
    private int delay;

    public GifFrame(Bitmap image, int delay) {
        this.image = image;
        this.delay = delay;
    }

    public Bitmap getImage() {
        return image;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
