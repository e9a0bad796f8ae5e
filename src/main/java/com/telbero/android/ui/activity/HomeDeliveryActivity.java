/*
 * Hosts HomeDeliveryFragment in the content view behind an action bar with an up arrow. A simple
 * dialog's positive button with request code 125 shows a progress dialog and sends an auth request
 * through WeChatUtils.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbero.android.R;
import com.telbero.android.ui.fragment.HomeDeliveryFragment;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.share.WeChatUtils;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

public class HomeDeliveryActivity extends BaseActivity implements ISimpleDialogListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);

        // Added only on first creation; after recreation the fragment manager restores the
        // fragment, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(android.R.id.content, HomeDeliveryFragment.newInstance());
            transaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow triggers back navigation, then falls through to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs delayedDismissAndPost with an empty runnable on every resume.
        delayedDismissAndPost(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition runs after the superclass finishes back navigation.
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        if (requestCode == 125) {
            showProgressDialog(getString(R.string.prompt_wx_authorize));
            WeChatUtils.getInstance(this).sendAuthRequest("telberoApp_login");
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {
    }
}
