/*
 * Hosts MyProfileFragment directly in the window's content area, passing it the balance string
 * from the intent extras, and makes the up arrow behave like back.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.telbero.android.R;
import com.telbero.android.ui.fragment.MyProfileFragment;
import com.telbero.android.utils.ActivityTransitions;

public class MyProfileActivity extends BaseActivity {

    public static final String TAG_BALANCE = "banlenceTag";

    public static final int ACTIVITY_CODE = 1572;

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_actionbar_back);

        // Without extras there is no balance to pass, so the activity closes before adding
        // anything.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }

        // The fragment is added only on a first launch; after recreation the fragment manager
        // restores it, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            MyProfileFragment fragment = (MyProfileFragment)
                    MyProfileFragment.newInstance(getIntent().getExtras().getString(TAG_BALANCE));
            t.add(android.R.id.content, fragment);
            t.commit();
        }
    }

    @Override public boolean onCreateOptionsMenu(final Menu menu) {
        // Returns true without inflating anything, so no items are added to the options menu.
        return true;
    }

    @Override public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();

        ActivityTransitions.enterTransition(this);
    }
}
