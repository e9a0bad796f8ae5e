/*
 * Hosts an auto-scrolling image carousel with a dot indicator, both found by ID after inflation.
 * setData stores the banners, size hints and scroll interval. initUI then installs a looping
 * BannerAdapter, jumps to a starting page and attaches the indicator; autoplay starts only with
 * two or more banners and a positive interval. Touch handling pauses scrolling while a finger is
 * down and hands vertical drags to the parent. BannerAdapter inflates one image layout per page,
 * maps virtual positions to banners by modulo and reports taps through OnItemClickListener using
 * the indicator's selected index.
 */
package com.telbero.android.topic.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.telbero.android.R;
import com.telbero.android.topic.model.Banner;
import com.telbero.android.ui.home.widget.FixedAutoScrollViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Description:	广告组件
 */
public class TopicBannerView extends RelativeLayout {
    public static final int SELECTED_COLOR = Color.argb(255, 253, 204, 2);
    public static final int UNSELECTED_COLOR = Color.argb(255, 248, 248, 248);

    public FixedAutoScrollViewPager mViewPager;
    public TopicBannerIndicator pageIndex;
    public OnItemClickListener listener;

    public boolean isAutoPlay = true;
    public List<Banner> bannerList;
    public int width;
    public int height;
    public int duration;
    public Context context;
    public int radius = 6;
    public int newWidth; // 图片布局宽度

    /**
     * Every constructor stores the context, which setData passes to initUI; the shorter ones chain
     * down to the three-argument form.
     */
    public TopicBannerView(Context context) {
        this(context, null);
        this.context = context;
    }

