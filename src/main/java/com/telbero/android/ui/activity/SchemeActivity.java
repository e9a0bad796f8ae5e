/*
 * Handles links that open the app: a link under the item path with a numeric last segment opens
 * ItemDescriptionActivity for that id and then finishes. For any other link, a null URI or a last
 * segment that is not a number, nothing is started and the activity stays open.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.telbero.android.utils.ActivityTransitions;

import timber.log.Timber;

public class SchemeActivity extends BaseActivity {

    public static final String PARAM_ITEM_ID = "param_item_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        // Logs the scheme at error level for every incoming intent, even one without data.
        Timber.e("scheme: %s", scheme);
        if (uri != null) {
            String dataString = intent.getDataString();
            if (dataString != null && dataString.startsWith("http://m.dealapp.example/promote/item/")) {
                String[] patterns = dataString.split("/");
                int item_id;
                try {
                    // The item id is the last path segment, e.g. a link ending in /item/42 gives
                    // 42. A segment that is not a number is logged and the method returns.
                    item_id = Integer.parseInt(uri.getLastPathSegment());
                } catch (NumberFormatException e) {
                    Timber.e(e, "invalid item id: %s", dataString);
                    return;
                }
                Intent intent1 = new Intent(this, ItemDescriptionActivity.class);
                // Tells the destination screen that it was opened from a link.
                intent1.putExtra("extra.deep.link", true);
                intent1.putExtra(ItemDescriptionActivity.EXTRA_ITEM_ID, item_id);
                startActivity(intent1);
                // Finishes before the transition so this screen does not stay in the back stack.
                finish();
                ActivityTransitions.enterTransition(this);
            }
        }
    }
}
