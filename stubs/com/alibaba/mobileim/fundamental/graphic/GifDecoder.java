// Plain stand-in for the OpenIM SDK's GifDecoder, written from the app's calls.
package com.alibaba.mobileim.fundamental.graphic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes an image stream into frames. The platform decoder gives the first frame of a gif, so a
 * gif shows as a still image with delay 0; a non-image stream gives no frames.
 */
public class GifDecoder {
    private final List<GifFrame> frames = new ArrayList<GifFrame>();

    public void read(InputStream in) {
        frames.clear();
        Bitmap first = BitmapFactory.decodeStream(in);
        if (first != null) {
            frames.add(new GifFrame(first, 0));
        }
    }

    public List<GifFrame> getFrames() {
        return frames;
    }
}
