/*
 * Supplies WebActivity with a page address taken from the intent extra that toMoreInfo writes, and
 * finishes when started without extras.
 */
package com.telbero.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telbero.android.utils.ActivityTransitions;

public class MoreInfoActivity extends WebActivity {

    public static final String TAG_INFO_URL = "tagInfoUrl";
    public String url;

    public static void toMoreInfo(Context context, String url) {
        Intent intent = new Intent(context, MoreInfoActivity.class);
        intent.putExtra(TAG_INFO_URL, url);
        // Starting an activity from a non-activity context needs the new-task flag, and the exit
        // transition is applied only when the caller is an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ActivityTransitions.exitTransition((Activity) context);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() == null) {
            finish();
        }
    }

    @Override public String getLoadUrl() {
        // Returns null when there are no extras; otherwise caches the extra in url, which is
        // itself null if the key is absent.
        if (getIntent().getExtras() == null) {
            return null;
        }
        url = getIntent().getExtras().getString(TAG_INFO_URL);
        return url;
    }
}
