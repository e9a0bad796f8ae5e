/*
 * Hosts the order feedback form in error-recovery mode for the order passed in the launching
 * intent, and keeps the form visible above the soft keyboard. onCreate reads the order and builds
 * a keyboard listener that scrolls this screen's scroll view. It then either adds a new feedback
 * fragment or gives that listener to the fragment the manager restored.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.udesk.R;

import com.telbero.android.model.Order;
import com.telbero.android.ui.fragment.OrderFeedbackFragment;
import com.telbero.android.utils.SelectViewUtils;

public class ErrorRecoveryActivity extends BaseActivity {
    @BindView(2131297406)
    public ScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(2131231266);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no order to show, so the activity closes before any layout is
        // inflated or views are bound.
        if (bundle == null) {
            finish();
            return;
        }
        setContentView(2131492908);
        ButterKnife.bind(this);
        Order order = (Order) bundle.getParcelable("ordertag");
        OrderFeedbackFragment.OnKeyboardListner keyboardListener = new OrderFeedbackFragment.OnKeyboardListner() {
                @Override
                public void onKeyboardChanged(final int height) {
                    // Posting with a 100 ms delay lets the layout settle after the keyboard change
                    // before scrolling down by the reported height, for example to y = 600 when
                    // the keyboard reports 600.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, height);
                        }
                    }, 100);
                }
        };
        // Only a fresh start creates the fragment; after recreation the fragment manager restores
        // it, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            OrderFeedbackFragment fragment = OrderFeedbackFragment.newInstance(SelectViewUtils.Type.ERROR_RECOVERY, order, order.id);
            fragment.setOnKeyboardListener(keyboardListener);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content, fragment);
            transaction.commitAllowingStateLoss();
        } else {
            // The listener object belongs to the previous activity instance, so the restored
            // fragment is handed the new one that scrolls this instance's view.
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.content);
            if (restored instanceof OrderFeedbackFragment) {
                ((OrderFeedbackFragment) restored).setOnKeyboardListener(keyboardListener);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back button; the item still falls through to the base
        // handler.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