    public TopicBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public TopicBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @TargetApi(21)
    public TopicBannerView(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * 初始化UI
     */
    private boolean initUI(Context context) {
        // An empty or null list stops scrolling and makes setData return before touching
        // visibility. mViewPager must already be set by onFinishInflate.
        if (bannerList == null || bannerList.isEmpty()) {
            mViewPager.stopAutoScroll();
            return false;
        }

        BannerAdapter adapter = new BannerAdapter(mViewPager, bannerList, true);
        mViewPager.setAdapter(adapter);
        // The pager must hold the adapter before the setCurrentItem in scrollToMiddle can move it.
        adapter.scrollToMiddle();

        // The indicator gets the real banner count, not the adapter's looped count, so its dots
        // and position folding match the list.
        pageIndex.attachViewPager(mViewPager, bannerList.size());
        // 重置PageIndex
        pageIndex.setSelectedPosition(0);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On touch down the parent is kept from intercepting and auto-scroll pauses; it
                // resumes on up or cancel when the duration is positive.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                if (duration > 0) {
                    startAutoScroll();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (duration > 0) {
                    startAutoScroll();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Whichever axis moved further from the down point wins. A mostly vertical drag
                // lets the parent take the gesture, for example to scroll a list, while a
                // horizontal one keeps it for the pager.
                int moveX = (int)ev.getX();
                int moveY = (int)ev.getY();
                int deltaX = Math.abs(moveX - downX);
                int deltaY = Math.abs(moveY - downY);
                if(deltaY > deltaX){
                    getParent().requestDisallowInterceptTouchEvent(false);
                }else{
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // The super call runs for every action, so the pager receives all events whatever the
        // branches above decided.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The position of the last ACTION_DOWN, in view pixels, which ACTION_MOVE uses to judge the
     * drag direction.
     */
    public int downX, downY;

    public void hideIndexView() {
        if (pageIndex != null) {
            pageIndex.setVisibility(GONE);
        }
    }

    @Override
    public void onFinishInflate() {
        // Lookups are skipped in edit mode, where the layout preview runs. The layout must contain
        // the pager ID, while the indicator is checked for null.
        if (!isInEditMode()) {
            // 广告列表
            mViewPager = (FixedAutoScrollViewPager) findViewById(R.id.viewpager);
            mViewPager.setFocusable(true);
            // 索引
            pageIndex = (TopicBannerIndicator) findViewById(R.id.index);
            if(pageIndex != null){
                // These values are in dp and replace the indicator's defaults. They come before
                // attachViewPager, which reads the colors and sizes.
                pageIndex.setDotMargin(9);
                pageIndex.setPaddingBottom(3);
                pageIndex.setPaddingTop(3);
                pageIndex.setPaddingLeft(6);
                pageIndex.setPaddingRight(6);
                pageIndex.setSelectedColor(SELECTED_COLOR);
                pageIndex.setUnselectedColor(UNSELECTED_COLOR);
                pageIndex.setRadiusPadding(0);
            }
            // Keeps up to five pages on each side alive, so nearby banners are not inflated again
            // while swiping.
            mViewPager.setOffscreenPageLimit(5);
        }
        super.onFinishInflate();
    }

    public void setData(List<Banner> bannerList, int duration) {
        setData(bannerList, 0, 0, duration);
    }

    public void setData(List<Banner> bannerList, int width, int height,
                        int duration) {
        this.width = width;
        this.height = height;
        this.duration = duration;

        this.bannerList = bannerList;
        // With autoplay off the method stops after initUI, leaving the indicator's visibility and
        // scrolling as they were.
        if (!initUI(context) || !isAutoPlay) {
            return;
        }

        // A single banner hides the dots and never scrolls; two or more show them and scroll only
        // with a positive duration.
        if (bannerList == null || bannerList.size() <= 1) {
            mViewPager.stopAutoScroll();
            pageIndex.setVisibility(View.GONE);
        } else {
            pageIndex.setVisibility(View.VISIBLE);
            if (duration > 0) {
                startAutoScroll();
            }
        }
    }

    public void setNewWidth(int newWidth) {
        this.newWidth = newWidth;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void startAutoScroll() {
        // Both start and stop do nothing before inflation, without data, or with autoplay off;
        // start also does nothing with fewer than two banners or no duration, as setData rules.
        if (!isAutoPlay || bannerList == null || bannerList.size() <= 1 || duration <= 0 || mViewPager == null) {
            return;
        }
        mViewPager.startAutoScroll(duration);
    }

    public void stopAutoScroll() {
        if (!isAutoPlay || bannerList == null || bannerList.isEmpty() || mViewPager == null) {
            return;
        }
        mViewPager.stopAutoScroll();
    }

    public class BannerAdapter extends PagerAdapter implements View.OnClickListener {
        public WeakReference<ViewPager> pagerRef;
        public List<Banner> banners;
        public SimpleImageView imageViews[];
        /**
         * When looping, pages are virtual and repeat the list; otherwise each page is one banner
         * and imageViews has one slot per banner.
         */
        public boolean looping = false;

        public BannerAdapter(ViewPager pager, List<Banner> banners, boolean looping) {
            this.pagerRef = new WeakReference<>(pager);
            setBanners(banners, looping);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                                @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            int count = 0;
            if (looping) {
                if (banners == null || banners.isEmpty()) {
                    count = 0;
                } else {
                    // 50000 virtual pages let the carousel feel endless; a single banner gets one
                    // page, so it cannot be swiped.
                    count = (banners.size() > 1) ? 1000 * 50 : banners.size();
                }
            } else {
                count = (banners != null) ? banners.size() : count;
            }
            return count;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view,
                                        @NonNull Object object) {
            return view == object;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            if (looping) {
                // The virtual position modulo the list size picks the banner; for example,
                // position 1001 with 3 banners shows banner 2.
                int realPostion = toRealPosition(position);
                Banner banner = banners.get(realPostion);
                // The view's width and height hints overwrite the banner's own sizes, so the
                // height computed below follows what was given to setData.
                banner.setWidth(TopicBannerView.this.width);
                banner.setHeight(TopicBannerView.this.height);

                View imgLayout = View.inflate(TopicBannerView.this.getContext(), R.layout.topic_home_banner, null);
                SimpleImageView imageView = (SimpleImageView) imgLayout.findViewById(R.id.photo);

                // Rounded corners are applied only for a positive radius, given in dp, and a new
                // hierarchy is built for each page.
                if (TopicBannerView.this.radius > 0) {
                    RoundingParams roundingParams = new RoundingParams();
                    roundingParams.setCornersRadius(com.welnelin.android.common.utils.DipUtil
                            .dip2px(TopicBannerView.this.getContext(), TopicBannerView.this.radius));

                    GenericDraweeHierarchy draweeHierarchy = new GenericDraweeHierarchyBuilder(
                            TopicBannerView.this.getResources())
                            .build();
                    draweeHierarchy.setRoundingParams(roundingParams);
                    imageView.setHierarchy(draweeHierarchy);
                }

                // 事件
                imageView.setOnClickListener(this);
                container.addView(imgLayout);

                String imageUrl = banner.getImageUrl();
                // A layout width set through setNewWidth scales the height against that width;
                // otherwise the screen width is used.
                if (newWidth > 0) {
                    imageView.setAnimImageURI(imageUrl, banner.getWidth(), banner.getHeight(), newWidth, 0);
                } else {
                    imageView.setAnimImageURI(imageUrl, banner.getWidth(), banner.getHeight(), 0);
                }

                return imgLayout;
            } else {
                Banner banner = banners.get(position);
                banner.setWidth(TopicBannerView.this.width);
                banner.setHeight(TopicBannerView.this.height);

                View imgLayout = imageViews[position];
                if (imgLayout == null) {
                    imgLayout = View.inflate(TopicBannerView.this.getContext(), R.layout.topic_home_banner, null);
                }
                SimpleImageView imageView = (SimpleImageView) imgLayout.findViewById(R.id.photo);

                // Non-looping pages always use 6 dp corners, whatever radius holds.
                RoundingParams roundingParams = new RoundingParams();
                roundingParams.setCornersRadius(com.welnelin.android.common.utils.DipUtil
                        .dip2px(TopicBannerView.this.getContext(), 6.0F));

                GenericDraweeHierarchy draweeHierarchy = new GenericDraweeHierarchyBuilder(
                        TopicBannerView.this.getResources())
                        .build();
                draweeHierarchy.setRoundingParams(roundingParams);
                imageView.setHierarchy(draweeHierarchy);

                // 事件
                imageView.setOnClickListener(this);
                container.addView(imgLayout);

                String imageUrl = banner.getImageUrl();
                imageView.setAnimImageURI(imageUrl, banner.getWidth(), banner.getHeight(), 0);

                return imgLayout;
            }
        }

        @Override
        public void onClick(View v) {
            if (listener == null)
                return;
            // The indicator's selection is already folded into the list range by onPageSelected,
            // so toRealPosition leaves it as is. The size check keeps an index from a longer,
            // earlier list from reaching past the current one.
            int index = pageIndex.getSelectedPosition();
            // 当循环时，计算真实的索引
            index = toRealPosition(index);
            if (index < banners.size()) {
                listener.onItemClick(index, banners.get(index));
            }
        }

        private void scrollToMiddle() {
            ViewPager pager = (pagerRef != null) ? pagerRef.get() : null;
            if (pager != null && looping) {
                // Jumps to the largest multiple of the list size not above 1000, so the pager
                // opens on the first banner with room to swipe back: 3 banners give 999, and 4
                // give 1000.
                pager.setCurrentItem(1000 - 1000 % banners.size());
            }
        }

        /**
         * 获取转到对应的索引
         *
         * @param position int
         * @return int
         */
        private int toRealPosition(int position) {
            if (looping) {
                // An empty or null list is treated as size 1 so the modulo never divides by zero.
                int size = (banners != null && !banners.isEmpty()) ? banners
                        .size() : 1;
                position = position % size;
            }
            return position;
        }

        public void setBanners(List<Banner> banners, boolean looping) {
            this.looping = looping;
            // A null list keeps the previous banners but still updates the looping flag.
            if (banners == null) {
                return;
            }
            this.banners = banners;
            if (!this.looping) {
                imageViews = new SimpleImageView[banners.size()];
            }
            notifyDataSetChanged();
            // When called from the constructor, the pager does not yet use this adapter, which is
            // why initUI calls scrollToMiddle again after setAdapter.
            scrollToMiddle();
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int position, Banner banner);
    }

}
