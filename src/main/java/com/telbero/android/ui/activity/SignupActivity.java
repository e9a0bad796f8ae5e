/*
 * Hosts SignupOrBindingMobileFragment in the content area and passes it this activity's intent
 * extras. It closes when a child screen returns RESULT_OK: request BIND_WX finishes without a
 * result, while request 1212 finishes with RESULT_OK for the caller. The static instance field
 * points to the most recently created instance.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbero.android.R;
import com.telbero.android.ui.fragment.SignupOrBindingMobileFragment;
import com.telbero.android.utils.ActivityTransitions;

public class SignupActivity extends BaseActivity {
    public static final int ACTIVITY_CODE = 112;
    public static final int BIND_WX = 1309;
    /**
     * Assigned in onCreate and never cleared in this class.
     */
    public static SignupActivity instance;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other non-OK results leave the screen open.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case BIND_WX:
                finish();
                break;
            case 1212:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.backward(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.selector_back_button);
        instance = this;
        // The fragment is added only on first creation; after recreation, the fragment restored by
        // the FragmentManager is kept, so no duplicate is added.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(android.R.id.content, SignupOrBindingMobileFragment.newInstance(getIntent().getExtras()));
            ft.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // 返回上一个Activity
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
