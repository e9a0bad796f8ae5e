/*
 * Hosts OrderDescriptionFragment full-screen for the order named by the "id" string extra, also
 * passing the Order parcel under "orderTag" when present. The fragment is added only on first
 * creation. Back, from the hardware key or the toolbar home button, returns to HomeActivity,
 * starting it first if it is not running.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbero.android.model.Order;
import com.telbero.android.ui.fragment.OrderDescriptionFragment;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.SystemUtils;

public class OrderDescriptionActivity extends BaseActivity {

    public static final String ORDER_ID = "id";
    public static final String ORDER_TAG = "orderTag";
    public static final String TAG_IS_FROM_FINISH = "countDownTag";
    public static final String COUNTDOWN_TAG = "countDownTag";
    public String orderId;
    public Order mOrder;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(2131231266);

        mOrder = getIntent().getParcelableExtra(ORDER_TAG);
        orderId = getIntent().getStringExtra(ORDER_ID);
        // After recreation the fragment manager restores the existing fragment, so adding again
        // would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            OrderDescriptionFragment fragment = (OrderDescriptionFragment) OrderDescriptionFragment.newInstance(orderId, mOrder);
            transaction.add(android.R.id.content, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // If HomeActivity is still running, finishing is enough to reveal it; otherwise it is
        // started first so back lands on the home screen instead of leaving the app.
        if (SystemUtils.isActivityRunning(this, HomeActivity.class)) {
            finish();
        } else {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // After onBackPressed finishes the activity, the home case still falls through to
                // the superclass call.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
