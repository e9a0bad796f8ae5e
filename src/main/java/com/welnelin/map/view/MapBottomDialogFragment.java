/*
 * Bottom sheet dialog with a close button and tabs for walking, bus and driving routes, each page
 * a child fragment in a ViewPager. All pages are kept alive, so each tab's fragment keeps its own
 * started and visible state. Each page change seen while the dialog is resumed clears the shared
 * location and resets the selected index to 0 in the activity-scoped ShopMapViewModel that the
 * pages also use.
 */
package com.welnelin.map.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.welnelin.map.R;
import com.welnelin.map.adapter.MapPagerAdapter;
import com.welnelin.map.viewmodel.ShopMapViewModel;
import com.welnelin.map.widget.BottomSheetUtils;
import com.welnelin.map.widget.ViewPagerBottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;

public class MapBottomDialogFragment extends ViewPagerBottomSheetDialogFragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ShopMapViewModel viewModel;
    public View contentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity scope, so this is the same view model instance the route pages obtain.
        viewModel = ViewModelProviders.of(getActivity()).get(ShopMapViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container argument is not used for layout parameters.
        contentView =  View.inflate(getContext(), R.layout.map_dialog_bottom_sheet, null);
        tabLayout = contentView.findViewById(R.id.bottom_sheet_tabs);
        viewPager = contentView.findViewById(R.id.bottom_sheet_viewpager);
        contentView.findViewById(R.id.fl_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        // Runs after onCreateView has found tabLayout and viewPager, which setupViewPager needs.
        setupViewPager();
    }



    /**
     * 配置viewpager和tablayout
     */
    public final void setupViewPager(){
        // The child fragment manager ties the pages to this dialog; tab order is walk, bus, drive.
        MapPagerAdapter pagerAdapter = new MapPagerAdapter(getChildFragmentManager(),getContext(), MapPagerAdapter.TabItem.WALK,MapPagerAdapter.TabItem.BUS,MapPagerAdapter.TabItem.DRIVE);
        /**
         * 保留所有页面，不被销毁
         */
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        // The tabs are built from the pager adapter's pages and follow page changes.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only while resumed are changes applied, so page selections at other times leave
                // the view model untouched.
                if(isResumed()){
                    viewModel.getLocation().setValue(null);
                    // A new tab starts with location cleared and the first path selected, index 0.
                    viewModel.setSelectedIndex(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        BottomSheetUtils.bindBottomSheet(viewPager);
    }
}
