/*
 * Host screen for ContactUsFragment, with an up arrow that behaves like back and plays the same
 * transition.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.telbero.android.ui.fragment.ContactUsFragment;
import com.telbero.android.utils.ActivityTransitions;

/**
 * Adds ContactUsFragment straight into the window content.
 */
public class ContactUsActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On recreation the fragment manager restores the fragment itself, so adding it again here
        // would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, ContactUsFragment.newInstance());
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed so it gets the same transition as the system back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
