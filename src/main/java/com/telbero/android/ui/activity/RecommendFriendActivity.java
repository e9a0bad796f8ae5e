/*
 * Shows RecommendFriendFragment in the activity's content area, with an up arrow and a record menu
 * in the action bar. The back key and the up item both finish through onBackPressed, followed by
 * the shared enter transition.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.telbero.android.R;
import com.telbero.android.ui.fragment.RecommendFriendFragment;
import com.telbero.android.utils.ActivityTransitions;

public class RecommendFriendActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_holo_dark_am_rtl);
        // After recreation the fragment manager restores the existing fragment, so it is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, RecommendFriendFragment.newInstance());
            transaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base menu setup runs before this screen's items are inflated, and the method returns
        // true so the menu is shown.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_recommend_record, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
