/*
 * Pages through an item's images in a ViewPager, keeps a "current/total" counter in a TextView,
 * and opens ImageDialogFragment when a page is tapped. Page views are built lazily in
 * instantiateItem and cached in imageViews, one slot per URL, so returning to a page reuses its
 * FrameLayout. The constructor and setBanners both reset the counter to the first page and size
 * the cache to the URL array. The pager's page-selected callback keeps the counter in step while
 * swiping.
 */
package com.telbero.android.ui.detail.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telbero.android.R;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.ui.widget.ImageDialogFragment;
import com.telbero.android.utils.PhoneUtils;

public class DetailBannerAdapter extends PagerAdapter {

    public Context context;

    public String[] imageUrls;

    /**
     * Page views indexed by position and sized to imageUrls; null slots are filled on first use.
     * The array stays null when the constructor gets null URLs, but getCount is then 0, so it is
     * never indexed.
     */
    public View[] imageViews;

    public TextView indicator;

    public DetailBannerAdapter(Context context, ViewPager pager, TextView indicator, String[] imageUrls) {
        this.context = context;
        this.indicator = indicator;
        this.imageUrls = imageUrls;
        // With 3 URLs the counter reads "1/3" before any swipe; with null URLs it reads "1/0".
        updateIndicator(0);
        if (imageUrls != null) {
            this.imageViews = new FrameLayout[imageUrls.length];
        }
        // setOnPageChangeListener replaces any listener already set on this pager.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed from the container but kept in imageViews, so instantiateItem can
        // add the same view back.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the cached FrameLayout itself, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (imageViews[position] == null) {
            FrameLayout frameLayout = new FrameLayout(container.getContext());
            SimpleImageView imageView = new SimpleImageView(container.getContext());
            imageView.setId(R.id.imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setAnimImageURI(imageUrls[position], 100, 100, 0);
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The dialog gets the tapped position and the whole URL array. The cast
                        // requires context to be a FragmentActivity, and any Throwable, a failed
                        // cast included, is caught and ignored.
                        ImageDialogFragment.newInstance(position, imageUrls, 0, 0)
                                .show(((FragmentActivity) context).getSupportFragmentManager(), "");
                    } catch (Throwable e) {

                    }
                }
            });
            // The image is a square whose side is PhoneUtils.getPhoneWidth(), whatever the pager's
            // height.
            frameLayout.addView(imageView, new ViewGroup.LayoutParams(PhoneUtils.
                    getPhoneWidth(), PhoneUtils.getPhoneWidth()));
            imageViews[position] = frameLayout;
        }
        container.addView(imageViews[position]);
        return imageViews[position];
    }

    public final void updateIndicator(int position) {
        if (null != indicator) {
            // The position is zero-based, hence the +1: position 2 of 5 URLs shows "3/5".
            indicator.setText(String.format("%s/%s", position + 1, imageUrls != null ? imageUrls.length : 0));
        }
    }

    public void setBanners(TextView indicator, String[] imageURLs) {
        this.indicator = indicator;
        this.imageUrls = imageURLs;
        updateIndicator(0);
        if (imageURLs == null) {
            notifyDataSetChanged();
            return;
        }
        try {
            if (imageViews != null) {
                // Only slots present in both arrays are touched; with 4 cached slots and 2 new
                // URLs, slots 0 and 1 load the new images.
                for (int i = 0; i < Math.min(imageViews.length, imageURLs.length); i++) {
                    View v = imageViews[i];
                    if (v != null) {
                        SimpleImageView imageView = (SimpleImageView) v.findViewById(R.id.imageView);
                        if (imageView != null) {
                            imageView.setAnimImageURI(this.imageUrls[i], 100, 100, 0);
                        }
                    }
                }
            }
        } catch (Throwable t) {

        }
        // The cache is then replaced with an empty array of the new length, so every page is
        // rebuilt on its next instantiateItem.
        this.imageViews = new FrameLayout[imageURLs.length];
        notifyDataSetChanged();
    }
}
