/*
 * Base screen that hosts a WebFragment for the URL a subclass returns from getLoadUrl; the up
 * button acts like the back key and plays a transition.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.telbero.android.R;
import com.telbero.android.ui.fragment.WebFragment;
import com.telbero.android.utils.ActivityTransitions;

public abstract class WebActivity extends BaseActivity {

    public WebFragment webFragment;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);

        // A null URL leaves the screen without a fragment, and webFragment stays null.
        String url = getLoadUrl();
        if (url == null) {
            return;
        }
        webFragment = (WebFragment) WebFragment.newInstance(url);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the one added earlier.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, webFragment);
            // This commit still goes through if the activity state has already been saved.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Supplies the address to load; returning null shows no page.
     */
    public abstract String getLoadUrl();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
