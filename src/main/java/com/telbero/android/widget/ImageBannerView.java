/*
 * Shows a horizontally paged image carousel with dot indicators that can auto-advance. setData
 * pads the list with a copy of the last image in front and a copy of the first image at the end,
 * installs an ImageAdapter, swaps in a FixedSpeedScroller and builds one dot per real image.
 * MyViewPagerChangeListener maps a landing on either copy back to the matching real page and keeps
 * the dots in step. mHandler drives auto-play by alternating message 1 (schedule) and message 0
 * (advance). Touch handlers and the attach/detach callbacks pause and resume it through
 * startLooperImage and stopLooperImage, and all of these share bannerList, currentPosition and
 * mScroller.
 */
package com.telbero.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telbero.android.R;
import com.telbero.android.ticket.model.Image;
import com.telbero.android.ui.widget.FixedSpeedScroller;
import com.telbero.android.utils.image.ImageUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 轮播图
 */
public class ImageBannerView extends LinearLayout {
    /**
     * Delay in milliseconds between auto-advances; mHandler posts message 0 this long after each
     * message 1.
     */
    public static final int DELAYE_TIME = 4000;
    /**
     * Holds the padded page list after setData, so with more than one image its size is the real
     * count plus two.
     */
    public ArrayList<Image> bannerList = new ArrayList();
    public OnItemClickListener onItemClickListener;
    public ViewPager mViewPager;
    public LinearLayout indicatorLin;
    /**
     * Read by setData and onPageSelected, so setIndicator must be called before setData to change
     * whether dots are built.
     */
    public boolean bIndicator = true;
    public boolean bRatio;
    /**
     * Loop switch copied from setData's isLoop; startLooperImage and stopLooperImage do nothing
     * while it is false.
     */
    public boolean flag;
    /**
     * Set when a drag starts, so the settle that follows keeps the short 100 ms duration instead
     * of going back to 500 ms.
     */
    public boolean durationFlag;
    public FixedSpeedScroller mScroller;
    /**
     * Index in the padded list that auto-play advances from; it starts at 1, the first real image.
     */
    public int currentPosition = 1;

    public ImageBannerView(Context context) {
        super(context);
        initBanner(context, null);
    }

