/*
 * Opens a map route screen. The static launchers pack a latitude, a longitude and a label into the
 * intent. onCreate hands those extras unchanged to AMapRouteFragment, which fills the whole
 * content area. Back navigation finishes as usual and then applies the app's exit transition.
 */
package com.telbero.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Menu;

import com.telbero.android.R;
import com.telbero.android.model.Outlet;
import com.telbero.android.ui.fragment.AMapRouteFragment;
import com.telbero.android.utils.ActivityTransitions;

public class AMapActivity extends BaseActivity {

    public static void toNavMapActivity(Context context, double lat, double lng, String poiName) {
        Intent intent = new Intent(context, AMapActivity.class);
        intent.putExtra("com.telbero.android.EXTRA_LATITUDE", lat);
        intent.putExtra("com.telbero.android.EXTRA_LONGITUDE", lng);
        intent.putExtra("com.telbero.android.EXTRA_ADDRESS", poiName);
        context.startActivity(intent);
    }

    public static void toNavMapActivity(Context context, Outlet outlet) {
        // The outlet's name and address are joined with a newline into the single address extra,
        // so name A and address B become "A\nB".
        toNavMapActivity(context, outlet.lat, outlet.lng, outlet.name + "\n" + outlet.address);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_logo);
        Bundle extras = getIntent().getExtras();
        // On recreation the fragment manager restores the fragment itself, so adding it only on a
        // fresh start avoids a second copy.
        if (savedInstanceState == null) {
            Fragment frag = AMapRouteFragment.newInstance(extras);
            // commitAllowingStateLoss does not throw when the state was already saved, at the cost
            // of possibly losing this transaction.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, frag)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed has requested the finish.
        ActivityTransitions.applyExitTransition(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
}
