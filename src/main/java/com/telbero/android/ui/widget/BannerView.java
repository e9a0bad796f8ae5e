/*
 * Shows a looping image carousel of DiscoveryBanner items in a ViewPager, with a row of dot
 * indicators and optional timed auto-advance. setData rebuilds the inflated layout and pads the
 * list with a copy of the last item in front and a copy of the first item at the end. It then
 * attaches ImageAdapter, a custom scroller and MyViewPagerChangeListener, which maps the padded
 * edge pages back to their real twins and updates the dots. Auto-play runs through mHandler:
 * message 1 schedules message 0 after DELAYE_TIME, and message 0 moves one page and posts 1 again.
 * Touch down on the pager or an image pauses the loop, and touch up or cancel resumes it.
 */
package com.telbero.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.telbero.android.common.JumpService;
import com.telbero.android.model.DiscoveryBanner;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.BannerShareActivity;
import com.telbero.android.ui.activity.OnekeyLoginActivity;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class BannerView extends LinearLayout {
    /**
     * Delay in milliseconds between automatic page advances, used when mHandler schedules message
     * 0.
     */
    public static final int DELAYE_TIME = 4000;
    public ViewPager mViewPager;
    /**
     * Assigned in setData; the handler and the page listener call setmDuration on it, so both rely
     * on setData having run first.
     */
    public FixedSpeedScroller mScroller;
    public OnItemClickListener onItemClickListener;
    public ArrayList<DiscoveryBanner> bannerList = new ArrayList<>();
    public LinearLayout indicatorLin;
    public boolean bIndicator = true;
    /**
     * Index into the padded bannerList, not into the caller's list; 1 is the first real banner
     * because index 0 holds a copy of the last one.
     */
    public int currentPosition = 1;
    public boolean flag;//标记轮播  播放或者暂停， 默认false停止
    /**
     * Set to true when setData receives exactly one banner; nothing shown here reads it.
     */
    public boolean bRatio;
    // 控制图片自动轮播的Handler
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 0 advances one page; any other message clears pending 0s and schedules a new
            // one, so the cycle runs 1, then 0 after the delay, then 1 again.
            if (msg.what == 0) {
                currentPosition++;
                // bannerList is null after destoryView; returning here ends the cycle, because
                // nothing reschedules a message.
                if (bannerList == null) {
                    return true;
                }
                // Wraps to 0 once the increment passes the last padded index, e.g. 5 with a
                // five-entry list.
                if (currentPosition >= bannerList.size()) {
                    currentPosition = 0;
                }
                mViewPager.setCurrentItem(currentPosition);
                // Restores the 500 duration for automatic moves, which a drag may have lowered to
                // 100.
                mScroller.setmDuration(500);
                // Re-arms the timer so the next advance comes DELAYE_TIME later.
                mHandler.sendEmptyMessage(1);
            } else {
                //防止重复发送计时
                mHandler.removeMessages(0);
                // This is the only place message 0 is scheduled with a delay.
                mHandler.sendEmptyMessageDelayed(0, DELAYE_TIME);
            }
            return true;
        }
    });

    public BannerView(Context context) {
        super(context);
        initBanner(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBanner(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBanner(context, attrs);
    }

    /**
     * Runs from each constructor and again from each setData, so every setData replaces the pager
     * and dot container with fresh views and repoints mViewPager and indicatorLin at them.
     */
    private void initBanner(Context context, AttributeSet attrs) {
        if (getChildCount() > 0) {// 如果已经初始化过，先清除
            this.removeAllViews();
        }
        View inflate = View.inflate(getContext(), R.layout.layout_banner_view, null);
        mViewPager = inflate.findViewById(R.id.view_pager);
        indicatorLin = inflate.findViewById(R.id.indicator_lin);

        addView(inflate, 0);
    }

    /**
     * Converts pixels to dp, rounding to nearest: 30 px at density 2 gives 15 + 0.5, truncated to
     * 15.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Drops views, list and listener; after this, a pending handler message stops at the null
     * bannerList check.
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
     * Converts dp to pixels, rounding to nearest: 5 dp at density 3 gives 15.5, truncated to 15;
     * used for the dot margins.
     */
    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public boolean isIndicator() {
        return bIndicator;
    }

    /**
     * Stops any running loop first so no pending message touches the views being replaced. flag
     * decides whether the new data autoplays. The caller's items are copied into bannerList, so
     * the padding below does not alter the caller's list.
     */
    public void setData(ArrayList<DiscoveryBanner> list, boolean flag, Context mContext) {
        stopLooperImage();
        this.flag = flag;
        this.bannerList.clear();
        this.bannerList.addAll(list);
        initBanner(mContext, null);
        // With an empty list the fresh layout stays without an adapter and the loop stays stopped.
        if (bannerList == null || bannerList.size() == 0) {
            return;
        }
        if (bannerList!=null&&bannerList.size()==1) {
            this.bRatio=true;
        }
        currentPosition = 1;
        // Padding for seamless wrap: [A,B,C] becomes [C,A,B,C,A]. Swiping back from A lands on the
        // front C, swiping forward from the last C lands on the end A, and the page listener then
        // jumps without animation to the real twin.
        if (bannerList.size() > 1) {
            DiscoveryBanner lastImg = bannerList.get(0);
            DiscoveryBanner firstImg = bannerList.get(bannerList.size() - 1);
            bannerList.add(lastImg);
            bannerList.add(0, firstImg);
        }

        // 开始装图片数据
        ImageAdapter rollPagerAdapter = new ImageAdapter(getContext(), bannerList);
        // The adapter is handed the same padded list object, so its indices match currentPosition.
        mViewPager.setAdapter(rollPagerAdapter);

        try {//使用反射给 ViewPager 里面的scroller设置自己自定义的scroller
            mScroller = new FixedSpeedScroller(mViewPager.getContext(), new AccelerateInterpolator());
            // Replaces the pager's private field named "j" with mScroller so that page moves use
            // its adjustable duration; any exception is only printed.
            Field mField = ViewPager.class.getDeclaredField("j");
            mField.setAccessible(true);
            mField.set(mViewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mViewPager.setOnPageChangeListener(new MyViewPagerChangeListener());
        // Returns false so the pager still receives the event and swiping works; the listener only
        // pauses and resumes the loop.
        mViewPager.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    startLooperImage();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    stopLooperImage();// 暂停轮播
                }
                return false;
            }
        });
        /*小圆点布局*/
        if (bIndicator) {
            if (indicatorLin.getChildCount() > 0) {
                indicatorLin.removeAllViews();
            }
            // One dot per real banner, i.e. the padded size minus the two copies: 5 − 2 = 3. With
            // one banner the bound is −1 and no dots are added. Only the first dot starts enabled.
            for (int i = 0; i < bannerList.size() - 2; i++) {
                LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                indicatorParams.setMargins(dip2px(mContext, 5), 0, 0, dip2px(mContext, 10));
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.selector_indicator_home);
                imageView.setLayoutParams(indicatorParams);
                if (i == 0) {
                    imageView.setEnabled(true);
                } else {
                    imageView.setEnabled(false);
                }
                indicatorLin.addView(imageView);
            }
        }

        // Opens on padded index 1, the first real banner.
        mViewPager.setCurrentItem(currentPosition);
        mScroller.setmDuration(500);
        // Autoplay starts only when flag is true, and startLooperImage checks it again.
        if (flag) {
            startLooperImage();
        }
    }

    public void setIndicator(boolean flag) {
        this.bIndicator = flag;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Does nothing when flag is false; otherwise it clears pending messages and sends 1, so the
     * first advance comes DELAYE_TIME later.
     */
    public void startLooperImage() {
        if (flag) {//判断是否开启自动播放
            stopLooperImage();
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Clears messages only while flag is true; removeCallbacksAndMessages(null) by itself already
     * drops every pending message and runnable of mHandler.
     */
    public void stopLooperImage() {
        try {
            if (flag) {
                mHandler.removeMessages(1);
                mHandler.removeMessages(0);
                mHandler.removeMessages(0, DELAYE_TIME);
                mHandler.removeCallbacksAndMessages(null);//去除所有消息
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Set when a drag starts, so the settle that follows keeps the quick 100 duration instead of
     * the 500 used for automatic moves.
     */
    public boolean durationFlag;

    /**
     * Maps padded indices back to real ones, keeps the dots in step and performs the silent jump
     * off a copy page once scrolling is idle.
     */
    public class MyViewPagerChangeListener implements ViewPager.OnPageChangeListener {
        public volatile boolean needReset = false;
        public int selectedPosition;

        private MyViewPagerChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                durationFlag = true;
                mScroller.setmDuration(100);
            }
            if (state == ViewPager.SCROLL_STATE_SETTLING) {
                if (durationFlag) {
                    durationFlag = false;
                } else {
                    mScroller.setmDuration(500);
                }
            }

            // Jumps only after the scroll has ended, so the slide onto the copy page completes
            // first; passing false makes the switch to the twin page instant.
            if (state == ViewPager.SCROLL_STATE_IDLE && needReset) {
                needReset = false;
                mViewPager.setCurrentItem(selectedPosition, false);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // With [C,A,B,C,A] (size 5), position 0 maps to 3, position 4 maps to 1, and the
            // others map to themselves; needReset ends up true only for the two copies.
            needReset = false;
            this.selectedPosition = position;
            if (position == 0) {
                this.selectedPosition = bannerList.size() - 2;
            } else if (position == bannerList.size() - 1) {
                this.selectedPosition = 1;
            }
            // 轮播图小圆点
            if (bIndicator) {
                for (int i = 0; i < bannerList.size() - 2; i++) {
                    ImageView imageView = (ImageView) indicatorLin.getChildAt(i);
                    imageView.setImageResource(R.drawable.selector_indicator_home);
                    // Dots count from 0 while real pages start at 1, hence selectedPosition − 1;
                    // the front copy at 0 maps to 3 and lights dot 2, the last one.
                    if (i == selectedPosition-1) {
                        imageView.setEnabled(true);
                    } else {
                        imageView.setEnabled(false);
                    }
                }
            }
            // Stores the raw padded index so the timer advances from where the user stopped.
            currentPosition = position;//记录当前的position
            if (position != this.selectedPosition) {
               needReset=true;
            }
        }

    }

    /**
     * Builds one page per entry of the padded list; a copy page and its twin hold the same
     * DiscoveryBanner, so they look and act the same.
     */
    public class ImageAdapter extends PagerAdapter {
        public Context context;
        public ArrayList<DiscoveryBanner> bannerList;

        public ImageAdapter(Context context, ArrayList<DiscoveryBanner> bannerList) {
            this.context = context;
            this.bannerList = bannerList;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page fills the full pager width.
            return 1;
        }

        @Override
        public int getCount() {
            return bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the inflated views themselves, because instantiateItem returns the view as
            // its key.
            return view == object;
        }

        @NotNull
        @Override
        public Object instantiateItem(@NotNull ViewGroup container, final int position) {
            // A new page view is inflated on each call. tv_refresh is hidden when the image loads
            // and shown when loading fails; a null imageUrl skips loading and leaves it as the
            // layout sets it.
            final View view = LayoutInflater.from(context).inflate(R.layout.layout_image_viewpager, null);
            ImageView mImageView = view.findViewById(R.id.iv_banner_image);
            final TextView tipView = view.findViewById(R.id.tv_refresh);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String url = bannerList.get(position).imageUrl;
            if (url != null) {//网络加载
                ImageUtils.getInstance().displayImageWithCallback(mImageView, url, ImageUtils.DisplayType.RECT,new ImageUtils.CallBack() {
                    @Override
                    public void onSuccess() {
                        tipView.setVisibility(GONE);
                    }

                    @Override
                    public void onFailure() {
                        tipView.setVisibility(VISIBLE);
                    }
                });
            }

            //处理添加数据时的异常
            ViewParent vp =view.getParent();
            if (vp!=null){
                ViewGroup parent = (ViewGroup)vp;
                parent.removeView(view);
            }
            container.addView(view);
            // Same pause and resume as the pager's touch listener; returning false lets the click
            // listener below still fire.
            mImageView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        startLooperImage();
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        stopLooperImage();// 暂停轮播
                    }
                    return false;
                }
            });
            mImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the padded index captured for this page. A banner that needs
                    // login only opens the login screen, and only when User.isBindAndNotLogin()
                    // holds and no user is logged in; it never opens its url.
                    if (bannerList.get(position).needLogin()) {
                        if (User.isBindAndNotLogin()) {
                            if (User.getLoggedInUser() == null) {//需要登陆的Banner点击，用户未登录时跳转登录页面
                                Intent loginIntent = new Intent(context, OnekeyLoginActivity.class);
                                JumpService.startWithLogin(loginIntent, false, 0);
                            }
                        }
                    } else {
                        String url = bannerList.get(position).url;
                        // A null or empty url makes the tap do nothing.
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        // Links that JumpService recognizes open through it; all other links go to
                        // BannerShareActivity with the link and image url, and only this branch
                        // records the click event.
                        if (JumpService.isTelberoUrl(url)) {
                            JumpService.openUrl(context, url);
                        } else {
                            //其他链接打开分享页面
                            Intent intent = new Intent(context, BannerShareActivity.class);
                            intent.putExtra("tagUrl", url);
                            intent.putExtra("tagImgUrl", bannerList.get(position).imageUrl);
                            context.startActivity(intent);
                            UmengEventWrapper.onBannerClick(context, bannerList.get(position), bannerList.get(position).title);
                        }
                    }
                }
            });

            return view;
        }

        @Override
        public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
            // Detaches a page the pager no longer keeps; instantiateItem inflates a new one if
            // that position comes back.
            container.removeView((View) object);

        }
    }

    public interface OnItemClickListener {
    }
}
