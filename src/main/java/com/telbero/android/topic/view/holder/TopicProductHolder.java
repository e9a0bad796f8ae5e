/*
 * Renders one product card from an Item and drives its action button through the bargain, share,
 * buy and sold states returned by data.status(). onClick routes button taps by that status and any
 * other click to the item detail screen. requestBargain and createOrder start repository calls
 * whose LiveData results are observed without a lifecycle owner and write back into the same data
 * object. The isBargining flag is shared by onClick, requestBargain, setData and onRecycle: while
 * it is set, the button shows progress and setData leaves the price text to the running animation.
 * setData redraws the whole card and ends by calling onRecycle, which restyles only the likes
 * count and the button.
 */
package com.telbero.android.topic.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.api.RequestManager;
import com.telbero.android.common.DataTransferUtils;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.Resource;
import com.telbero.android.common.list.holder.MultiTypeHolder;
import com.telbero.android.common.share.event.ShareItemEvent;
import com.telbero.android.model.Item;
import com.telbero.android.model.ItemWithSkimInfo;
import com.telbero.android.model.Order;
import com.telbero.android.model.User;
import com.telbero.android.topic.repository.ProductRepository;
import com.telbero.android.ui.activity.CheckoutActivity;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.telbero.android.ui.activity.OnekeyLoginActivity;
import com.telbero.android.ui.widget.ProgressView;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.DensityUtil;
import com.telbero.android.utils.FastClickUtils;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.animation.AnimationUtils;
import com.telbero.android.utils.authcode.SlidingVerification;
import com.telbero.android.utils.authcode.TongDun;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class TopicProductHolder extends MultiTypeHolder<Item> implements View.OnClickListener {
    public ProductRepository productRepository = ProductRepository.getInstance();
    public ImageView coverImage;
    public ImageView subIconView;
    public TextView nameView;
    public TextView outletView;
    public TextView distanceView;
    public TextView priceView;
    public TextView listPriceView, strikePriceView;
    public TextView likesView;
    public TextView bargainCountView;
    public ImageView couponIcon;
    public ProgressView progressView;
    public TextView actionButton;
    /**
     * Both sizes are static, so every instance shares them; they are computed from the first
     * holder's context and recomputed only while still non-positive.
     */
    public static int cornerRadius = 0;
    public static int priceTextSize = 0;
    /**
     * Static Handler built with the looper of the thread that first loads this class; it is handed
     * to the price animation and schedules the delayed redraw after a successful bargain.
     */
    public static Handler handler = new Handler();
    /**
     * List position of the bound item, sent with analytics events and as an extra to the detail
     * screen; nothing in this class assigns it.
     */
    public int position;

    public TopicProductHolder(View itemView) {
        super(itemView);
        if(cornerRadius <= 0) {
            cornerRadius = DensityUtil.dip2px(itemView.getContext(), 2.0F);
        }
        if(priceTextSize <= 0) {
            priceTextSize = DensityUtil.dip2px(itemView.getContext(), 15.0F);
        }

        coverImage = (ImageView) itemView.findViewById(R.id.image_view);
        subIconView = (ImageView) itemView.findViewById(R.id.sub_icon_view);
        nameView = (TextView) itemView.findViewById(R.id.text_name);
        outletView = (TextView) itemView.findViewById(R.id.outlet_name_view);
        distanceView = (TextView) itemView.findViewById(R.id.text_distance);
        LinearLayout priceContainer = (LinearLayout) itemView.findViewById(R.id.container_price);
        priceView = (TextView) itemView.findViewById(R.id.text_current_price);
        listPriceView = (TextView) itemView.findViewById(R.id.text_list_price);
        strikePriceView = (TextView) itemView.findViewById(R.id.text_strike_price);
        likesView = (TextView) itemView.findViewById(R.id.likes_view);
        bargainCountView = (TextView) itemView.findViewById(R.id.text_count);
        couponIcon = (ImageView) itemView.findViewById(R.id.iv_coupon_icon);
        progressView = (ProgressView)itemView.findViewById(R.id.progress_view);
        actionButton = (TextView) itemView.findViewById(R.id.button_action);
        // The card and its action button share this one listener; onClick tells them apart by view
        // id.
        itemView.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Returns before reading data, so a rapid repeat tap has no effect at all.
        if (FastClickUtils.isFastClick()){ //防止重复点击
            return;
        }
        // Intents are started from the application's current activity, not from the card's own
        // context.
        Activity act = AiQGApplication.getInstance().getActivity();
        switch (v.getId()) {
            case R.id.button_action:
                switch (data.status()) {
                    case SKIM:
                        // The bargain starts only when User.isBindAndNotLogin returns false;
                        // isBargining is set and onRecycle called first so the button shows
                        // progress before the request goes out.
                        if (!User.isBindAndNotLogin(act, true)) {
                            data.isBargining = true;
                            onRecycle();
                            // The first attempt passes an empty session id; a captcha error later
                            // re-enters requestBargain with the id from showSlidingVerification.
                            requestBargain("");
                            UmengEventWrapper.onGoodBargain(act,position,data);
                        }
                        break;
                    case SPREAD:
                        EventBus.getDefault().post(new ShareItemEvent("spread", data));
                        UmengEventWrapper.onGoodShare(AiQGApplication.getInstance(),position,data);
                        break;
                    case LOWEST:
                        // The login check gates only createOrder; the buy-now event is logged
                        // whether or not the check passes.
                        if(!User.isBindAndNotLogin(act, true)) {
                            createOrder();
                        }
                        UmengEventWrapper.onGoodBuyNow(AiQGApplication.getInstance());
                        break;
                    case SOLD:
                        ToastUtils.showMessageToast(itemView.getResources().getString(R.string.item_sold));
                        UmengEventWrapper.onGoodSold(AiQGApplication.getInstance());
                        break;
                }
                break;
            // Any click other than the action button bumps the local likes count, repaints it
            // through onRecycle and opens the detail screen for a result with request code 1254.
            default:
                data.likesCount++;
                onRecycle();
                Intent intent = new Intent(act, ItemDescriptionActivity.class);
                intent.putExtra("com.telbero.android.EXTRA_ITEM_ID", data.id);
                intent.putExtra("com.telbero.android.EXTRA_POSITION", position);
                act.startActivityForResult(intent, 1254);
                UmengEventWrapper.onGoodSelect(act,position,data);
                break;
        }
    }

    /**
     * Registers the verifier, attaches the listener and then loads the captcha. A pass retries the
     * bargain with the returned session id, so the flow can loop back here for as long as the
     * server answers with a captcha code.
     */
    public final void showSlidingVerification() {
        Activity act = AiQGApplication.getInstance().getActivity();
        SlidingVerification sliding = new SlidingVerification(act);
        sliding.register();
        sliding.setVerifyListener(new SlidingVerification.SlidingVerifyListener(){
            @Override
            public void onVerifyPass(String sessionId) {
                requestBargain(sessionId);
            }
            @Override
            public void onVerifyFail(String ex) {
                ToastUtils.showDefaultToast("==========");
            }
        });
        sliding.loadCaptcha();
    }

    /**
     * Builds the bargain request and observes its result. The callback reads and writes the
     * holder's data field as it is when each result arrives, so it acts on whatever item is bound
     * at that moment.
     */
    public final void requestBargain(String sessionId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("itemId", String.valueOf(data.id));
        if (sessionId != null) {
            params.put("afs_session_id", sessionId);
        }

        // The TongDun black box is added to the request only when it returns a non-empty value.
        String blackBox = TongDun.getInstance().getBlackBox();
        if (!TextUtils.isEmpty(blackBox)) {
            params.put("black_box", blackBox);
        }

        final LiveData<Resource<ItemWithSkimInfo>> liveData =
                productRepository.fetchBargainItem(params);
        // observeForever ignores lifecycle, so the observer removes itself once a non-loading
        // result arrives.
        liveData.observeForever(new Observer<Resource<ItemWithSkimInfo>>() {
            @Override
            public void onChanged(@Nullable Resource<ItemWithSkimInfo> resource) {
                // A null result, a missing item view or a finishing host activity skips the update
                // entirely.
                if(resource == null || itemView == null) {
                    return;
                }
                if (itemView.getContext() instanceof Activity) {
                    Activity activity = (Activity) itemView.getContext();
                    if (activity.isFinishing()) {
                        return;
                    }
                }
                // Any terminal result resets the progress view, the button and isBargining before
                // the status branches run, so every branch below sees isBargining as false.
                if (resource.status != Resource.Status.LOADING) { //只有loading时继续监听
                    liveData.removeObserver(this);
                    progressView.setVisibility(View.GONE);
                    actionButton.setEnabled(true);
                    data.isBargining = false;
                }
                switch (resource.status) {
                    case LOADING:
                        progressView.setVisibility(View.VISIBLE);
                        actionButton.setEnabled(false);
                        break;
                    case SUCCESS:
                        // The response item updates price, stock, likes and bargain count and
                        // marks the item skimmed while the price animation runs on priceView.
                        if (resource.data != null) {
                            final Item dataItem = resource.data.item;
                            //动画显示
                            AnimationUtils.startPriceAnimation(priceView, handler, dataItem, new AnimationUtils.OnAimationEndListener() {
                                @Override
                                public void onPriceAnimationEnd(Animation animation, double price) {
                                    if(data.isBargining) {
                                        priceView.setText(FormatterUtils.formatMoney(price));
                                    }
                                }
                            });
                            data.currentPrice = dataItem.currentPrice;
                            data.inStock = dataItem.inStock;
                            data.likesCount = dataItem.likesCount;
                            data.bargainCount = dataItem.bargainCount;
                            data.skimmed = true;
                            //延迟刷新
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setData(data);
                                }
                            }, 300);
                        }
                        break;
                    // Every error path ends by redrawing the card with setData, even codes that
                    // change no data.
                    case ERROR:
                        Activity activity = AiQGApplication.getInstance().getActivity();
                        Item reloadItem = null;
                        if (resource.data != null) {
                            reloadItem = resource.data.item;
                        }
                        // The code decides how much of the returned item is copied back: 12004
                        // copies four fields and marks the item skimmed, 14001 copies only the
                        // price, and the default copies four fields without marking it skimmed.
                        switch (resource.code) {
                            case 12004: //售罄
                                if (reloadItem != null) {
                                    data.currentPrice = reloadItem.currentPrice;
                                    data.inStock = reloadItem.inStock;
                                    data.likesCount = reloadItem.likesCount;
                                    data.bargainCount = reloadItem.bargainCount;
                                    data.skimmed = true;
                                }
                                ToastUtils.showDefaultToast(resource.message);
                                break;
                            case 14001:
                                if(reloadItem != null) {
                                    data.currentPrice = reloadItem.currentPrice;
                                }
                                ToastUtils.showDefaultToast(resource.message);
                                break;
                            // These three codes ask for a captcha instead of updating data; the
                            // retry goes through showSlidingVerification back into requestBargain.
                            case 14004: //需要验证码
                            case 40201:
                            case 40202:
                                showSlidingVerification();
                                break;
                            case 14002:
                                // Applies the bargain locally from the item's own range: a current
                                // price of 99.00 with bargainRange 5.00 becomes 94.00.
                                data.currentPrice = data.currentPrice - data.bargainRange;
                                data.skimmed = true;
                                ToastUtils.showDefaultToast(resource.message);
                                break;
                            case 50115:
                                // An invalid token shows a toast and sends the user to login with
                                // request code 1212; apart from isBargining, no item data changes.
                                ToastUtils.showStringResToast(R.string.token_not_exists);
                                data.isBargining = false;
                                Intent intent = new Intent(activity, OnekeyLoginActivity.class);
                                JumpService.startWithLogin(intent, true, 1212);
                                break;
                            case 50117:
                                ToastUtils.showDefaultToast(resource.message);
                                // Unlike 50115, this code also logs out, clears stored user info
                                // and clears the request manager before opening login.
                                User.logout();
                                User.clearUserInfo();
                                RequestManager.getInstance().clear();
                                Intent reLoginIntent = new Intent(activity, OnekeyLoginActivity.class);
                                JumpService.startWithLogin(reLoginIntent, true, 1212);
                                break;
                            default:
                                if(reloadItem != null) {
                                    data.currentPrice = reloadItem.currentPrice;
                                    data.inStock = reloadItem.inStock;
                                    data.likesCount = reloadItem.likesCount;
                                    data.bargainCount = reloadItem.bargainCount;
                                }
                                ToastUtils.showDefaultToast(resource.message);
                                break;
                        }
                        //刷新数据
                        setData(data);
                        break;
                }
            }
        });
    }

    /**
     * Creates an order for the bound item and observes the result without a lifecycle owner.
     * Unlike requestBargain, the observer is removed before the finishing-activity check, and no
     * progress view is shown.
     */
    public final void createOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("item_id", String.valueOf(data.id));
        final LiveData<Resource<Order>> orderLiveData = productRepository.fetchOrder(params);
        orderLiveData.observeForever(new Observer<Resource<Order>>() {
            @Override
            public void onChanged(@Nullable Resource<Order> orderResource) {
                if(orderResource != null && itemView != null) {
                    if (orderResource.status != Resource.Status.LOADING) {
                        orderLiveData.removeObserver(this);
                    }
                    if (itemView.getContext() instanceof Activity) {
                        Activity activity = (Activity) itemView.getContext();
                        if (activity.isFinishing()) {
                            return;
                        }
                    }
                    Activity act = AiQGApplication.getInstance().getActivity();
                    switch (orderResource.status) {
                        case SUCCESS:
                            Order order = orderResource.data;
                            if (order != null) {
                                // The order travels through DataTransferUtils under order_extra
                                // rather than inside the intent; the intent carries only the
                                // string flag true, and checkout opens with request code 23467.
                                Bundle orderBundle = new Bundle();
                                orderBundle.putParcelable("order", order);
                                DataTransferUtils.putBundle("order_extra", orderBundle);
                                // 启动对应Activity
                                Intent intent = new Intent(act, CheckoutActivity.class);
                                intent.putExtra("key_has_order_extra", Boolean.TRUE.toString());
                                act.startActivityForResult(intent, 23467);
                            }
                            break;
                        case ERROR:
                            switch (orderResource.code) {
                                case 12004:
                                    // Out of stock: stock is set to zero and the card is redrawn
                                    // with the new stock.
                                    data.inStock = 0;
                                    setData(data);
                                    ToastUtils.showDefaultToast(orderResource.message);
                                    break;
                                // Opens checkout for the existing unpaid order id when the
                                // response carries data; otherwise it only shows the message.
                                case 12006:
                                    if (orderResource.data != null) {
                                        // 启动对应Activity
                                        Intent intent = new Intent(act, CheckoutActivity.class);
                                        intent.putExtra("order_id_extra", orderResource.data.orderWaitingPayment);
                                        intent.putExtra("order_need_detail", true);
                                        act.startActivityForResult(intent, 23467);
                                    } else {
                                        ToastUtils.showDefaultToast(orderResource.message);
                                    }
                                    break;
                                default:
                                    ToastUtils.showDefaultToast(orderResource.message);
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    @Override
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void setData(Item item) {
        super.setData(item);
        // Stops when no item is bound or the host activity is finishing, leaving the views
        // untouched.
        if (data == null) return;
        if (itemView.getContext() instanceof Activity) {
            Activity activity = (Activity) itemView.getContext();
            if (activity.isFinishing()) {
                return;
            }
        }
        nameView.setText(data.name);
        // While a bargain is in flight the price text is left to the running animation; otherwise
        // it is rebuilt and any animation is cleared.
        if (!data.isBargining) {
            // Formats with the default locale to two decimals after the currency sign, so 12.5
            // becomes ¥12.50 in a locale that uses a dot; the size and bold spans cover the whole
            // string.
            SpannableStringBuilder priceText = new SpannableStringBuilder(String.format(Locale.getDefault(),"\u00a5%.2f", data.currentPrice));
            priceText.setSpan(new AbsoluteSizeSpan(priceTextSize), 0, priceText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            priceText.setSpan(new StyleSpan(Typeface.BOLD), 0, priceText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            priceView.setText(priceText);
            priceView.clearAnimation();
        }
        // ORing in the strike-through flag keeps the paint's other flags and changes nothing when
        // the holder is rebound.
        if(listPriceView != null && listPriceView.getPaint() != null) {
            listPriceView.getPaint().setFlags(listPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if(strikePriceView != null && strikePriceView.getPaint() != null) {
            strikePriceView.getPaint().setFlags(strikePriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if(listPriceView != null) {
            listPriceView.setText(String.format(Locale.getDefault(), "\u00a5%.2f", data.listPrice));
        }
        outletView.setText(data.getOutlet().name);
        distanceView.setText(FormatterUtils.formatDistance(data.distance));
        likesView.setText(String.valueOf(data.likesCount));
        bargainCountView.setText(String.valueOf(data.bargainCount));
        if (data.coupCoupon == 0){ //有券时才显示
            couponIcon.setVisibility(View.GONE);
        } else {
            couponIcon.setVisibility(View.VISIBLE);
        }

        // onRecycle repaints the likes count and the action button from the same data.
        onRecycle();

        // Only the first image is loaded as the cover.
        if (data.images != null && data.images.length > 0) {
            Glide.with(itemView.getContext())
                    .load(data.images[0])
                    .into(coverImage);
        }

        // The sub icon is hidden when its URL is empty, so a reused view does not keep a previous
        // item's icon.
        if(!TextUtils.isEmpty(data.subIcon)) {
            subIconView.setVisibility(View.VISIBLE);
            Glide.with(itemView.getContext())
                    .load(data.subIcon)
                    .into(subIconView);
        } else {
            subIconView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        if(likesView != null) {
            likesView.setText(String.valueOf(data.likesCount));
        }
        // During a bargain the button keeps its background but loses its text while the progress
        // view shows.
        if (data.isBargining) {
            progressView.setVisibility(View.VISIBLE);
            actionButton.setText("");
        } else {
            progressView.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            // Each status gets its own background, label and text colour; any other status shows a
            // blank grey button.
            switch (data.status()) {
                case SKIM:
                    actionButton.setBackgroundResource(R.drawable.button_bg_white_stroke_primary_small_corner);
                    actionButton.setText(R.string.bargain);
                    actionButton.setTextColor(itemView.getResources().getColorStateList(R.color.tvcolor_primary));
                    break;
                case SPREAD:
                    actionButton.setBackgroundResource(R.drawable.button_bg_yellow_small_corner);
                    actionButton.setText(R.string.spread);
                    actionButton.setTextColor(itemView.getResources().getColorStateList(R.color.tvcolor_advice));
                    break;
                case LOWEST:
                    actionButton.setBackgroundResource(R.drawable.button_bg_primary_small_corner);
                    actionButton.setText(R.string.buy_now);
                    actionButton.setTextColor(itemView.getResources().getColorStateList(R.color.tvcolor_white));
                    break;
                case SOLD:
                    actionButton.setBackgroundResource(R.drawable.button_bg_low_gray_small_corner);
                    actionButton.setText(R.string.sold_out);
                    actionButton.setTextColor(itemView.getResources().getColorStateList(R.color.tvcolor_gray_low));
                    break;
                default:
                    actionButton.setBackgroundResource(R.drawable.button_bg_low_gray_small_corner);
                    actionButton.setText("");
                    actionButton.setTextColor(itemView.getResources().getColorStateList(R.color.tvcolor_gray_low));
                    break;
            }
        }
    }

    /**
     * Only delegates to MultiTypeHolder; this card has no auto-scroll to start.
     */
    @Override
    public void refreshTimestamp() {
        super.refreshTimestamp();
    }

    /**
     * Only delegates to MultiTypeHolder; there is nothing to stop when the card attaches.
     */
    @Override
    public void onAttach() {
        super.onAttach();
    }
}
