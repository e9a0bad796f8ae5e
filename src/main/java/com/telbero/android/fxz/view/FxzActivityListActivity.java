package com.telbero.android.fxz.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.telbero.android.R;

public class FxzActivityListActivity extends TrackerActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fxz_activity_list);
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace runs only on first creation, so a restored fragment in the
            // container is kept on recreation.
            transaction.replace(R.id.container, new FxzActivityListFragment());
            transaction.commit();
        }
    }
}
