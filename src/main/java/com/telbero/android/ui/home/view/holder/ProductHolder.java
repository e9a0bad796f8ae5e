/*
 * Binds one Item to a home list row and drives the row's bargain button. setData2 fills the
 * images, name, prices, outlet, counts and coupon badge, then calls onRecycle, which picks the
 * button's look from isBargining and status(). A tap on the button starts a skim through skimItem,
 * shares the item over EventBus, or places an order through placeOrder. The replies come back
 * through SkimResponseListener and PlaceOrderResponseListener, which later redraw this holder. The
 * mode passed to the constructor selects between two layout variants, and the static sizes and
 * uiHandler are shared by every holder.
 */
package com.telbero.android.ui.home.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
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
import com.telbero.android.R;
import com.telbero.android.api.PlaceOrderRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.common.list.holder.MultiTypeHolder;
import com.telbero.android.common.share.event.ShareItemEvent;
import com.telbero.android.model.Item;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.telbero.android.ui.detail.repository.SkimRepository;
import com.telbero.android.ui.home.helper.RoundCornersTransformation;
import com.telbero.android.ui.widget.ProgressView;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.DensityUtil;
import com.telbero.android.utils.FastClickUtils;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;
import com.telbero.android.utils.view.OnClickListenerWithCheck;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页使用到的Holder
 */
public class ProductHolder extends MultiTypeHolder<Item> {

    /**
     * Weak references, so a holder does not keep the screen alive. get() may return null: the
     * click listeners check this for the activity, and PlaceOrderParseTask checks it for the
     * fragment.
     */
    public WeakReference<Activity> activityRef;
    public WeakReference<Fragment> fragmentRef;
    /**
     * Mode 0 gets the larger progress size, the *_left backgrounds, an all-corner rounded cover,
     * the sub icon, the price-width check and detail request code 1254. Mode 1 gets the compact
     * size, left-only rounding and code 1255.
     */
    public int mode = 0;//布局类型：0 或 1
    /**
     * Reused by setData2 to measure price text and reset after each measurement, so no objects are
     * allocated per bind.
     */
    public Rect textBounds = new Rect();
    public Paint measurePaint = new Paint();
    public RequestManager requestManager;
    /**
     * Set by SlidingVerifyCallback when a sliding check passes, sent with the next skimItem call,
     * and cleared by SkimResponseListener when any skim response arrives.
     */
    public String bargainToken;
    public ImageView coverImage, subIconImage, couponBadge;
    public TextView nameText, outletText, distanceText, currentPriceText, strikeListPriceText, listPriceText, likesText, bargainCountText;
    public LinearLayout priceContainer;
    public TextView bargainButton;
    public ProgressView progressView;
    public int position;
    public SkimRepository skimRepository = new SkimRepository();
    /**
     * Pixel sizes shared by all holders. Each is computed from the first constructed view's
     * context and then kept, because the constructor only recomputes values of zero or less.
     */
    public static int priceTextSize = 0;
    public static int compactIconSize = 0;
    public static int progressSize = 0;
    public static int smallCornerRadius = 0;
    public static int cornerRadius = 0;


