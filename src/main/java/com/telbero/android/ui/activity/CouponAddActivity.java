package com.telbero.android.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.welnelin.android.arch.platform.permission.PermissionManager;
import com.telbero.android.R;
import com.telbero.android.ui.fragment.CouponCodeFragment;
import com.telbero.android.ui.fragment.CouponScanFragment;
import com.telbero.android.utils.ActivityTransitions;

/**
 * Lets the user add a coupon by typing a code or by scanning one. Both fragments share one
 * container, and the menu item toggles between them.
 */
public class CouponAddActivity extends BaseActivity {

    public CouponCodeFragment couponCodeFragment;
    public CouponScanFragment couponScanFragment;
    public Menu mMenu;
    /**
     * Names the view the next toggle leads to: true means scan next, false means code input next.
     * It starts false, so onCreate shows the code view first.
     */
    public boolean showFragment = false;

    // true: switch to the scan view once the camera permission is granted; false: switch to the code input view
    private void changeFragment(boolean showFragment) {
        if (showFragment) {
            PermissionManager.Builder builder = PermissionManager.with(this);
            builder.setListener(new PermissionManager.OnPermissionListener() {
                @Override
                public void onPermissionResult(boolean isSuccess, String[] denielPermissions, int[] grantResults, boolean[] onceDenyPermissions) {
                    if (isSuccess) {
                        // The flag flips only when permission is granted. On denial it stays true,
                        // so the next tap asks again.
                        CouponAddActivity.this.showFragment = false;
                        getSupportFragmentManager().beginTransaction()
                                .hide(couponCodeFragment)
                                .commit();
                        getSupportFragmentManager().beginTransaction()
                                .show(couponScanFragment)
                                .commit();
                    } else {
                        // This dialog cannot be dismissed from outside; only its buttons close it,
                        // and the positive one opens the app's settings page.
                        new AlertDialog.Builder(CouponAddActivity.this)
                                .setMessage("需要打开相机权限")
                                .setCancelable(false)
                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PermissionManager.openAppSettings(CouponAddActivity.this);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                }
            });
            builder.setPermissions("android.permission.CAMERA");
            builder.start();
        } else {
            this.showFragment = true;
            getSupportFragmentManager().beginTransaction()
                    .hide(couponScanFragment)
                    .commit();
            getSupportFragmentManager().beginTransaction()
                    .show(couponCodeFragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn);

        couponCodeFragment = CouponCodeFragment.newInstance();
        couponScanFragment = CouponScanFragment.newInstance();

        // Adding only on a fresh start keeps a recreated activity from stacking a second pair of
        // fragments in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, couponCodeFragment, "coupon_code")
                    .commit();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, couponScanFragment, "coupon_scan")
                    .commit();
        } else {
            couponCodeFragment = (CouponCodeFragment) getSupportFragmentManager().findFragmentByTag("coupon_code");
            couponScanFragment = (CouponScanFragment) getSupportFragmentManager().findFragmentByTag("coupon_scan");
        }

        // With showFragment false this reaches the code view without any camera prompt.
        changeFragment(showFragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_coupon_add, menu);
        // Kept so the toggle item's title can be changed later.
        mMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_add:
                // The branch is chosen on the flag's value before changeFragment runs. That call
                // flips the flag right away only in its false path.
                if (showFragment) {
                    changeFragment(showFragment);
                    mMenu.findItem(R.id.action_add).setTitle(getResources().getString(R.string.action_exchange_view));
                } else {
                    changeFragment(showFragment);
                    mMenu.findItem(R.id.action_add).setTitle(getResources().getString(R.string.action_input_view));
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
