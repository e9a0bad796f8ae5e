// Plain stand-in for the OpenIM SDK's WXNetworkImageView, written from the app's calls.
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.android.volley.toolbox.ImageLoader;

/** An ImageView that shows an image loaded from a url, with default and error images. */
public class WXNetworkImageView extends ImageView {
    private String url;
    private int defaultImageResId;
    private int errorImageResId;
    private boolean enable = true;

    public WXNetworkImageView(Context context) {
        super(context);
    }

    public WXNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultImageResId(int resId) {
        defaultImageResId = resId;
    }

    public void setErrorImageResId(int resId) {
        errorImageResId = resId;
    }

    /** Whether the view reacts to clicks as an image to open. */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** Shows the default image, then the image at url once loaded (the error image on failure). */
    public void setImageUrl(final String url, ImageLoader imageLoader) {
        this.url = url;
        if (defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        }
        if (TextUtils.isEmpty(url) || imageLoader == null) {
            if (errorImageResId != 0) {
                setImageResource(errorImageResId);
            }
            return;
        }
        imageLoader.get(url, new ImageLoader.Listener() {
            @Override
            public void onLoaded(String loadedUrl, Bitmap bitmap) {
                if (!TextUtils.equals(loadedUrl, WXNetworkImageView.this.url)) {
                    return;
                }
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                } else if (errorImageResId != 0) {
                    setImageResource(errorImageResId);
                }
            }
        });
    }
}
