/*
 * Forwards the incoming intent, extras included, to the activity chosen by its EXTRA_ROUTE_ID
 * value, and closes itself without showing a screen. A missing id gives -1, which, like any
 * unknown id, starts nothing.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

public class RouteActivity extends AppCompatActivity {

    public static final String EXTRA_ROUTE_ID = "com.telbero.android.EXTRA_ROUTE_ID";

    public static final int ROUTE_ID_ITEM_DESC = 1;
    public static final int ROUTE_ID_TODAY_ITEMS = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish is called before routing, but the rest of onCreate still runs, so the target is
        // started and this activity is not kept behind it.
        finish();

        Intent intent = getIntent();
        int routeId = intent.getIntExtra(EXTRA_ROUTE_ID, -1);

        switch (routeId) {
            case ROUTE_ID_ITEM_DESC:
                // setClass reuses the same intent, so every extra reaches the target activity.
                intent.setClass(this, ItemDescriptionActivity.class);
                startActivity(intent);
                break;
            case ROUTE_ID_TODAY_ITEMS:
                intent.setClass(this, TodayItemsActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
}
