/*
 * Hosts a WechatRegisterFrament built from the launching intent's extras. The up button acts like
 * the back key, and a transition plays when the screen is left.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.telbero.android.R;
import com.telbero.android.ui.fragment.WechatRegisterFrament;
import com.telbero.android.utils.ActivityTransitions;

public class WechatRegisterActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        // The fragment is added only on first creation; on recreation the fragment manager
        // restores the existing one instead of adding a second.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // All intent extras are passed unchanged to the fragment.
            ft.add(android.R.id.content, WechatRegisterFrament.newInstance(getIntent().getExtras()));
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds no handling of its own; results go straight to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition follows super.onBackPressed so that it applies to the closing screen.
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
