/*
 * Shows one product's detail screen and drives its bargain, share, favourite and purchase actions.
 * onCreate reads an item id, or a cached parcelable, from the arguments, gets three view models
 * and observes their results. onViewCreated binds any cached item and then requests the detail;
 * its success calls bindItem, which fills every section and picks the bottom buttons by item
 * status. Button listeners, dialog callbacks and EventBus events feed back into the view models,
 * and most answers end by rebinding the item. The host activity's result is set to the updated
 * item and its list position so the caller can refresh its copy.
 */
package com.telbero.android.ui.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnelin.android.arch.tracker.Tracker;
import com.welnelin.android.common.utils.DipUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.coin.obtain.helper.ObtainHelper;
import com.telbero.android.common.DataTransferUtils;
import com.telbero.android.common.ImageLoader;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.Resource;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.common.SyncTask;
import com.telbero.android.common.share.BaseShareDialog;
import com.telbero.android.common.share.ShareBean;
import com.telbero.android.common.share.ShareDialogUtils;
import com.telbero.android.common.share.event.ShareGetEvent;
import com.telbero.android.common.share.event.ShareItemEvent;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.fxz.model.FxzActivityListModel;
import com.telbero.android.fxz.viewmodel.FxzActivityViewModel;
import com.telbero.android.fxz.widget.ActivityDetailBottomButtonLayout;
import com.telbero.android.fxz.widget.ActivityMenuLayout;
import com.telbero.android.fxz.widget.ActivityServiceRuleLayout;
import com.telbero.android.fxz.widget.ActivityWeiXinInfoLayout;
import com.telbero.android.fxz.widget.FxzMerchantCardLayout;
import com.telbero.android.model.AppConfig;
import com.telbero.android.model.Config;
import com.telbero.android.model.Countdown;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Item;
import com.telbero.android.model.ItemWithSkimInfo;
import com.telbero.android.model.Order;
import com.telbero.android.model.Outlet;
import com.telbero.android.model.ShareConfig;
import com.telbero.android.model.User;
import com.telbero.android.ticket.detail.view.TicketDetailActivity;
import com.telbero.android.ticket.model.Branch;
import com.telbero.android.ticket.payment.widget.PayActivityTipLayout;
import com.telbero.android.ui.activity.CheckoutActivity;
import com.telbero.android.ui.activity.CommentListActivity;
import com.telbero.android.ui.activity.GeneralWebActivity;
import com.telbero.android.ui.activity.LoginActivity;
import com.telbero.android.ui.activity.OnekeyLoginActivity;
import com.telbero.android.ui.detail.model.TicketInfo;
import com.telbero.android.ui.detail.viewmodel.BargainViewModel;
import com.telbero.android.ui.detail.viewmodel.ProductDetailViewModel;
import com.telbero.android.ui.detail.widget.DetailCardLayout;
import com.telbero.android.ui.detail.widget.DetailCommentLayout;
import com.telbero.android.ui.detail.widget.DetailDescLayout;
import com.telbero.android.ui.detail.widget.DetailDiscountInfoLayout;
import com.telbero.android.ui.detail.widget.DetailTicketInfoLayout;
import com.telbero.android.ui.detail.widget.DetailVendorCouponLayout;
import com.telbero.android.ui.fragment.BaseFragment;
import com.telbero.android.ui.widget.IQGScrollView;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.user.model.UserInfo;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.FastClickUtils;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.utils.StatusBarUtil;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.animation.AnimationUtils;
import com.telbero.android.utils.authcode.SlidingVerification;
import com.telbero.android.utils.umeng.UmengEventWrapper;
import com.telbero.android.utils.view.OnClickListenerWithCheck;
import com.telbero.android.widget.ExpandRecyclerView;
import com.telbero.android.widget.LoadingDialog;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Besides being a screen, it listens to its own scroll view for title-bar fading, to simple
 * dialogs for the bargain confirmation, and to the bottom bar's collect button.
 */
