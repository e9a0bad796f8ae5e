/*
 * Shows one item's detail page reached from a link, with the item id and an origin tag arriving as
 * intent extras. A pull-to-refresh sends two requests through the shared RequestManager queue: one
 * for the item and one for its first few user comments. Each item response is parsed off the main
 * thread and then pushed through setUpAllViews and refreshItem, which fill the image pager,
 * prices, description, outlet, coupon, advertisement and share sections from mItem. Scrolling
 * positions a floating buy bar over the info block, and both buy buttons lead to onBuyButtonClick,
 * which places an order and then routes to checkout, login or a refreshed stock view by response
 * status. The origin tag also decides whether sharing is offered and where the back action leads.
 */
package com.telbero.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnelin.android.common.utils.DipUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshYDistanceScrollView;
import com.handmark.pulltorefresh.library.extras.YDistanceScrollView;
import com.telbero.android.R;
import com.telbero.android.api.ItemCommentListRequest;
import com.telbero.android.api.ItemRequest;
import com.telbero.android.api.PlaceOrderRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.base.GsonClient;
import com.telbero.android.base.LogUtils;
import com.telbero.android.model.Comment;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Item;
import com.telbero.android.model.ItemBuyView;
import com.telbero.android.model.Order;
import com.telbero.android.model.Outlet;
import com.telbero.android.model.Promotion;
import com.telbero.android.model.SpreadChannel;
import com.telbero.android.model.User;
import com.telbero.android.ui.adapter.ImagePagerAdapter;
import com.telbero.android.ui.adapter.ItemUserShareGridAdapter;
import com.telbero.android.ui.widget.NoScrollGridView;
import com.telbero.android.ui.widget.PointWidget;
import com.telbero.android.ui.widget.ProgressBarButton;
import com.telbero.android.ui.widget.SpreadDialogFragment;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.MapUtils;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.utils.SystemUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.share.QQUtils;
import com.telbero.android.utils.share.WeChatUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;
import com.telbero.android.utils.view.CommentViewUtils;
import com.telbero.android.utils.view.LandscapeImgPagerUtils;
import com.telbero.android.utils.view.OnClickListenerWithCheck;
import com.telbero.android.utils.view.RulesViewUtils;
import com.telbero.android.utils.view.UserCommentViewUtils;

import eu.inmite.android.lib.dialogs.IListDialogListener;
import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;

/**
 * Implements the refresh and scroll callbacks of its own scroll view plus the simple and list
 * dialog listeners, so refresh, the floating buy bar, the share channel picker and the call
 * confirmation all report back to this one activity.
 */
