/*
 * Shows a list of image URLs as swipeable pages in a ViewPager with a PointWidget dot indicator.
 * bind builds a MyAdapter from the container's context, attaches it to the pager and hooks a
 * MyPageChangeListener that moves the dot to the selected page. MyAdapter inflates one page view
 * per position, keeps it in a cache indexed by position, and reloads that position's URL through
 * ImageUtils each time the page is instantiated. setUrls swaps the list later, and because
 * getItemPosition returns POSITION_NONE, the pager rebuilds every page.
 */
package com.telbero.android.utils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.ui.widget.ImageDialogFragment;
import com.telbero.android.ui.widget.PointWidget;
import com.telbero.android.utils.image.ImageUtils;

import java.util.ArrayList;

public class LandscapeImgPagerUtils {

    /**
     * Pager adapter whose page keys are the page views themselves. The hosting context must be a
     * FragmentActivity, because a tap on an image casts it to open the dialog.
     */
    public static class MyAdapter extends PagerAdapter {

        //界面列表
        public ArrayList<View> itemViews;
        public Context context;
        public String[] urls;

        public MyAdapter(Context context, String... urls) {
            this.context = context;
            this.urls = urls;
            itemViews = new ArrayList<>();
        }

        /**
         * Replaces the URL list and resizes the indicator with the same rule as bind, then asks
         * the pager to refresh. Since getItemPosition returns POSITION_NONE, every shown page is
         * dropped and instantiated again against the new URLs.
         */
        public void setUrls(PointWidget point, String... urls){
            this.urls = urls;
            if (urls.length>1) {
                point.setPointCount(urls.length);
            }else {
                point.setPointCount(0);
            }
            notifyDataSetChanged();
        }

        /**
         * Detaches the page from the pager but leaves it in itemViews, so a later instantiateItem
         * for the same position adds that same view back.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        //获得当前界面数
        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public void finishUpdate(View container) {
        }

        //初始化position位置的界面
        @Override
        public Object instantiateItem(View container, int position) {

            // Views are cached by position. A position with no cached view yet inflates a new one,
            // and the cache is padded with nulls up to it. For example, with 2 cached views, a jump
            // to position 3 inflates a new one.
            if (position >= itemViews.size() || itemViews.get(position) == null) {
                while (itemViews.size() <= position) {
                    itemViews.add(null);
                }
                View itemView = LayoutInflater.from(context).inflate(R.layout.view_picture_landscape_view, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_image);
                TextView tv_image_loadfail = (TextView) itemView.findViewById(R.id.tv_pic_loadfail);

                final ImageView finalImageView = imageView;
                final TextView finalTv_image_loadfail = tv_image_loadfail;
                // The load result arrives through the callback: a bitmap fills the image view, and
                // a failure shows the fail label instead.
                ImageUtils.getInstance().loadImage(urls[position], new ImageUtils.LoadCallBack() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        finalImageView.setImageBitmap(bitmap);
                    }
                    @Override
                    public void onLoadFailed() {
                        finalTv_image_loadfail.setVisibility(View.VISIBLE);
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // urls is read from the adapter when the tap happens, so after setUrls the
                        // dialog receives the new list, opened at this page's position.
                        ImageDialogFragment.newInstance(position, urls, 0, 0).show(((FragmentActivity) context).getSupportFragmentManager(), "");
                    }
                });

                // Storing the view before adding it means the next visit to this position takes
                // the cached branch instead of inflating again.
                itemViews.set(position, itemView);
                ((ViewPager) container).addView(itemView);
                return itemView;
            } else if (position < itemViews.size()) {
                View itemView = itemViews.get(position);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_image);
                TextView tv_image_loadfail = (TextView) itemView.findViewById(R.id.tv_pic_loadfail);
                // Hides a failure label left over from an earlier load, so only the outcome of
                // this reload is shown.
                tv_image_loadfail.setVisibility(View.GONE);

                final ImageView finalImageView = imageView;
                final TextView finalTv_image_loadfail = tv_image_loadfail;
                ImageUtils.getInstance().loadImage(urls[position], new ImageUtils.LoadCallBack() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        finalImageView.setImageBitmap(bitmap);
                    }
                    @Override
                    public void onLoadFailed() {
                        finalTv_image_loadfail.setVisibility(View.VISIBLE);
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageDialogFragment.newInstance(position, urls, 0, 0).show(((FragmentActivity) context).getSupportFragmentManager(), "");
                    }
                });

                ((ViewPager) container).addView(itemView);
                return itemView;
            }

            return null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // The adapter saves no state, so restoreState has nothing to read back.
            return null;
        }

        @Override
        public int getItemPosition(Object object) {

            // Reporting that no page keeps its position makes notifyDataSetChanged rebuild every
            // page, which is how setUrls takes effect on pages already shown.
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(View container) {

        }

    }

    /**
     * Keeps the dot indicator in step with the selected page. Only onPageSelected does any work.
     */
    private static class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        public PointWidget pointWidget;

        public MyPageChangeListener(PointWidget point) {
            this.pointWidget = point;
        }

        @Override
        public void onPageScrollStateChanged(int state) {


        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            pointWidget.setPoint(position);
        }
    }

    /**
     * The dot count follows the number of URLs. Three URLs give three dots, while one or zero URLs
     * give a count of 0, so a single image shows no indicator. setOnPageChangeListener replaces
     * any listener already set on the pager. The adapter is returned so the caller can later pass
     * it new URLs through setUrls.
     */
    public static PagerAdapter bind(FrameLayout linearLayout, ViewPager viewPager, PointWidget point, String... url) {
        MyAdapter myAdapter = new MyAdapter(linearLayout.getContext(), url);
        viewPager.setAdapter(myAdapter);
        viewPager.setOnPageChangeListener(new MyPageChangeListener(point));
        if (url.length>1) {
            point.setPointCount(url.length);
        }else {
            point.setPointCount(0);
        }

        return myAdapter;
    }
}
