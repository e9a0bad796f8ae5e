/*
 * Shows a demo bargain card with a fixed item, a starting price of 30.00 and a full price of
 * 68.00. Until the buy button is tapped, a looping animation moves a cursor image toward the
 * button and fades the button in. A tap shows a progress view, and a second later a handler
 * message runs a price animation, sets the price to 29 and switches the card to a sold-out state.
 * The boolean clicked is shared by every step: it picks the setup in onViewCreated, keeps onResume
 * and onPause away from the loop, and is kept across recreation in the saved state bundle.
 */
package com.telbero.android.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.model.Item;
import com.telbero.android.ui.widget.ProgressView;
import com.telbero.android.utils.DensityUtil;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.utils.animation.AnimationUtils;

import java.util.Locale;

public class GuideOneFragment extends BaseFragment
{
    public String lowPrice = String.format(Locale.getDefault(), "\u00a5%.2f", 30D);
    public String highPrice = String.format(Locale.getDefault(), "\u00a5%.2f", 68D);
    public Handler handler;
    public TextView buyButton;
    public ImageView cursorImage;
    public LinearLayout priceLayout;
    public TextView priceText;
    /**
     * Starts as the low price and is replaced by the formatted 29 once the price animation ends.
     */
    public String currentPriceText = lowPrice;
    public ProgressView progressView;
    public TextView oldPriceText;
    public String fullPriceText = highPrice;
    public TextView newPriceText;
    /**
     * The looping cursor animation, created only in startAnimations, so it exists only after that
     * has run.
     */
    public AnimatorSet animatorSet;
    /**
     * True once the buy flow has run; it is saved under "is_click" and read back in onViewCreated.
     */
    public boolean clicked = false;
    public ImageView cakeImage;
    public TextView titleText;
    public TextView subtitleText;

