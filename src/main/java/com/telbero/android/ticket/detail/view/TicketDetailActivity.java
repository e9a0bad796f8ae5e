/*
 * Shows one coupon's detail screen, keyed by the "id" and "branchId" intent extras; if either is
 * missing it toasts and closes. onCreate wires two view models: the detail stream feeds parseData,
 * which fills the banner, stock bar, menus, rules, merchant card and price, and the product-detail
 * stream reports favourite add/drop results. The buy button opens the cashier and the toolbar
 * share item opens a share dialog. EventBus events reload the detail after a payment or claim a
 * share reward, which onResume later toasts; onDestroy undoes the EventBus registration made in
 * onCreate.
 */
package com.telbero.android.ticket.detail.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.verificationsdk.R;
import com.welnelin.android.arch.tracker.Tracker;
import com.telbero.android.coin.obtain.helper.ObtainHelper;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.Resource;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.common.share.BaseShareDialog;
import com.telbero.android.common.share.ShareBean;
import com.telbero.android.common.share.ShareDialogUtils;
import com.telbero.android.common.share.event.ShareGetEvent;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.fxz.widget.ActivityDetailDescLayout;
import com.telbero.android.fxz.widget.ActivityMenuLayout;
import com.telbero.android.fxz.widget.ActivityServiceRuleLayout;
import com.telbero.android.fxz.widget.ActivityWeiXinInfoLayout;
import com.telbero.android.fxz.widget.FxzMerchantCardLayout;
import com.telbero.android.model.User;
import com.telbero.android.ticket.detail.viewmodel.TicketDetailViewModel;
import com.telbero.android.ticket.detail.widget.DSeekBar;
import com.telbero.android.ticket.model.Image;
import com.telbero.android.ticket.model.TicketDetail;
import com.telbero.android.ticket.payment.view.CashierActivity;
import com.telbero.android.ticket.payment.widget.PayActivityTipLayout;
import com.telbero.android.ui.activity.BaseActivity;
import com.telbero.android.ui.detail.viewmodel.ProductDetailViewModel;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.FastClickUtils;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.widget.ImageBannerView;
import com.telbero.android.widget.LoadingDialog;
import com.telbero.android.widget.SimpleToolbar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TicketDetailActivity extends BaseActivity implements View.OnClickListener {
    public ImageBannerView mBannerView;
    public TextView mTitleView;
    public TextView mDescView;
    public DSeekBar mSeekBar;
    public TextView mLeftCountView;
    public ActivityMenuLayout mMenuLayout;
    public TicketDetailViewModel mViewModel;
    public SimpleToolbar mToolbar;
    public LoadingDialog mLoadingDialog;
    public FxzMerchantCardLayout mMerchantLayout;
    public TextView mNeedPayPriceView;

    public TextView mBtnSubmit;
    public PayActivityTipLayout tipLayout;
    public ActivityServiceRuleLayout serviceRuleLayout;
    public ActivityDetailDescLayout descLayout;
    public ActivityWeiXinInfoLayout mActivityWeiXinInfoLayout;
    public TextView priceDesc;
    public View mMerchantBtn;
    /**
     * Coins granted for the latest share, written by the ObtainHelper callback and consumed in
     * onResume, which shows them once and resets to 0.
     */
    public int shareActionCoin = 0;
    public ProductDetailViewModel mProductDetailViewModel;

    /**
     * Favourite state, changed only by the skim-result observer when the server reports an "add"
     * or "drop" action.
     */
    public boolean collected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492945);
        // The light status bar flag and Context.getColor(int) need API 23, so older devices keep
        // the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            this.getWindow().setStatusBarColor(getColor(2131099693));
        }
        // Registration happens before the extras check, so a screen that finishes early still
        // reaches onDestroy, which unregisters; the isRegistered guard avoids EventBus rejecting a
        // second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mLoadingDialog = LoadingDialog.createDialog(this);

        mViewModel = ViewModelProviders.of(this).get(TicketDetailViewModel.class);
        mProductDetailViewModel = ViewModelProviders.of(this).get(ProductDetailViewModel.class);
        String id = getIntent().getStringExtra("id");
        String branchId = getIntent().getStringExtra("branchId");

        // Both extras are required because the detail request and the cashier intent are keyed on
        // them; a missing one closes the screen before any views, observers or requests are set
        // up.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(branchId)){
            ToastUtils.showDefaultToast("无效券信息");
            finish();
            return;
        }


        mViewModel.setTicketId(id);
        mViewModel.setBranchId(branchId);

        // initView must run before the observers attach, because parseData writes into the views
        // it looks up.
        initView();
        mViewModel.getDetail().observe(this, new Observer<Resource<TicketDetail>>() {
            @Override
            public void onChanged(@Nullable Resource<TicketDetail> listResource) {
                if (listResource == null) {
                    return;
                }
                // LOADING is ignored here; SUCCESS with null data and ERROR both close the screen,
                // ERROR after showing the server message.
                switch (listResource.status) {
                    case SUCCESS:
                        TicketDetail detail = listResource.data;
                        if (detail == null) {
                            ToastUtils.showDefaultToast("无效数据");
                            TicketDetailActivity.this.finish();
                            return;
                        }
                        // A failure while filling views is printed and swallowed, which can leave
                        // the screen partly filled but keeps it open.
                        try {
                            parseData(detail);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(listResource.message);
                        TicketDetailActivity.this.finish();
                        break;
                }
            }
        });

        mProductDetailViewModel.getSkimResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> listResource) {
                if (listResource == null) {
                    return;
                }

                // Any status other than LOADING dismisses the dialog, so LOADING shows it and
                // SUCCESS or ERROR hides it.
                if (listResource.status != Resource.Status.LOADING) {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
                try {
                    switch (listResource.status) {
                        case SUCCESS:
                            // The payload is a JSON string whose "action" object holds an "action"
                            // field; only "add" and "drop" change state or toast. If the object is
                            // absent, optJSONObject returns null and the resulting exception lands
                            // in the catch below.
                            JSONObject jsonObject = new JSONObject(listResource.data);
                            //收藏成功，取消收藏成功
                            String action = jsonObject.optJSONObject("action").optString("action", "");
                            //set collect status
                            if ("add".equals(action)) {
                                collected = true;
                                ToastUtils.showDefaultToast("收藏成功");
                            } else if ("drop".equals(action)) {
                                collected = false;
                                ToastUtils.showDefaultToast("取消收藏成功");
                            }
                            break;
                        case ERROR:
                            ToastUtils.showDefaultToast(listResource.getMessage());
                            break;
                        case LOADING:
                            if (mLoadingDialog != null) {
                                mLoadingDialog.show();
                            }
                            break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // The detail is requested only after both observers are attached, so the result is
        // delivered to the first observer.
        mViewModel.loadDetail();
    }

    private void initView() {
        mToolbar = (SimpleToolbar) findViewById(R.id.toolbar);
        mBannerView = (ImageBannerView) findViewById(R.id.ib_banner);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mDescView = (TextView) findViewById(R.id.tv_desc);
        mSeekBar = (DSeekBar) findViewById(R.id.seek_bar);
        mLeftCountView = (TextView) findViewById(R.id.tv_left);
        mMenuLayout = (ActivityMenuLayout) findViewById(R.id.item_menu);
        mMerchantLayout = (FxzMerchantCardLayout) findViewById(R.id.merchant_layout);

        mNeedPayPriceView = (TextView) findViewById(R.id.need_pay_tv);
        mBtnSubmit = (TextView) findViewById(R.id.btn_submit);
        mMerchantBtn = findViewById(R.id.btn_shop);
        tipLayout = (PayActivityTipLayout) findViewById(R.id.tip_layout);
        serviceRuleLayout = (ActivityServiceRuleLayout) findViewById(R.id.service_rule_layout);
        descLayout = (ActivityDetailDescLayout) findViewById(R.id.desc_layout);
        mActivityWeiXinInfoLayout = (ActivityWeiXinInfoLayout) findViewById(R.id.activity_wenxin_information_layout);

        // Both buttons go through onClick at first; parseData later replaces the merchant button's
        // listener and removes the submit listener when stock runs out.
        mBtnSubmit.setOnClickListener(this);
        mMerchantBtn.setOnClickListener(this);

        priceDesc = (TextView) findViewById(R.id.text_price_desc);

        mToolbar.setNavigationIcon(2131231037);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mToolbar.setInnerText("券详情");
        // Menu item id 1 is the share entry, the same id that onMenuItemClick matches.
        mToolbar.addTextMenu(1, "分享", 2131231087);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == 1) {

                    // Sharing uses the detail cached by parseData, so before the first successful
                    // load the tap only records the tracking event.
                    TicketDetail detail = mViewModel.getTicketDetail();
                    if (detail != null && detail.getShareInfo() != null) {
                        final ShareBean shareBean = detail.getShareInfo();
                        //为了适配性， 赋值老分享字段
                        shareBean.title = detail.getTitle();
                        if (detail.getBranchInfo() != null) {
                            shareBean.merchantName = detail.getBranchInfo().getName();
                        }
                        // The first non-null image of the list becomes the share image.
                        if (detail.getImgList() != null && !detail.getImgList().isEmpty()) {
                            Image image = detail.getImgList().get(0);
                            if (image != null) {
                                shareBean.image = image.getUrl();
                            }
                        }

                        shareBean.id = mViewModel.getTicketId();
                        shareBean.itemName = detail.getTitle();
                        shareBean.branchId = mViewModel.getBranchId();
                        shareBean.sourceType = 1;
                        shareBean.trackId = "c_ticket-detail_share";

                        // The dialog offers the "weixin" and "poster" channels as one comma-joined
                        // string; clicking any item whose type is not 6 posts a ShareGetEvent with
                        // the source type and ticket id, which onEvent(ShareGetEvent) handles only
                        // when its type is TYPE_TICKET.
                        ShareDialogUtils.show(TicketDetailActivity.this, shareBean, BaseShareDialog.joinWithComma(new String[]{"weixin","poster"}), 1, new BaseShareDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseShareDialog.IconItem item) {
                                if (item.type != 6) {
                                    ShareGetEvent.send(shareBean.sourceType, String.valueOf(shareBean.id));
                                }
                            }
                        });
                    }
                    Tracker.trackEventValue("c_ticket_share-btn", "");
                    return true;
                }
                return false;
            }
        });


        int screenWidth = PhoneUtils.getPhoneWidth();
        // The banner keeps a 1.34 width-to-height ratio: a 1080 px wide screen gives 1080 / 1.34 =
        // 805.97, truncated to 805 px.
        int ticketImageHeight = (int) (screenWidth / 1.34f);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBannerView.getLayoutParams();
        layoutParams.height = ticketImageHeight;
        mBannerView.setLayoutParams(layoutParams);
    }


    private void parseData(final TicketDetail detail) {
        // Caches the detail for the share menu and gives the product view model the branch id that
        // identifies the favourite item.
        mViewModel.setTicketDetail(detail);
        if (detail != null && detail.getBranchInfo() != null) {
            mProductDetailViewModel.setItemId(String.valueOf(detail.getBranchInfo().getId()));
        }

        ArrayList<Image> images = detail.getImgList();
        if (images != null && !images.isEmpty()) {
            mBannerView.setData(images, false, this);
        }

        //base info
        mTitleView.setText(detail.getTitle());
        mDescView.setText(detail.getWeekUsageText());

        //微信信息
        if (detail.getWechat() != null) {
            mActivityWeiXinInfoLayout.setVisibility(View.VISIBLE);
            mActivityWeiXinInfoLayout.setServiceWechat(detail.getWechat());
        } else {
            mActivityWeiXinInfoLayout.setVisibility(View.GONE);
        }

        // Price tips arrive as HTML and are rendered through Html.fromHtml.
        priceDesc.setText(Html.fromHtml(detail.getPriceTips()));

        // The stock bar and count text appear only when fewer than 10 coupons remain. Progress is
        // left / total as a percent: 3 of 20 gives 15. Left at or above total, which includes a
        // total of 0, pins it at 100, and Math.max keeps the divisor at least 1.
        if (detail.getLeftNums() < 10) {
            mSeekBar.setVisibility(View.VISIBLE);
            mLeftCountView.setVisibility(View.VISIBLE);

            if (detail.getLeftNums() >= detail.getTotalNums()) {
                mSeekBar.setProgress(100f);
            } else {
                mSeekBar.setProgress(((detail.getLeftNums() * 1.0f) / Math.max(1, detail.getTotalNums())) * 100f);
            }
            // Zero or negative stock shows "已抢光"; otherwise the count is formatted in, so 3
            // renders "仅剩3张".
            if (detail.getLeftNums() <= 0) {
                mLeftCountView.setText("已抢光");
            } else {
                mLeftCountView.setText(String.format("仅剩%s张", detail.getLeftNums()));
            }

        } else {
            mSeekBar.setVisibility(View.GONE);
            mLeftCountView.setVisibility(View.GONE);
        }

        //菜单
        if (detail.getMenus() != null && !detail.getMenus().isEmpty()) {
            mMenuLayout.setVisibility(View.VISIBLE);
            mMenuLayout.setMenuList(detail.getMenus());

            //有图文介绍，隐藏下方空隙
            if (!TextUtils.isEmpty(detail.getHtmlDetail())) {
                mMenuLayout.setBackgroundResource(2131100064);
                // Only the bottom padding is cleared; the other three sides keep their current
                // values.
                mMenuLayout.setPadding(mMenuLayout.getPaddingLeft(), mMenuLayout.getPaddingTop(), mMenuLayout.getPaddingRight(), 0);
            }
        } else {
            mMenuLayout.setVisibility(View.GONE);
        }

        //使用规则，退款须知
        serviceRuleLayout.setServiceRules(detail.getServices(), detail.getRules());

        //tipLayout, 使用方法
        if (detail.getUsageRules() != null && !detail.getUsageRules().isEmpty()) {
            tipLayout.setVisibility(View.VISIBLE);
            tipLayout.setPayActivityTipInfo(detail);
        }

        //图文详情
        if (!TextUtils.isEmpty(detail.getHtmlDetail())) {
            descLayout.setVisibility(View.VISIBLE);
            descLayout.setDescText(detail.getHtmlDetail());
        }else{
            descLayout.setVisibility(View.GONE);
        }

        if (detail.getBranchInfo() != null) {
            mMerchantLayout.setBranchData(detail.getBranchInfo(), 0);
        }
        // The store entry is bound even when branch info is missing, using the ticket id and
        // branch count.
        mMerchantLayout.bindStoreEntryDefault("", String.valueOf(detail.getId()), detail.getBranchCount());

        mMerchantLayout.getCallView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping call asks for confirmation before dialing; with no mobile number a toast
                // is shown instead.
                if(detail.getBranchInfo() != null && !TextUtils.isEmpty(detail.getBranchInfo().getMobile())){
                    AlertDialog.Builder builder = new AlertDialog.Builder(TicketDetailActivity.this);
                    builder.setMessage("拨打电话：" + detail.getBranchInfo().getMobile()).setPositiveButton(2131820675,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The finishing check stops a confirmation that arrives while
                                    // the screen is closing from starting another activity.
                                    if (TicketDetailActivity.this != null && !TicketDetailActivity.this.isFinishing())
                                    {
                                        try {
                                            // An ACTION_VIEW intent with a tel: URI opens the
                                            // dialer with the number filled in; if no activity can
                                            // take it, the thrown error becomes a toast.
                                            Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + Uri.parse(detail.getBranchInfo().getMobile())));
                                            TicketDetailActivity.this.startActivity(callIntent);
                                        } catch (Throwable tr) {
                                            ToastUtils.showStringResToast(2131821118);
                                        }
                                    }
                                }
                            }).setNegativeButton(2131820654, null).show();
                } else{
                    ToastUtils.showStringResToast(2131820986);
                }

            }
        });
        //pay info
        mNeedPayPriceView.setText(detail.getPriceText());
        // Out of stock removes the submit listener, so taps do nothing, and relabels and restyles
        // the button.
        if (detail.getLeftNums() <= 0) {
            mBtnSubmit.setOnClickListener(null);
            mBtnSubmit.setText("明日再来");
            mBtnSubmit.setBackgroundResource(2131231620);
        }

        // Replaces the listener set in initView, so merchant taps come here instead of onClick;
        // without branch info the tap is ignored.
        mMerchantBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detail.getBranchInfo() != null) {
                    JumpService.openUrlFromApp(RouteMapped.buildUrl("/merchant?id=%s", detail.getBranchInfo().getId()));
                    Tracker.trackEvent("good_detaill_shop_icon");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Taps that FastClickUtils reports as too quick are dropped, which keeps a double tap from
        // opening the cashier twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_submit:
                // No cashier launch without a ticket id, or when the user is not logged in.
                if(TextUtils.isEmpty(mViewModel.getTicketId())){
                    return;
                }
                if(!User.isLogined()){

                    return;
                }
                Context context = view.getContext();
                Intent intent = new Intent(context, CashierActivity.class);
                // The cashier receives type "2" plus the ticket and branch ids as string extras.
                intent.putExtra("type", "2");
                // activity_id = prodId
                intent.putExtra("activity_id", String.valueOf(mViewModel.getTicketId()));
                intent.putExtra("branchId", String.valueOf(mViewModel.getBranchId()));

                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                Tracker.trackEventValue("c_ticket-detail_buy", "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the registration in onCreate, including when onCreate finished early because an
        // extra was missing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyEvent event) {
        // After a payment the detail is fetched again and the detail observer reruns parseData,
        // refreshing the stock bar and submit button.
        if (NotifyEvent.NOTIFY_PAYMENT == event.getEventType()) {
            mViewModel.loadDetail();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows and clears any reward captured by the share callback; a reward that arrives after
        // this resume waits for the next one.
        if(shareActionCoin > 0){
            ToastUtils.showDefaultIconToast("分享一元券+"+shareActionCoin);
            shareActionCoin = 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareGetEvent event) {
        // Only ticket shares by a logged-in user ask for a reward, and the coin count returned is
        // stored for onResume to show.
        if(event.getType() != ShareGetEvent.TYPE_TICKET){
            return;
        }
        if (User.getLoggedInUser() == null) {
            return;
        }
        ObtainHelper.shareCouponActivity(String.valueOf(event.getItemId()), new ObtainHelper.OnShareResultListener() {
            @Override
            public void onResult(int coin) {
                shareActionCoin = coin;
            }
        });
    }
}