    public ProductHolder(Activity activity, Fragment fragment, View itemView, int mode) {
        super(itemView);
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
        this.mode = mode;
        requestManager = RequestManager.getInstance();

        if (priceTextSize <= 0) {
            priceTextSize = DensityUtil.dip2px(itemView.getContext(), 16F);
        }

        if (compactIconSize <= 0) {
            compactIconSize = DensityUtil.dip2px(itemView.getContext(), 15F);
        }

        if (progressSize <= 0) {
            progressSize = DensityUtil.dip2px(itemView.getContext(), 20F);
        }

        if (smallCornerRadius <= 0) {
            smallCornerRadius = DensityUtil.dip2px(itemView.getContext(), 2F);
        }

        if (cornerRadius <= 0) {
            cornerRadius = DensityUtil.dip2px(itemView.getContext(), 6F);
        }
        coverImage = itemView.findViewById(R.id.iv_cover);
        subIconImage = itemView.findViewById(R.id.iv_sub_icon);
        couponBadge = itemView.findViewById(R.id.iv_coupon_badge);
        nameText = itemView.findViewById(R.id.tv_name);
        outletText = itemView.findViewById(R.id.tv_outlet);
        distanceText = itemView.findViewById(R.id.tv_distance);
        priceContainer = (LinearLayout) itemView.findViewById(R.id.ll_price_container);
        currentPriceText = itemView.findViewById(R.id.tv_current_price);
        strikeListPriceText = itemView.findViewById(R.id.tv_strike_list_price);
        listPriceText = itemView.findViewById(R.id.tv_list_price);
        likesText = itemView.findViewById(R.id.tv_likes);
        bargainCountText = itemView.findViewById(R.id.tv_bargain_count);
        progressView = itemView.findViewById(R.id.progress);
        bargainButton = itemView.findViewById(R.id.btn_bargain);
        // The whole row opens the detail screen; the bargain button gets its own listener at the
        // end of the constructor.
        itemView.setOnClickListener(detailClickListener);
        // The progress view's parent must be a FrameLayout, since its layout params are cast to
        // FrameLayout.LayoutParams. The chained assignment makes the view square at this mode's
        // size, and it is then centred.
        if (mode == 0) {
            ((FrameLayout.LayoutParams) progressView.getLayoutParams()).height = ((FrameLayout.LayoutParams) progressView.getLayoutParams()).width = progressSize;
            ((FrameLayout.LayoutParams) progressView.getLayoutParams()).gravity = Gravity.CENTER;
            progressView.setLayoutParams(((FrameLayout.LayoutParams) progressView.getLayoutParams()));
        } else {
            ((FrameLayout.LayoutParams) progressView.getLayoutParams()).height = ((FrameLayout.LayoutParams) progressView.getLayoutParams()).width = compactIconSize;
            ((FrameLayout.LayoutParams) progressView.getLayoutParams()).gravity = Gravity.CENTER;
            progressView.setLayoutParams(((FrameLayout.LayoutParams) progressView.getLayoutParams()));
        }
        bargainButton.setOnClickListener(bargainClickListener);
    }