    public ImageBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBanner(context, attrs);
    }

    public ImageBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Drops earlier children before inflating, so repeated calls (setData makes one each time)
     * leave a single banner layout at index 0 and refresh mViewPager and indicatorLin. bRatio is
     * read from attribute index 0 of the BannerView styleable, default false, and only when attrs
     * are given.
     */
    private void initBanner(Context context, AttributeSet attrs) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        if (attrs != null) {

            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.BannerView);
            bRatio = a.getBoolean(0, false);
            a.recycle();
        }

        View inFlate = View.inflate(getContext(), R.layout.layout_banner, null);
        mViewPager = (ViewPager) inFlate.findViewById(R.id.view_pager);
        indicatorLin = (LinearLayout) inFlate.findViewById(R.id.ll_indicator);
        this.addView(inFlate, 0);
    }

    /**
     * Clears the pager and dot views and drops the list and listener; afterwards mHandler's
     * advance branch returns early because bannerList is null.
     */
    public void destoryView() {
        if (mViewPager != null) {
            mViewPager.removeAllViews();
            mViewPager = null;
        }
        if (indicatorLin != null) {
            indicatorLin.removeAllViews();
            indicatorLin = null;
        }
        bannerList = null;
        onItemClickListener = null;
    }

    /**
     * Converts pixels to density-independent pixels, adding 0.5 before truncating so the result
     * rounds: at density 2, 15 px gives 7.5 + 0.5 = 8.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Inverse of px2dip with the same rounding: at density 2, 5 dp gives 10 px and 10 dp gives 20
     * px, which are the dot margins used in setData.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public boolean isIndicator() {
        return bIndicator;
    }

    public void setData(ArrayList<Image> dataList, boolean isLoop, Context context) {
        flag = isLoop;
        // Copies into the existing list rather than keeping the caller's, so the padding below
        // leaves dataList unchanged.
        this.bannerList.clear();
        this.bannerList.addAll(dataList);
        // Re-inflates the layout, so the new adapter and dots start on fresh views.
        initBanner(context, null);
        if (bannerList == null || bannerList.size() == 0) {
            return;
        }
        // A single image is not padded and gets no wrap-around copies; the dot loop below then
        // runs zero times because size minus two is negative.
        if (bannerList.size() == 1) {
            bRatio = true;
        }
        currentPosition = 1;
        // Pads the list for seamless wrapping: [A, B, C] becomes [C, A, B, C, A]. Swiping back
        // from A lands on a copy of C, and swiping forward from C lands on a copy of A.
        if (bannerList.size() > 1) {
            Image imgFirst = bannerList.get(0);
            Image imgLast = bannerList.get(bannerList.size() - 1);
            bannerList.add(imgFirst);
            bannerList.add(0, imgLast);
        }
        ImageAdapter imageAdapter = new ImageAdapter(getContext(), bannerList);
        mViewPager.setAdapter(imageAdapter);
        // Swaps the ViewPager's declared field "mScroller" for a FixedSpeedScroller so page-change
        // durations can be set through mScroller.
        try {
            Field mField;

            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(mViewPager.getContext(),
                    new AccelerateInterpolator());
            mField.set(mViewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mViewPager.setOnPageChangeListener(new MyViewPagerChangeListener());
        // Pauses auto-play while a finger is down and restarts it on release or cancel; returning
        // false lets the pager still handle the swipe.
        mViewPager.setOnTouchListener(new OnTouchListener() {

            @SuppressLint({"ClickableViewAccessibility", "NewApi"})
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    startLooperImage();
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    stopLooperImage();
                }
                return false;
            }
        });
        if (bIndicator) {
            if (indicatorLin.getChildCount() > 0) {
                indicatorLin.removeAllViews();
            }
            // One dot per real image: the padded size 5 for [C, A, B, C, A] yields 3 dots, and the
            // first is enabled to match page 1.
            for (int i = 0; i < bannerList.size() - 2; i++) {
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(dip2px(context, 5), 0, 0, dip2px(context, 10));
                final ImageView view = new ImageView(getContext());
                view.setImageResource(R.drawable.viewpager_indicator);
                view.setLayoutParams(params);
                if (i == 0) {
                    view.setEnabled(true);
                } else {
                    view.setEnabled(false);
                }
                indicatorLin.addView(view);
            }
        }
        // Starts on index 1, the first real image, with the normal 500 ms scroll duration.
        mViewPager.setCurrentItem(currentPosition);
        mScroller.setmDuration(500);
        if (isLoop) {
            startLooperImage();
        }

    }

    public void setIndicator(boolean bIndicator) {
        this.bIndicator = bIndicator;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        onItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {

    }

    /**
     * Clears pending messages, then sends message 1, which schedules the first advance DELAYE_TIME
     * ms later.
     */
    public void startLooperImage() {
        if (flag) {
            stopLooperImage();
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Removes both pending message kinds, so neither a scheduled advance nor a rescheduling runs
     * afterwards.
     */
    public void stopLooperImage() {
        if (flag) {
            mHandler.removeMessages(1);
            mHandler.removeMessages(0);
            mHandler.removeMessages(0, DELAYE_TIME);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes auto-play when the view returns to a window with data; startLooperImage itself
        // still requires the loop flag.
        if (bannerList != null && !bannerList.isEmpty()) {
            startLooperImage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops auto-play before detaching, so no advance message moves the pager while it is off
        // screen.
        stopLooperImage();
        super.onDetachedFromWindow();
    }

    /**
     * Message 1 replaces any pending advance with one due in DELAYE_TIME ms. Message 0 moves one
     * page forward with a smooth 500 ms scroll and then sends message 1 again, so the two
     * alternate for as long as looping is on.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                currentPosition = currentPosition + 1;
                if (bannerList == null) {
                    return true;
                }
                // Wraps past the end. With padding, the page change listener normally jumps from
                // the trailing copy back to index 1 before this is reached. With a single image,
                // every advance resets the index to 0.
                if (currentPosition >= bannerList.size()) {
                    currentPosition = 0;
                }
                mViewPager.setCurrentItem(currentPosition);
                mScroller.setmDuration(500);
                mHandler.sendEmptyMessage(1);
            } else {
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, DELAYE_TIME);
            }
            return true;
        }
    });

    /**
     * Keeps the dots and the scroll speed in step with the pager, and makes the silent jump from a
     * padded copy to its real page once scrolling stops.
     */
    public class MyViewPagerChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * 当前ViewPager选中位置
         */
        public int lastSelectedPosition;
        public volatile boolean pendingReset = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            // 手指拖动ViewPager时缩短滚动时长
            if (state == 1) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING; the flag tells the coming settle
                // (state 2) that this scroll began with a drag.
                durationFlag = true;
                mScroller.setmDuration(100);
            }
            // ViewPager的滚动速度恢复
            if (state == 2) {
                // A settle after a drag keeps 100 ms and clears the flag; a settle started by
                // setCurrentItem, as in auto-play, gets 500 ms.
                if (durationFlag) {
                    durationFlag = false;
                } else {
                    mScroller.setmDuration(500);
                }
            }
            // Once idle on a padded copy, lastSelectedPosition holds the matching real page and is
            // passed to setCurrentItem(..., false).
            if ((state == ViewPager.SCROLL_STATE_IDLE) && pendingReset) {
                pendingReset = false;
                mViewPager.setCurrentItem(lastSelectedPosition, false);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Maps the padded index to its real page: for [C, A, B, C, A] (size 5), index 0
            // becomes 3 and index 4 becomes 1, while 1 to 3 stay as they are. The dot at
            // lastSelectedPosition minus one is then enabled and the others disabled.
            pendingReset = false;
            lastSelectedPosition = arg0;
            if (arg0 == 0) {
                lastSelectedPosition = bannerList.size() - 2;
            } else if (arg0 == bannerList.size() - 1) {
                lastSelectedPosition = 1;
            }
            if (bIndicator) {
                for (int i = 0; i < bannerList.size() - 2; i++) {
                    ImageView childAt = (ImageView) indicatorLin.getChildAt(i);
                    childAt.setImageResource(R.drawable.viewpager_indicator);
                    if (i == lastSelectedPosition - 1) {
                        childAt.setEnabled(true);

                    } else {
                        childAt.setEnabled(false);
                    }
                }
            }
            // currentPosition keeps the padded index actually shown. pendingReset is set only on a
            // copy, so onPageScrollStateChanged jumps to the real page once the pager is idle.
            currentPosition = arg0;
            if (arg0 != lastSelectedPosition) {
                pendingReset = true;
            }
        }

    }

    /**
     * Supplies one page per entry of the padded list; it holds the same list object as bannerList.
     */
    public class ImageAdapter extends PagerAdapter {
        public LayoutInflater inflater;
        public ArrayList<Image> images;

        public ImageAdapter(Context context, ArrayList<Image> ds) {
            this.images = ds;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are the inflated layouts themselves, so removing the object removes the page
            // view.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_banner, container, false);
            final ImageView imageView = imageLayout.findViewById(R.id.pager_image);
            final TextView textView = imageLayout.findViewById(R.id.not_img);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Loads the image at this index; success hides the not_img text and failure shows it.
            // When the url is null no load starts and the text keeps its layout visibility.
            String url = images.get(position).getUrl();
            if (url != null) {
                ImageUtils.getInstance().displayImageWithCallback(imageView, url, ImageUtils.DisplayType.RECT, new ImageUtils.CallBack() {
                    @Override
                    public void onSuccess() {
                        textView.setVisibility(GONE);
                    }

                    @Override
                    public void onFailure() {
                        textView.setVisibility(VISIBLE);
                    }
                });
            }

            // Detaches the layout from any earlier parent before adding it, because a view can
            // have only one parent.
            ViewParent parent = imageLayout.getParent();
            if (parent != null) {
                ViewGroup item = (ViewGroup) parent;
                item.removeView(imageLayout);
            }
            container.addView(imageLayout);

            // Repeats the pager's pause-on-down, resume-on-release handling, so touches landing on
            // the picture also control auto-play.
            imageView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        startLooperImage();
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        stopLooperImage();
                    }
                    return false;
                }
            });
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity comparison matches a
            // view to its key.
            return view == object;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page fills the full pager width.
            return 1f;
        }
    }
}
