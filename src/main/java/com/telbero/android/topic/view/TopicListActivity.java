/*
 * Shows the topic list screen by putting a TopicListFragment into the container, with the
 * launching intent's extras as the fragment's arguments. Without extras the activity finishes at
 * once, before any fragment is made.
 */
package com.telbero.android.topic.view;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.R;
import com.telbero.android.ui.activity.BaseActivity;

/**
 * 栏目列表
 */

public class TopicListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492953);

        Bundle extras = getIntent().getExtras();

        if (extras == null) {
            finish();
            return;
        }

        // 绑定fragment; on recreation the restored fragment is kept.
        if (savedInstanceState != null) {
            return;
        }
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(extras);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container before adding the new one.
        transaction.replace(R.id.container, fragment);
        transaction.commit();

    }
}