    /**
     * Refreshes only the progress view and bargain button from data, so data must already be
     * bound. While isBargining is set, the spinner shows and the button text is cleared, with the
     * button's visibility left as it is. Otherwise the spinner is hidden and status() picks the
     * background, text and colour; for example, a SKIM item in mode 0 gets bg_btn_red_left with
     * white bargain_d text.
     */
    @Override
    public void onRecycle() {
        super.onRecycle();
        if (data.isBargining) {
            progressView.setVisibility(View.VISIBLE);
            bargainButton.setText("");
        } else {
            progressView.setVisibility(View.GONE);
            bargainButton.setVisibility(View.VISIBLE);
            switch (data.status()) {
                case SKIM:
                    if (mode == 0) {
                        bargainButton.setBackgroundResource(R.drawable.bg_btn_red_left);
                    } else {
                        bargainButton.setBackgroundResource(R.drawable.bg_btn_red);
                    }
                    bargainButton.setText(R.string.bargain_d);
                    bargainButton.setTextColor(itemView.getResources().getColorStateList(R.color.white));
                    break;
                case SPREAD:
                    if (mode == 0) {
                        bargainButton.setBackgroundResource(R.drawable.bg_btn_blue_left);
                    } else {
                        bargainButton.setBackgroundResource(R.drawable.bg_btn_blue);
                    }
                    bargainButton.setText(R.string.spread_bargain_d);
                    bargainButton.setTextColor(itemView.getResources().getColorStateList(R.color.blue_5abeff));
                    break;
                case LOWEST:
                    if (mode == 0) {
                        bargainButton.setBackgroundResource(R.drawable.bg_btn_green_left);
                    } else {
                        bargainButton.setBackgroundResource(R.drawable.bg_btn_green);
                    }
                    bargainButton.setText(R.string.order_d);
                    bargainButton.setTextColor(itemView.getResources().getColorStateList(R.color.green_6cca00));
                    break;
                case SOLD:
                    if (mode == 0) {
                        bargainButton.setBackgroundResource(R.drawable.bg_btn_gray_left);
                    } else {
                        bargainButton.setBackgroundResource(R.drawable.bg_btn_gray);
                    }
                    bargainButton.setText(R.string.sold);
                    bargainButton.setTextColor(itemView.getResources().getColorStateList(R.color.gray_cccccc));
                    break;
                // Any status not listed gets the gray background with empty text.
                default:
                    if (mode == 0) {
                        bargainButton.setBackgroundResource(R.drawable.bg_btn_gray_left);
                    } else {
                        bargainButton.setBackgroundResource(R.drawable.bg_btn_gray);
                    }
                    bargainButton.setText("");
                    bargainButton.setTextColor(itemView.getResources().getColorStateList(R.color.gray_cccccc));
                    break;
            }
        }

    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Fields are set first and onRecycle is called after them, so the button reflects the item
     * that was just shown.
     */
    @Override
    public void setData2(Item data) {
        super.setData2(data);
        // Nothing more is done when data is null. All view work is also skipped when the context
        // is a finishing Activity, before any Glide load starts.
        if (this.data == null) return;
        if (itemView.getContext() instanceof Activity && ((Activity) itemView.getContext()).isFinishing())
            return;
        // Only the first image is shown; an item with no images leaves whatever cover the reused
        // view already had.
        if (this.data.images != null && this.data.images.length > 0) {
            if (mode == 0) {
                // Mode 0 rounds every corner by smallCornerRadius and sizes the load to the
                // ImageView's current width and height; mode 1 rounds only the left corners by
                // cornerRadius.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(smallCornerRadius)).override(coverImage.getWidth(), coverImage.getHeight());
                Glide.with(itemView.getContext()).load(this.data.images[0]).apply(requestOptions).into(coverImage);
            } else {
                RequestOptions options = RequestOptions.bitmapTransform(new RoundCornersTransformation(itemView.getContext(), cornerRadius, RoundCornersTransformation.CornerType.LEFT));
                Glide.with(itemView.getContext()).load(this.data.images[0]).apply(options).into(coverImage);
            }
        }
        if (!TextUtils.isEmpty(this.data.subIcon) && mode != 1) {
            subIconImage.setVisibility(View.VISIBLE);
            Glide.with(itemView.getContext()).load(this.data.subIcon).into(subIconImage);
        } else {
            subIconImage.setVisibility(View.GONE);
        }
        nameText.setText(this.data.name);
        // While a skim is in flight the price text is left alone, so the price animation is not
        // overwritten. Otherwise it becomes a bold ¥ amount with two decimals, for example 12.5 as
        // ¥12.50, and any running animation is cleared.
        if (!this.data.isBargining) {
            SpannableStringBuilder builder = new SpannableStringBuilder(String.format(Locale.getDefault(), "¥%.2f", this.data.currentPrice));
            builder.setSpan(new AbsoluteSizeSpan(priceTextSize), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            currentPriceText.setText(builder);
            currentPriceText.clearAnimation();
        }
        // Strike-through is added to the paint's existing flags.
        if (strikeListPriceText != null && strikeListPriceText.getPaint() != null) {
            strikeListPriceText.getPaint().setFlags(strikeListPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if (listPriceText != null && listPriceText.getPaint() != null) {
            listPriceText.getPaint().setFlags(listPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Mode 0 places the list price by measuring both prices together at the bold price size.
        // If that text is wider than the container's measured width, the inline struck text is
        // hidden and the list price gets its own line. For example, a container 300 px wide and
        // text bounds ending at 320 give -20, so listPriceText is used. Before the container's
        // first layout its measured width is 0, so the separate line is chosen.
        if (mode == 0 && priceContainer != null && listPriceText != null) {
            // Any error while measuring is caught and ignored, leaving the visibilities as they
            // were.
            try {
                String text = String.format(Locale.getDefault(), "¥%.2f,¥%.2f", this.data.currentPrice, this.data.listPrice);
                //listprice可以一行展示
                int totalRight = priceContainer.getMeasuredWidth();
                measurePaint.setTextSize(priceTextSize);
                measurePaint.setFakeBoldText(true);
                measurePaint.getTextBounds(text, 0, text.length(), textBounds);
                if (totalRight - textBounds.right < 0) {
                    strikeListPriceText.setVisibility(View.GONE);
                    listPriceText.setVisibility(View.VISIBLE);
                    listPriceText.setText(String.format(Locale.getDefault(), "¥%.2f", this.data.listPrice));
                } else {
                    strikeListPriceText.setText(String.format(Locale.getDefault(), "¥%.2f", this.data.listPrice));
                    strikeListPriceText.setVisibility(View.VISIBLE);
                    listPriceText.setVisibility(View.GONE);
                }
                // Resetting the shared paint and rect keeps this bind's settings from leaking into
                // the next measurement.
                measurePaint.reset();
                textBounds.setEmpty();
            } catch (Throwable e) {
            }
        } else if (strikeListPriceText != null) {
            // Outside mode 0 only the struck text is updated, and no visibility is changed.
            strikeListPriceText.setText(String.format(Locale.getDefault(), "¥%.2f", this.data.listPrice));
        }
        // getOutlet() must return a non-null value here, since its name is read directly.
        outletText.setText(this.data.getOutlet().name);
        distanceText.setText(FormatterUtils.formatDistance(this.data.distance));
        likesText.setText(String.valueOf(this.data.likesCount));
        bargainCountText.setText(String.valueOf(this.data.bargainCount));
        onRecycle();

        // Any coupCoupon value other than 0 shows the badge.
        if (this.data.coupCoupon == 0) {
            couponBadge.setVisibility(View.GONE);//没有优惠券则不显示徽章
        } else {
            couponBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a skim for item with token, which may be null. Success goes to SkimResponseListener.
     * On error the flag is cleared, and the row is redrawn only if this holder still shows the
     * same item object, since it may have been rebound while the request ran. Only
     * NoConnectionError produces a toast.
     */
    public final void skimItem(final Item item, String token) {
        skimRepository.recordSkim(item.id, token, new SkimResponseListener(this, item), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                item.isBargining = false;
                if (data == item) {
                    setData2(item);
                }
                if (error instanceof NoConnectionError) {
                    ToastUtils.showStringResToast(R.string.network_error);
                }
            }
        });
    }

    /**
     * The response listener captures this holder, the activity and the item, so
     * PlaceOrderParseTask can later open checkout or update the row.
     */
    public final void placeOrder(FragmentActivity activity, Item item) {
        PlaceOrderRequest.Builder builder = new PlaceOrderRequest.Builder();
        builder.setItemId(item.id);
        builder.setListener(new PlaceOrderResponseListener(this, activity, item));
        PlaceOrderRequest request = builder.build();
        requestManager.execute(request);
    }

    /**
     * Ignores rapid repeat taps and taps after the activity is gone, then acts on status(). The
     * activity must be a FragmentActivity, because it is cast for the login check and for
     * placeOrder.
     */
    public OnClickListenerWithCheck bargainClickListener = new OnClickListenerWithCheck() {
        @Override
        public void onCheckedClick(View v) {
            if (FastClickUtils.isFastClick()) return;
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (data.status()) {
                // isBargining is set and onRecycle is called before the request, so the spinner
                // appears at once; the current bargainToken goes with the request.
                case SKIM:
                    if (!User.isBindAndNotLogin((FragmentActivity) activity, true)) {
                        data.isBargining = true;
                        onRecycle();
                        skimItem(data, bargainToken);
                        UmengEventWrapper.onGoodBargain(activity, position, data);
                    }
                    break;
                // Sharing is left to whatever subscribes to ShareItemEvent on the default
                // EventBus.
                case SPREAD:
                    EventBus.getDefault().post(new ShareItemEvent("spread", data));
                    UmengEventWrapper.onGoodShare(activity, position, data);
                    break;
                // The buy-now event is recorded even when the login check stops the order.
                case LOWEST:
                    if (!User.isBindAndNotLogin((FragmentActivity) activity, true)) {
                        placeOrder((FragmentActivity) activity, data);
                    }
                    UmengEventWrapper.onGoodBuyNow(activity);
                    break;
                case SOLD:
                    ToastUtils.showMessageToast(itemView.getResources().getString(R.string.sold_out_tip));
                    UmengEventWrapper.onGoodSold(activity);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Opens ItemDescriptionActivity with the item id and row position, using request code 1254 for
     * mode 0 and 1255 otherwise, then records a store_list event with the item id.
     */
    public OnClickListenerWithCheck detailClickListener = new OnClickListenerWithCheck() {
        @Override
        public void onCheckedClick(View v) {
            if (FastClickUtils.isFastClick()) {
                return;
            }
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Intent intent = new Intent(activity, ItemDescriptionActivity.class);
            intent.putExtra("com.telbero.android.EXTRA_ITEM_ID", data.id);
            intent.putExtra("com.telbero.android.EXTRA_POSITION", position);
            if (mode == 0) {
                activity.startActivityForResult(intent, 1254);
            } else {
                activity.startActivityForResult(intent, 1255);
            }
            ActivityTransitions.exitTransition(activity);
            Tracker.trackEventValue("store_list", String.valueOf(data.id));
        }
    };

    /**
     * Static handler shared by every holder and used by SkimParseTask for message toasts, the
     * price animation and the delayed row refresh. It is bound to the Looper of the thread that
     * first initialises ProductHolder. A message with a non-null obj is shown as a default toast
     * via String.valueOf, and every message is reported as handled.
     */
    public static final Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (msg != null && msg.obj != null) {
                    ToastUtils.showDefaultToast(String.valueOf(msg.obj));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return true;
        }
    });
}
