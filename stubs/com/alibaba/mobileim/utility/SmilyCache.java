// Plain stand-in for the OpenIM SDK's SmilyCache, written from the app's calls (obfuscated names as called).
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;

import com.alibaba.mobileim.fundamental.graphic.GifFrame;

import java.util.List;

/**
 * Smily texts and the frames of loaded animated images. The stand-in carries no smily art, so
 * there are no smilies to offer or to turn into images; texts are shown as they are.
 */
public class SmilyCache {
    private static final SmilyCache INSTANCE = new SmilyCache();

    /** Drawable ids of the smilies, in the order of getSmilyValues(). */
    public int[] smilyResIds = new int[0];
    /** Drawable ids of the built-in gifs; null when there are none. */
    public int[] gifResIds = null;

    private final String[] smilyKeys = new String[0];
    private final String[] smilyValues = new String[0];
    private final LRUMap<String, List<GifFrame>> frames = new LRUMap<String, List<GifFrame>>(20);

    public static SmilyCache getInstance() {
        return INSTANCE;
    }

    public static SmilyCache a() {
        return INSTANCE;
    }

    public String[] getSmilyKeys() {
        return smilyKeys;
    }

    public String[] getSmilyValues() {
        return smilyValues;
    }

    /** The message text of built-in gif number index; null when there is none. */
    public String getGifText(int index) {
        return null;
    }

    /** The text with its smilies drawn at the given size (no smilies here: the text itself). */
    public CharSequence convertSmilies(Context context, String text, int size) {
        return text == null ? null : new SpannableString(text);
    }

    /** As convertSmilies; with linkUrls the web addresses in the text become links. */
    public CharSequence a(Context context, String text, int size, boolean linkUrls) {
        if (text == null) {
            return null;
        }
        SpannableString s = new SpannableString(text);
        if (linkUrls) {
            Linkify.addLinks(s, Linkify.WEB_URLS);
        }
        return s;
    }

    public synchronized void put(String url, List<GifFrame> gifFrames) {
        frames.put(url, gifFrames);
    }

    /** The frames loaded for url, or null. */
    public synchronized List<GifFrame> a(String url) {
        return frames.get(url);
    }

    /** The drawable of a built-in gif text, 0 when url is not one. */
    public int b(String url) {
        return 0;
    }

    /** Keeps at least the frames of a screenful of messages. */
    public synchronized void b(int maxVisibleItemCount) {
    }

    public synchronized void release() {
        frames.clear();
    }

    public void b() {
        release();
    }
}
