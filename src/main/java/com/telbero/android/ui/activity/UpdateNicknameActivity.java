/*
 * Hosts UpdateNicknameFragment in the content area and passes it this activity's intent extras.
 * The action bar shows a back arrow and the nickname menu. Up and back both close the screen with
 * the shared enter transition.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.telbero.android.R;
import com.telbero.android.ui.fragment.UpdateNicknameFragment;
import com.telbero.android.utils.ActivityTransitions;

public class UpdateNicknameActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.sidebar_btn_back);

        // Adds the fragment only when there is no saved state, because on recreation the fragment
        // manager restores the existing fragment and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content,
                    UpdateNicknameFragment.newInstance(getIntent().getExtras()));
            transaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_update_nickname, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here; every item, home included, still falls through to
        // super.onOptionsItemSelected.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }
}
