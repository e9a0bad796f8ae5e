/*
 * Shows one product detail page by placing a ProductDetailFragment into the window content. The
 * fragment is built either from an item id or from a parcelled Item or Countdown carried in the
 * launching intent. onCreate reads the launch extras into the fields that onBackPressed later
 * tests. When an id launch is a bargain and did not come from the recommend tab, back opens a
 * confirmation dialog, and its buttons come back through the ISimpleDialogListener callbacks.
 * Other back presses finish, first starting HomeActivity with CLEAR_TOP when HomeActivity.isActive
 * is false.
 */
package com.telbero.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.telbero.android.model.Countdown;
import com.telbero.android.model.Item;
import com.telbero.android.ui.detail.view.ProductDetailFragment;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.share.WeChatUtils;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class ItemDescriptionActivity extends BaseActivity implements
        ISimpleDialogListener {
    /**
     * Intent extra keys read in onCreate; EXTRA_ITEM holds a parcelled Item or, when
     * EXTRA_IS_COUNTDOWN is true, a Countdown.
     */
    public static final String EXTRA_ITEM = "com.telbero.android.EXTRA_ITEM";
    public static final String EXTRA_ITEM_ID = "com.telbero.android.EXTRA_ITEM_ID";
    public static final String EXTRA_IS_BARGIN = "com.telbero.android.EXTRA_IS_FROM_BARGIN";
    public static final String EXTRA_POSITION = "com.telbero.android.EXTRA_POSITION";
    public static final String EXTRA_IS_COUNTDOWN = "com.telbero.android.EXTRA_IS_COUNTDOWN";
    public static final String IS_RECOMMEND = "isRecommend";

    /**
     * Default for EXTRA_ITEM_ID; any other value makes onCreate build the fragment from the id
     * instead of from EXTRA_ITEM.
     */
    public static final int INVALID_ITEM_ID = -1;
    public static final int ACTIVITY_CODE = 1254;
    public static final int RECOMMEND_CODE = 1255;
    /**
     * Position handed to the fragment when the launching intent carries no EXTRA_POSITION.
     */
    public static final int INVALID_ITEM_POSITION = -1;
    public static final String EXTRA_DEEP_LINK = "extra.deep.link";
    public static final String EXTRA_IS_FROM_RECOMMEND = "is_from_recommend";
    public static final String EXTRA_DEEP_LINK_DESC_TAG = "extra.deep.link.desc.tag";
    /**
     * Set in onCreate; together with isBargin and isFromRecommendTab it decides whether
     * onBackPressed asks for confirmation.
     */
    public int currentItemId;
    public boolean isBargin;
    public boolean isFromRecommendTab;
    public String mItemTag;
    public static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed(){
        // Confirmation case, for example an id launch with EXTRA_IS_BARGIN true and
        // EXTRA_IS_FROM_RECOMMEND false: the dialog is shown and the method returns without
        // finishing, leaving the outcome to the button callbacks below.
        if(currentItemId != INVALID_ITEM_ID && isBargin && !isFromRecommendTab){
            SimpleDialogFragment.SimpleDialogBuilder
                    builder = SimpleDialogFragment.createBuilder(this, getSupportFragmentManager());
            builder.setTitle(2131820634);
            builder.setPositiveButtonText(2131820635);
            builder.setNegativeButtonText(2131820636);
            builder.setSimpleListener(this).show();
            return;
        }
        // When HomeActivity is not running it is started with CLEAR_TOP before finishing, so going
        // back leads to a home screen rather than to whatever lies under this activity.
        if(HomeActivity.isActive){
            finish();
        }else {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        // Reached only on the non-dialog paths, because the dialog path returns before it.
        ActivityTransitions.applyExitTransition(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These extras, the item id and the bargain flag are read on every creation.
        boolean isCountDown = getIntent().getBooleanExtra(EXTRA_IS_COUNTDOWN, false);
        boolean isRecommend = getIntent().getBooleanExtra(IS_RECOMMEND, false);
        isFromRecommendTab = getIntent().getBooleanExtra(EXTRA_IS_FROM_RECOMMEND, false);
        mItemTag = getIntent().getStringExtra(EXTRA_DEEP_LINK_DESC_TAG);
        currentItemId = getIntent().getIntExtra(EXTRA_ITEM_ID, INVALID_ITEM_ID);
        // The bargain flag is set only for id launches, so the back confirmation never
        // applies to parcel launches.
        isBargin = currentItemId != INVALID_ITEM_ID && getIntent().getBooleanExtra(EXTRA_IS_BARGIN, false);
        // On recreation the fragment manager restores the fragment already added, so adding one
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            int position = getIntent().getIntExtra(EXTRA_POSITION, INVALID_ITEM_POSITION);
            ProductDetailFragment fragment;
            if (currentItemId == INVALID_ITEM_ID) {
                Item item = null;
                Countdown countdownItem = null;
                Intent intent = getIntent();
                if(isCountDown){
                    countdownItem = intent.getParcelableExtra(EXTRA_ITEM);
                }else {
                    // Set only in the Item branch so the bundle unmarshals Item with its own class
                    // loader; the Countdown branch reads with the default loader.
                    intent.setExtrasClassLoader(Item.class.getClassLoader());
                    item = intent.getParcelableExtra(EXTRA_ITEM);
                }
                // Neither parcel could be read, so the activity is asked to close.
                if (item == null && countdownItem == null) {
                    finish();
                }
                // Only the Item variant receives the tagFromType extra; the id variant below also
                // receives the bargain and countdown flags.
                fragment = isCountDown ? ProductDetailFragment.newInstance(countdownItem, position, isRecommend)
                        : ProductDetailFragment.newInstance(item, position, intent.getStringExtra("tagFromType"), isRecommend);
            } else {
                fragment = ProductDetailFragment.newInstance(currentItemId, isBargin, isCountDown, isRecommend);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // android.R.id.content makes the fragment the whole window content; this activity
            // inflates no layout of its own.
            transaction.add(android.R.id.content, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        // Calls the base back behaviour directly, skipping this class's override so the dialog is
        // not shown again, then applies the exit animation.
        super.onBackPressed();
        ActivityTransitions.applyExitTransition(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow follows the same path as the back key, dialog included, and the super
            // result is still returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // As task root there is nothing below to return to, so HomeActivity is started in a new
        // task before this activity closes.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            super.onBackPressed();
        } else {
            // Shows a progress dialog and sends a WeChat auth request whose state string is
            // telberoApp_login.
            if (requestCode == 125) { // 微信登录
                showProgressDialog(getString(2131820857));
                WeChatUtils.getInstance(this).sendAuthRequest("telberoApp_login");
            } else {
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The posted Runnable is empty, so any effect comes from delayedDismissAndPost in
        // BaseActivity itself.
        delayedDismissAndPost(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {
    }
}
