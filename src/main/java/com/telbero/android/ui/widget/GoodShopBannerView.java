/*
 * A swipeable banner carousel: a RelativeLayout whose pager and page indicator are looked up by id
 * in onFinishInflate, then filled by setData with a looping BannerAdapter. setData stores the list
 * and the duration, builds and centres the adapter through initUI, shows the indicator only for
 * two or more banners, and starts auto-scroll after one duration. dispatchTouchEvent pauses
 * auto-scroll while a finger is down, resumes it on release, and keeps the parent from stealing
 * horizontal drags. A tap on a page reports the real banner index to the OnItemClickListener.
 * setData must come after inflation, because initUI dereferences mViewPager and pageIndex without
 * null checks.
 */
package com.telbero.android.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welnelin.android.common.utils.DipUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.telbero.android.R;
import com.telbero.android.model.Banner;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.ui.home.widget.FixedAutoScrollViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

public class GoodShopBannerView extends RelativeLayout {
    public static final int SELECTED_COLOR = Color.argb(0xff, 0xfd, 0xcc, 0x02);
    public static final int UNSELECTED_COLOR = Color.argb(0xff, 0xf8, 0xf8, 0xf8);

    /**
     * Kept by every constructor and passed to initUI, which does not read it.
     */
    public Context context;
    public FixedAutoScrollViewPager mViewPager;
    public int downX;
    public int downY;
    public BannerIndicator pageIndex;
    /**
     * Gates startAutoScroll, stopAutoScroll and the indicator setup in setData; nothing in this
     * class changes it from true.
     */
    public boolean isAutoPlay = true;
    /**
     * Serves both as the delay before the first auto-scroll posted by setData and as the interval
     * handed to the pager's startAutoScroll.
     */
    public int duration;
    public List<Banner> bannerList;
    public OnItemClickListener listener;

    public GoodShopBannerView(Context context) {
        this(context, null);
        this.context = context;
    }

    public GoodShopBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public GoodShopBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GoodShopBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * Returns false, after halting the pager, for a null or empty list, so setData skips its
     * auto-play setup. Otherwise each call installs a new adapter in looping mode.
     */
    private boolean initUI(Context context) {
        if (bannerList == null || bannerList.isEmpty()) {
            mViewPager.stopAutoScroll();
            return false;
        } else {
            BannerAdapter adapter = new BannerAdapter(mViewPager, bannerList, true);
            mViewPager.setAdapter(adapter);
            // The adapter constructor already calls centerCurrentItem, but that runs before
            // setAdapter. This second call is the one that positions the pager on the new adapter.
            adapter.centerCurrentItem();
            // Passes the real banner count, not the adapter's looping count.
            pageIndex.setViewPager(mViewPager, bannerList.size());
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the gesture on DOWN keeps the parent from intercepting the first moves
                // before their direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                stopAutoScroll();
                break;
            // Each move is compared with the DOWN point. For example, DOWN at (100,100) and a move
            // to (130,110) gives disX 30 and disY 10, so the parent stays blocked and the pager
            // keeps the drag. A mostly vertical move hands the gesture back to the parent.
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                int disX = Math.abs(moveX - downX);
                int disY = Math.abs(moveY - downY);
                if (disY > disX) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            // Both CANCEL and UP restart scrolling. startAutoScroll still applies its own checks
            // on banner count and duration.
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                startAutoScroll();
                break;
            default:
        }
        // The event always continues to the children, so the pager still scrolls and pages still
        // receive clicks.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFinishInflate() {
        // In the layout editor the child lookups are skipped, so mViewPager and pageIndex stay
        // null there.
        if (!isInEditMode()) {
            mViewPager = (FixedAutoScrollViewPager) this.findViewById(R.id.view_pager);
            mViewPager.setFocusable(true);

            pageIndex = (BannerIndicator) findViewById(R.id.page_index);
            // Keeps up to five pages on each side of the current one attached, so nearby banners
            // are not re-inflated while swiping.
            mViewPager.setOffscreenPageLimit(5);
        }
        super.onFinishInflate();
    }

