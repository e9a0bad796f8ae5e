/*
 * Adds TopupHistoryFragment once, on first creation, and maps the up button onto back.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.telbero.android.ui.fragment.TopupHistoryFragment;

/**
 * The balance history screen (DashboardFragment, MyProfileFragment): hosts TopupHistoryFragment
 * in the window content.
 */
public class TopupHistoryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Skipped on recreation, because the fragment manager has already restored the fragment by
        // then.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, TopupHistoryFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Returning true consumes the up item before the superclass sees it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
