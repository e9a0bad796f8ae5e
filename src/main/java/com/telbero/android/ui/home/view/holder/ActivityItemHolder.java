/*
 * Binds one ActivityItem to a list row drawn as a large card (viewType 0) or a small card, showing
 * the cover, title, prices, counts and an action button whose look and click behavior follow
 * data.status(). setData2 fills the views and ends by calling onRecycle, which draws either the
 * action button or a progress spinner depending on data.isBargining. Clicking the button posts a
 * share event, calls placeOrder or calls requestBargain. Both network paths parse the JSON reply
 * with Gson on a background task, update the item, and rebind the row only if the holder still
 * shows that item. Server messages become toasts through the shared static messageHandler, and the
 * activity and fragment are held weakly and checked before use.
 */
package com.telbero.android.ui.home.view.holder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welnelin.android.arch.tracker.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.PlaceOrderRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.common.DataTransferUtils;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.SyncTask;
import com.telbero.android.common.list.holder.MultiTypeHolder;
import com.telbero.android.common.share.event.ShareItemEvent;
import com.telbero.android.merchant.model.ActivityItem;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Item;
import com.telbero.android.model.ItemWithSkimInfo;
import com.telbero.android.model.Order;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.CheckoutActivity;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.telbero.android.ui.activity.OnekeyLoginActivity;
import com.telbero.android.ui.detail.repository.SkimRepository;
import com.telbero.android.ui.home.helper.RoundCornersTransformation;
import com.telbero.android.ui.widget.ProgressView;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.DensityUtil;
import com.telbero.android.utils.DialogUtils;
import com.telbero.android.utils.FastClickUtils;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.animation.AnimationUtils;
import com.telbero.android.utils.authcode.SlidingVerification;
import com.telbero.android.utils.umeng.UmengEventWrapper;
import com.telbero.android.utils.view.OnClickListenerWithCheck;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ActivityItemHolder extends MultiTypeHolder<ActivityItem> {
    /**
     * Pixel sizes shared by every holder through statics. A value of 0 or less means not yet
     * computed, and the constructor fills each one once from a dp value (16, 15, 20, 2 and 6 dp)
     * using the context of the first holder built.
     */
    public static int priceTextSize = 0;
    public static int smallProgressSize = 0;
    public static int largeProgressSize = 0;
    /**
     * Shared handler that turns msg.obj into toast text. Bargain replies send server messages
     * here, and it is also passed to the price animation. Any Throwable while showing the toast is
     * caught and printed, so a bad message never escapes, and returning true marks every message
     * as handled.
     */
    public static Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (msg != null && msg.obj != null) {
                    String obj = String.valueOf(msg.obj);
                    ToastUtils.showText(obj);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return true;
        }
    });
    /**
     * Corner radii for the cover image: 2 dp on all corners for large cards, 6 dp on the left
     * corners only for small cards.
     */
    public static int roundedCornerSize = 0;
    public static int leftCornerSize = 0;
    /**
     * Token from a passed sliding verification. The SKIM click passes it to requestBargain, and
     * any bargain reply sets it back to null, so one token is used for at most one request.
     */
    public String verifyToken;
    /***
     * 0:大卡片
     * 1:小卡片
     */
    public int viewType = 0;
    public ImageView coverImage;        // 商品图片
    public ImageView tagImage;        // 标签图片
    public TextView titleText;
    public TextView subtitleText;
    public TextView labelText;
    public LinearLayout priceContainer;
    public TextView currentPriceText;
    public TextView marketPriceText;
    /**
     * Second market price view used instead of marketPriceText when a large card's price container
     * is too narrow to fit both prices; setData2 decides which one is visible.
     */
    public TextView marketPriceAltText;
    public TextView likeCountText;
    public TextView bargainCountText;
    public ImageView couponImage;
    /**
     * Spinner shown in place of the action text while a bargain request is in flight.
     */
    public ProgressView progressView;
    public TextView actionButton;
    /**
     * Weak references, so a holder that outlives its screen does not keep the activity or fragment
     * alive; every use checks get() for null first.
     */
    public WeakReference<Activity> activityRef;
    public WeakReference<Fragment> fragmentRef;
    /**
     * Adapter position, used here only as a tracking value on share and bargain clicks.
     */
    public int position;
    /**
     * Scratch objects reused by the price-width measurement in setData2, which resets both after
     * measuring so no text size or bounds carry over to the next bind.
     */
    public Rect textBounds = new Rect();
    public Paint pricePaint = new Paint();
    public RequestManager requestManager;
    /**
     * Action button handler, dispatched on data.status(). Rapid repeat clicks are dropped, and
     * nothing happens when the activity is gone or finishing. LOWEST and SKIM act only when
     * User.isBindAndNotLogin returns false, and both cast the activity to FragmentActivity, so the
     * holder must be built with one.
     */
    public OnClickListenerWithCheck actionClickListener = new OnClickListenerWithCheck() {
        @Override
        public void onCheckedClick(View v) {
            if (FastClickUtils.isFastClick()) {
                return;
            }
            Activity activity = activityRef.get();
            if (null == activity || activity.isFinishing()) return;
            switch (data.status()) {
                case SPREAD:
                    // The share event carries the tag "spread" and the item converted by toItem,
                    // for whichever EventBus subscriber handles sharing.
                    EventBus.getDefault().post(new ShareItemEvent("spread", data.toItem()));
                    UmengEventWrapper.trackGoodShare(position, data.getCurrentPrice());
                    break;
                case LOWEST://立即购买
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    if (!User.isBindAndNotLogin(fragmentActivity, true)) {
                        placeOrder(fragmentActivity, data);
                    }
                    UmengEventWrapper.onGoodBuyNow(activity);
                    break;
                case SKIM:
                    if (!User.isBindAndNotLogin((FragmentActivity) activity, true)) {
                        // Setting isBargining before onRecycle swaps the button for the spinner at
                        // once, before the request goes out; the reply and error handlers clear
                        // the flag again and rebind.
                        data.isBargining = true;
                        onRecycle();
                        requestBargain(data, verifyToken);
                        UmengEventWrapper.trackGoodBargain(position, data.getCurrentPrice());
                    }
                    break;
                case SOLD:// 售罄
                    ToastUtils.show(itemView.getResources().getString(R.string.sold_out));
                    UmengEventWrapper.onGoodSold(activity);
                    break;
                default:
                    break;
            }
        }
    };
    public SkimRepository skimRepository;
    /**
     * Row click opens the item detail screen with the item id and adapter position. Large cards
     * use request code 1254 and small cards 1255, so the returned result can be told apart by card
     * type.
     */
    public OnClickListenerWithCheck itemClickListener = new OnClickListenerWithCheck() {
        @Override
        public void onCheckedClick(View v) {
            if (FastClickUtils.isFastClick()) {
                return;
            }
            Activity activity = activityRef.get();
            if (null == activity || activity.isFinishing()) return;
            Item item = data.toItem();
            // toItem can return null, and the click then does nothing, with no navigation or
            // tracking.
            if (item == null) {
                return;
            }
            Intent intent = new Intent(activity, ItemDescriptionActivity.class);
            intent.putExtra("com.telbero.android.EXTRA_ITEM_ID", item.id);
            intent.putExtra("com.telbero.android.EXTRA_POSITION", position);

            if (viewType == 0) {
                activity.startActivityForResult(intent, 1254);
            } else {
                activity.startActivityForResult(intent, 1255);
            }
            ActivityTransitions.exitTransition(activity);
            Tracker.trackEventValue("store_detail_list", String.valueOf(data.getId()));
        }
    };

    /**
     * Computes the shared pixel sizes the first time a holder is built, looks up the child views,
     * makes the spinner a centered square (20 dp on large cards, 15 dp on small), and attaches the
     * action click listener. The row click listener is attached later, in setData2. The spinner's
     * layout params must be FrameLayout params, or the cast throws.
     */
    @SuppressLint("HandlerLeak")
    public ActivityItemHolder(Activity activity, Fragment fragment, View itemView, int viewType) {
        super(itemView);

        skimRepository = new SkimRepository();
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(fragment);
        this.viewType = viewType;
        requestManager = RequestManager.getInstance();

        if (priceTextSize <= 0) {
            priceTextSize = DensityUtil.dip2px(itemView.getContext(), 16f);
        }

        if (smallProgressSize <= 0) {
            smallProgressSize = DensityUtil.dip2px(itemView.getContext(), 15f);
        }

        if (largeProgressSize <= 0) {
            largeProgressSize = DensityUtil.dip2px(itemView.getContext(), 20f);
        }

        if (roundedCornerSize <= 0) {
            roundedCornerSize = DensityUtil.dip2px(itemView.getContext(), 2f);
        }

        if (leftCornerSize <= 0) {
            leftCornerSize = DensityUtil.dip2px(itemView.getContext(), 6f);
        }

        coverImage = itemView.findViewById(R.id.item_cover);
        tagImage = itemView.findViewById(R.id.tag_img);
        titleText = itemView.findViewById(R.id.list_item_title);
        subtitleText = itemView.findViewById(R.id.list_item_subtitle);
        labelText = itemView.findViewById(R.id.list_item_label);
        TextView summaryText = itemView.findViewById(R.id.list_item_summary);
        priceContainer = itemView.findViewById(R.id.price_container);
        currentPriceText = itemView.findViewById(R.id.current_price);
        marketPriceText = itemView.findViewById(R.id.market_price);
        marketPriceAltText = itemView.findViewById(R.id.market_price_alt);
        likeCountText = itemView.findViewById(R.id.like_count);
        bargainCountText = itemView.findViewById(R.id.bargain_count);
        couponImage = itemView.findViewById(R.id.item_coup);
        progressView = itemView.findViewById(R.id.progress_bar);
        actionButton = itemView.findViewById(R.id.action_text);
        View priceBelow = itemView.findViewById(R.id.current_price_below);

        FrameLayout.LayoutParams layoutParams;
        if (viewType == 0) {
            layoutParams = (FrameLayout.LayoutParams) progressView.getLayoutParams();
            layoutParams.height = layoutParams.width = largeProgressSize;
            layoutParams.gravity = Gravity.CENTER;
            progressView.setLayoutParams(layoutParams);
        } else {
            layoutParams = (FrameLayout.LayoutParams) progressView.getLayoutParams();
            layoutParams.height = layoutParams.width = smallProgressSize;
            layoutParams.gravity = Gravity.CENTER;
            progressView.setLayoutParams(layoutParams);

        }

        actionButton.setOnClickListener(actionClickListener);
    }

    /**
     * Gives other code the same shared toast handler used by the bargain replies.
     */
    public static Handler getMessageHandler() {
        return ActivityItemHolder.messageHandler;
    }

    /**
     * Redraws the action area from the current data. While isBargining is set, the spinner shows
     * and the button text is blanked. Otherwise the spinner is hidden, and the status picks the
     * background, text and text color, with a horizontal drawable for viewType 0 and a vertical
     * one for other view types. Called at the end of setData2 and directly from the SKIM click.
     */
    @Override
    public void onRecycle() {
        super.onRecycle();

        if (data.isBargining) {
            progressView.setVisibility(View.VISIBLE);
            actionButton.setText("");
        } else {
            progressView.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);

            switch (data.status()) {
                case SKIM:
                    if (viewType == 0)
                        actionButton.setBackgroundResource(R.drawable.ic_skim_normal);
                    else
                        actionButton.setBackgroundResource(R.drawable.ic_skim_normal_vertical);
                    actionButton.setText(R.string.skim);
                    actionButton.setTextColor(itemView.getResources().getColorStateList(R.color.item_action_btn_bg_color));
                    break;

                case SPREAD:
                    if (viewType == 0)
                        actionButton.setBackgroundResource(R.drawable.ic_share_normal);
                    else
                        actionButton.setBackgroundResource(R.drawable.ic_share_normal_vertical);
                    actionButton.setText(R.string.spread);
                    actionButton.setTextColor(itemView.getResources().getColorStateList(R.color.item_spread_btn_bg_color));
                    break;

                case LOWEST:
                    if (viewType == 0)
                        actionButton.setBackgroundResource(R.drawable.ic_buy_normal);
                    else
                        actionButton.setBackgroundResource(R.drawable.ic_buy_normal_vertical);
                    actionButton.setText(R.string.buy);
                    actionButton.setTextColor(itemView.getResources().getColorStateList(R.color.brand_color));
                    break;


                case SOLD:
                    if (viewType == 0)
                        actionButton.setBackgroundResource(R.drawable.ic_sold_out_normal);
                    else
                        actionButton.setBackgroundResource(R.drawable.ic_sold_out_normal_vertical);
                    actionButton.setText(R.string.sold);
                    actionButton.setTextColor(itemView.getResources().getColorStateList(R.color.sold_text_btn_bg_color));
                    break;

                // Any status not matched above gets the sold-out look with empty text.
                default:
                    if (viewType == 0)
                        actionButton.setBackgroundResource(R.drawable.ic_sold_out_normal);
                    else
                        actionButton.setBackgroundResource(R.drawable.ic_sold_out_normal_vertical);
                    actionButton.setText("");
                    actionButton.setTextColor(itemView.getResources().getColorStateList(R.color.sold_text_btn_bg_color));
                    break;
            }
        }
    }

    /**
     * Binds an item after the superclass stores it. Returns early when the stored data is null or
     * when the row's context is a finishing activity. requestBargain and placeOrder call it again
     * after a reply to refresh the row with the updated item.
     */
    @Override
    public void setData2(ActivityItem item) {
        super.setData2(item);

        if (this.data == null) return;

        if (itemView.getContext() instanceof Activity) {
            if (((Activity) itemView.getContext()).isFinishing()) {
                return;
            }
        }

        itemView.setOnClickListener(itemClickListener);
        // Only the first image is loaded. Large cards round all corners and ask Glide to size the
        // image to the view's current width and height; small cards round only the left corners.
        if (this.data.getImages() != null && !this.data.getImages().isEmpty()) {
            if (viewType == 0) {
                RequestOptions requestOptions = RequestOptions
                        .bitmapTransform(new RoundedCorners(roundedCornerSize))
                        .override(coverImage.getWidth(), coverImage.getHeight());

                Glide.with(itemView.getContext()).load(this.data.getImages().get(0)).apply(requestOptions).into(coverImage);
            } else {
                RequestOptions requestOptions = RequestOptions
                        .bitmapTransform(new RoundCornersTransformation(itemView.getContext(), leftCornerSize, RoundCornersTransformation.CornerType.LEFT));

                Glide.with(itemView.getContext()).load(this.data.getImages().get(0)).apply(requestOptions).into(coverImage);
            }
        }
        tagImage.setVisibility(View.GONE);
        titleText.setText(data.getName());

        // While a bargain is in flight, the price text is left as it is. Otherwise the price is
        // formatted to two decimals, so 12.5 becomes "¥12.50", set to priceTextSize in bold, and
        // any animation running on the view is cleared.
        if (!data.isBargining) {
            SpannableStringBuilder builder = new SpannableStringBuilder(String.format(Locale.getDefault(), "¥%.2f", data.getCurrentPrice()));
            builder.setSpan(new AbsoluteSizeSpan(priceTextSize), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            currentPriceText.setText(builder);
            currentPriceText.clearAnimation();
        }
        // The strike-through flag is ORed into the existing paint flags, so binding again keeps it
        // set and leaves other flags intact.
        if (marketPriceText != null && marketPriceText.getPaint() != null) {
            marketPriceText.getPaint().setFlags(marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
        }
        if (marketPriceAltText != null && marketPriceAltText.getPaint() != null) {
            marketPriceAltText.getPaint().setFlags(marketPriceAltText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
        }
        if (viewType == 0 && priceContainer != null && marketPriceAltText != null) {
            // 宽度不足以同时显示现价和原价时，改用备用原价控件
            try {
                // Both prices are measured as one bold string at priceTextSize, such as
                // "¥9.90,¥19.90", and its right bound is compared with the container's measured
                // width. If the container has not been measured yet, its width is 0, so sub is
                // negative and the second view is used.
                String priceString = String.format(Locale.getDefault(), "¥%.2f,¥%.2f", data.getCurrentPrice(), data.getMarketPrice());
                int measuredWidth = priceContainer.getMeasuredWidth();
                pricePaint.setTextSize(priceTextSize);
                pricePaint.setFakeBoldText(true);
                pricePaint.getTextBounds(priceString, 0, priceString.length(), textBounds);
                int sub = measuredWidth - textBounds.right;
                if (sub < 0) {
                    marketPriceText.setVisibility(View.GONE);
                    marketPriceAltText.setVisibility(View.VISIBLE);
                    marketPriceAltText.setText(String.format(Locale.getDefault(), "¥%.2f", data.getMarketPrice()));
                } else {
                    marketPriceText.setText(String.format(Locale.getDefault(), "¥%.2f", data.getMarketPrice()));
                    marketPriceText.setVisibility(View.VISIBLE);
                    marketPriceAltText.setVisibility(View.GONE);
                }

                // Clearing the shared paint and rect here keeps the next measurement independent
                // of this one.
                pricePaint.reset();
                textBounds.setEmpty();
            } catch (Throwable ignored) {
            }
        } else {
            // Small cards, and large cards without the second view, only set the market price
            // text; visibility is not touched on this path.
            if (marketPriceText != null) {
                marketPriceText.setText(String.format(Locale.getDefault(), "¥%.2f", data.getMarketPrice()));
            }
        }
        subtitleText.setText("");

        labelText.setText("");

        likeCountText.setText(String.valueOf(data.getLike()));
        bargainCountText.setText(String.valueOf(data.getBargainCount()));
        // onRecycle runs after the fields above so the action button reflects the item just bound,
        // including a bargain in flight.
        onRecycle();

        // Any nonzero coupCoupon shows the coupon icon; 0 hides it.
        if (data.coupCoupon == 0) {
            couponImage.setVisibility(View.GONE);
        } else {
            couponImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records a bargain on the item id with the verification token, which may be null. A reply
     * clears the token, is parsed off the main thread into Envelope<ItemWithSkimInfo>, and is
     * handled only if the activity still exists and is not finishing. isBargining is then cleared
     * and the status code chooses how the item is updated. The final rebind runs only if the
     * holder still shows this same item object, because a recycled holder may now show another
     * row.
     */
    public final void requestBargain(ActivityItem data, String verifyToken) {
        skimRepository.recordSkim(data.getId(), verifyToken, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                ActivityItemHolder.this.verifyToken = null;
                CommonUtils.executeTask(new SyncTask<Object, Object, Envelope<ItemWithSkimInfo>>() {
                    @Override
                    public Envelope<ItemWithSkimInfo> doInBackground(Object... params) {
                        Gson gson = new Gson();
                        return gson.fromJson(response, new TypeToken<Envelope<ItemWithSkimInfo>>() {
                        }.getType());
                    }

                    @Override
                    public void onPostExecute(Envelope<ItemWithSkimInfo> envelope) {
                        Activity activity = activityRef.get();
                        if (activity == null || activity.isFinishing()) return;
                        data.isBargining = false;
                        switch (envelope.status.code) {
                            // Code 10000 starts the price animation on currentPriceText from the
                            // returned item, copies price, stock, likes and bargain count, and
                            // marks the item bargained. Its return skips the immediate rebind at
                            // the end, because setData2 with isBargining cleared would call
                            // clearAnimation and stop the animation. The rebind happens 300 ms
                            // later instead.
                            case 10000: {
                                // 讨价成功
                                Item item = envelope.data.item;
                                AnimationUtils.startPriceAnimation(currentPriceText, messageHandler, item, new AnimationUtils.OnAimationEndListener() {
                                    @Override
                                    public void onPriceAnimationEnd(Animation animation, double newValue) {
                                        if (ActivityItemHolder.this.data.isBargining) {
                                            currentPriceText.setText(FormatterUtils.formatMoney(newValue));
                                        }
                                    }
                                });
                                data.setCurrentPrice(item.currentPrice);
                                data.setLeft(item.inStock);
                                data.setLike(item.likesCount);
                                data.setBargainCount(item.bargainCount);
                                data.setBargain(true);

                                // The delayed rebind is posted to the shared handler, and the
                                // same-item check runs when it fires, not when it is posted.
                                messageHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ActivityItemHolder.this.data == data) {
                                            ActivityItemHolder.this.setData2(data);
                                        }
                                    }
                                }, 300);

                                return; // 注意这个return
                            }

                            // Code 12004 copies price, stock, likes and bargain count, marks the
                            // item bargained, and toasts the server message through
                            // messageHandler.
                            case 12004: {
                                Item item = envelope.data.item;
                                data.setCurrentPrice(item.currentPrice);
                                data.setLeft(item.inStock);
                                data.setLike(item.likesCount);
                                data.setBargainCount(item.bargainCount);
                                data.setBargain(true);

                                Message msg = messageHandler.obtainMessage();
                                msg.obj = envelope.status.message;
                                messageHandler.sendMessage(msg);
                                break;
                            }

                            // Code 14001 copies only the price before toasting the server message.
                            case 14001: {
                                Item item = envelope.data.item;
                                data.setCurrentPrice(item.currentPrice);

                                Message msg = messageHandler.obtainMessage();
                                msg.obj = envelope.status.message;
                                messageHandler.sendMessage(msg);
                                break;
                            }

                            // Code 14002 marks the item bargained and toasts the message, leaving
                            // the price and counts unchanged.
                            case 14002: {
                                data.setBargain(true);
                                Message msg = messageHandler.obtainMessage();
                                msg.obj = envelope.status.message;
                                messageHandler.sendMessage(msg);
                                break;
                            }

                            case 14004:
                            case 40201:
                            case 40202: {
                                // 需要滑动验证
                                SlidingVerification slidingverification = new SlidingVerification(activity);
                                slidingverification.register();
                                slidingverification.setVerifyListener(new SlidingVerification.SlidingVerifyListener() {
                                    @Override
                                    public void onVerifyPass(String slidingToken) {
                                        ActivityItemHolder.this.verifyToken = slidingToken;
                                    }

                                    @Override
                                    public void onVerifyFail(String slidingToken) {
                                    }
                                });

                                slidingverification.loadCaptcha();
                                break;
                            }

                            // Code 50115 toasts the login message, cancels queued requests tagged
                            // "ship_order_tag", and opens the login screen through JumpService
                            // with request code 1212.
                            case 50115:
                                ToastUtils.show(R.string.login_status_18);

                                requestManager.getRequestQueue().cancelAll("ship_order_tag");
                                ActivityItemHolder.this.data.isBargining = false;

                                //重新登录
                                Intent intent = new Intent(activity, OnekeyLoginActivity.class);
                                JumpService.startWithLogin(intent, true, 1212);
                                break;

                            // Code 50117 logs out, clears the stored user and the request
                            // manager's state, then opens the same login screen.
                            case 50117:
                                User.logout();
                                User.clearLoggedInUser();
                                RequestManager.getInstance().clear();
                                Intent accountIntent = new Intent(activity, OnekeyLoginActivity.class);
                                JumpService.startWithLogin(accountIntent, true, 1212);
                                break;
                            // Other codes may come without data, so item fields are copied only
                            // when both envelope.data and its item are present; the server message
                            // is always toasted.
                            default:
                                Item item = null;
                                if (null != envelope.data) {
                                    item = envelope.data.item;
                                }
                                if (null != item) {
                                    data.setCurrentPrice(item.currentPrice);
                                    data.setLeft(item.inStock);
                                    data.setLike(item.likesCount);
                                    data.setBargainCount(item.bargainCount);
                                }

                                Message msg = messageHandler.obtainMessage();
                                msg.obj = envelope.status.message;
                                messageHandler.sendMessage(msg);
                                break;
                        }
                        if (ActivityItemHolder.this.data == data) {
                            ActivityItemHolder.this.setData2(data);
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            // A network failure clears isBargining and rebinds if the holder still shows this
            // item, which replaces the spinner with the status button. Only a NoConnectionError
            // shows a message.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                data.isBargining = false;
                if (ActivityItemHolder.this.data == data) {
                    ActivityItemHolder.this.setData2(data);
                }
                if (volleyError instanceof NoConnectionError) {
                    ToastUtils.show(R.string.io_exception_message);
                }
            }
        });
    }

    /**
     * Builds an order request for the item id and sends it through requestManager. The reply is
     * parsed off the main thread into Envelope<Order>, and its status code picks the next screen
     * or message.
     */
    public final void placeOrder(final FragmentActivity activity, final ActivityItem item) {
        PlaceOrderRequest.Builder builder = new PlaceOrderRequest.Builder();
        builder.setItemId(item.getId());
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CommonUtils.executeTask(new SyncTask<Object, Object, Envelope<Order>>() {
                    @Override
                    public Envelope<Order> doInBackground(Object... params) {
                        Gson gson = new Gson();
                        return gson.fromJson(response, new TypeToken<Envelope<Order>>() {
                        }.getType());
                    }

                    @Override
                    public void onPostExecute(Envelope<Order> envelope) {
                        switch (envelope.status.code) {
                            // On code 10000, the order goes to checkout as a Parcelable stored
                            // through DataTransferUtils under "order_extra", while the intent
                            // carries only the string "true" under "key_has_order_extra". Checkout
                            // starts from the fragment while it is still held, so the fragment
                            // receives request 23467; otherwise it starts from the activity.
                            case 10000:
                                //下单成功
                                Order data = envelope.data;
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("order", data);
                                DataTransferUtils.putBundle("order_extra", bundle);
                                Intent intent = new Intent(activity, CheckoutActivity.class);
                                intent.putExtra("key_has_order_extra", Boolean.TRUE.toString());

                                if (fragmentRef.get() != null) {
                                    fragmentRef.get().startActivityForResult(intent, 23467);
                                } else {
                                    activity.startActivityForResult(intent, 23467);
                                }

                                ActivityTransitions.exitTransition(activity);
                                break;

                            // Code 12004 sets stock to 0, rebinds this holder with the item, and
                            // shows the server message in a dialog.
                            case 12004:
                                item.setLeft(0);
                                ActivityItemHolder.this.setData2(item);

                                DialogUtils.showDialog(activity, activity.getString(R.string.order_cannot_buy),
                                        envelope.status.message);
                                break;

                            // Code 12006 opens checkout for the order id in orderWaitingPayment,
                            // with the detail flag set, when data is present; without data it
                            // toasts the server message.
                            case 12006:
                                if (envelope.data != null) {
                                    Intent intent2 = new Intent(activity, CheckoutActivity.class);
                                    intent2.putExtra("order_id_extra", envelope.data
                                            .orderWaitingPayment);
                                    intent2.putExtra("order_need_detail", true);
                                    activity.startActivityForResult(intent2, 23467);
                                } else {
                                    ToastUtils.show(envelope.status.message);
                                }

                                break;

                            // Any other code shows the server message in the cannot-buy dialog.
                            default:
                                DialogUtils.showDialog(activity, activity.getString(R.string.order_cannot_buy),
                                        envelope.status.message);
                                break;
                        }
                    }
                });
            }
        });

        PlaceOrderRequest request = builder.build();
        requestManager.execute(request);
    }
}
