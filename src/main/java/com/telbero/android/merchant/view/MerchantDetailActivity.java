/*
 * Shows one store's detail page for the "id" intent extra, and closes at once when that extra is
 * empty. onCreate connects five LiveData streams from three view models (detail, coupons, activity
 * list, comments and the favorite toggle) to views bound in initView, then starts four loads. Any
 * result that is not LOADING dismisses the shared loading dialog. The detail, coupon and activity
 * streams all lead into setActivityListLayout, which waits for three calls before it fills the
 * activity panel. Scrolling sets a toolbar alpha that alphaChanged turns into a background and an
 * icon set, and event bus subscriptions handle coupon navigation and item sharing.
 */
package com.telbero.android.merchant.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.udesk.R;

import com.welnelin.android.arch.tracker.Tracker;
import com.welnelin.android.arch.tracker.TrackerActivity;
import com.telbero.android.widget.LoadingDialog;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.Resource;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.common.share.BaseShareDialog;
import com.telbero.android.common.share.ShareBean;
import com.telbero.android.common.share.ShareDialogUtils;
import com.telbero.android.common.share.event.ShareGetEvent;
import com.telbero.android.common.share.event.ShareItemEvent;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.fxz.model.FxzActivityListModel;
import com.telbero.android.fxz.viewmodel.FxzActivityViewModel;
import com.telbero.android.merchant.model.MerchantDetail;
import com.telbero.android.merchant.model.OneDoallerCouponItem;
import com.telbero.android.merchant.model.ShareInfo;
import com.telbero.android.merchant.viewmodel.MerchantDetailViewModel;
import com.telbero.android.merchant.viewmodel.MerchantViewModel;
import com.telbero.android.merchant.widget.MerchantActivityListLayout;
import com.telbero.android.merchant.widget.MerchantCommentLayout;
import com.telbero.android.merchant.widget.MerchantDetailHeaderLayout;
import com.telbero.android.model.AppConfig;
import com.telbero.android.model.Config;
import com.telbero.android.model.Item;
import com.telbero.android.model.ShareConfig;
import com.telbero.android.ticket.detail.view.TicketDetailActivity;
import com.telbero.android.ui.activity.CompletedOrdersActivity;
import com.telbero.android.ui.comment.model.CommentModel;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MerchantDetailActivity extends TrackerActivity {
    public ImageView mBackBtn;
    public ImageView mCollectBtn;
    public ImageView mShareBtn;
    public ImageView mMoreBtn;
    public NestedScrollView mScrollView;
    public MerchantDetailHeaderLayout mHeaderLayout;
    public MerchantActivityListLayout mActivityListLayout;
    public MerchantCommentLayout mCommentListLayout;
    public View mGoTopView;
    public ConstraintLayout mNavBarLayout;
    public MerchantViewModel mMerchantViewModel;
    public MerchantDetailViewModel mViewModel;
    public FxzActivityViewModel mFxzActivityViewModel;

    /**
     * Toolbar background alpha. The scroll listener keeps it in the range 0 to 255, and
     * alphaChanged switches to the opaque style at 255.
     */
    public int mToolbarAlpha = 0;
    public LoadingDialog mLoadingDialog;
    /**
     * Current favorite state of the store. initData seeds it from the branch data, the favorite
     * toggle response flips it, and alphaChanged reads it to pick the collect icon.
     */
    public boolean collected = false;
    /**
     * Countdown gate for setActivityListLayout. The first two calls only lower it from 3 to 1, and
     * every call from the third on builds the panel. Nothing raises it again, so later coupon or
     * activity results rebuild the panel directly.
     */
    public AtomicInteger integer = new AtomicInteger(3);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492924);
        // EventBus throws when the same subscriber registers twice, so registration is guarded
        // here; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mLoadingDialog = LoadingDialog.createDialog(this);
        mViewModel = ViewModelProviders.of(this).get(MerchantDetailViewModel.class);
        mMerchantViewModel = ViewModelProviders.of(this).get(MerchantViewModel.class);
        mFxzActivityViewModel = ViewModelProviders.of(this).get(FxzActivityViewModel.class);
        // 初始化数据
        Intent intent = getIntent();
        String merchantId = intent.getStringExtra("id");
        // All three view models need the id. finish() does not end onCreate, so the return is what
        // stops observers and loads from starting without one.
        if (TextUtils.isEmpty(merchantId)) {
            ToastUtils.showDefaultToast("无效门店Id");
            finish();
            return;
        }
        mViewModel.setMerchantId(merchantId);
        mMerchantViewModel.setItemId(merchantId);
        mFxzActivityViewModel.setBranchId(merchantId);
        mViewModel.getDetailList().observe(this, new Observer<Resource<MerchantDetail>>() {
            @Override
            public void onChanged(@Nullable Resource<MerchantDetail> detailResource) {
                if (detailResource == null) {
                    return;
                }
                // A settled status, success or error, dismisses the dialog shown on LOADING. The
                // other streams follow the same pattern, so whichever stream settles first closes
                // the dialog even while another is still loading.
                if (detailResource.status != Resource.Status.LOADING) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
                try {
                    switch (detailResource.status) {
                        case LOADING:
                            if (mLoadingDialog != null) {
                                mLoadingDialog.show();
                            }
                            break;
                        // The detail is stored in the view model first, because initData and
                        // setActivityListLayout both read it back from there. A null payload or an
                        // ERROR closes the page.
                        case SUCCESS:
                            MerchantDetail merchantDetail = detailResource.data;
                            if (merchantDetail == null) {
                                ToastUtils.showDefaultToast("没有找到店铺数据");
                                finish();
                                return;
                            }
                            mViewModel.setMerchant(merchantDetail);
                            initData();
                            // This call is one of the three arrivals that the gate in
                            // setActivityListLayout waits for.
                            setActivityListLayout();
                            break;
                        case ERROR:
                            ToastUtils.showDefaultToast(detailResource.message);
                            finish();
                            break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // Coupon results only feed the activity panel, and this stream only dismisses the dialog,
        // never shows it. A successful but null payload returns before setActivityListLayout, so
        // that arrival does not count toward the gate.
        mViewModel.getCouponList().observe(this, new Observer<Resource<OneDoallerCouponItem>>() {
            @Override
            public void onChanged(@Nullable Resource<OneDoallerCouponItem> resource) {
                if (resource == null) {
                    return;
                }
                if (resource.status != Resource.Status.LOADING) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
                try {
                    switch (resource.status) {
                        case SUCCESS:
                            OneDoallerCouponItem item = resource.data;
                            if (item == null) {
                                return;
                            }
                            mViewModel.setCoupon(item);
                            setActivityListLayout();
                            break;
                        case ERROR:
                            // An error still counts as an arrival, so a failed coupon load does
                            // not keep the panel waiting. The panel is then built from whatever
                            // the other sources stored.
                            setActivityListLayout();
                            break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // Same shape as the coupon stream, but it stores the activity list's items. ERROR likewise
        // counts toward the gate.
        mFxzActivityViewModel.getListLiveData().observe(this, new Observer<Resource<FxzActivityListModel>>() {
            @Override
            public void onChanged(@Nullable Resource<FxzActivityListModel> resource) {
                if (resource == null) {
                    return;
                }
                if (resource.status != Resource.Status.LOADING) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
                try {
                    switch (resource.status) {
                        case SUCCESS:
                            FxzActivityListModel fxzActivityListModel = resource.data;
                            if (fxzActivityListModel == null) {
                                return;
                            }
                            mViewModel.setActivities(fxzActivityListModel.getList());
                            setActivityListLayout();
                            break;
                        case ERROR:
                            setActivityListLayout();
                            break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        mViewModel.getCommentList().observe(this, new Observer<Resource<CommentModel>>() {
            @Override
            public void onChanged(@Nullable Resource<CommentModel> resource) {
                if (resource == null) {
                    return;
                }
                if (resource.status != Resource.Status.LOADING) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
                try {
                    switch (resource.status) {
                        case LOADING:
                            if (mLoadingDialog != null) {
                                mLoadingDialog.show();
                            }
                            break;
                        case SUCCESS:
                            CommentModel commentModel = resource.data;
                            if (commentModel == null) {
                                return;
                            }
                            // Comments can arrive before or after the detail. Both orders render
                            // them, because initData also pushes whatever comments and total the
                            // view model holds. The total is shown in the header as well as the
                            // list.
                            mViewModel.setComments(commentModel.getList());
                            mViewModel.setCommentTotal(commentModel.getTotalCnt());
                            if (mCommentListLayout != null) {
                                mCommentListLayout.setComments(mViewModel.getMerchantId(), mViewModel.getComments(), mViewModel.getCommentTotal());
                            }
                            if (mHeaderLayout != null) {
                                mHeaderLayout.setCommentCount(mViewModel.getCommentTotal());
                            }
                            break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        mMerchantViewModel.getItemResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> listResource) {
                if (listResource == null) {
                    return;
                }
                if (listResource.status != Resource.Status.LOADING) {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
                try {
                    switch (listResource.status) {
                        case LOADING:
                            if (mLoadingDialog != null) {
                                mLoadingDialog.show();
                            }
                            break;
                        case SUCCESS:
                            // The toggle response is parsed as JSON whose "action" object carries
                            // an "action" string. "add" marks the store as favorited, "drop"
                            // clears it, and any other value leaves the state as it was.
                            // alphaChanged then redraws the collect icon for the new state and the
                            // current toolbar style.
                            JSONObject response = new JSONObject(listResource.data);
                            String action = response.optJSONObject("action").optString("action", "");
                            if ("add".equals(action)) {
                                collected = true;
                                ToastUtils.showDefaultToast("收藏成功");
                            } else if ("drop".equals(action)) {
                                collected = false;
                                ToastUtils.showDefaultToast("取消收藏成功");
                            }
                            alphaChanged();
                            break;
                        case ERROR:
                            ToastUtils.showDefaultToast(listResource.message);
                            break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // Views are bound after the observers are registered but before any load starts. The
        // alphaChanged call at the end of initView draws the transparent toolbar, since the alpha
        // starts at 0.
        initView();
        mViewModel.loadDetail();
        mViewModel.loadCoupon();
        mFxzActivityViewModel.refreshList();
        mViewModel.loadComments();
    }

    private void initView() {
        mNavBarLayout = (ConstraintLayout) findViewById(R.id.toolbar);
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mCollectBtn = (ImageView) findViewById(R.id.collect_btn);
        mShareBtn = (ImageView) findViewById(R.id.share_btn);
        mMoreBtn = (ImageView) findViewById(R.id.more_btn);
        mScrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        mHeaderLayout = (MerchantDetailHeaderLayout) findViewById(R.id.header_panel_layout);
        mActivityListLayout = (MerchantActivityListLayout) findViewById(R.id.activity_list_panel);
        mCommentListLayout = (MerchantCommentLayout) findViewById(R.id.comments_panel);
        mGoTopView = findViewById(R.id.go_to_top);
        mGoTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScrollView.smoothScrollTo(0, 0);
            }
        });
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mCollectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle is handed to the item view model. The resulting add or drop comes
                // back through the getItemResult observer rather than being applied here.
                mMerchantViewModel.loadItem();
                Tracker.trackEvent("store_detail_collect");
            }
        });
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs the loaded detail and its share info. Before the detail arrives,
                // or without share info, the click does nothing.
                ShareInfo info = mViewModel.getMerchant() != null ? mViewModel.getMerchant().getShareInfo() : null;
                if (info == null) {
                    return;
                }
                ShareBean shareBean = new ShareBean();
                shareBean.link = info.getUrl();
                shareBean.title = info.getText();
                shareBean.desc = info.getText();
                shareBean.image = mViewModel.getMerchant().getBranch().getLogo();
                ShareConfig shareConfig = AppConfig.getShareConfig();
                // The dialog appears only when the share config enables mini mode, using the mini
                // id, the share URL as the path and WeChat as the only channel. Otherwise the
                // click ends with no dialog and no tracking event.
                if (shareConfig != null && shareConfig.isMini()) {
                    shareBean.setMini(shareConfig.isMini());
                    shareBean.userName = shareConfig.getMiniId();
                    shareBean.path = info.getUrl();
                    shareBean.sourceType = 2;
                    ShareDialogUtils.show(MerchantDetailActivity.this, shareBean, BaseShareDialog.joinWithComma(new String[]{"weixin"}), 0, null);
                    Tracker.trackEvent("store_detail_share");
                }
            }
        });
        mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu();
                Tracker.trackEvent("store_detail_more");
            }
        });
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha starts rising after 200 pixels of scroll and stops at 255. For example,
                // scrollY 300 gives 100, and any scrollY of 455 or more gives 255 and the opaque
                // style.
                mToolbarAlpha = scrollY - 200;
                if (mToolbarAlpha < 0) {
                    mToolbarAlpha = 0;
                } else if (mToolbarAlpha > 255) {
                    mToolbarAlpha = 255;
                }
                alphaChanged();
                // The back-to-top button appears past 500 pixels of scroll, a little after the
                // toolbar has become fully opaque.
                mGoTopView.setVisibility(scrollY > 500 ? View.VISIBLE : View.GONE);
            }
        });
        alphaChanged();
    }

    private void setActivityListLayout() {
        // Example with all three sources succeeding. The first arrival lowers the counter from 3
        // to 2 and the second from 2 to 1. The third finds 1, skips the early return and fills the
        // panel from whatever the view model holds.
        if (integer.get() > 1) {
            integer.decrementAndGet();
            return;
        }
        if (mViewModel.getCoupon() != null) {
            mActivityListLayout.setCouponItems(this, mViewModel.getCoupon().getList());
        }
        if (mViewModel.getActivities() != null) {
            mActivityListLayout.setFxzItems(this, mViewModel.getActivities());
        }
        // The default tab follows a fixed priority. It is "1" when the merchant's own list has
        // items, else "2" when the coupon list has items, else "3" when activities exist; with all
        // three empty the panel is hidden. For example, no merchant items, an empty coupon list
        // and two activities select "3".
        mActivityListLayout.setTabData(null);
        if (mViewModel.getMerchant() == null || mViewModel.getMerchant().getList() == null || mViewModel.getMerchant().getList().isEmpty()) {
            if (mViewModel.getCoupon() == null || mViewModel.getCoupon().getList() == null || mViewModel.getCoupon().getList().isEmpty()) {
                if (mViewModel.getActivities() == null || mViewModel.getActivities().isEmpty()) {
                    mActivityListLayout.setVisibility(View.GONE);
                } else {
                    mActivityListLayout.selectTab("3");
                }
            } else {
                mActivityListLayout.selectTab("2");
            }
        } else {
            mActivityListLayout.selectTab("1");
        }
    }

    private void initData() {
        MerchantDetail merchant = mViewModel.getMerchant();
        if (merchant == null) {
            return;
        }
        // Seeding from the branch's favorite flag makes later toggles and alphaChanged start from
        // the server's state. The icon set here is the transparent-toolbar variant.
        collected = merchant.getBranch().isHasFavorite();
        mCollectBtn.setImageResource(collected ? 2131231288 : 2131231285);
        mHeaderLayout.setBranchInfo(merchant.getBranch());
        // The panel starts hidden. setActivityListLayout later selects its tab or hides it again,
        // depending on which lists have items.
        mActivityListLayout.setVisibility(View.GONE);
        if (merchant.getList() != null && !merchant.getList().isEmpty()) {
            mActivityListLayout.setActivityItems(this, merchant.getList());
        }
        // Whatever comments the view model already holds are pushed here, in case the comment
        // stream finished before the detail.
        mCommentListLayout.setComments(mViewModel.getMerchantId(), mViewModel.getComments(), mViewModel.getCommentTotal());
        mHeaderLayout.setCommentCount(mViewModel.getCommentTotal());
    }

    private void alphaChanged() {
        // Returns until initView has bound the toolbar, because the favorite observer also calls
        // this method.
        if (mNavBarLayout == null) {
            return;
        }
        // Full opacity uses a background resource and the first icon set. Below it, the bar is
        // white with alpha mToolbarAlpha, so 100 gives a semi-transparent white, and the second
        // icon set is used. In both cases the collect icon follows collected.
        if (mToolbarAlpha >= 255) {
            mNavBarLayout.setBackgroundResource(2131231117);
            mBackBtn.setImageResource(2131231282);
            mCollectBtn.setImageResource(collected ? 2131231287 : 2131231284);
            mShareBtn.setImageResource(2131231294);
            mMoreBtn.setImageResource(2131231292);
        } else {
            mNavBarLayout.setBackgroundColor(Color.argb(mToolbarAlpha, 255, 255, 255));
            mBackBtn.setImageResource(2131231283);
            mCollectBtn.setImageResource(collected ? 2131231288 : 2131231285);
            mShareBtn.setImageResource(2131231295);
            mMoreBtn.setImageResource(2131231293);
        }
    }

    private void showPopupMenu() {
        PopupMenu popupMenu = new PopupMenu(MerchantDetailActivity.this, mMoreBtn);
        // The menu items open the home route, the favorites list or the completed orders screen.
        // Any other id returns false and stays unhandled.
        popupMenu.inflate(2131558410);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.home:
                        JumpService.openUrlFromApp(RouteMapped.buildUrl("/home"));
                        return true;
                    case R.id.action_my_collect:
                        startActivity(new Intent(MerchantDetailActivity.this, MerchantCollectListActivity.class));
                        return true;
                    case R.id.action_my_order:
                        startActivity(new Intent(MerchantDetailActivity.this, CompletedOrdersActivity.class));
                        return true;
                    default:
                        return false;
                }
            }
        });
        popupMenu.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded registration in onCreate, so the bus stops delivering events to this
        // activity after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyEvent event) {
        // Only coupon intent events are handled. They open the ticket detail with the event's id
        // and branch id, each defaulting to an empty string; other types are ignored.
        switch (event.type) {
            case NotifyEvent.TYPE_COUPON_INTENT:
                Intent intent = new Intent(this, TicketDetailActivity.class);
                intent.putExtra("id", event.getString("id", ""));
                intent.putExtra("branchId", event.getString("branchId", ""));
                startActivity(intent);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareItemEvent event) {
        final Item item = event.getItem();
        // The first image becomes the share picture, so an item without images is dropped without
        // any message.
        if (item == null || item.images == null || item.images.length <= 0) {
            return;
        }
        final ShareBean shareBean = new ShareBean();
        shareBean.link = Config.getShareUrl(String.valueOf(item.id), false, item.type);
        // Title and description default to a formatted string resource holding the item name. The
        // share info title replaces both when it is set.
        shareBean.title = getString(2131821066, item.name);
        shareBean.desc = getString(2131821066, item.name);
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
        ShareConfig shareConfig = AppConfig.getShareConfig();
        // In mini mode the bean gets the mini id and a path built from the config path and the
        // item id. Otherwise a nested WeChat bean carries the item name and a description made
        // from the list and current prices at two decimals.
        if ((shareConfig != null && shareConfig.isMini())) {
            shareBean.setMini(shareConfig.isMini());
            shareBean.userName = shareConfig.getMiniId();
            shareBean.path = Config.getShareMiniPath(shareConfig.getPath(), String.valueOf(item.id));
        } else {
            shareBean.wechat = new ShareBean();
            shareBean.wechat.title = item.name;
            shareBean.wechat.desc = getString(2131821309,
                    FormatterUtils.formatTwoDecimals(item.listPrice),
                    FormatterUtils.formatTwoDecimals(item.currentPrice));
        }
        // The QQ bean is always created, but its title, link and image are filled only when the
        // item has outlets. Its link passes true as the second argument, unlike the main link.
        shareBean.qq = new ShareBean();
        if (item.outlets != null && item.outlets.length > 0) {
            shareBean.qq.title =item.name;
            shareBean.qq.link = Config.getShareUrl(String.valueOf(item.id), true, item.type);
            shareBean.qq.image = item.images[0];
        }
        shareBean.sourceType = 2;
        // The dialog offers WeChat, QQ and poster. Each tap reports the tapped entry's type to the
        // share event and its channel to the analytics wrapper.
        ShareDialogUtils.show(MerchantDetailActivity.this, shareBean, BaseShareDialog.joinWithComma("weixin", "qq", "poster"), 2, new BaseShareDialog.OnItemClickListener() {
            @Override
            public void onItemClick(BaseShareDialog.IconItem item) {
                int shareChannel = item.type;
                int channel = item.type;
                // channel 6 is not reported as a share
                if (channel != 6) {
                    ShareGetEvent.send(shareBean.sourceType, String.valueOf(channel));
                }
                UmengEventWrapper.onGoodShareVia(MerchantDetailActivity.this, item.channel);
            }
        });
    }
}
