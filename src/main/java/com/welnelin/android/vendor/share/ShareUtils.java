package com.welnelin.android.vendor.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.welnelin.android.arch.platform.BaseApplication;
import com.welnelin.android.vendor.share.model.ShareInfo;

/**
 * Entry point for sharing: hands the ShareInfo to ShareActivity, which runs the channel's SDK.
 */
public class ShareUtils {

    /** Longer side, in pixels, of the thumbnail sent with a WeChat message. */
    public static int thumbSize = 150;

    /**
     * Channels: "wexin"/"weixin" (WeChat friend), "weixin_timeline", "qq", "qzone", "weibo". A null
     * activity (a dialog with no owner) falls back to the app's top activity.
     */
    public static void share(Activity activity, ShareInfo shareInfo, String channel) {
        if (activity == null) {
            activity = BaseApplication.getInstance().getTopActivity();
        }
        if (activity == null || shareInfo == null || channel == null) {
            return;
        }
        ShareActivity.pendingShareInfo = shareInfo;
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.setAction(channel);
        activity.startActivity(intent);
    }

    /**
     * A copy of the bitmap whose longer side is size, keeping the aspect ratio.
     */
    public static Bitmap scaleThumb(Bitmap bitmap, int size) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float ratio = (float) size / Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * ratio)),
                Math.max(1, Math.round(height * ratio)), true);
    }
}
