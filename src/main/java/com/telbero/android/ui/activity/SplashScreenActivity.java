/*
 * Shows SplashScreenFragment in the content area, but finishes at once when this activity is not
 * the root of its task. The font scale is reset first, and the fragment is added only when there
 * is no saved state, so a recreated screen keeps its restored fragment.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.telbero.android.R;
import com.telbero.android.ui.fragment.SplashScreenFragment;
import com.telbero.android.utils.PhoneUtils;

public class SplashScreenActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        if (!isTaskRoot()) {
            finish();
            return;
        }
        PhoneUtils.resetFontScale(this);
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, SplashScreenFragment.newInstance());
            ft.commit();
        }
    }
}
