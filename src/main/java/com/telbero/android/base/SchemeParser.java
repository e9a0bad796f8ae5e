/*
 * Decides where a URL opens inside the app. The in-app web scheme and plain http or https links
 * open GeneralWebActivity, and other URLs go to JumpService. The return value tells the caller
 * whether the URL was dealt with.
 */
package com.telbero.android.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welnelin.android.arch.platform.router.Scheme;
import com.telbero.android.common.JumpService;
import com.telbero.android.ui.activity.GeneralWebActivity;

/**
 * 说明：URL Scheme parser
 */
public class SchemeParser {


    /**
     * 在APP中解析Scheme
     */
    public boolean handleUrl(Context c, String url) {
        if (url.startsWith("telbero://native/inappweb")) {
            // The target page is the "url" query parameter of the scheme.
            Scheme scheme = Scheme.from(Uri.parse(url));
            String realUrl = scheme.getString("url");
            return openInAppWeb(c, realUrl);
        }

        if (url.startsWith("http://") || url.startsWith("https://")) {
            return openInAppWeb(c, url);
        }

        // A null result means JumpService does not recognize the URL, so false is returned for the
        // caller to handle it.
        JumpService.Result result = JumpService.resolveIntent(c, url);
        if (result != null) {
            // handled means JumpService already acted, so nothing is started here.
            if (result.handled) {
                return true;
            }
            if (result.intent != null) {
                // Starting an activity from a context that is not an Activity needs a new task.
                if (!(c instanceof Activity)) {
                    result.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                c.startActivity(result.intent);
            }
            return true;
        }
        return false;
    }

    @Deprecated
    public final boolean openInAppWeb(Context c, String url) {
        Intent intent = new Intent(c, GeneralWebActivity.class);
        intent.putExtra("url", url);
        // Same new-task rule as in handleUrl, because the context may be an Application or a
        // Service.
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
        return true;
    }
}
