// Plain stand-in for the OpenIM SDK's GifView, written from the app's calls.
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.mobileim.fundamental.graphic.GifFrame;

import java.util.List;

/** An image view that can also play a list of frames, each for its delay. */
public class GifView extends WXNetworkImageView {
    private List<GifFrame> frames;
    private int index;
    private boolean playing;
    private String plainUrl;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!playing || frames == null || frames.isEmpty()) {
                return;
            }
            index = (index + 1) % frames.size();
            show();
        }
    };

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Remembers the url the view stands for, without loading it. */
    public void setImageUrl(String url) {
        plainUrl = url;
    }

    public void setFrames(List<GifFrame> frames) {
        stopPlay();
        this.frames = frames;
        index = 0;
        if (frames != null && !frames.isEmpty()) {
            setImageBitmap(frames.get(0).getImage());
        }
    }

    public void startPlay() {
        playing = true;
        show();
    }

    public void stopPlay() {
        playing = false;
        removeCallbacks(next);
    }

    /** Stops playing and forgets the frames. */
    public void reset() {
        stopPlay();
        frames = null;
        index = 0;
    }

    private void show() {
        if (frames == null || frames.isEmpty()) {
            return;
        }
        GifFrame f = frames.get(index);
        setImageBitmap(f.getImage());
        if (playing && frames.size() > 1) {
            postDelayed(next, Math.max(20, f.getDelay()));
        }
    }
}
