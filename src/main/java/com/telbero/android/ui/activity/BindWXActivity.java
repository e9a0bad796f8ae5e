package com.telbero.android.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.telbero.android.R;
import com.telbero.android.ui.fragment.BindWXFragment;
import com.telbero.android.utils.ActivityTransitions;

/**
 * Opened after a new account is registered with a mobile: offers to bind WeChat to it. Hosts
 * BindWXFragment and hands it this Intent's extras, where the mobile is a long under "mobile".
 */
public class BindWXActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        // After recreation the fragment manager restores the fragment, so it is added only once.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, BindWXFragment.newInstance(getIntent().getExtras()));
            ft.commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
