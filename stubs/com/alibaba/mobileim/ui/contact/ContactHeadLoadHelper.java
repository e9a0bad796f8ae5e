// Plain stand-in for the OpenIM SDK's ContactHeadLoadHelper, written from the app's calls (obfuscated names as called).
package com.alibaba.mobileim.ui.contact;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.android.volley.toolbox.ImageLoader;
import com.alibaba.android.volley.toolbox.Volley;
import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.utility.LRUMap;
import com.alibaba.mobileim.utility.ResourceLoader;

/**
 * Shows users' heads: the default head, then the avatar the app's contact callback names for
 * the user, once loaded.
 */
public class ContactHeadLoadHelper {
    private static final LRUMap<String, Bitmap> heads = new LRUMap<String, Bitmap>(50);
    private final Context context;
    private final ImageLoader loader;

    public ContactHeadLoadHelper(Context context, Object adapter) {
        this.context = context;
        this.loader = new ImageLoader(Volley.a(context), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                synchronized (heads) {
                    return heads.get(url);
                }
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                synchronized (heads) {
                    heads.put(url, bitmap);
                }
            }
        });
    }

    /** How many rows are on screen; heads are loaded as rows are bound, so nothing is kept. */
    public void a(int maxVisibleItemCount) {
    }

    /** Loads the heads of the rows bound so far; they load as they are bound. */
    public void a() {
    }

    public void a(WXNetworkImageView view, String userId, boolean round) {
        setHeadByUserId(view, userId, round);
    }

    public void setHeadByUserId(WXNetworkImageView view, String userId, boolean round) {
        if (view == null) {
            return;
        }
        int def = ResourceLoader.getIdByName(context, "drawable", "aliwx_head_default");
        view.setDefaultImageResId(def);
        view.setErrorImageResId(def);
        IYWContact contact = userId == null ? null
                : (WXAPI.getInstance().k() != null ? WXAPI.getInstance().k().onFetchContactInfo(userId) : null);
        String avatar = contact != null ? contact.getAvatarPath() : null;
        if (TextUtils.isEmpty(avatar)) {
            if (def != 0) {
                view.setImageResource(def);
            }
            return;
        }
        view.setImageUrl(avatar, loader);
    }
}