    public static Fragment newInstance()
    {
        return new GuideOneFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_guide_one, container, false);
        View bgImage = rootView.findViewById(R.id.guide_one_background_image);
        // The background is sized here, before layout, from the display width.
        adjustImageHeight(bgImage);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // A restored instance keeps the tapped state, so the sold-out card is shown again instead
        // of the animation.
        if (savedInstanceState != null) {
            clicked = savedInstanceState.getBoolean("is_click");
        }
        cakeImage = (ImageView) view.findViewById(R.id.cake_image);
        titleText = (TextView) view.findViewById(R.id.title_text);
        subtitleText = (TextView) view.findViewById(R.id.subtitle_view);
        priceLayout = (LinearLayout) view.findViewById(R.id.label_boldface_text);
        priceText = (TextView) view.findViewById(R.id.price_text);
        oldPriceText = (TextView) view.findViewById(R.id.old_price_text);
        newPriceText = (TextView) view.findViewById(R.id.new_price_text);
        buyButton = (TextView) view.findViewById(R.id.buy_button);
        progressView = (ProgressView) view.findViewById(R.id.progress_view);
        cursorImage = (ImageView) view.findViewById(R.id.cursor_image);
        buyButton.setText(R.string.buy_now2);
        // Posted so that it runs after priceLayout has been laid out, because its measured width
        // is zero before the first measure.
        priceLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    String priceText = String.format(Locale.getDefault(), "\u00a5%.2f,\u00a5%.2f", 30D, 68D);
                    // The 16dp pixel value doubles as the paint's text size, so the bounds are
                    // measured for 16dp bold text.
                    int padding = DensityUtil.dp2px(getActivity(), 16f);
                    int width = GuideOneFragment.this.priceLayout.getMeasuredWidth();
                    Rect mRect = new Rect();
                    Paint mPaint = new Paint();
                    mPaint.setTextSize(padding);
                    mPaint.setFakeBoldText(true); // 设置粗体
                    mPaint.getTextBounds(priceText, 0, priceText.length(), mRect);
                    // If the combined "¥30.00,¥68.00" text is as wide as the layout or wider,
                    // leftPadding is zero or negative and the full price moves to oldPriceText;
                    // otherwise newPriceText shows it. Example: a 600px layout and a 420px text
                    // edge give 180, which keeps newPriceText.
                    int leftPadding = width - mRect.right;
                    if (leftPadding <= 0) {
                        // 隐藏
                        newPriceText.setVisibility(View.GONE);
                        oldPriceText.setVisibility(View.VISIBLE);
                        oldPriceText.setText(fullPriceText);
                    } else {
                        newPriceText.setText(fullPriceText);
                        newPriceText.setVisibility(View.VISIBLE);
                        oldPriceText.setVisibility(View.GONE);
                    }
                    mPaint.reset();
                    mRect.setEmpty();
                } catch (Throwable e) {
                    // ignore
                }
            }
        });
        // Only the untapped path creates the handler, the click listener and animatorSet; the
        // tapped path only shows the sold-out card.
        if (!clicked) {
            adjustLayoutMargins(view);
            setBuyClickListener(view);
            createHandler();
            startAnimations(view);
        } else {
            // 已点击，效果应该是停留在点击的状态，而不是重新开始线程
            adjustLayoutMargins(view);
            showSoldOutState();
        }
        // These texts are set after the branch, so they apply in both states. currentPriceText is
        // not part of the saved state, so a recreated fragment shows the low price again.
        cakeImage.setImageResource(R.drawable.default_loading_small);
        titleText.setText("芒果千层蛋糕6寸（1个）");
        subtitleText.setText("SAMPLE  BAKERY（示例路店）");
        priceText.setText(currentPriceText);
        newPriceText.setText(fullPriceText);
        oldPriceText.setText(fullPriceText);
    }

    /**
     * Every message, whatever its code, runs the buy result. The isAdded and isDetached check
     * skips it once the fragment has left its activity.
     */
    public final void createHandler() {
        handler = new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                if (isAdded() && !isDetached()) {
                    Item itemData = new Item();
                    // The price animation gets a local Item with current price 30 and range 1. The
                    // amount passed back to onPriceAnimationEnd is not used, and the text is set
                    // to a fixed 29.
                    itemData.currentPrice = 30D;
                    itemData.bargainRange = 1D;
                    // 播放动画
                    AnimationUtils.startPriceAnimation(priceText, handler, itemData, new AnimationUtils.OnAimationEndListener() {
                        @Override
                        public void onPriceAnimationEnd(Animation animation, double amount)
                        {
                            // 动画播放完成后会回调，得到当前的砍价价格
                            currentPriceText = FormatterUtils.formatMoney(29D); // 改成29元
                            priceText.setText(currentPriceText);
                        }
                    });
                    // The sold-out state is applied at once rather than after the price animation.
                    // Because clicked is set before the loop is cancelled, onPause and onResume
                    // leave the loop alone from then on.
                    showSoldOutState();
                    clicked = true;
                    // Cancelling sets the listener's canceled flag, so onAnimationEnd does not
                    // restart the loop.
                    animatorSet.cancel();
                }
                return true;
            }
        });
    }

    public final void startAnimations(View view)
    {
        // Returns without building animatorSet when there is no activity or it is finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        // The cursor moves up from 160dp to 130dp while moving left from endX to startX. Example:
        // if getPhoneWidth returns 1080, startX is (int)(1080 × 0.855) = 923, and endX is 1080
        // minus 20dp in pixels.
        int startY = DipUtil.dp2px(getActivity(), 130);
        int endY = DipUtil.dp2px(getActivity(), 160);
        ValueAnimator animatorVerticalTranslate = ObjectAnimator.ofFloat(cursorImage, "y", endY, startY);
        animatorVerticalTranslate.setDuration(1000);
        animatorVerticalTranslate.setInterpolator(new AccelerateInterpolator());
        // The second setInterpolator replaces the first, so the move decelerates; the same holds
        // for the horizontal move.
        animatorVerticalTranslate.setInterpolator(new DecelerateInterpolator());
        int startX = (int) (PhoneUtils.getPhoneWidth() * 0.855);
        int endX = PhoneUtils.getPhoneWidth() - DipUtil.dp2px(getActivity(), 20f);
        ValueAnimator animatorHorizontalTranslate = ObjectAnimator.ofFloat(cursorImage, "x", endX, startX);
        animatorHorizontalTranslate.setDuration(1000);
        animatorHorizontalTranslate.setInterpolator(new AccelerateInterpolator());
        animatorHorizontalTranslate.setInterpolator(new DecelerateInterpolator());
        ValueAnimator animatorAlpha = ObjectAnimator.ofFloat(buyButton, "alpha", 0.5f, 1.0f);
        animatorAlpha.setDuration(1000);

        AnimatorSet set = new AnimatorSet();
        // The two moves play together for 1000 ms, then the button fades from half to full opacity
        // for another 1000 ms, giving a two-second cycle.
        set.playTogether(animatorHorizontalTranslate, animatorVerticalTranslate);

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(set, animatorAlpha);
        // Looping works by restarting on each natural end. canceled is reset on every start and
        // set on cancel, so only an end that follows a cancel stops the cycle.
        animatorSet.addListener(new AnimatorListenerAdapter()
        {
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation)
            {
                canceled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                if (!canceled) {
                    animatorSet.start();
                }
            }
        });
        // The first run waits for the button's first global layout, and the listener removes
        // itself so that later layouts do not start it again.
        buyButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                buyButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                animatorSet.start();
            }
        });
    }

    /**
     * Sets the card's margins once, on the background image's first global layout.
     */
    public final void adjustLayoutMargins(final View view)
    {
        final ImageView bgView = (ImageView) view.findViewById(R.id.guide_background_image);
        bgView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                bgView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 设置卡片左右的margin
                ConstraintLayout cardView = (ConstraintLayout) view.findViewById(R.id.card_view);
                // New LinearLayout params replace the card's own: full width, wrapped height and
                // 20dp on each side.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = DensityUtil.dp2px(getActivity(), 20f);
                layoutParams.rightMargin = DensityUtil.dp2px(getActivity(), 20f);
                cardView.setLayoutParams(layoutParams);
            }
        });

    }

    public final void setBuyClickListener(View view)
    {
        // A tap clears the label and shows the progress view. A second later, message 0 goes to
        // handler, whose callback runs the buy result.
        buyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                buyButton.setText("");
                progressView.setVisibility(View.VISIBLE);
                // 为了显示等待的效果，此处加入延时
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        handler.sendEmptyMessage(0);
                    }
                }, 1000L);
            }
        });
    }

    public final void adjustImageHeight(View bgImage2)
    {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bgImage2.getLayoutParams();
        // Keeps the 1242:2208 ratio using integer division; for a 1080px wide screen the height is
        // 1080 × 2208 / 1242 = 1920.
        int height = width * 2208 / 1242;
        // 根据手机的屏幕宽度获取按比例后的高度
        params.height = height;
        params.width = width;
        bgImage2.setLayoutParams(params);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saving clicked lets a recreated fragment go straight to the sold-out state.
        outState.putBoolean("is_click", clicked);
        super.onSaveInstanceState(outState);
    }

    public final void showSoldOutState()
    {
        // Removing the click listener leaves the button inert. The progress view and cursor are
        // hidden as INVISIBLE, so they keep their space.
        buyButton.setBackgroundResource(R.drawable.shape_button_disable);
        buyButton.setText(R.string.sold_out);
        buyButton.setTextColor(getResources().getColorStateList(R.color.text_color_accent));
        buyButton.setVisibility(View.VISIBLE);
        buyButton.setOnClickListener(null);
        progressView.setVisibility(View.INVISIBLE);
        cursorImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Restarts the loop when the fragment returns; onAnimationStart resets canceled, so it
        // keeps looping.
        if (!clicked) {
            animatorSet.start();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Cancelling on pause keeps the loop from restarting while the fragment is paused.
        if (!clicked) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
