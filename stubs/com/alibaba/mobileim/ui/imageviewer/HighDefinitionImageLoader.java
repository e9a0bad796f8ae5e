// Plain stand-in for the OpenIM SDK's HighDefinitionImageLoader, written from the app's calls.
package com.alibaba.mobileim.ui.imageviewer;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.android.volley.toolbox.ImageLoader;
import com.alibaba.android.volley.toolbox.Volley;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.utility.LRUMap;

/** Loads full-size images for the image browser, keeping a few in memory. */
public class HighDefinitionImageLoader {
    private static HighDefinitionImageLoader instance;
    private final LRUMap<String, Bitmap> cache = new LRUMap<String, Bitmap>(3);
    private final ImageLoader loader;

    private HighDefinitionImageLoader() {
        loader = new ImageLoader(Volley.a(YWChannel.getApplication()), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                synchronized (cache) {
                    return cache.get(url);
                }
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                synchronized (cache) {
                    cache.put(url, bitmap);
                }
            }
        });
    }

    public static synchronized HighDefinitionImageLoader getInstance() {
        if (instance == null) {
            instance = new HighDefinitionImageLoader();
        }
        return instance;
    }

    /** Shows the image at url in view once loaded; failedResId when it cannot be loaded. */
    public void load(final String url, final ImageView view, final int failedResId) {
        view.setTag(url);
        loader.get(url, new ImageLoader.Listener() {
            @Override
            public void onLoaded(String loadedUrl, Bitmap bitmap) {
                if (!loadedUrl.equals(view.getTag())) {
                    return;
                }
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else if (failedResId != 0) {
                    view.setImageResource(failedResId);
                }
            }
        });
    }

    public void release() {
        synchronized (cache) {
            cache.clear();
        }
    }
}
