/*
 * Hosts one PendingReviewFragment in the window content and routes the up button through back, so
 * both ways out play the enter transition.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.telbero.android.ui.fragment.PendingReviewFragment;
import com.telbero.android.utils.ActivityTransitions;

/**
 * Orders waiting for a review, opened from the coin dashboard (hosts PendingReviewFragment for the
 * "to_comment" orders, in its coin mode).
 */
public class PendingReviewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The true flag selects the fragment's coin mode. The fragment is added only on first
            // creation, because the fragment manager restores it after recreation.
            transaction.add(android.R.id.content, PendingReviewFragment.newInstance("to_comment", true));
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Returning true marks the up item as handled, so the superclass does not process it
            // again.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }
}
