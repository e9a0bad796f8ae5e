/*
 * Hosts CommentFragment for the Order passed in the ORDER_TAG parcelable extra. It adds the
 * fragment straight into the activity's content container without a layout of its own, and handles
 * the up arrow and back press with the enter transition.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.telbero.android.R;
import com.telbero.android.model.Order;
import com.telbero.android.ui.fragment.CommentFragment;
import com.telbero.android.utils.ActivityTransitions;

public class CommentActivity extends BaseActivity {
    public static final String ORDER_TAG = "orderTag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_mutil_icon);

        // A missing extra gives null, which is passed on to newInstance unchanged.
        Order order = getIntent().getParcelableExtra(ORDER_TAG);

        // After recreation the fragment manager restores the earlier fragment, so adding it only
        // on first creation avoids a second copy. commitAllowingStateLoss does not throw if state
        // was already saved.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, CommentFragment.newInstance(order));
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }
}
