/*
 * Lists a set of outlets passed in the launching intent by putting an OutletsFragment in the
 * activity's content view. The up arrow and the back key both leave the screen, and leaving
 * applies a transition from ActivityTransitions.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.telbero.android.R;
import com.telbero.android.model.Outlet;
import com.telbero.android.ui.fragment.OutletsFragment;
import com.telbero.android.utils.ActivityTransitions;

public class OutletsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_arrow_back);
        Bundle arguments = getIntent().getExtras();
        // The extras must carry a "outletsTag" array, and its length sets the size of the typed
        // copy.
        Parcelable[] outletsArr = arguments.getParcelableArray("outletsTag");
        Outlet[] outlets = new Outlet[outletsArr.length];
        // A Parcelable[] cannot be cast to Outlet[] as a whole, so each element is cast
        // separately. Any element that is not an Outlet throws ClassCastException.
        for (int i = 0; i < outletsArr.length; i++) {
            outlets[i] = (Outlet) outletsArr[i];
        }
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, OutletsFragment.newInstance(outlets));
            transaction.commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The superclass handles the back press first, and then the transition is applied.
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }
}