    public void setData(List<Banner> bannerList, int duration) {
        this.duration = duration;
        this.bannerList = bannerList;

        // With auto-play off, the indicator's visibility is left as it is.
        if (initUI(context) && isAutoPlay) {
            if (bannerList == null || bannerList.size() <= 1) {
                mViewPager.stopAutoScroll();
                pageIndex.setVisibility(View.GONE);
            } else {
                pageIndex.setVisibility(View.VISIBLE);
                if (duration > 0) {
                    // Each call posts a new delayed start. The post is skipped when the duration
                    // is zero or negative.
                    postDelayed(this::startAutoScroll, duration);
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void startAutoScroll() {
        // Does nothing when auto-play is off, there are fewer than two banners, the duration is
        // not above zero, or the pager was never found.
        if (isAutoPlay && bannerList != null && bannerList.size() > 1 && duration > 0 && mViewPager != null) {
            mViewPager.startAutoScroll(duration);
        }
    }

    /**
     * Unlike startAutoScroll, this needs only a non-empty list, so a single banner can still be
     * stopped.
     */
    public void stopAutoScroll() {
        if (isAutoPlay && bannerList != null && !bannerList.isEmpty() && mViewPager != null) {
            mViewPager.stopAutoScroll();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index, Banner banner);
    }

    /**
     * Maps adapter positions to banners. In looping mode the pager sees many repeated pages, and
     * toRealPosition folds them back onto the list. Pages are image views whose clicks go to this
     * adapter.
     */
    public class BannerAdapter extends PagerAdapter implements View.OnClickListener {
        public List<Banner> banners;
        public SimpleImageView[] imageViews;
        public boolean infiniteLoop = false;
        /**
         * The pager is reached only through this reference in centerCurrentItem, which does
         * nothing once the reference has been cleared.
         */
        public WeakReference<ViewPager> pagerRef;

        public BannerAdapter(ViewPager pager, List<Banner> banners, boolean infiniteLoop) {
            pagerRef = new WeakReference<>(pager);
            setBanners(banners, infiniteLoop);
        }

        @Override
        public int getCount() {
            int itemCount;
            if (infiniteLoop) {
                // Looping with more than one banner reports 50000 pages, so the user can swipe a
                // long way in either direction. A single banner reports 1 page, so it cannot be
                // swiped.
                itemCount = banners == null || banners.isEmpty() ? 0 : (banners.size() > 1 ? 5 * 10000 : banners.size());
            } else {
                itemCount = banners == null ? 0 : banners.size();
            }
            return itemCount;
        }

        /**
         * Convert total count position to real count position
         *
         * @param itemPosition origin position
         * @return current count position
         */
        public final int toRealPosition(int itemPosition) {
            if (infiniteLoop) {
                // A repeat of 1 for a null or empty list avoids a modulo by zero. For example,
                // with three banners, position 1001 maps to 1001 % 3 = 2.
                int repeat = banners == null || banners.isEmpty() ? 1 : banners.size();
                return itemPosition % repeat;
            } else {
                return itemPosition;
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are keyed by their own view, which instantiateItem returns.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view;
            Banner banner;
            // Looping mode inflates a fresh view for every page. The other mode reuses an entry of
            // imageViews when one is set.
            if (infiniteLoop) {
                int realPosition = toRealPosition(position);
                banner = banners.get(realPosition);
                view = View.inflate(getContext(), R.layout.item_basic_topic_until_imageview, null);
            } else {
                banner = banners.get(position);
                view = imageViews[position];
                if (view == null) {
                    view = View.inflate(getContext(), R.layout.item_basic_topic_until_imageview, null);
                }
            }
            SimpleImageView imageView = (SimpleImageView) view.findViewById(R.id.until_image_view);
            // Each page gets its own Fresco hierarchy carrying the rounded corners before its
            // image is set.
            RoundingParams roundingParams = new RoundingParams();
            // The corner radius is DipUtil.dip2px of 10 in looping mode and 6 otherwise.
            float radius = infiniteLoop ? DipUtil.dip2px(getContext(), 10.0F) : DipUtil.dip2px(getContext(), 6.0F);
            roundingParams.setCornersRadius(radius);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
            hierarchy.setRoundingParams(roundingParams);
            imageView.setHierarchy(hierarchy);

            // The whole adapter is the click listener, so onClick reads the indicator's selection
            // rather than the tapped view.
            imageView.setOnClickListener(this);
            container.addView(view);
            imageView.setAnimImageURI(banner.imgUrl, banner.width, banner.height, R.drawable.placeholder_square);
            return view;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Folds the indicator's position through toRealPosition. The bounds check keeps
                // the call from reaching listener with an index past the list.
                int current = toRealPosition(pageIndex.getSelectedPosition());
                if (current < banners.size()) {
                    listener.onItemClick(current, banners.get(current));
                }
            }
        }

        /**
         * 设置Banner图
         *
         * @param banners      Banner数据
         * @param infiniteLoop 是否无限循环
         */
        public void setBanners(List<Banner> banners, boolean infiniteLoop) {
            // The loop flag changes even when banners is null. In that case the previous list and
            // page cache stay in place and no refresh happens.
            this.infiniteLoop = infiniteLoop;
            if (banners == null) return;
            this.banners = banners;
            if (!infiniteLoop) {
                // The page cache is sized to the list and is needed only in non-looping mode.
                imageViews = new SimpleImageView[banners.size()];
            }
            notifyDataSetChanged();
            centerCurrentItem();
        }

        /*
         * 居中显示当前图片
         * */
        public final void centerCurrentItem() {
            if (pagerRef != null && infiniteLoop) {
                ViewPager viewPager = pagerRef.get();
                if (viewPager != null) {
                    // start on a multiple of the banner count near 1000
                    // so user can slide left and right
                    int centerPosition = 1000 - 1000 % banners.size();
                    viewPager.setCurrentItem(centerPosition);
                }
            }
        }
    }
}
