/*
 * Hosts CommentListFragment in the container view, adding it only on first creation.
 */
package com.telbero.android.ui.comment.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.telbero.android.R;

public class CommentListActivity extends TrackerActivity {

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		// On recreation the restored fragment is kept.
		if (savedInstanceState != null) {
			return;
		}
		// The intent extras become the fragment's arguments, so the "id" extra that the fragment
		// reads must be in the launching intent.
		Fragment fragment = CommentListFragment.newInstance();
		fragment.setArguments(getIntent().getExtras());
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.container, fragment);
		fragmentTransaction.commit();
	}
}