public class DeepLinkDescriptionActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<YDistanceScrollView>, YDistanceScrollView.OnScrollListener,
        ISimpleDialogListener, IListDialogListener {
    public static final String TAG_IS_COUNTDOWN = "isCountDownTag";
    public static final String TAG_IS_BARGIN = "isBarginTag";
    /**
     * Intent extra key whose value is compared with "scan_tag", "ad_tag" and "getui_tag" in
     * onCreateOptionsMenu and onBackPressed.
     */
    public static final String DESCRIPTION_TAG = "description_tag";
    /**
     * Read with getInt, so an absent extra leaves itemId at 0.
     */
    public static final String PARAM_ITEM_ID = "param_item_id";
    public static final String PARAM_ITEM = "param_item";
    public static final String PARAM_POSITION = "param_position";
    /**
     * Tags passed to cancelAll in onStop; only queued requests carrying one of these tags are
     * dropped when the page stops.
     */
    public static final String ITEM_REFRESH_TAG = "item_refresh_tag";
    public static final String SHIP_ORDER_TAG = "ship_order_tag";
    /**
     * Request code handed to the call confirmation dialog and checked in onPositiveButtonClicked,
     * so buttons from other dialogs are ignored there.
     */
    public static final int PHONE_CODE = 114;

    @BindView(R.id.layout_body)
    public FrameLayout layoutBody;
    @BindView(R.id.layout_item_image)
    public FrameLayout layoutItemImage;
    @BindView(R.id.pager_item_image)
    public ViewPager pagerItemImage;
    @BindView(R.id.pager_point)
    public PointWidget pagerPoint;
    @BindView(R.id.layout_info)
    public RelativeLayout layoutInfo;
    /**
     * In-page buy button; onScroll disables it once the floating copy in mTopBuyView takes over,
     * and refreshItem and onScroll enable it again.
     */
    @BindView(R.id.item_buy_btn)
    public ProgressBarButton mBuyButton;
    @BindView(R.id.item_name_text)
    public TextView mItemNameText;
    @BindView(R.id.current_price_text)
    public TextView mCurrentPriceText;
    /**
     * Drawn with the strike-through flag that setUpAllViews adds to its paint.
     */
    @BindView(R.id.original_price_text)
    public TextView mOriginalPriceText;
    // 限时抢购相关
    @BindView(R.id.category_tag_panel)
    public LinearLayout mCountdownTagPanel;
    @BindView(R.id.category_tag_viewpager)
    public ViewPager mCountdownViewPager;
    @BindView(R.id.item_gallery_section_countdown)
    public RelativeLayout mItemGallerySectionCountdown;
    /**
     * Shows mItem.stockStatus; refreshItem puts a gray icon to its left for non-countdown items.
     */
    @BindView(R.id.likes_text)
    public TextView mLikesText;

    @BindView(R.id.description_text)
    public TextView mDescriptionText;
    @BindView(R.id.layout_description)
    public RelativeLayout layoutDescription;
    /**
     * Hidden by setUpAllViews when the item has no moreInfo; a tap goes to toMoreInfo.
     */
    @BindView(R.id.tv_description_more)
    public TextView tvDescriptionMore;

    // 商户信息
    @BindView(R.id.loc_btn)
    public ImageView mLocBtn;
    @BindView(R.id.dial_btn)
    public ImageView mDialBtn;
    @BindView(R.id.shop_name)
    public TextView mShopName;
    @BindView(R.id.shop_address)
    public TextView mShopAddress;
    @BindView(R.id.shop_telephone)
    public TextView mShopTelephone;
    @BindView(R.id.open_hours)
    public TextView mOpenHours;
    /**
     * A long press here copies the first outlet's name, address and phone to the clipboard.
     */
    @BindView(R.id.outlet_section)
    public LinearLayout mOutletSection;
    /**
     * Made visible by setUpOutlet only when the item has more than one outlet.
     */
    @BindView(R.id.outlet_section_allshops_btn)
    public Button mOutletSectionAllshopsBtn;

    @BindView(R.id.divider2)
    public View divider2;
    @BindView(R.id.layout_comment)
    public LinearLayout layoutComment;
    // 商品规则
    @BindView(R.id.rules)
    public LinearLayout mRules;

    // 商品广告
    @BindView(R.id.divider5)
    public View divider5;
    @BindView(R.id.divider3)
    public View mDivider3;
    @BindView(R.id.discount_section)
    public RelativeLayout mDiscountSection;
    @BindView(R.id.discount_title_text)
    public TextView mDiscountTitle;
    @BindView(R.id.discount_content_tv)
    public TextView mDiscountContentTv;
    @BindView(R.id.discount_url)
    public TextView discountUrl;

    @BindView(R.id.dividerCoupon)
    public View dividerCoupon;
    @BindView(R.id.rlVendorCoupon)
    public RelativeLayout rlVendorCoupon;
    @BindView(R.id.llVendorCoupon)
    public LinearLayout llVendorCoupon;
    @BindView(R.id.divider6)
    public View divider6;
    /**
     * Shown only after a comment response has filled commentList.
     */
    @BindView(R.id.layout_user_comment)
    public RelativeLayout layoutUserComment;
    @BindView(R.id.user_comment)
    public LinearLayout userComment;
    @BindView(R.id.user_comment_more)
    public TextView userCommentMore;

    @BindView(R.id.dividerShare)
    public View dividerShare;
    @BindView(R.id.layout_user_share)
    public RelativeLayout layoutUserShare;
    @BindView(R.id.user_share_title)
    public TextView userShareTitle;
    @BindView(R.id.user_share_grid)
    public NoScrollGridView userShareGrid;


    /**
     * Container the floating buy bar lives in; onScroll matches its height to layoutInfo and lays
     * it out at the current offset.
     */
    @BindView(R.id.top_buy_view)
    public RelativeLayout mTopBuyView;
    @BindView(R.id.pull_to_refresh_scrollview)
    public PullToRefreshYDistanceScrollView mP2RScrollView;

    public SimpleDialogFragment mBarginDialog;

    // 商品id
    public int itemId;
    /**
     * Number stored by phoneCall so onPositiveButtonClicked can use it after confirmation, because
     * the dialog callback carries only the request code.
     */
    public String phone;
    /**
     * Origin tag from the DESCRIPTION_TAG extra; equals is called on it in the menu and back
     * handling, so it must be non-null once the page is created.
     */
    public String descriptionTag;
    /**
     * Set to false in onCreate; when true, a refresh keeps the previous buyPrice, the order sends
     * that price, and sharing passes false as its last argument.
     */
    public boolean mIsCountdownItem;
    // 界面数据
    public Item mItem;
    public int mItemPosition;

    /**
     * Created by the first comment response and cleared and refilled by each later successful one,
     * so the same list instance is kept.
     */
    public ArrayList<Comment> commentList;

    public ItemRequest mItemRequest;
    public RequestManager mRequestManager;
    /**
     * Floating buy bar, created on the first scroll callback; refreshItem and the order stock
     * branch refresh it, and onStop stops its spinner.
     */
    public ItemBuyView itemBuyView;

    public int branchId;
    public boolean isBargin;
    public String[] imgs;

    /**
     * Channel picked in onListItemSelected, kept as a field because loadCallBack reads it only
     * after the image load finishes.
     */
    public SpreadChannel spreadChannel;//for share

    public ImagePagerAdapter imagePagerAdapter;
    /**
     * Created on the first setUpAllViews call and afterwards only given new image URLs.
     */
    public LandscapeImgPagerUtils.MyAdapter pagerAdapter;

    public ItemUserShareGridAdapter itemUserShareGridAdapter;
    /**
     * Limit of the comment request: at most three comments, starting at offset 0.
     */
    public static final int USER_COMMENT_SIZE = 3;

    /**
     * Receives the first item image for sharing; on a failed load it passes the bundled default
     * logo instead, so share still gets a bitmap.
     */
    public ImageUtils.LoadCallBack loadCallBack = new ImageUtils.LoadCallBack() {
        @Override
        public void onLoaded(Bitmap bitmap) {
            share(spreadChannel,bitmap);
        }

        @Override
        public void onLoadFailed() {
            share(spreadChannel, BitmapFactory.decodeResource(getResources(),R.drawable.share_default_logo));
        }
    };
    /**
     * Forwarded to CheckoutActivity as the tagFromType extra after a successful order.
     */
    public String fromType;

    /**
     * Shared entry for the in-page and floating buy buttons: taps before an item has loaded are
     * ignored, a needed login stops it, and otherwise the button spins while makeOrder runs, whose
     * callbacks stop the spinner again.
     */
    @OnClick(R.id.item_buy_btn)
    public void onBuyButtonClick(final  ProgressBarButton button) {
        if (mItem == null) {
            return;
        }
        if (isNeedLogin()) {
            return;
        }
        button.startProgress();
        makeOrder(button);
    }

    /**
     * Delegates to User.isBindAndNotLogin with true as its second argument; a true result ends the
     * buy tap here.
     */
    private boolean isNeedLogin() {
        if (User.isBindAndNotLogin(this, true)) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
        Bundle reqBundle = getIntent().getExtras();
        // Without extras there is no item id or origin tag, so the page closes before any views
        // are bound.
        if (reqBundle == null) {
            finish();
            return;
        }
        // Binding runs after setContentView so the annotated fields resolve against this layout.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_description);

        mRequestManager = RequestManager.getInstance();
        mP2RScrollView.setOnRefreshListener(this);
        // Scroll events go to onScroll, which drives the floating buy bar.
        mP2RScrollView.getRefreshableView().setOnScrollListener(this);
        mP2RScrollView.setPullToRefreshOverScrollEnabled(false);
        itemId = getIntent().getExtras().getInt(PARAM_ITEM_ID);
        descriptionTag = getIntent().getExtras().getString(DESCRIPTION_TAG);
        mIsCountdownItem = false;
        // setUpAllViews returns without work while mItem is null, so the body stays as the layout
        // defines it until a load succeeds.
        setUpAllViews();

        // The custom button also gets a plain listener routed to the same handler used by the
        // click binding.
        mBuyButton.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBuyButtonClick(mBuyButton);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.description_activity_menu, menu);
        // Share is hidden for the scan origin.
        if (descriptionTag.equals("scan_tag")) {
            MenuItem item = menu.findItem(R.id.share);
            item.setVisible(false);
        }
        return true;
    }

    /**
     * Drops the floating bar and adapter references once the page is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        itemBuyView = null;
        imagePagerAdapter = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home behaves like the back key, so it follows the origin routing in onBackPressed; share
        // opens the channel list, whose pick arrives in onListItemSelected.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.share:
                // 选择分享渠道
                SpreadDialogFragment.SimpleListDialogBuilder listDialogBuilder = SpreadDialogFragment.newBuilder(this, getSupportFragmentManager());
                listDialogBuilder.setTitle(R.string.choose_share_platform);
                listDialogBuilder.setListener(this).show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends two independent requests, the item and its first comments; since each response updates
     * only its own views, they may arrive in either order. The refreshView argument is not read,
     * so null is accepted.
     */
    @Override
    public void onRefresh(PullToRefreshBase<YDistanceScrollView> refreshView) {
        ItemRequest.Builder builder = new ItemRequest.Builder();
        builder.setItemId(itemId);

        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Parsing runs in an AsyncTask so the JSON work stays off the main thread, and
                // onPostExecute then updates the views on it.
                CommonUtils.executeAsync(new AsyncTask<Object, Object, Envelope<Item>>() {
                    @Override
                    public Envelope<Item> doInBackground(Object... objects) {
                        try {
                            Gson gson = new Gson();
                            Envelope<Item> envelope = gson.fromJson(response, new TypeToken<Envelope<Item>>() {
                            }.getType());
                            return envelope;
                        } catch (Exception e) {
                            Envelope<Item> envelope = new Envelope<Item>();
                            envelope.data = null;
                            return envelope;
                        }
                    }

                    @Override
                    public void onPostExecute(Envelope<Item> envelope) {
                        Item item = envelope.data;
                        if (item != null) {
                            // For countdown items the price already shown is copied into the fresh
                            // item, so a refresh does not replace it with the server's buyPrice.
                            if (mItem != null && mIsCountdownItem) {
                                item.buyPrice = mItem.buyPrice;
                            }
                            mItem = item;
                            layoutBody.setVisibility(View.VISIBLE);
                            setUpAllViews();
                        } else {
                            // A failed refresh keeps an item that is already shown; only when
                            // nothing has loaded yet does it toast the status message and close
                            // the page.
                            if (mItem == null) {
                                ToastUtils.showToast(envelope.status.message);
                                finish();
                            }
                        }
                        // Completion is signalled for both outcomes so the pull header stops
                        // spinning.
                        mP2RScrollView.onRefreshComplete();
                    }
                });
            }
        });

        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The header is released before the error is reported.
                mP2RScrollView.onRefreshComplete();
                VolleyErrorHandler.handleError(DeepLinkDescriptionActivity.this, error);
            }
        });

        mItemRequest = builder.build();
        mRequestManager.addRequest(mItemRequest);

        //请求评论
        ItemCommentListRequest commentsRequest = buildCommentsRequest();
        mRequestManager.addRequest(commentsRequest);

    }

    /**
     * Builds, but does not send, a request for the first USER_COMMENT_SIZE comments from offset 0;
     * the caller queues it.
     */
    private ItemCommentListRequest buildCommentsRequest() {
        ItemCommentListRequest.Builder builder = new ItemCommentListRequest.Builder();
        builder.setItemId(itemId);
        builder.setOffset(0);
        builder.setLimit(USER_COMMENT_SIZE);
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A response that arrives after the fragment manager is destroyed is dropped,
                    // so views of a finished page are not touched.
                    if (getSupportFragmentManager().isDestroyed()) {
                        return;
                    }
                    Gson gson = GsonClient.getGson();
                    Envelope<ArrayList<Comment>> envelope = gson.fromJson(response, new TypeToken<Envelope<ArrayList<Comment>>>() {
                    }.getType());
                    if (commentList == null) {
                        commentList = new ArrayList<Comment>();
                    }
                    // Only a successful envelope with data replaces the list; a failure leaves the
                    // comments already shown in place.
                    if (envelope.isSuccess() && envelope.data != null) {
                        commentList.clear();
                        commentList.addAll(envelope.data);
                        setUserComment();
                    }
                } catch (Exception e) {
                    LogUtils.logError(e.getMessage());
                }
            }
        });
        builder.setErrorListener(new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHandler.handleError(DeepLinkDescriptionActivity.this, error);
            }
        });
        return builder.build();
    }

    /**
     * Cancels queued requests tagged ITEM_REFRESH_TAG or SHIP_ORDER_TAG and resets both buy
     * spinners, so a spinner started by a tap does not keep running after the page leaves the
     * screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (this.mRequestManager != null) {
            this.mRequestManager.getRequestQueue().cancelAll(ITEM_REFRESH_TAG);
            this.mRequestManager.getRequestQueue().cancelAll(SHIP_ORDER_TAG);
            mBuyButton.stopProgress();
            // The floating bar exists only if the page has been scrolled at least once.
            if (itemBuyView != null) {
                itemBuyView.getProgressBarButton().stopProgress();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the model only; the views change when setUpAllViews or refreshItem runs afterwards.
     */
    public void setItem(Item item) {
        this.mItem = item;
    }

    /**
     * Starts a load the same way a pull does, passing null as the unused refresh view.
     */
    private void initData() {
        onRefresh(null);
    }

    /**
     * Fills the gallery, prices, name and description, then hands the remaining sections to
     * refreshItem and setUpOtherView.
     */
    private void setUpAllViews() {
        if (mItem == null) {
            return;
        }
        layoutItemImage.setVisibility(View.VISIBLE);
        mItemGallerySectionCountdown.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = pagerItemImage.getLayoutParams();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
        // The image pager is made as tall as PhoneUtils.getPhoneHeight reports; the cast requires
        // its parent to be a FrameLayout.
        params.height = PhoneUtils.getPhoneHeight();
        pagerItemImage.setLayoutParams(params);
        // The adapter is bound once and afterwards only handed new URLs, so the ViewPager keeps
        // the same adapter across refreshes.
        if (pagerAdapter == null) {
            pagerAdapter = (LandscapeImgPagerUtils.MyAdapter) LandscapeImgPagerUtils.bind(layoutItemImage, pagerItemImage, pagerPoint, mItem.images);
        } else {
            pagerAdapter.setUrls(pagerPoint, mItem.images);
        }
        // Shows getBuyPrice here; refreshItem then sets this same text from getCurrentPrice.
        mCurrentPriceText.setText(FormatterUtils.formatPrice(mItem.getBuyPrice()));
        // OR-ing in the strike-through flag keeps the paint's other flags.
        mOriginalPriceText.getPaint().setFlags(mOriginalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mOriginalPriceText.setText(FormatterUtils.formatPrice(mItem.listPrice));
        mItemNameText.setText(mItem.name);
        // An empty description hides the whole block, while an empty moreInfo hides only the link
        // to the extra text.
        if (TextUtils.isEmpty(mItem.description)) {
            layoutDescription.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mItem.moreInfo)) {
            tvDescriptionMore.setVisibility(View.GONE);
        }
        mDescriptionText.setText(mItem.description);
        refreshItem();
        setUpOtherView();
    }

    /**
     * Rebinds everything that can change with price or stock: enables the buy button, rebuilds the
     * outlet, service comment, coupon, ad and share sections, then updates the floating bar. It
     * also runs after an order response reports a stock change.
     */
    public void refreshItem() {
        mBuyButton.setEnabled(true);
        setUpOutlet();
        setComment();
        setVendorCoupon();
        setAdViews();
        setUserShare();
        mCurrentPriceText.setText(FormatterUtils.formatPrice(mItem.getCurrentPrice()));
        // Countdown items keep the icon from the layout; others get the gray icon, with bounds set
        // first because setCompoundDrawables uses the drawable's existing bounds.
        if (!mIsCountdownItem) {
            Drawable drawable = getResources().getDrawable(R.drawable.like_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mLikesText.setCompoundDrawables(drawable, null, null, null);
        }
        mLikesText.setText(mItem.stockStatus);

        // The floating bar is refreshed only once its view exists.
        if (this.itemBuyView != null && this.itemBuyView.buyVew != null) {
            this.itemBuyView.refresh(this.mItem);
        }
    }

    /**
     * Adds the rules block and binds the ad and share sections again after refreshItem.
     */
    private void setUpOtherView() {
        setUpRulesView();
        setAdViews();
        setUserShare();
    }

    private void setUpRulesView() {
        RulesViewUtils.addItemRules(mRules, mItem, false);
    }

    /**
     * Binds only the first outlet's details; with no outlets it returns and leaves the section as
     * it was. With three outlets, for example, the button text is built from outlet_more_branches
     * with "3" and opens OutletsActivity with the whole array.
     */
    private void setUpOutlet() {
        Outlet[] outlets = mItem.outlets;
        if (outlets == null || outlets.length == 0) {
            return;
        }

        if (outlets.length > 1) {
            mOutletSectionAllshopsBtn.setVisibility(View.VISIBLE);
            mOutletSectionAllshopsBtn.setText(getString(R.string.outlet_more_branches, String.valueOf(mItem.outlets.length)));
            mOutletSectionAllshopsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DeepLinkDescriptionActivity.this, OutletsActivity.class);
                    intent.putExtra("outletsTag", mItem.outlets);
                    startActivity(intent);
                    ActivityTransitions.enterTransition(DeepLinkDescriptionActivity.this);
                }
            });
        }
        final Outlet outlet = mItem.outlets[0];
        mShopName.setText(outlet.name);

        // For deliveryType 2 the address keeps its space but is hidden, and the map button is
        // removed.
        if (mItem.deliveryType == 2) {
            mShopAddress.setVisibility(View.INVISIBLE);
            mLocBtn.setVisibility(View.GONE);
        }
        mShopAddress.setText(outlet.address);
        mShopTelephone.setText(getString(R.string.outlet_telephone, outlet.getTel()));
        mOpenHours.setText(outlet.redeemTime);
        //电话
        if (TextUtils.isEmpty(outlet.tel)) {
            // INVISIBLE keeps the row's layout; the click listener is still attached below.
            mDialBtn.setVisibility(View.INVISIBLE);
        }
        mDialBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneCall(outlet.tel);
            }
        });
        mLocBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coordinates go to the map helper as strings, longitude before latitude.
                MapUtils.openMap(DeepLinkDescriptionActivity.this, outlet.name, outlet.address, String.valueOf(outlet.lng), String.valueOf(outlet.lat));
                // umeng
                UmengEventWrapper.trackLocationClick(DeepLinkDescriptionActivity.this);
            }
        });
        // Copies the first outlet's name, address and phone as three lines.
        mOutletSection.setOnLongClickListener(new View.OnLongClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onLongClick(View v) {
                // Uses the android.text ClipboardManager, which is why the deprecation warning is
                // suppressed.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mItem.outlets[0].name + "\n" + mItem.outlets[0].address + "\n" + mItem.outlets[0].tel);
                ToastUtils.show(R.string.copied_address);
                return true;
            }
        });
    }

    /**
     * 设置服务评论（店家评论）
     */
    private void setComment() {
        // Without an outlet there is no branch id for the comment view, so the block is hidden.
        if (mItem.outlets == null || mItem.outlets.length == 0) {
            layoutComment.setVisibility(View.GONE);
            return;
        }
        // The boolean returned by bindCommentView alone decides whether the block shows.
        boolean isShowComment = CommentViewUtils.bindCommentView(mItem.outlets[0].id, mItem.id, mItem.commentCount, mItem.rating, mItem.commentLimit, layoutComment);
        if (!isShowComment) {
            layoutComment.setVisibility(View.GONE);
        } else {
            layoutComment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the share block and its divider, then still binds the grid to an adapter.
     */
    private void setUserShare() {
        dividerShare.setVisibility(View.GONE);
        layoutUserShare.setVisibility(View.GONE);

        ArrayList<String> strings = new ArrayList<>();
        Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        // Columns are how many 40dp cells fit in the screen width minus 32dp; at 1080px and
        // density 3 that is (1080 - 96) / 120 = 8 with integer division, and the adapter receives
        // twice that, 16.
        int width = (defaultDisplay.getWidth() - DipUtil.dpToPx(this, 32)) / DipUtil.dpToPx(this, 40);
        // The grid list holds three entries, the strings "0", "1" and "2".
        for (int i = 0; i < 3; i++) {
            strings.add("" + i);
        }
        itemUserShareGridAdapter = new ItemUserShareGridAdapter(this, strings, width * 2);
        userShareGrid.setNumColumns(width);
        userShareGrid.setAdapter(itemUserShareGridAdapter);
    }

    /**
     * Null promos leave the coupon block untouched; otherwise it is shown and rebuilt with at most
     * three rows.
     */
    private void setVendorCoupon() {
        if (mItem.promos == null) return;
        dividerCoupon.setVisibility(View.VISIBLE);
        rlVendorCoupon.setVisibility(View.VISIBLE);
        // Old rows are removed first because refreshItem can run this more than once.
        if (llVendorCoupon.getChildCount() > 0) {
            llVendorCoupon.removeAllViews();
        }
        for (int i = 0; i < mItem.promos.length; i++) {
            // Breaking at i > 2 stops after indexes 0, 1 and 2, so a list of five promos shows
            // three titles.
            if (i > 2) break;
            View view = getLayoutInflater().inflate(R.layout.layout_coupon_list, null);
            ((TextView) view.findViewById(R.id.couponName)).setText(mItem.promos[i].getTitle());
            llVendorCoupon.addView(view);
        }
        // The tap opens PromoActivity for the first outlet, which requires outlets to be non-empty
        // whenever promos exist.
        rlVendorCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeepLinkDescriptionActivity.this, PromoActivity.class);
                intent.putExtra("branch_id", mItem.outlets[0].id);
                intent.putExtra("branch_name", mItem.outlets[0].name);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs from the comment response; an empty or missing list leaves the block untouched.
     */
    private void setUserComment() {
        if (commentList == null || commentList.size() == 0) {
            return;
        }
        divider6.setVisibility(View.VISIBLE);
        layoutUserComment.setVisibility(View.VISIBLE);
        UserCommentViewUtils.bindComments(userComment, commentList);
        // The full list opens with the first outlet's id, this item's id and custom_tag 1.
        userCommentMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeepLinkDescriptionActivity.this, CommentListActivity.class);
                intent.putExtra("branchId", mItem.outlets[0].id);
                intent.putExtra("itemId", itemId);
                intent.putExtra("custom_tag", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the ad block only for an advertisement with a non-empty title; the link is added only
     * when a URL is present as well.
     */
    private void setAdViews() {
        Promotion itemAdvertisement = mItem.itemAdvertisement;
        if (itemAdvertisement == null) {
            return;
        }
        if (TextUtils.isEmpty(itemAdvertisement.title)) {
            return;
        }
        divider5.setVisibility(View.VISIBLE);
        mDiscountSection.setVisibility(View.VISIBLE);
        mDiscountTitle.setText(getString(R.string.item_advertisement));
        mDiscountContentTv.setText(mItem.itemAdvertisement.title);
        if (TextUtils.isEmpty(mItem.itemAdvertisement.url)) {
            return;
        }
        discountUrl.setVisibility(View.VISIBLE);
        discountUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeepLinkDescriptionActivity.this, GeneralWebActivity.class);
                intent.putExtra("url", mItem.itemAdvertisement.url);
                intent.putExtra("title", getString(R.string.item_advertisement));
                startActivity(intent);
                ActivityTransitions.enterTransition(DeepLinkDescriptionActivity.this);
            }
        });
    }

    /**
     * Queues an order for the current item, also sending the buy price for countdown items. The
     * response is parsed off the main thread and then routed by envelope status.
     */
    private void makeOrder(final ProgressBarButton button) {
        PlaceOrderRequest.Builder builder = new PlaceOrderRequest.Builder();

        final PlaceOrderRequest request;

        builder.setItemId(mItem.id);

        if (mIsCountdownItem) {
            builder.setPrice(mItem.getBuyPrice());
        }

        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CommonUtils.executeAsync(new AsyncTask<Object, Object, Envelope<Order>>() {
                    @Override
                    public Envelope<Order> doInBackground(Object... objects) {
                        Gson gson = new Gson();
                        Envelope<Order> envelope = gson.fromJson(response, new TypeToken<Envelope<Order>>() {
                        }.getType());
                        return envelope;
                    }

                    @Override
                    public void onPostExecute(Envelope<Order> envelope) {
                        // The spinner stops first, so every outcome handled below leaves the
                        // button usable.
                        button.stopProgress();
                        if (envelope.isSuccess()) {
                            Order order = envelope.data;
                            // A successful order opens CheckoutActivity with request code 23467,
                            // which is the code onActivityResult handles.
                            Intent intent = new Intent(DeepLinkDescriptionActivity.this, CheckoutActivity.class);
                            intent.putExtra("order_extra", order);
                            intent.putExtra("countdown_extra", false);
                            intent.putExtra("tagFromType", fromType);
                            startActivityForResult(intent, 23467);
                            ActivityTransitions.enterTransition(DeepLinkDescriptionActivity.this);
                        } else {
                            Envelope.Status status = envelope.status;

                            // Status 12000 opens LoginActivity and shows the not_login_tip
                            // message.
                            if (status.code == 12000) {
                                final Intent intent = new Intent(DeepLinkDescriptionActivity.this, LoginActivity.class);
                                startActivityForResult(intent, 1212);
                                ActivityTransitions.enterTransition(DeepLinkDescriptionActivity.this);
                                ToastUtils.show(R.string.not_login_tip);
                                return;
                            } else if (status.code == 12004) {
                                if (envelope.data != null) {
                                    mItem = envelope.data.extraItem;
                                } else {
                                    mItem.inStock = 0;
                                }
                                ToastUtils.showToast(envelope.status.message);
                                refreshItem();
                                if (itemBuyView != null) {
                                    itemBuyView.refresh(mItem);
                                }
                                return;
                            } else if (status.code == 12006) {
                                if (envelope.data != null) {
                                    Intent intent = new Intent(DeepLinkDescriptionActivity.this, CheckoutActivity.class);
                                    intent.putExtra("order_id_extra", envelope.data.orderWaitingPayment);
                                    intent.putExtra("order_need_detail", true);
                                    startActivityForResult(intent, 23467);
                                } else {
                                    ToastUtils.showToast(status.message);
                                }
                                return;
                            }

                            // Any other failing status just shows the server message.
                            ToastUtils.showToast(status.message);
                        }
                    }
                });
            }
        });

        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Error handling goes through delayedDismissAndPost; the spinner stops there, and
                // auth failures are not passed to VolleyErrorHandler.
                delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                        button.stopProgress();
                        if (!(error instanceof AuthFailureError)) {
                            VolleyErrorHandler.handleError(DeepLinkDescriptionActivity.this, error);
                        }
                    }
                });
            }
        });

        request = builder.build();
        mRequestManager.addRequest(request);
    }



    /**
     * Only a successful return from checkout is handled: local stock drops by one and is clamped
     * at zero, so 1 becomes 0 and 0 stays 0, then the page closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 23467:
                    Intent intent = new Intent();

                    int stock = mItem.inStock;

                    stock--;

                    if (stock < 0) {
                        stock = 0;
                    }

                    mItem.inStock = stock;
                    DeepLinkDescriptionActivity.this.finish();
                    ActivityTransitions.exitTransition(DeepLinkDescriptionActivity.this);
                    break;

            }
        }
    }

    /**
     * Shows a confirm dialog with the number; the dial itself happens in onPositiveButtonClicked.
     */
    private void phoneCall(final String phone) {
        //初始化电话号码成员变量
        this.phone = phone;
        //弹出打电话认证框
        SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(this, getSupportFragmentManager());
        builder.setTitle(R.string.phone_call);
        builder.setMessage(phone);
        builder.setPositiveButtonText(R.string.call);
        builder.setNegativeButtonText(R.string.button_cancel);
        builder.setSimpleListener(this)
                .setRequestCode(PHONE_CODE).show();
    }

    /**
     * Routes by origin: scan and any unknown tag just close; the ad origin opens HomeActivity with
     * CLEAR_TOP first; the getui origin opens home only if HomeActivity is not already running.
     * The exit transition runs in each case.
     */
    @Override
    public void onBackPressed() {
        if (descriptionTag.equals("scan_tag")) {
            finish();
        } else if (descriptionTag.equals("ad_tag")) {
            Intent intent = new Intent(DeepLinkDescriptionActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (descriptionTag.equals("getui_tag")) {
            if (SystemUtils.isActivityRunning(this, HomeActivity.class)) {
                finish();
            } else {
                Intent intent = new Intent(DeepLinkDescriptionActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {
            finish();
        }
        ActivityTransitions.exitTransition(DeepLinkDescriptionActivity.this);
    }

    /**
     * Creates the floating buy bar on the first scroll, matches its height to the info block, then
     * places it at the larger of the scroll offset and layoutInfo's top. With a top of 600, an
     * offset of 400 puts it at 600 and leaves the in-page button enabled, while 900 puts it at 900
     * and disables the button.
     */
    @Override
    public void onScroll(int y) {
        if (itemBuyView == null) {
            // mItem is passed as it is, so a scroll before the first load hands the bar a null
            // item.
            itemBuyView = new ItemBuyView(this, mTopBuyView, mItem, mIsCountdownItem, new OnClickListenerWithCheck() {
                @Override
                public void onCheckedClick(View view) {
                    onBuyButtonClick(itemBuyView.getProgressBarButton());
                }
            });
        }
        // The size is changed only when the heights differ, so a scroll event does not set new
        // layout params each time.
        if (layoutInfo.getHeight() != mTopBuyView.getHeight()) {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mTopBuyView.getLayoutParams();
            frameLayoutParams.height = layoutInfo.getHeight();
            mTopBuyView.setLayoutParams(frameLayoutParams);
        }

        if (y > layoutInfo.getTop()) {
            mBuyButton.setEnabled(false);
        } else {
            mBuyButton.setEnabled(true);
        }
        y = Math.max(y, layoutInfo.getTop());
        mTopBuyView.layout(0, y, mTopBuyView.getWidth(), mTopBuyView.getHeight() + y);
    }

    /**
     * value indexes SpreadChannel.values(), so the list dialog's order must match the enum's
     * declaration order.
     */
    @Override
    public void onListItemSelected(String s, int value) {
        if (mItem == null) {
            return;
        }
        spreadChannel = SpreadChannel.values()[value];
        // Without images the share runs at once with the default logo.
        if (mItem.images == null || mItem.images.length == 0) {
            loadCallBack.onLoadFailed();
            return;
        }
        ImageUtils.getInstance().loadImage(mItem.images[0],loadCallBack);
    }

    /**
     * Only WECHAT_FRIEND and QQ are handled, so other channels share nothing; the QQ path does not
     * use the bitmap.
     */
    private void share(SpreadChannel spreadChannel , Bitmap icon) {
        switch (spreadChannel) {
            case WECHAT_FRIEND:
                //微信消息分享
                WeChatUtils.getInstance(DeepLinkDescriptionActivity.this).shareItem(DeepLinkDescriptionActivity.this, icon, mItem, !mIsCountdownItem);
                break;
            case QQ:
                QQUtils.getInstance(DeepLinkDescriptionActivity.this).shareItemToQQ(DeepLinkDescriptionActivity.this, mItem, !mIsCountdownItem);
                break;
        }
    }

    /**
     * Opens the extra text and records the tap.
     */
    @OnClick(R.id.tv_description_more)
    public void toMoreInfo() {
        MoreInfoActivity.toMoreInfo(this, mItem.moreInfo);
        UmengEventWrapper.trackMoreInfoClick(this);
    }

    /**
     * Hands tel: plus the stored number to whatever handles that URI; an empty number shows the
     * def_phone message instead.
     */
    @Override
    public void onPositiveButtonClicked(int requestCode) {
        if (requestCode == PHONE_CODE) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show(R.string.def_phone);
                return;
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone)));
        }
    }

    /**
     * The neutral and negative buttons need no action beyond closing the dialog.
     */
    @Override
    public void onNeutralButtonClicked(int requestCode) {
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
    }
}