public class ProductDetailFragment extends BaseFragment implements
        IQGScrollView.OnScrollChangeListener,
        ISimpleDialogListener,
        ActivityDetailBottomButtonLayout.CollectListener {

    /**
     * Holds the current item and the id read from the arguments, kept through setQuantity and
     * getQuantity, where -1 means no id was passed. Every listener reads the item from here, and
     * bindItem draws only what this object holds.
     */
    @Nullable
    public ProductDetailViewModel viewModel;

    /**
     * Sends the bargain request started from the bargain button; its result observer in onCreate
     * reloads the item on success or starts sliding verification for the listed error codes.
     */
    @Nullable
    public BargainViewModel bargainViewModel;

    /**
     * Pages through the list of other activities at the first outlet's branch; bindItem refreshes
     * it and the scroll listener asks for the next page when the list end comes into view.
     */
    @Nullable
    public FxzActivityViewModel activityViewModel;

    public Toolbar toolbar;
    public View overlayView;
    public TextView titleText;
    public ImageView shareButton;

    public ViewPager bannerPager;
    public TextView bannerIndicator;
    public DetailBannerAdapter bannerAdapter;
    /**
     * Token from a passed sliding verification. It is sent as the session id of the next bargain
     * request and set back to null once requestBargain gets an answer.
     */
    public String verificationToken;
    /**
     * Created anew when page "1" of the branch list arrives and appended to for every later page.
     */
    public FxzListAdapter fxzAdapter;
    public DetailCardLayout cardLayout;
    public ActivityMenuLayout menuLayout;
    public DetailDescLayout descLayout;
    public FxzMerchantCardLayout merchantCardLayout;
    public DetailTicketInfoLayout ticketInfoLayout;
    public DetailDiscountInfoLayout discountInfoLayout;
    public PayActivityTipLayout payTipLayout;
    public DetailCommentLayout commentLayout;
    public ActivityDetailBottomButtonLayout bottomButtonLayout;
    public ActivityServiceRuleLayout serviceRuleLayout;
    public ActivityWeiXinInfoLayout weixinInfoLayout;
    public ExpandRecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    public TextView priceText;
    public TextView priceTipsText;

    /**
     * Shown while a detail, favourite or order request is loading, and dismissed as soon as any
     * non-loading result arrives.
     */
    public LoadingDialog loadingDialog;
    /**
     * The bargain status dialog currently shown by showSkimDialog, kept so a later call can
     * dismiss it before showing another one.
     */
    public SimpleDialogFragment dialogFragment;
    /**
     * Read from the arguments and forwarded to checkout as countdown_extra.
     */
    public boolean isCountDown;
    /**
     * Read from the arguments; it gates showSkimDialog and picks the bargain form of the share
     * link in the toolbar share button.
     */
    public boolean isBargain;
    /**
     * Source tag read from the arguments and passed on to checkout unchanged.
     */
    public String tagFromType;
    /**
     * List position from the arguments, -1 when absent, sent back with the item in the activity
     * result so the caller can update that row.
     */
    public int position;

    public boolean favorited;
    /**
     * Bonus reported after a share; onResume shows it once and resets it to 0, so a share finished
     * in another app is announced when the user comes back.
     */
    public int shareBonus = 0;
    /**
     * True when the host activity's intent carried extra.deep.link; bindItem then skips the
     * bargain status dialog.
     */
    public boolean deepLinkOpened = false;
    /**
     * Passed to the price animation that runs after a successful bargain.
     */
    public Handler handler = new Handler();

    /**
     * Handles the second bottom button when it reads as bargain or as share. The action follows
     * the item status at click time, not the status when the button was bound.
     */
    public OnClickListenerWithCheck skimClickListener = new OnClickListenerWithCheck() {
        @Override
        public void onCheckedClick(View v) {
            // Taps closer together than FastClickUtils allows are dropped, so one quick double tap
            // cannot send two bargain requests.
            if (FastClickUtils.isFastClick()) return;
            Item item = viewModel.getItem();
            if (item == null) return;
            switch (viewModel.getItem().status()) {
                case SKIM:
                    // Stops here when User.isBindAndNotLogin reports true, before any request is
                    // sent.
                    if (User.isBindAndNotLogin(getActivity(), true)) return;
                    // Marks the item as bargaining and sends the request with verificationToken as
                    // session id, which stays null until a sliding verification has passed.
                    item.isBargining = true;
                    bargainViewModel.setItemId(item.id);
                    bargainViewModel.setSessionId(verificationToken);
                    bargainViewModel.requestDetail();
                    UmengEventWrapper.onGoodBargain(getActivity(), 0, item);
                    break;
                case SPREAD:
                    // Calls the ShareItemEvent handler directly instead of posting through
                    // EventBus, so the same visibility check and share dialog apply.
                    onEvent(new ShareItemEvent("spread", item));
                    UmengEventWrapper.onGoodShare(getActivity(), 0, item);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the buy button; what a tap does depends on the item status at click time.
     */
    public OnClickListenerWithCheck buyClickListener = new OnClickListenerWithCheck() {
        @Override
        public void onCheckedClick(View v) {
            if (FastClickUtils.isFastClick()) return;
            Item item = viewModel.getItem();
            if (item == null) return;
            switch (viewModel.getItem().status()) {
                // A sold item with coupon activities offers the recommendation sheet instead of
                // the sold-out toast. showTicketRecommendDialog itself checks activityList, so the
                // sheet appears only when that list is also non-empty.
                case SOLD:
                    if (null != item.couponActivity && !item.couponActivity.isEmpty()) {
                        showTicketRecommendDialog();
                    } else {
                        ToastUtils.showStringResToast(R.string.item_sold_out);
                    }
                    break;
                // Ended sales do nothing on tap.
                case BUY_END:
                    break;
                default:
                    // Every other status places an order once the login check passes.
                    if (User.isBindAndNotLogin(getActivity(), true)) return;
                    createOrder();
                    break;
            }
        }
    };

    /**
     * Builds the share payload for the toolbar share button and opens the share dialog with
     * WeChat, QQ and poster entries.
     */
    public OnClickListenerWithCheck shareClickListener = new OnClickListenerWithCheck() {
        @Override
        public void onCheckedClick(View v) {
            if (FastClickUtils.isFastClick()) return;
            Item item = viewModel.getItem();
            if (item == null) return;
            // At least one image is needed because images[0] becomes the share image; an item
            // without images makes the button do nothing.
            if (item.images != null && item.images.length > 0) {
                final ShareBean shareBean = new ShareBean();
                // The link carries isBargain, so screens opened for bargaining share the bargain
                // form of the page.
                shareBean.link = Config.getShareUrl(String.valueOf(item.id),
                        isBargain, item.type);
                shareBean.title = getString(R.string.share_text, item.name);
                shareBean.desc = getString(R.string.share_text, item.name);
                // When the server sends shareInfo, its title replaces the default text for both
                // title and description.
                if (item.shareInfo != null) {
                    shareBean.title = item.shareInfo.getTitle();
                    shareBean.desc = item.shareInfo.getTitle();
                }
                shareBean.image = item.images[0];
                if (item.getOutlet() != null) {
                    shareBean.merchantName = item.getOutlet().name;
                }
                shareBean.marketPrice = FormatterUtils.formatMoney(item.listPrice);
                shareBean.id = String.valueOf(item.id);
                shareBean.itemName = item.name;
                shareBean.dialogTitle = "分享更优惠";
                shareBean.dialogDesc = "快喊小伙伴们一起来砍价吧，越多人砍越便宜的呢，底价真的1块钱哦～";
                // If the app config asks for a mini-program share, the mini id and a path built
                // from the item id are set. Otherwise a separate WeChat payload carries the list
                // and current prices formatted to two decimals.
                final ShareConfig shareConfig = AppConfig.getShareConfig();
                if (shareConfig != null && shareConfig.isMini()) {
                    shareBean.setMini(shareConfig.isMini());
                    shareBean.userName = shareConfig.getMiniId();
                    shareBean.path = Config.getShareMiniPath(shareConfig.getPath(), String.valueOf(item.id));
                } else {
                    shareBean.wechat = new ShareBean();
                    shareBean.wechat.title = item.name;
                    shareBean.wechat.desc = getString(R.string.share_bonus_wxdesc_text,
                            FormatterUtils.formatTwoDecimals(item.listPrice),
                            FormatterUtils.formatTwoDecimals(item.currentPrice));
                }
                shareBean.weixinTimeline = new ShareBean();
                if (item.outlets != null) {
                    for (Outlet outlet : item.outlets) {
                    }
                }
                // The QQ payload is created every time but filled only when the item has outlets;
                // its link passes true for the bargain flag whatever isBargain holds.
                shareBean.qq = new ShareBean();
                if (item.outlets != null && item.outlets.length > 0) {
                    shareBean.qq.title = item.name;
                    shareBean.qq.link = Config.getShareUrl(String.valueOf(item.id), true, item.type);
                    shareBean.qq.image = item.images[0];
                }
                // Source type 3 marks shares started from this button; the ShareItemEvent handler
                // uses 2.
                shareBean.sourceType = 3;
                ShareDialogUtils.show(getActivity(), shareBean,
                        BaseShareDialog.joinWithComma("weixin", "qq", "poster"), 2,
                        new BaseShareDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseShareDialog.IconItem item) {
                                // Choosing any entry other than type 6 posts a ShareGetEvent
                                // carrying this source type and item id.
                                if (item.type != 6) {
                                    ShareGetEvent.send(shareBean.sourceType, String.valueOf(shareBean.id));
                                }
                            }
                        });
                UmengEventWrapper.onGoodDetailShare(getActivity());
            }
        }
    };

    /**
     * Stores the item id and the bargain and countdown flags, which onCreate reads back under the
     * same keys.
     */
    public static ProductDetailFragment newInstance(int itemId, boolean isBargain,
                                                    boolean isCountDown, boolean isReHotSale) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        Bundle args = new Bundle();
        args.putInt("param_item_id", itemId);
        args.putBoolean("isBarginTag", isBargain);
        args.putBoolean("isCountDownTag", isCountDown);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Stores only the id, list position and source tag; the bargain and countdown flags then read
     * as false in onCreate.
     */
    public static ProductDetailFragment newInstance(Item item, int position, String tagFromType, boolean isBargain) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        Bundle args = new Bundle();
        args.putInt("param_item_id", item.id);
        args.putInt("param_position", position);
        args.putString("tagFromType", tagFromType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the whole countdown entry instead of an id. With no param_item_id, onCreate reads -1
     * and falls back to the parcelable under param_item.
     */
    public static ProductDetailFragment newInstance(Countdown item, int position, boolean isCountDown) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("param_item", item);
        args.putInt("param_position", position);
        args.putBoolean("isCountDownTag", true);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Looks up every section view, wires the toolbar and scroll listeners, and sizes the banner.
     * It runs from onCreateView, before any item is bound, so later methods may assume these
     * fields are set.
     */
    public final void initView(View contentView) {
        toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        overlayView = contentView.findViewById(R.id.top_view);
        titleText = (TextView) contentView.findViewById(R.id.title_text);
        shareButton = (ImageView) contentView.findViewById(R.id.iv_share);
        NestedScrollView scrollView = (NestedScrollView) contentView.findViewById(R.id.scroll);
        bannerPager = (ViewPager) contentView.findViewById(R.id.banner_view_pager);
        bannerIndicator = (TextView) contentView.findViewById(R.id.banner_indicator_text);
        cardLayout = (DetailCardLayout) contentView.findViewById(R.id.card_layout);
        menuLayout = (ActivityMenuLayout) contentView.findViewById(R.id.detail_menu_layout);
        descLayout = (DetailDescLayout) contentView.findViewById(R.id.desc_layout);
        merchantCardLayout = (FxzMerchantCardLayout) contentView.findViewById(R.id.merchant_card_layout);
        DetailVendorCouponLayout vendorCouponLayout = (DetailVendorCouponLayout) contentView.findViewById(R.id.layout_vendor_coupon);
        ticketInfoLayout = (DetailTicketInfoLayout) contentView.findViewById(R.id.ticket_info_layout);
        discountInfoLayout = (DetailDiscountInfoLayout) contentView.findViewById(R.id.discount_info_layout);
        payTipLayout = (PayActivityTipLayout) contentView.findViewById(R.id.pay_tip_layout);
        commentLayout = (DetailCommentLayout) contentView.findViewById(R.id.comment_layout);
        bottomButtonLayout = (ActivityDetailBottomButtonLayout) contentView.findViewById(R.id.action_button_layout);
        // Collect taps on the bottom bar arrive in collectClick.
        bottomButtonLayout.setCollectListener(this);
        serviceRuleLayout = (ActivityServiceRuleLayout) contentView.findViewById(R.id.item_service_rule_layout);
        weixinInfoLayout = (ActivityWeiXinInfoLayout) contentView.findViewById(R.id.bargain_weixin_layout);
        recyclerView = (ExpandRecyclerView) contentView.findViewById(R.id.recycler_view);
        priceText = (TextView)contentView.findViewById(R.id.price_text);
        priceTipsText = (TextView)contentView.findViewById(R.id.price_tips_text);
        // Two-column vertical grid for the branch activity list that the scroll listener pages
        // through.
        gridLayoutManager =  new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Fades the title bar on scroll and, when the scroll reaches the very bottom, decides
        // whether to fetch the next page of the branch list.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scroll, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha is the scroll offset beyond 200 pixels clamped to 0 through 255: scrollY
                // 150 gives 0, 300 gives 100, and 600 gives 400, capped to 255.
                scrollAlpha = scrollY - 200;
                scrollAlpha = scrollAlpha < 0 ? 0 : scrollAlpha;
                scrollAlpha = Math.min(scrollAlpha, 255);
                updateTitleBar();
                // At the bottom, scrollY equals the content height minus the viewport height; any
                // other position skips the paging check.
                if (scrollY == (scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight())) {
                    int lastItem = gridLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = gridLayoutManager.getItemCount();
                    // Fraction of the list already reached, computed in float, so an empty list
                    // gives no division exception and no paging.
                    float percent = 1.0f * lastItem / totalItemCount;
                    float percentStandard = 0.75f;
                    // Short lists use a lower threshold: last visible 30 of 50 gives 0.6, enough
                    // against 0.4, while 70 of 100 gives 0.7, short of 0.75.
                    if (totalItemCount <= 60) {
                        percentStandard = 0.4f;
                    }
                    // The scrollY check keeps an unscrolled screen from counting as the bottom.
                    if (percent >= percentStandard && scrollY > 0) {
                        // With no more pages the price text is shown at the end of the list;
                        // otherwise it is hidden and the next page is requested.
                        if (!activityViewModel.isHasMore()) {
                            priceText.setVisibility(View.VISIBLE);
                        } else {
                            priceText.setVisibility(View.GONE);
                            activityViewModel.loadMoreBranchList();
                        }
                    }
                }
            }
        });

        // Makes the banner square, as wide and as tall as the phone's width.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bannerPager.getLayoutParams();
        params.width = PhoneUtils.getPhoneWidth();
        params.height = PhoneUtils.getPhoneWidth();
        bannerPager.setLayoutParams(params);

        shareButton.setOnClickListener(shareClickListener);
        merchantCardLayout.setIsFxz(false);
        if(getActivity() != null) {
            // Lays the status bar over the overlay view; skipped when the fragment has no
            // activity.
            StatusBarUtil.applyStatusBarLayout(getActivity().getWindow(), overlayView, false);
        }

        // Applies the starting alpha of 0, so the bar begins transparent with white icons.
        updateTitleBar();
    }

    /**
     * Handles the return from a checkout started with request code 23467 by createOrder; other
     * codes and non-OK results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 23467) {
                Item item = viewModel.getItem();
                if (item == null) return;
                Intent intent = new Intent();
                // One unit was bought, so stock drops by one and is floored at zero: 3 becomes 2,
                // and 0 would become -1 and is reset to 0.
                item.inStock = item.inStock - 1;
                if (item.inStock < 0) {
                    item.inStock = 0;
                }
                // The updated item and its list position go back to the caller, then this screen
                // closes.
                intent.putExtra("com.telbero.android.EXTRA_ITEM", item);
                intent.putExtra("com.telbero.android.EXTRA_POSITION", position);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                ActivityTransitions.enterTransition(getActivity());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view models are scoped to this fragment, so they outlive configuration changes
        // together with it.
        viewModel = ViewModelProviders.of(this).get(ProductDetailViewModel.class);
        bargainViewModel = ViewModelProviders.of(this).get(BargainViewModel.class);
        activityViewModel = ViewModelProviders.of(this).get(FxzActivityViewModel.class);

        if(getActivity() != null){
            Intent intent = getActivity().getIntent();
            if(intent != null){
                deepLinkOpened = intent.getBooleanExtra("extra.deep.link", false);
            }
        }
        Bundle bundle = getArguments();
        // Without arguments the method returns here, so none of the observers below is registered
        // and no result reaches the screen.
        if (bundle == null) return;
        int itemId = bundle.getInt("param_item_id", -1);
        position = bundle.getInt("param_position", -1);
        isCountDown = bundle.getBoolean("isCountDownTag", false);
        tagFromType = bundle.getString("tagFromType");
        isBargain = bundle.getBoolean("isBarginTag", false);
        // The id is kept in the view model through setQuantity; -1 marks that no id was passed.
        viewModel.setQuantity(itemId);

        // With no id, an item carried as a parcelable has its buy price set up and is stored at
        // once, so onViewCreated can show it before the detail request answers.
        if(itemId == -1){
            Item itemCached = (Item)bundle.getParcelable("param_item");
            if(itemCached != null) {
                itemCached.initBuyPrice();
                viewModel.setItem(itemCached);
            }
        }

        loadingDialog = LoadingDialog.createDialog(getActivity());
        // Applies the detail request. Any state other than loading closes the loading dialog
        // first, so an error also clears it.
        viewModel.getDetailResult().observe(this, new Observer<Resource<Item>>() {
            @Override
            public void onChanged(@Nullable Resource<Item> resource){
                if (resource == null) return;
                if (resource.status != Resource.Status.LOADING) {
                    if(loadingDialog != null){
                        loadingDialog.dismiss();
                    }
                }
                try {
                    switch (resource.status) {
                        case LOADING:
                            if (loadingDialog != null) {
                                loadingDialog.show();
                            }
                            break;
                        case SUCCESS:
                            Item item = resource.data;
                            // The fresh item is stored and returned as the activity result at
                            // once, so the caller sees the latest data even if the user leaves
                            // without buying.
                            viewModel.setItem(item);
                            Intent intent = new Intent();
                            intent.putExtra("com.telbero.android.EXTRA_ITEM", viewModel.getItem());
                            intent.putExtra("com.telbero.android.EXTRA_POSITION", position);
                            if (getActivity() != null) {
                                getActivity().setResult(Activity.RESULT_OK, intent);
                            }
                            if (bottomButtonLayout!=null){
                                // Re-enables the first bottom button, which createOrder also
                                // re-enables whenever an order attempt ends.
                                bottomButtonLayout.setButtonEnabled1(true);
                            }
                            // Binding runs inside the try, so an exception from any section is
                            // printed and the rest of the observer carries on.
                            bindItem();
                            break;
                        case ERROR:
                            ToastUtils.showDefaultToast(resource.message);
                            break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // Applies the favourite toggle's answer; the same loading dialog handling as the detail
        // request applies.
        viewModel.getSkimResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> resource){
                if (resource == null) return;
                if (resource.status != Resource.Status.LOADING) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
                try {
                    switch (resource.status) {
                        case LOADING:
                            if(loadingDialog != null){
                                loadingDialog.show();
                            }
                            break;
                        case SUCCESS:
                            // Reads the nested action field of the JSON answer; an action other
                            // than add or drop changes nothing and shows no toast.
                            JSONObject obj = new JSONObject(resource.data);
                            JSONObject actionObj = obj.optJSONObject("action");
                            String action = actionObj.optString("action", "");
                            if ("add".equals(action)) {
                                favorited = true;
                                ToastUtils.showDefaultToast("收藏成功");
                            } else if ("drop".equals(action)) {
                                favorited = false;
                                ToastUtils.showDefaultToast("取消收藏成功");
                            }
                            break;
                        case ERROR:
                            ToastUtils.showDefaultToast(resource.getMessage());
                            break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // Applies the bargain request started by the bargain button or by a passed verification.
        bargainViewModel.getResult().observe(this, resource -> {
            if (resource == null) return;
            switch (resource.status) {
                case LOADING:
                    break;
                case SUCCESS:
                    // On success the saved amount from the answer is shown, then the item is
                    // reloaded from the server so price and status reflect the bargain.
                    if (resource.data != null) {
                        ToastUtils.showDefaultToast(String.format("优惠了%s元", resource.data.skimmedAmount));
                    }
                    loadItem();
                    break;
                case ERROR:
                    // These three error codes ask for sliding verification. A passed check stores
                    // the token and resends the same bargain request straight away; a failed check
                    // does nothing.
                    switch (resource.code) {
                        case 40201:
                        case 40202:
                        case 14004:
                            //滑动验证
                            SlidingVerification verification = new SlidingVerification(getActivity());
                            verification.register();
                            verification.setVerifyListener(new SlidingVerification.SlidingVerifyListener() {
                                @Override
                                public void onVerifyPass(String token) {
                                    verificationToken = token;
                                    bargainViewModel.setSessionId(token);
                                    bargainViewModel.requestDetail();
                                }

                                @Override
                                public void onVerifyFail(String errorMsg) {

                                }
                            });
                            verification.loadCaptcha();
                            break;
                        default:
                            // Any other error code only shows the server's message.
                            ToastUtils.showDefaultToast(resource.message);
                            break;
                    }
                    break;
            }
        });

        // Applies each page of the branch activity list.
        activityViewModel.getBranchListLiveData().observe(this, resource -> {
            if (resource == null) return;
            switch (resource.status) {
                case SUCCESS:
                    FxzActivityListModel model = resource.data;
                    if (model == null) return;
                    // The has-more state is updated from the total page count before the page is
                    // applied, so the scroll listener's next check already sees it.
                    activityViewModel.updateHasMore(model.getTotalPage());
                    ArrayList list = model.getList();
                    // Page 1 gets a new adapter, which also resets the list after
                    // refreshBranchList; later pages are appended to the adapter created for page
                    // 1.
                    if ("1".equals(resource.getExtraString("pageNum"))) {
                        fxzAdapter = new FxzListAdapter(getActivity(), recyclerView);
                        recyclerView.setAdapter(fxzAdapter);
                        fxzAdapter.updateItems(list, true);
                    } else {
                        fxzAdapter.updateItems(list, false);
                    }
                    break;
                case ERROR:
                    ToastUtils.showDefaultToast(resource.message);
                    break;
            }
        });
    }

    /**
     * Inflates the layout, binds the views and registers for EventBus events. The isRegistered
     * check matters because EventBus throws when a subscriber registers twice, and the view can be
     * created again while the fragment lives.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView;
        contentView = inflater.inflate(R.layout.fragment_product_detail, container, false);

        initView(contentView);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return contentView;
    }

    /**
     * Unregisters from EventBus, pairing with the registration in onCreateView, so events stop
     * once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reacts only to share events of the activity-detail type and reports the share to
     * ObtainHelper; the bonus it returns is kept for onResume to show.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareGetEvent event) {
        if (ShareGetEvent.TYPE_ACTIVITY_DETAIL != event.getType()) return;
        ObtainHelper.shareBargain(String.valueOf(event.getItemId()),
                new ObtainHelper.OnShareResultListener() {
                    @Override
                    public void onResult(int bonus) {
                        shareBonus = bonus;
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ShareItemEvent event) {
        // Skipped when the fragment's user-visible hint is false, so only a fragment marked
        // visible opens the share dialog.
        if (!getUserVisibleHint()) return;
        Item item = event.getItem();
        if (item == null) return;
        // The first image is used as the share image, so an item without images is ignored.
        if (item.images == null || item.images.length <= 0) {
            return;
        }
        final ShareBean shareBean = new ShareBean();
        // The page link here uses the non-bargain form, while the QQ link below uses the bargain
        // form.
        shareBean.link = Config.getShareUrl(String.valueOf(item.id),
                false, item.type);
        shareBean.title = getString(R.string.share_text, item.name);
        shareBean.desc = getString(R.string.share_text, item.name);

        // The server's share title replaces the defaults only when it is non-empty.
        if (item.shareInfo != null && !TextUtils.isEmpty(item.shareInfo.getTitle())) {
            shareBean.title = item.shareInfo.getTitle();
            shareBean.desc = item.shareInfo.getTitle();
        }
        shareBean.image = item.images[0];
        if (item.getOutlet() != null) {
            shareBean.merchantName = item.getOutlet().name;
        }

        shareBean.itemName = item.name;
        shareBean.id = String.valueOf(item.id);
        shareBean.marketPrice = FormatterUtils.formatMoney(item.listPrice);
        shareBean.dialogTitle = "分享更优惠";
        shareBean.dialogDesc = "快喊小伙伴们一起来砍价吧，越多人砍越便宜的呢，底价真的1块钱哦～";

        // Same mini-program or WeChat choice as the toolbar share button, driven by the app's
        // share config.
        final ShareConfig shareConfig = AppConfig.getShareConfig();
        if (shareConfig != null && shareConfig.isMini()) {
            shareBean.mini = shareConfig.isMini();
            shareBean.userName = shareConfig.getMiniId();
            shareBean.path = Config.getShareMiniPath(shareConfig.getPath(), String.valueOf(item.id));
        } else {
            shareBean.wechat = new ShareBean();
            shareBean.wechat.title = item.name;
            shareBean.wechat.desc = getString(R.string.share_bonus_wxdesc_text,
                    FormatterUtils.formatTwoDecimals(item.listPrice),
                    FormatterUtils.formatTwoDecimals(item.currentPrice));
        }

        // The QQ payload is filled only when the item has outlets.
        shareBean.qq = new ShareBean();
        if (item.outlets != null && item.outlets.length > 0) {
            shareBean.qq.title = item.name;
            shareBean.qq.link = Config.getShareUrl(String.valueOf(item.id), true, item.type);
            shareBean.qq.image = item.images[0];
        }

        // Source type 2 marks shares started through this event, against 3 for the toolbar button.
        shareBean.sourceType = 2;
        ShareDialogUtils.show(getActivity(), shareBean, BaseShareDialog.joinWithComma("weixin", "qq", "poster"), 2,
                new BaseShareDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseShareDialog.IconItem item) {
                        // Each choice in the dialog is tracked by its channel.
                        UmengEventWrapper.onGoodShareVia(getActivity(), item.channel);
                        switch (item.type) {
                            case 6:
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
    }

    /**
     * Request code 100 comes from the SKIM dialog of showSkimDialog. Its positive button starts a
     * bargain with the current verification token once the login check passes.
     */
    @Override
    public void onPositiveButtonClicked(int requestCode) {
        switch (requestCode) {
            case 100:
                if (User.isBindAndNotLogin(getActivity(), true)) return;
                requestBargain(verificationToken);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows a bonus collected while the screen was away, then resets it so it is announced
        // only once.
        if (shareBonus > 0) {
            ToastUtils.showDefaultIconToast("分享活动+" + shareBonus);
            shareBonus = 0;
        }
    }

    /**
     * Binds whatever item is already cached, then asks the server for the full detail; bindItem
     * returns early when no item exists yet.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        reloadItem();
        loadItem();
    }

    /**
     * Requests the detail by the argument id, or by the cached item's id when the id is -1; with
     * neither, only a toast is shown. It runs on view creation, after a successful bargain and
     * when the user's status changes.
     */
    public final void loadItem() {
        final ProductDetailViewModel viewModel = this.viewModel;
        if (viewModel.getQuantity() == -1 && viewModel.getItem() == null) {
            ToastUtils.showMessageToast("无效的商品数据");
            return;
        }

        viewModel.requestDetail(viewModel.getQuantity() == -1 ?
                viewModel.getItem().id : viewModel.getQuantity());
    }

    public final void reloadItem() {
        bindItem();
    }

    /**
     * Same alpha rule as the scroll listener in initView: the offset beyond 200 clamped to 0
     * through 255.
     */
    @Override
    public void onScrolled(int l, int t, int oldl, int oldt) {
        scrollAlpha = t - 200;
        scrollAlpha = scrollAlpha < 0 ? 0 : scrollAlpha;
        scrollAlpha = scrollAlpha > 255 ? 255 : scrollAlpha;
        updateTitleBar();
    }

    /**
     * Title bar opacity from 0 to 255, written by both scroll listeners and read by
     * updateTitleBar.
     */
    public int scrollAlpha = 0;
    public final void updateTitleBar() {
        // Returns until initView has set the toolbar.
        if (toolbar == null)
            return;
        // The toolbar fades in white while the overlay behind the status bar fades in black at the
        // same alpha.
        toolbar.setBackgroundColor(Color.argb(scrollAlpha, 255, 255, 255));
        overlayView.setBackgroundColor(Color.argb(scrollAlpha, 0, 0, 0));
        // From alpha 200, that is scrollY 400 and beyond, dark icons and a bold title are used;
        // below it, white icons and no title. The title is set or cleared only when it differs, so
        // repeated scroll events do not rebuild it.
        if (scrollAlpha >= 200) {
            toolbar.setNavigationIcon(R.drawable.icon_toolbar_back);
            shareButton.setImageResource(R.drawable.icon_toolbar_share_click);
            if (TextUtils.isEmpty(titleText.getText())) {
                SpannableStringBuilder builder = new SpannableStringBuilder("商品详情");
                StyleSpan span = new StyleSpan(Typeface.BOLD);
                builder.setSpan(span, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleText.setText(builder);
            }
        } else {
            toolbar.setNavigationIcon(R.drawable.icon_toolbar_back_white);
            shareButton.setImageResource(R.drawable.icon_toolbar_share);
            if (!TextUtils.isEmpty(titleText.getText())) {
                titleText.setText("");
            }
        }
        // A disabled share button, as set for off-shelf items, gets the disabled icon last,
        // replacing either icon chosen above.
        if (!shareButton.isEnabled()) {
            shareButton.setImageResource(R.drawable.icon_toolbar_share_disabled);
        }
    }

    /**
     * Fills every section from the view model's item and picks the bottom buttons. It runs again
     * after each detail load, bargain or order change and overwrites earlier values, while
     * sections the new item does not touch keep whatever an earlier bind left.
     */
    public final void bindItem() {
        Item item = viewModel.getItem();
        if (item == null) return;

        // The banner adapter is created once; later binds hand it the new images and the pager
        // keeps the same adapter object.
        if (bannerAdapter == null) {
            bannerAdapter = new DetailBannerAdapter(getActivity(), bannerPager, bannerIndicator, item.images);
            bannerPager.setAdapter(bannerAdapter);
        } else {
            bannerAdapter.setBanners(bannerIndicator, item.images);
        }
        bannerAdapter.notifyDataSetChanged();



        // The card shows the buy price next to the list price, both formatted as money.
        cardLayout.setTitleText(item.name);
        cardLayout.setPriceText(FormatterUtils.formatMoney(item.getBuyPrice()));
        cardLayout.setOldPriceText(FormatterUtils.formatMoney(item.listPrice));
        cardLayout.setStockStatusText(item.stockStatus);
        // Enabled on each bind of an item; only the off-shelf case below disables it again.
        shareButton.setEnabled(true);

        serviceRuleLayout.setServiceRules(item.services, item.rules);
        // The WeChat info block shows only when the item carries WeChat details.
        if (item.getWechat() != null) {
            weixinInfoLayout.setVisibility(View.VISIBLE);
            weixinInfoLayout.setServiceWechat(item.getWechat());
        } else {
            weixinInfoLayout.setVisibility(View.GONE);
        }

        // An item that is not online shows only the not-started button, whatever its status.
        if(!item.online) {
            bottomButtonLayout.setButton3(R.drawable.ripple_oval_gray, "活动未开始", null);
        } else {
            switch (item.status()) {
                // When sold and the item has other activities, the recommendation sheet opens at
                // bind time and the button says today's offer is gone.
                case SOLD:
                    if (null != item.activityList && !item.activityList.isEmpty()) {
                        showTicketRecommendDialog();
                        bottomButtonLayout.setButton3(R.drawable.ripple_oval_gray, "该店今日活动已抢光，明天再来看看吧！", null);
                    } else {
                        bottomButtonLayout.setButton3(R.drawable.ripple_oval_gray, "已抢光", null);
                    }
                    break;

                // An off-shelf item clears its stock text and disables sharing, which
                // updateTitleBar below turns into the disabled share icon.
                case OFF_SHELF:
                    cardLayout.setStockStatusText("");
                    shareButton.setEnabled(false);
                    bottomButtonLayout.setButton3(R.drawable.ripple_oval_gray, "已下架", null);
                    break;
                case BUY_END:
                    cardLayout.setStockStatusText(getResources().getString(R.string.buy_end));
                    bottomButtonLayout.setButton3(R.drawable.ripple_oval_gray, "已结束", null);
                    break;
                // Buyable statuses show the buy button; SKIM adds the bargain button and SPREAD a
                // re-bargain button that opens sharing. Other statuses set the first button again
                // with a grey background, replacing the one just set.
                default:
                    bottomButtonLayout.setButton1(R.drawable.shape_product_detail_bottom_buy, "立即抢购", buyClickListener);
                    switch (item.status()) {
                        case SKIM:
                            bottomButtonLayout.setButton2(R.drawable.shape_product_detail_bottom_bargain, "砍价", skimClickListener);
                            break;
                        case SPREAD:
                            bottomButtonLayout.setButton2(R.drawable.shape_product_detail_bottom_share, "再砍", shareClickListener);
                            break;
                        default:
                            bottomButtonLayout.setButton1(R.drawable.ripple_oval_top_gray, "立即抢购", buyClickListener);
                            break;
                    }
                    break;
            }
        }

        // Run again because the share button's enabled state may have changed above.
        updateTitleBar();

        // The menu shows only when the item has menus.
        if(item.menus != null && !item.menus.isEmpty()){
            menuLayout.setVisibility(View.VISIBLE);
            menuLayout.setMenuList(item.toTicketMenuBean());
            // When a description follows, the menu gets a rounded background and no bottom padding
            // so the two blocks join.
            if (!TextUtils.isEmpty(item.description)){
                menuLayout.setBackgroundResource(R.drawable.shape_detail_menu_bg_radius);
                menuLayout.setPadding(menuLayout.getPaddingLeft(), menuLayout.getPaddingTop(), menuLayout.getPaddingRight(), 0);
            }
        }else {
            menuLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.description)) {
            descLayout.setVisibility(View.VISIBLE);
            descLayout.setDescText(item.description);
        }

        // The first outlet drives the shop button, the branch activity list and the merchant card.
        // A null first outlet returns from bindItem here, so the ticket, discount, tips, comment
        // and price-tip sections and the status dialog are not bound.
        if (item.outlets != null && item.outlets.length > 0) {
            Outlet outlet = item.outlets[0];
            if(outlet == null) return;

            bottomButtonLayout.setHomeButton(R.drawable.ic_shop_white, "店铺",new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shop button opens the merchant route for this outlet's id and records a
                    // tracking event.
                    JumpService.openUrlFromApp(RouteMapped.buildUrl("/merchant?id=%s",outlet.id));
                    Tracker.trackEvent("good_detaill_shop_icon");
                }
            });

            viewModel.setItemId(String.valueOf(outlet.id));
            // Setting the branch id and refreshing restarts the activity list at page 1 on every
            // bind.
            activityViewModel.setBranchId(String.valueOf(outlet.id));
            activityViewModel.refreshBranchList();
            boolean hasFavorite = outlet.hasFavorite;
            // A Branch is assembled from outlet and item fields for the merchant card. The
            // outlet's phone fills both mobile and tel, and the long cast truncates the distance,
            // so 1234.7 becomes 1234.
            Branch branch = new Branch();
            branch.setId(outlet.id);
            branch.setName(outlet.name);
            branch.setAddress(outlet.address);
            branch.setLat(outlet.lat);
            branch.setLng(outlet.lng);
            branch.setMobile(outlet.tel);
            branch.setTel(outlet.tel);
            branch.setDistance((long) item.distance);
            branch.setHasFavorite(outlet.hasFavorite);
            branch.setRating(item.rating);
            branch.setLogo(outlet.logoSmallUrl);
            branch.setCommentCount(item.commentCount);
            merchantCardLayout.setBranchData(branch, 1);
            merchantCardLayout.setVisibility(View.VISIBLE);
            merchantCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpService.openUrlFromApp(RouteMapped.buildUrl("/merchant?id=%s",outlet.id));
                }
            });
        }


        // Only the first coupon activity is shown, and only when its id is non-zero.
        if (item.coupActivity != null && !item.coupActivity.isEmpty()){
            TicketInfo ticketInfo = item.coupActivity.get(0);
            if (ticketInfo != null && ticketInfo.getId() != 0){
                ticketInfoLayout.setVisibility(View.VISIBLE);
                ticketInfoLayout.setTicketData(item.coupActivity.get(0));
                ticketInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens that ticket's detail, passing its id and branch id as
                        // strings.
                        if(ticketInfo == null || ticketInfo.getId() == 0) return;
                        Intent intent = new Intent(getActivity(), TicketDetailActivity.class);
                        intent.putExtra("id", String.valueOf(ticketInfo.getId()));
                        intent.putExtra("branchId", String.valueOf(ticketInfo.getBranchId()));
                        startActivity(intent);
                        ActivityTransitions.exitTransition(getActivity());
                    }
                });
            }
        }


        // The discount banner shows only when the item's advertisement has a title; a tap opens
        // its url in the general web screen.
        if (item.itemAdvertisement != null && !TextUtils.isEmpty(item.itemAdvertisement.title)){
            discountInfoLayout.setVisibility(View.VISIBLE);
            discountInfoLayout.setText(item.itemAdvertisement.title);
            discountInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GeneralWebActivity.class);
                    intent.putExtra("url", item.itemAdvertisement.url);
                    intent.putExtra("title", getString(R.string.title_restaurant_action));
                    startActivity(intent);
                    ActivityTransitions.exitTransition(getActivity());
                }
            });
        }

        // The tips section shows when special tips exist at all, when regular tips are non-empty,
        // or when a tip text is set.
        if (item.specialTipsArray != null || (item.tipsArray != null && item.tipsArray.length > 0) || !TextUtils.isEmpty(item.tips)){
            payTipLayout.setVisibility(View.VISIBLE);
            payTipLayout.setPayActivityTipInfo(item);
        }

        // The comment array is copied into a list for the layout.
        if (item.comments != null && item.comments.length > 0 ) {
            commentLayout.setVisibility(View.VISIBLE);
            commentLayout.setCommentList(new ArrayList<>(Arrays.asList(item.comments)));
            commentLayout.setOnMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), CommentListActivity.class);
                    // The more link opens the full comment list for the first outlet, choosing the
                    // item id by the same -1 rule as loadItem.
                    intent.putExtra("branchId", item.outlets[0].id);
                    intent.putExtra("itemId",
                            viewModel.getQuantity() == -1 ? item.id : viewModel.getQuantity());
                    intent.putExtra("custom_tag", 1);
                    getActivity().startActivity(intent);
                }
            });
        }

        // The price tips are given as HTML and rendered as styled text.
        priceTipsText.setText(Html.fromHtml(item.priceTtips));

        // Screens opened from a deep link skip the bargain status dialog.
        if(!deepLinkOpened) {
            showSkimDialog();
        }
    }

    /**
     * Shows a dialog describing the bargain state; statuses without a case show nothing.
     */
    public final void showSkimDialog() {
        // Screens opened without an id, or without the bargain flag, get no dialog.
        if (viewModel.getQuantity() == -1) return;

        if (!isBargain)
            return;

        Item item = viewModel.getItem();

        if (item == null) {
            return;
        }
        // Dismisses a still-attached earlier dialog first, since bindItem can call this several
        // times for one screen.
        if (dialogFragment != null && dialogFragment.isAdded()) {
            dialogFragment.dismiss();
        }

        switch (item.status()) {
            case SKIM:
                // Only this SKIM dialog sets a positive button; its request code 100 reaches
                // onPositiveButtonClicked and starts the bargain. The other cases use 101 or 102
                // and set only a dismiss button.
                dialogFragment = new SimpleDialogFragment();
                Bundle skimBundle = new Bundle();
                skimBundle.putString("title", getString(R.string.skim_price));
                skimBundle.putString("message", getString(R.string.bargain_dialog_text));
                skimBundle.putString("negative_button", getString(R.string.cancel));
                skimBundle.putString("positive_button", getString(R.string.bargain));
                dialogFragment.setArguments(skimBundle);
                dialogFragment.setTargetFragment(this, 100);
                dialogFragment.show(getFragmentManager(), "");
                break;
            case SPREAD:
                dialogFragment = new SimpleDialogFragment();
                Bundle spreadBundle = new Bundle();
                spreadBundle.putString("title", getString(R.string.skim_price));
                spreadBundle.putString("message", getString(R.string.r_bargain_dialog_text));
                spreadBundle.putString("negative_button", getString(R.string.bargain_dialog_confirm));
                dialogFragment.setArguments(spreadBundle);
                dialogFragment.setTargetFragment(this, 101);
                dialogFragment.show(getFragmentManager(), "");
                break;
            case SOLD:
                dialogFragment = new SimpleDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.bargin_end));
                bundle.putString("message", getString(R.string.bargain_end_span_dialog_text));
                bundle.putString("negative_button", getString(R.string.bargain_dialog_confirm));
                dialogFragment.setArguments(bundle);
                dialogFragment.setTargetFragment(this, 102);
                dialogFragment.show(getFragmentManager(), "");
                break;
            // The off-shelf dialog has a title and a dismiss button but no message.
            case OFF_SHELF:
                dialogFragment = new SimpleDialogFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", getString(R.string.off_shelf_end));
                bundle1.putString("negative_button", getString(R.string.know));
                dialogFragment.setArguments(bundle1);
                dialogFragment.setTargetFragment(this, 102);
                dialogFragment.show(getFragmentManager(), "");
                break;
            case LOWEST:
                dialogFragment = new SimpleDialogFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", getString(R.string.l_bargin_end));
                bundle2.putString("message", getString(R.string.l_bargin_end_dialog_text));
                bundle2.putString("negative_button", getString(R.string.bargain_dialog_confirm));
                dialogFragment.setArguments(bundle2);
                dialogFragment.setTargetFragment(this, 102);
                dialogFragment.show(getFragmentManager(), "");
                break;
            default:
                break;
        }
    }

    /**
     * Opens the recommendation sheet for the item's activity list; does nothing when the item is
     * missing or its list is null or empty.
     */
    public final void showTicketRecommendDialog() {
        if (viewModel.getItem() == null || viewModel.getItem().activityList == null || viewModel.getItem().activityList.isEmpty()){
            return;
        }
        new TicketRecommendDialog(getActivity(), viewModel.getItem().activityList).show();
    }

    /**
     * Records a bargain for the current item with the given session id, parses the answer, and
     * updates price, stock and counts in place by status code. Each parsed answer with a status
     * ends in a rebind; network failures go to VolleyErrorHandler without one.
     */
    public final void requestBargain(String sessionId) {
        final Item item = viewModel.getItem();
        if (item == null) return;

        // Set before the request and cleared after the answer is handled; the price animation's
        // end callback writes the price only while the view model's item is still marked.
        item.isBargining = true;
        viewModel.recordSkim(item.id, sessionId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The token is spent by this request, so it is cleared whatever the outcome.
                verificationToken = null;
                CommonUtils.executeTask(new SyncTask<Object, Object, Envelope<ItemWithSkimInfo>>() {
                    @Override
                    public Envelope<ItemWithSkimInfo> doInBackground(Object... params) {
                        Envelope<ItemWithSkimInfo> envelope = null;
                        try {
                            // A parse failure is printed and yields null, which onPostExecute
                            // treats as nothing to do.
                            envelope = new Gson().fromJson(response,
                                    new TypeToken<Envelope<ItemWithSkimInfo>>() {
                                    }.getType());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        return envelope;
                    }

                    @Override
                    public void onPostExecute(Envelope<ItemWithSkimInfo> envelope) {
                        // Nothing happens for a detached fragment, an unparsed answer or an answer
                        // without a status.
                        if (getActivity() == null || envelope == null) return;
                        final Envelope.Status status = envelope.status;
                        if (status == null) return;
                        switch (status.code) {
                            // On success the price label is animated, then price, stock, likes and
                            // bargain count are copied from the server's item.
                            case 10000:
                                final Item serverItem = envelope.data.item;
                                final Item currentItem = viewModel.getItem();
                                AnimationUtils.startPriceAnimation(cardLayout.getPriceView(), handler, currentItem, new AnimationUtils.OnAimationEndListener() {
                                    @Override
                                    public void onPriceAnimationEnd(Animation animation, double endPrice) {
                                        if (currentItem.isBargining) {
                                            cardLayout.setPriceText(FormatterUtils.formatMoney(endPrice));
                                        }
                                    }
                                });

                                item.currentPrice = serverItem.currentPrice;
                                item.inStock = serverItem.inStock;
                                item.likesCount = serverItem.likesCount;
                                item.bargainCount = serverItem.bargainCount;
                                item.skimmed = true;
                                break;
                            // This code copies the same fields from the server's item and also
                            // shows the server's message.
                            case 12004:
                                final Item extraItem = envelope.data.item;
                                item.currentPrice = extraItem.currentPrice;
                                item.inStock = extraItem.inStock;
                                item.likesCount = extraItem.likesCount;
                                item.bargainCount = extraItem.bargainCount;
                                item.skimmed = true;
                                ToastUtils.showMessageToast(status.message);
                                break;
                            // Without a server item the price is lowered locally by the bargain
                            // range: 20.00 with a range of 2.50 becomes 17.50.
                            case 14002:
                                ToastUtils.showMessageToast(status.message);
                                item.currentPrice = item.currentPrice - item.bargainRange;
                                item.skimmed = true;
                                break;
                            case 50115:
                                ToastUtils.showStringResToast(R.string.token_expired);
                                // An expired login opens the login screen with request code 1212.
                                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1212);
                                break;
                            // Verification here only stores the passed token; the bargain must be
                            // started again to send it.
                            case 40201:
                            case 40202:
                            case 14004:
                                //滑动验证
                                SlidingVerification verification = new SlidingVerification(getActivity());
                                verification.register();
                                verification.setVerifyListener(new SlidingVerification.SlidingVerifyListener() {
                                    @Override
                                    public void onVerifyPass(String token) {
                                        verificationToken = token;
                                    }

                                    @Override
                                    public void onVerifyFail(String errorMsg) {

                                    }
                                });
                                verification.loadCaptcha();
                                break;
                            default:
                                ToastUtils.showMessageToast(status.message);
                                break;
                        }
                        // Reached for every status code, so the flag is cleared and the screen
                        // rebinds even after an error.
                        item.isBargining = false;
                        viewModel.setItem(item);
                        bindItem();
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHandler.handleError(getActivity(), error);
            }
        });
    }

    /**
     * Places an order for the current item and routes by result code; each path that gets a parsed
     * answer re-enables the first bottom button.
     */
    public final void createOrder() {
        if (loadingDialog!=null) {
            loadingDialog.show();
        }
        viewModel.placeOrder(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                CommonUtils.executeTask(new SyncTask<Object, Object, Envelope<Order>>() {

                    @Override
                    public Envelope<Order> doInBackground(Object... params) {
                        // Parses the answer into an order envelope before onPostExecute acts on
                        // it.
                        return new Gson().fromJson(response, new TypeToken<Envelope<Order>>() {
                        }.getType());
                    }

                    @Override
                    public void onPostExecute(Envelope<Order> envelope) {
                        try {
                            // Returning here still runs the finally block, so the buy button is
                            // re-enabled even for a detached fragment or a null envelope.
                            if (getActivity() == null || envelope==null) return;

                            if (loadingDialog!=null) {
                                loadingDialog.dismiss();
                            }
                            // Success sends the user to checkout with the new order.
                            if (envelope.isSuccess()) {
                                Order order = envelope.data;
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("order", order);
                                // The order travels through DataTransferUtils under order_extra
                                // instead of the intent; the intent only flags that it is there.
                                DataTransferUtils.putBundle("order_extra", bundle);

                                Intent intent = new Intent(getActivity(), CheckoutActivity.class);
                                intent.putExtra("key_has_order_extra", Boolean.TRUE.toString());
                                intent.putExtra("countdown_extra", isCountDown);
                                intent.putExtra("tagFromType", tagFromType);
                                // Request code 23467 lets onActivityResult lower stock and close
                                // this screen when checkout returns OK.
                                startActivityForResult(intent, 23467);
                                ActivityTransitions.exitTransition(getActivity());
                            } else if (envelope.status.code == 12000) {
                                // This code sends the user to one-key login with request code 1212
                                // and tells them the login has expired.
                                JumpService.startWithLogin(new Intent(getActivity(), OnekeyLoginActivity.class), true, 1212);
                                ActivityTransitions.exitTransition(getActivity());
                                ToastUtils.showStringResToast(R.string.token_expired);
                            } else if (envelope.status.code == 12004) {
                                if (envelope.data != null && envelope.data.extraItem != null) {
                                    viewModel.setItem(envelope.data.extraItem);
                                } else if (viewModel.getItem() != null) {
                                    viewModel.getItem().inStock = 0;
                                }
                                Intent intent = new Intent();
                                intent.putExtra("com.telbero.android.EXTRA_ITEM", viewModel.getItem());
                                intent.putExtra("com.telbero.android.EXTRA_POSITION", position);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                ToastUtils.showMessageToast(envelope.status.message);
                                bindItem();
                            } else if (envelope.status.code == 12006){
                                if (envelope.data != null) {
                                    Intent intent = new Intent(getActivity(), CheckoutActivity.class);
                                    intent.putExtra("order_id_extra", envelope.data.orderWaitingPayment);
                                    intent.putExtra("order_need_detail", true);
                                    startActivityForResult(intent, 23467);
                                } else {
                                    ToastUtils.showMessageToast(envelope.status.message);
                                }
                            } else {
                                ToastUtils.showDefaultToast(envelope.status.message);
                            }
                        } finally {
                            if (bottomButtonLayout!=null){
                                bottomButtonLayout.setButtonEnabled1(true);
                            }
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // The dismissal, message and button re-enabling run through delayedDismissAndPost.
                delayedDismissAndPost(new Runnable() {
                    public void run() {
                        if (loadingDialog!=null) {
                            loadingDialog.dismiss();
                        }
                        if(error != null && !TextUtils.isEmpty(error.getMessage())) {
                            ToastUtils.showDefaultToast(error.getMessage());
                        }
                        if (bottomButtonLayout!=null){
                            bottomButtonLayout.setButtonEnabled1(true);
                        }
                        // AuthFailureError skips the generic handler after its message has been
                        // shown.
                        if(!(error instanceof AuthFailureError))
                            VolleyErrorHandler.handleError(getActivity(), error);
                    }
                });

            }
        });

    }

    /**
     * A user status change reloads the detail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyEvent event) {
        if (event.getEventType() == NotifyEvent.TYPE_USER_STATUS_CHANGED) {
            loadItem();
        }
    }

    /**
     * Bottom sheet listing recommended tickets, built once in the constructor from the list it is
     * given; each row closes the sheet and opens a detail route.
     */
    public static class TicketRecommendDialog extends BottomSheetDialog {


        public ArrayList<TicketInfo> mDataList;
        public View mRootView;

        public View mCloseBtn;

        public TicketRecommendDialog(@NonNull Context context, ArrayList<TicketInfo> dataList) {
            super(context);
            mDataList = dataList;
            // The layout is inflated and set as content before initView looks up its views.
            mRootView = View.inflate(getContext(), R.layout.dialog_ticket_recommend, null);
            setContentView(mRootView);
            initView();
        }

        /**
         * With a null or empty list it returns before anything is wired, the close button
         * included.
         */
        private void initView(){

            if (mDataList == null || mDataList.isEmpty()){
                return;
            }

            mCloseBtn = mRootView.findViewById(R.id.iv_bottom_sheet_close);
            // The close button dismisses only while the sheet is showing, and any error is
            // printed.
            mCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (isShowing()) {
                            dismiss();
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });

            LinearLayout container = mRootView.findViewById(R.id.ticket_container);
            container.removeAllViews();
            // Each non-null ticket adds a row followed by a 20dp spacer, so the list also ends
            // with a spacer.
            for (TicketInfo ticketInfo : mDataList){
                if (ticketInfo == null){
                    continue;
                }
                View itemView = View.inflate(container.getContext(), R.layout.item_ticket_simple, null);
                ImageView icon = itemView.findViewById(R.id.item_ticket_simple_icon_iv);
                TextView title = itemView.findViewById(R.id.title_text);
                TextView price = itemView.findViewById(R.id.item_ticket_simple_price_tv);
                ImageView star = itemView.findViewById(R.id.item_ticket_simple_level_iv);
                TextView vipPrice = itemView.findViewById(R.id.item_ticket_simple_vip_price_tv);
                ImageLoader.displayImage(ticketInfo.getIcon(), icon);
                title.setText(String.valueOf(ticketInfo.getTitle()));

                price.setText(String.valueOf(ticketInfo.getPriceText()));
                // The member price shows only when a commission text exists and the user is a VIP
                // member.
                if(!TextUtils.isEmpty(ticketInfo.getCommissionPriceText()) && UserInfo.isMemberVIP()){
                    vipPrice.setVisibility(View.VISIBLE);
                    vipPrice.setText(ticketInfo.getCommissionPriceText());
                }else {
                    vipPrice.setVisibility(View.GONE);
                }

                // Type 1 tickets get no star, since resource 0 clears the image; other types get
                // the star.
                star.setImageResource(ticketInfo.getType() == 1 ? 0 : R.drawable.icon_star_white_orange);
                itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dismiss();
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                        // Type 1 opens the fxz detail route by id; other types open the yyq detail
                        // route with id and branch id.
                        if (ticketInfo.getType() == 1){
                            JumpService.openUrlFromApp(RouteMapped.buildUrl("/fxz-detail?id=%s", ticketInfo.getId()));
                        }else {
                            JumpService.openUrlFromApp(RouteMapped.buildUrl("/yyqdetail?id=%s&branchId=%s", ticketInfo.getId(), ticketInfo.getBranchId()));
                        }
                        Tracker.trackEvent("good_detail_foodcoupon");
                    }
                });
                container.addView(itemView);
                View spaceView = new View(container.getContext());
                //设置item的间距
                spaceView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DipUtil.dip2px(container.getContext(), 20.0F)));
                container.addView(spaceView);
            }
            // Asks for a new layout after all rows and spacers are added.
            container.requestLayout();
        }

        /**
         * Clears the sheet container's background before showing; a missing parent is printed and
         * the sheet is still shown.
         */
        @Override
        public void show() {
            try {
                ((ViewGroup)mRootView.getParent()).setBackgroundColor(Color.TRANSPARENT);
            } catch (Throwable rE) {
                rE.printStackTrace();
            }
            super.show();
        }
    }

    /**
     * Flips the item's favorite flag and icon at once, before the server answers; nothing happens
     * without a view model or an item.
     */
    @Override
    public void collectClick() {
        if(viewModel == null) return;
        if (viewModel.getItem() == null) {
            return;
        }
        int type = viewModel.getItem().type;
        viewModel.getItem().favorited=!viewModel.getItem().favorited ;
        bottomButtonLayout.setCollectView(viewModel.getItem().getWishIcon());
        // The server toggles the favourite of the shop (the view model's id is the first
        // outlet's, set in bindItem). The skim-result observer then sets the fragment's own
        // favorited field from the server's "add" or "drop" action.
        viewModel.loadSkimInfo();
    }

}
