package com.telbero.android.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbero.android.R;
import com.telbero.android.ui.adapter.CommentListPagerAdapter;
import com.telbero.android.ui.widget.slidingtabs.SlidingTabLayout;
import com.telbero.android.utils.ActivityTransitions;

import me.xiaopan.android.widget.PagerSlidingTabStrip;

/**
 * Shows comments for a branch and item in a two-tab pager. A checkbox switches the adapter's
 * fragments between mode 0 and mode 1.
 */
public class CommentListActivity extends BaseActivity implements PagerSlidingTabStrip.TabListener,ViewPager.OnPageChangeListener {

    public static final String BRANCH_ID = "branchId";
    public static final String ITEM_ID = "itemId";
    public static final String CUSTOM_TAG = "custom_tag";
    @BindView(R.id.strip)
    public SlidingTabLayout strip;
    @BindView(R.id.pager)
    public ViewPager pager;
    @BindView(R.id.comment_check)
    public CheckBox commentCheck;

    public CommentListPagerAdapter commentListPagerAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_mutil_icon);

        if (getIntent().getExtras() == null) {
            finish();
            return;
        }


        // Bundle.getInt returns the default 0 when the value is missing or is not an int. That 0
        // is what triggers the string lookup below.
        int branchdId = getIntent().getExtras().getInt(BRANCH_ID,0);
        // Defaults to 0 when absent.
        int itemid = getIntent().getExtras().getInt(ITEM_ID);
        // Index of the tab to open first; 0 when absent. It must be a valid page and tab index,
        // since it is used for both below.
        int position = getIntent().getExtras().getInt(CUSTOM_TAG,0);

        if(branchdId == 0){
            // the branch id may also arrive as a string extra
            String branchTag = getIntent().getExtras().getString(BRANCH_ID);
            // Only a string matching the pattern is parsed, so parseInt never sees a non-numeric
            // value. Otherwise the id stays 0.
            if (branchTag != null && branchTag.matches("[0-9]+")) {
                try {
                    branchdId = Integer.parseInt(branchTag);
                } catch (NumberFormatException e) {
                    branchdId = 0;
                }
            }
        }

        commentListPagerAdapter = new CommentListPagerAdapter(this,getSupportFragmentManager(), branchdId,itemid);

        pager.setAdapter(commentListPagerAdapter);
        // Keeps up to two pages on each side alive, so switching tabs does not recreate the
        // comment fragments.
        pager.setOffscreenPageLimit(2);
        pager.setCurrentItem(position);

        strip.setScrollingDisabled();
        // Tabs 0 and 1 use different layouts. Both share the text id custom_tab_text that the
        // strip fills in.
        strip.setCustomTabView(0,R.layout.custom_tab_item,R.id.custom_tab_text);
        strip.setCustomTabView(1,R.layout.custom_tab_item_new,R.id.custom_tab_text);
        strip.setSelectedIndicatorColors(getResources().getColor(R.color.app_main_color));
        strip.setDividerColors(getResources().getColor(android.R.color.transparent));
        strip.setViewPager(pager);
        // Marks the starting tab by hand, matching the setCurrentItem above.
        strip.getCustomTabView(position).setSelected(true);
        strip.setOnPageChangeListener(this);

        // Checked passes 1 and unchecked passes 0 to updateFragments, on every toggle.
        commentCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    commentListPagerAdapter.updateFragments(1);
                }else{
                    commentListPagerAdapter.updateFragments(0);
                }
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }


    @Override
    public void onTabSelected(View tab, int index) {
    }

    public void onTabUnselected(View tab, int index) {

    }

    @Override
    public void onTabReselected(View tab, int index) {

    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position             Position index of the first page currently being displayed.
     *                             Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        // Exactly one tab ends up selected. Every adapter page needs a custom tab view, or the
        // lookup here has nothing to mark.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            strip.getCustomTabView(i).setSelected(i == position);
        }
    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     * @see ViewPager#SCROLL_STATE_IDLE
     * @see ViewPager#SCROLL_STATE_DRAGGING
     * @see ViewPager#SCROLL_STATE_SETTLING
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
