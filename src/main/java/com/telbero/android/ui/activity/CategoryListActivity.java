/*
 * Hosts a HomeFragment filtered to one category, with the action bar title taken from the intent
 * and a back arrow that finishes the activity.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.telbero.android.R;
import com.telbero.android.ui.home.view.HomeFragment;

public class CategoryListActivity extends BaseActivity {

  public static final String TITLE = "title";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.general_fragment_container);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_black);

    String title = getIntent().getStringExtra(TITLE);
    if (!TextUtils.isEmpty(title)) {
      getSupportActionBar().setTitle(title);
    }
    // Only on first creation, since the fragment manager restores the added fragment after
    // recreation and adding again would stack a duplicate.
    if(savedInstanceState==null){
      // A missing extra gives category 0.
      int categoryId = getIntent().getIntExtra("category_id", 0);
      HomeFragment fragment = new HomeFragment();

      Bundle args = new Bundle();
      // Asks the fragment not to show its own title bar, since the action bar carries the title.
      args.putBoolean("extra.showTitleBar",false);
      args.putInt("category_id", categoryId);
      fragment.setArguments(args);

      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.add(android.R.id.content, fragment);
      ft.commit();
    }

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

}
