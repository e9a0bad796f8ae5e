/*
 * Shows the detail page of a priced activity whose id arrives as the "id" intent extra, and drives
 * buying, sharing and collecting from it. onCreate registers on the default event bus, gets three
 * view models, observes their LiveData, binds views and starts loadDetail. Each successful load
 * stores the detail and runs initData, which fills every section, restarts the countdown handler
 * and picks the bottom buttons by stock and membership. Buy and share taps both call
 * loadAgreement, and the agreement observer then shows a confirmation dialog, an upgrade prompt,
 * the cashier or the share dialog. Share taps post a ShareGetEvent keyed by this activity's hash
 * code, which onEvent matches to request a coin reward that the next onResume shows once.
 */
package com.telbero.android.fxz.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.welnelin.android.arch.tracker.Tracker;
import com.welnelin.android.arch.tracker.TrackerActivity;
import com.welnelin.android.common.utils.DipUtil;
import com.welnelin.android.common.utils.TimeUtil;
import com.telbero.android.R;
import com.telbero.android.coin.obtain.helper.ObtainHelper;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.Resource;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.common.agreement.Agreement;
import com.telbero.android.common.agreement.AgreementDialog;
import com.telbero.android.common.share.BaseShareDialog;
import com.telbero.android.common.share.ShareBean;
import com.telbero.android.common.share.ShareDialogUtils;
import com.telbero.android.common.share.event.ShareGetEvent;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.fxz.model.FxzActivityDetail;
import com.telbero.android.fxz.model.FxzAgreementChangeModel;
import com.telbero.android.fxz.viewmodel.FxzActivityViewModel;
import com.telbero.android.fxz.viewmodel.MemberViewModel;
import com.telbero.android.fxz.widget.ActivityDetailBottomButtonLayout;
import com.telbero.android.fxz.widget.ActivityDetailDescLayout;
import com.telbero.android.fxz.widget.ActivityMenuLayout;
import com.telbero.android.fxz.widget.ActivityServiceRuleLayout;
import com.telbero.android.fxz.widget.ActivityWeiXinInfoLayout;
import com.telbero.android.fxz.widget.FxzMerchantCardLayout;
import com.telbero.android.model.AppConfig;
import com.telbero.android.model.ShareConfig;
import com.telbero.android.model.ShareWebConfig;
import com.telbero.android.model.User;
import com.telbero.android.ticket.payment.view.CashierActivity;
import com.telbero.android.ticket.payment.widget.PayActivityTipLayout;
import com.telbero.android.ticket.util.DateUtils;
import com.telbero.android.ui.detail.view.DetailBannerAdapter;
import com.telbero.android.ui.detail.viewmodel.ProductDetailViewModel;
import com.telbero.android.ui.detail.widget.DetailDescLayout;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.user.model.UserInfo;
import com.telbero.android.utils.MoneyUtils;
import com.telbero.android.widget.LoadingDialog;
import com.telbero.android.widget.SimpleToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implementing CollectListener lets the bottom button layout route its collect tap to
 * collectClick, which initView wires through a method reference.
 */
public class FxzActivityDetailActivity extends TrackerActivity implements ActivityDetailBottomButtonLayout.CollectListener {
    public SimpleToolbar mToolbar;
    public FxzActivityViewModel mViewModel;
    public LoadingDialog mLoadingDialog;
    public ProductDetailViewModel mProductDetailViewModel;
    public MemberViewModel mMemberViewModel;

    public NestedScrollView mNestedScrollView;
    public DetailBannerAdapter mBannerAdapter;
    public ViewPager mBannerView;
    public View mCountdownLayout;
    public TextView mCountdownTimeView;
    public TextView mActivityNameView;
    public TextView mActivityPriceView;
    public TextView mActivityMarketPriceView;
    public TextView mActivityStockView;
    public ActivityDetailDescLayout mDescLayout;
    public View mMemberStatusLayout;
    public TextView mMemberStatusSavedView;
    public TextView mMemberStatusDescView;
    public TextView mMemberStatusUpgradeBtn;
    public ActivityServiceRuleLayout mServiceRuleLayout;
    public TextView priceDesc;
    public FxzMerchantCardLayout mMerchantCardLayout;
    public PayActivityTipLayout mActivityTipLayout;
    public ActivityWeiXinInfoLayout mActivityWeiXinInfoLayout;
    public ActivityMenuLayout mTicketMenuLayout;
    public TextView mTvLoacation;
    public DetailDescLayout mDetailDescLayout;
    public ActivityDetailBottomButtonLayout mBottomButtonLayout;

    /**
     * Created in the instance initializer with no explicit Looper, so it posts to the looper of
     * the thread that constructs the activity; the only message it acts on is the countdown tick
     * with what 0x01.
     */
    public Handler handler;
    /**
     * Set true when a collect request reports action "add" and false on "drop"; any other action
     * value leaves it as it was.
     */
    public boolean collected = false;
    /**
     * Read by initData, where getAndIncrement is the left operand of the condition and so runs on
     * every call that gets past the null check, whether or not the countdown then starts.
     */
    public AtomicInteger first = new AtomicInteger(1);// 由于首次需要计算刷新
    /**
     * Coin count from the last share reward callback; onResume toasts it when it is above zero and
     * resets it to 0, so each reward is shown once.
     */
    public int shareActionCoin = 0;

    {
        // Each tick recomputes the remaining time from the stored detail rather than decrementing
        // a counter, so a tick that arrives late still shows the right value.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Messages with any other what value are ignored but still reported as handled by
                // returning true.
                if (msg.what == 0x01) {
                    FxzActivityDetail activityDetail = mViewModel.getActivityDetail();
                    // With no detail there is nothing to count, and returning without re-posting
                    // ends the chain until initData starts it again.
                    if (activityDetail == null) {
                        return true;
                    }

                    // Remaining time is the end timestamp minus the current time divided by 1000;
                    // for example an end of 1,000,100 and a current time of 1,000,000,000 give l =
                    // 100, which is formatted and followed by another tick one second later.
                    long l = activityDetail.getEndTimestamp() - TimeUtil.getCurrentTime() / 1000;
                    if (l > 0) {
                        // 604800 is 7 × 24 × 3600; with l = 700000 the layout is hidden and no
                        // tick is posted, so the chain stops and nothing in this handler makes the
                        // layout visible again.
                        if (l > 604800) {
                            // 如果时差大于7天不显示时间
                            mCountdownLayout.setVisibility(View.GONE);
                            return true;
                        }
                        mCountdownTimeView.setText(DateUtils.formatElapsed(l));
                        // The next tick is posted only after the text is updated, so each chain
                        // keeps a single pending tick as long as initData removed the older one
                        // first.
                        handler.sendEmptyMessageDelayed(0x01, 1000);
                    } else {
                        // 倒计时结束, 主动刷新列表
                        HashMap<String, Object> map = new HashMap<>();
                        // The event carries a one-entry map and code 0x4E21 on the default bus;
                        // this activity has no NotifyEvent subscriber, so only other registered
                        // subscribers react to it.
                        map.put("", "");
                        EventBus.getDefault().post(new NotifyEvent(0x4E21, map));

                        // This branch posts no further tick, so the chain ends here. The reload's
                        // success runs initData again, which restarts the countdown while time
                        // remains or its counter still allows it.
                        mViewModel.loadDetail();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Called after each successful detail load and on every onResume; when onResume runs before a
     * detail is stored, it returns at the null check without touching the views or the counter.
     * Every section is rewritten and every bottom button listener is set again on each call, so
     * repeated calls replace earlier content rather than adding to it.
     */
    private void initData() {
        final FxzActivityDetail detail = mViewModel.getActivityDetail();

        if (detail == null) {
            return;
        }

        // The branch id, not the item id, is what the product detail view model receives as its
        // item id.
        if (detail.getBranch() != null) {
            mProductDetailViewModel.setItemId(String.valueOf(detail.getBranch().getId()));
        }

        mActivityStockView.setText(String.format("已抢%s份", detail.getSalesVolume()));

        // 倒计时数据更新
        if (first.getAndIncrement() <= 2
                || detail.getEndTimestamp() - TimeUtil.getCurrentTime() / 1000 > 0) {
            // first starts at 1 and getAndIncrement returns the old value, so an expired countdown
            // starts only on the first two calls that get past the null check. Any pending tick is
            // dropped first so one chain runs at a time. 01 is an octal literal equal to 1, the
            // same what as 0x01.
            handler.removeMessages(0x01);
            // While time remains, every call restarts the chain, so the text refreshes at once
            // after a reload or a resume instead of a second later; on a third call with the end
            // already passed, no tick is sent.
            handler.sendEmptyMessage(01);
        }

        // The stock label reads getLeftStock1, while the sold-out choice for the bottom buttons
        // further down reads getLeftStock; the two values are checked separately.
        if (detail.getLeftStock1() > 0) {
            mActivityStockView.setText(String.format("仅剩%s份", detail.getLeftStock1()));
            mActivityStockView.setVisibility(View.VISIBLE);
        } else {
            mActivityStockView.setVisibility(View.GONE);
        }

        //套餐活动标题轮播
        if (detail.getItem() != null) {
            // String.valueOf turns a null name into the text "null" instead of throwing.
            mActivityNameView.setText(String.valueOf(detail.getItem().getName()));
            ArrayList<String> images;
            images = detail.getItem().getImages();
            if (images != null) {
                // The adapter is created once with the first image list; later loads hand the new
                // list to setBanners on the same adapter, and a null image list leaves the current
                // banners in place.
                if (mBannerAdapter == null) {
                    mBannerAdapter = new DetailBannerAdapter(this, mBannerView, null, images.toArray(new String[]{}));
                    mBannerView.setAdapter(mBannerAdapter);
                } else {
                    DetailBannerAdapter detailBannerAdapter = mBannerAdapter;
                    if (detailBannerAdapter != null) {
                        detailBannerAdapter.setBanners(null, images.toArray(new String[]{}));
                    }
                }
                mBannerAdapter.notifyDataSetChanged();
            }
        } else {
            mActivityNameView.setText("");
        }


        //设置活动价钱,超大文字
        String price = MoneyUtils.formatFen(detail.getSalePrice());
        // Spans are set by position: character 0 at 18dp, characters 1 up to price.length() - 3
        // bold at 30dp, and the last three at 18dp. A six-character string therefore gives 0
        // small, 1–2 large and bold, and 3–5 small. The ranges need at least four characters so
        // that start 1 does not pass end price.length() - 3. dip2px converts each dp size to the
        // pixel value that AbsoluteSizeSpan(int) expects.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(price);
        spannableString.setSpan(new AbsoluteSizeSpan(DipUtil.dip2px(this, 18)),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                1, price.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DipUtil.dip2px(this, 30)),
                1, price.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DipUtil.dip2px(this, 18)),
                price.length() - 3, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mActivityPriceView.setText(spannableString);
        mActivityMarketPriceView.setText(MoneyUtils.formatFen(detail.getMarketPrice()));

        //设置中划线
        if (mActivityMarketPriceView.getPaint() != null) {
            // OR-ing the flag keeps the paint's existing flags, and repeating it on later initData
            // calls changes nothing.
            mActivityMarketPriceView.getPaint().setFlags(
                    mActivityMarketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        //服务规则
        mServiceRuleLayout.setPaymentRules(detail.getTextIcons(), detail.getRules());

        //门店信息
        mMerchantCardLayout.setBranchData(detail.getBranch(), 1);
        // Branch data is set even when the branch is null, but the store entry is bound only when
        // both the item and the branch exist.
        if (detail.getItem() != null && detail.getBranch() != null) {
            mMerchantCardLayout.bindStoreEntry(String.valueOf(detail.getItem().getId()),
                    String.valueOf(detail.getBranch().getId()), detail.getSubbranchTotal(), 1);
        }
        mMerchantCardLayout.setIsFxz(true);

        mActivityTipLayout.setPayActivityTipInfo(detail);

        // 设置描述
        if (!TextUtils.isEmpty(detail.getDescription())) {
            mDescLayout.setVisibility(View.VISIBLE);
            mDescLayout.setDescText(detail.getDescription());
        } else {
            mDescLayout.setVisibility(View.GONE);
        }

        //设置微信
        if (detail.getServiceWechat() != null) {
            mActivityWeiXinInfoLayout.setVisibility(View.VISIBLE);
            mActivityWeiXinInfoLayout.setServiceWechat(detail.getServiceWechat());
        } else {
            mActivityWeiXinInfoLayout.setVisibility(View.GONE);
        }

        //套餐详情
        // 设置套餐详情内容
        if (detail.getItem() != null) {
            mTicketMenuLayout.setVisibility(View.VISIBLE);
            mTicketMenuLayout.setMenuList(detail.getItem().getMenus());
        } else {
            mTicketMenuLayout.setVisibility(View.GONE);
        }

        // 设置详细描述
        if (detail.getItem() != null
                && !TextUtils.isEmpty(detail.getItem().getDescription())) {
            mDetailDescLayout.setVisibility(View.VISIBLE);
            mDetailDescLayout.setDescText(detail.getItem().getDescription());
        } else {
            mDetailDescLayout.setVisibility(View.GONE);
        }

        //设置省钱文案
        priceDesc.setText(Html.fromHtml(detail.getPriceTips(),null,null));


        //底部按钮分享
        String commission = "";
        // Both labels start empty, so when the amounts are zero or the upgrade info is missing the
        // buttons show only their fixed prefixes.
        String savedstring = "";
        // The member strip is hidden on every call and made visible again only in the branch for a
        // member below the top level, so a stale strip from an earlier detail or membership does
        // not remain.
        mMemberStatusLayout.setVisibility(View.GONE);

        // Order decides the buttons: sold out wins over membership, so a member sees only the
        // sold-out button when getLeftStock is 0 or less; otherwise members get share and buy
        // buttons and everyone else a single buy button.
        if (detail.getLeftStock() <= 0) {
            //已抢光
            mBottomButtonLayout.setButton3(R.drawable.fxz_red_rounded, "已抢光", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    return;//已抢光,点击无反应
                }
            });
        } else if (UserInfo.isMemberVIP()) {
            //会员
            FxzActivityDetail.LevelUpgradeInfo levelUpgradeInfo = detail.getLevelUpgradeInfo();
            // With no upgrade info a member still gets both buttons, labelled without amounts.
            if (levelUpgradeInfo != null) {
                //设置省钱
                if (levelUpgradeInfo.getMaxLevelCommissionPrice() > 0) {
                    // savedstring first holds the top-level commission; for a top-level member it
                    // stays and labels the buy button, and for others it is shown in the strip and
                    // then replaced by the self-buy amount.
                    savedstring = MoneyUtils.formatFen(levelUpgradeInfo.getMaxLevelCommissionPrice());
                }
                //自用并不是最高等级，也要显示提示
                if (!UserInfo.isMemberVIPMax()) {
                    //设置自购收益
                    String selfBuyCommission = "";
                    if (levelUpgradeInfo.getSelfBuyCommissionPrice() > 0) {
                        selfBuyCommission = MoneyUtils.formatFen(levelUpgradeInfo.getSelfBuyCommissionPrice());
                    }
                    mMemberStatusLayout.setVisibility(View.VISIBLE);//根据是否最高等级,显示会员提示
                    mMemberStatusSavedView.setText(String.format("收益%s", selfBuyCommission));
                    // This must run before savedstring is overwritten below, or the strip would
                    // show the self-buy amount; a top-level value of 500 and a self-buy value of
                    // 200 put the formatted 500 here and the formatted 200 on the buy button.
                    mMemberStatusDescView.setText(String.format("最高可获收益%s元", savedstring));
                    mMemberStatusUpgradeBtn.setText("去升级>");
                    mMemberStatusUpgradeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpService.openUrlFromApp(RouteMapped.buildUrl("/member"));
                        }
                    });
                    // 非最高等级时,购买按钮显示自购收益
                    savedstring = selfBuyCommission;
                }
                //设置分享赚文案
                if (levelUpgradeInfo.getSubCommissionPrice() > 0) {
                    commission = MoneyUtils.formatFen(levelUpgradeInfo.getSubCommissionPrice());
                }

            }
            //底部按钮显示
            mBottomButtonLayout.setButton1(R.drawable.fxz_orange_rounded, String.format("分享赚%s", commission), new View.OnClickListener() {
                // Type "2" starts the share path and "1" the purchase path; the agreement observer
                // in onCreate decides what follows from the response.
                @Override
                public void onClick(View v) {
                    mMemberViewModel.loadAgreement("2");
                }
            });
            mBottomButtonLayout.setButton2(R.drawable.fxz_green_rounded, String.format("购买省%s", savedstring),new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMemberViewModel.loadAgreement("1");
                }
            });

        } else {
            //普通用户

            //底部直接显示购买:
            mBottomButtonLayout.setButton3(2131230933, "购买", new View.OnClickListener() {
                // Non-members take the same purchase path as members, so the agreement response
                // decides whether they go on to buy or get the upgrade prompt.
                @Override
                public void onClick(View v) {
                    mMemberViewModel.loadAgreement("1");
                }
            });
        }
    }

    /**
     * Binds views and the listeners that do not depend on the detail, once. It runs in onCreate
     * after the observers are registered, and LiveData delivers only once the owner is at least
     * started, which comes after onCreate returns, so the views are bound before initData first
     * reaches them.
     */
    private void initView() {
        //绑定View
        mToolbar = findViewById(R.id.simple_toolbar);
        mNestedScrollView = findViewById(R.id.scroll_view);
        mBannerView = findViewById(R.id.view_pager);
        mCountdownLayout = findViewById(R.id.layout);
        mCountdownTimeView = findViewById(R.id.count_down_time_txt);
        mActivityNameView = findViewById(R.id.activity_name);
        mActivityPriceView = findViewById(R.id.activity_price);
        mActivityMarketPriceView = findViewById(R.id.activity_market_price);
        mActivityStockView = findViewById(R.id.activity_stock);
        mDescLayout = findViewById(R.id.activity_desc_layout);

        mMemberStatusLayout = findViewById(R.id.member_status_layout);
        mMemberStatusSavedView = findViewById(R.id.member_status_saved_txv);
        mMemberStatusDescView = findViewById(R.id.member_status_desc_txv);
        mMemberStatusUpgradeBtn = findViewById(R.id.member_status_upgrade_btn);

        mServiceRuleLayout = findViewById(R.id.service_rule_layout);
        priceDesc = findViewById(R.id.price_desc);
        mMerchantCardLayout = findViewById(R.id.merchant_card);
        mActivityTipLayout = findViewById(R.id.activity_tip_layout);
        mActivityWeiXinInfoLayout = findViewById(R.id.activity_weixin_info_layout);
        mTicketMenuLayout = findViewById(R.id.ticket_menu_layout);
        mDetailDescLayout = findViewById(R.id.detail_desc_layout);
        mBottomButtonLayout = findViewById(R.id.activity_detail_bottom_layout);
        // The collect result comes back through the skim observer registered in onCreate.
        mBottomButtonLayout.setCollectListener(this::collectClick);

        //绑定点击事件
        mToolbar.setInnerText("活动详情");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Menu id 1 is the value the click listener below matches to start the share path.
        mToolbar.addTextMenu(1, "分享", R.drawable.iqg_share);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    // 分享
                    mMemberViewModel.loadAgreement("2");
                }
                // Every menu item is reported handled, including ids other than 1.
                return true;
            }
        });

        // The card tap and the store button below both open the merchant route with the branch id,
        // and do nothing until a detail with a branch is loaded.
        mMerchantCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FxzActivityDetail detail = mViewModel.getActivityDetail();
                if (detail == null || detail.getBranch() == null) {
                    return;
                }
                JumpService.openUrlFromApp(RouteMapped.buildUrl("/merchant?id=%s", detail.getBranch().getId()));
            }
        });

        mBottomButtonLayout.setHomeButton(R.drawable.fxz_store, "店铺", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FxzActivityDetail detail = mViewModel.getActivityDetail();
                if (detail == null || detail.getBranch() == null) {
                    return;
                }
                JumpService.openUrlFromApp(RouteMapped.buildUrl("/merchant?id=%s", detail.getBranch().getId()));
                // Only the store button records a tracker event.
                Tracker.trackEvent("good_detaill_shop_icon");
            }
        });
    }

    /**
     * The bus registration, loading dialog and view models are set up before the id check, so an
     * empty id finishes the activity after registration, and onDestroy then removes it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fxz_activity_detail_layout);

        // The isRegistered guard keeps the activity from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mLoadingDialog = LoadingDialog.createDialog(this);

        // 获取ViewModel
        mViewModel = ViewModelProviders.of(this).get(FxzActivityViewModel.class);
        mProductDetailViewModel = ViewModelProviders.of(this).get(ProductDetailViewModel.class);
        mMemberViewModel = ViewModelProviders.of(this).get(MemberViewModel.class);

        //初始化方法
        String id = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            ToastUtils.showDefaultToast("无效活动Id");
            finish();
            return;
        }
        mViewModel.setActivityId(id);

        //观察detail变化
        mViewModel.getDetailLiveData().observe(this, new Observer<Resource<FxzActivityDetail>>() {
            @Override
            public void onChanged(@Nullable Resource<FxzActivityDetail> fxzActivityDetailResource) {
                // A LOADING status matches no case, so no loading dialog is shown for the detail
                // itself.
                if (fxzActivityDetailResource == null) {
                    return;
                }

                switch (fxzActivityDetailResource.status) {
                    case ERROR:
                        //网络错误,显示提示
                        ToastUtils.showDefaultToast(fxzActivityDetailResource.getMessage());
                        break;
                    case SUCCESS:
                        //显示内容
                        FxzActivityDetail fxzActivityDetail = fxzActivityDetailResource.data;
                        // A successful response without data leaves the previous detail and views
                        // untouched.
                        if (fxzActivityDetail != null) {
                            //赋值
                            mViewModel.setActivityDetail(fxzActivityDetail);
                            //装载view
                            initData();
                        }
                        break;
                }
            }
        });

        // For collect results the loading dialog is shown on LOADING and dismissed for any other
        // status before the switch runs.
        mProductDetailViewModel.getSkimResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> stringResource) {
                if(stringResource == null) return;

                if (stringResource.status != Resource.Status.LOADING && mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                try {
                    switch (stringResource.status) {
                        case SUCCESS:
                            // The response is parsed as JSON with an "action" object whose
                            // "action" string is "add" or "drop"; malformed JSON or a missing
                            // object throws inside the try and is only printed.
                            JSONObject jsonObject = new JSONObject(stringResource.data);
                            String action = jsonObject.optJSONObject("action").optString("action", "");
                            if ("add".equals(action)) {
                                collected = true;
                                ToastUtils.showDefaultToast("收藏成功");
                            } else if ("drop".equals(action)) {
                                collected = false;
                                ToastUtils.showDefaultToast("取消收藏成功");
                            }
                            break;
                        case LOADING:
                            if (mLoadingDialog != null) {
                                mLoadingDialog.show();
                            }
                            break;
                        case ERROR:
                            ToastUtils.showDefaultToast(stringResource.getMessage());
                            break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // Answers a buy or share tap; the checks run in order, so a required confirmation comes
        // before the membership prompt, and both come before the purchase or share itself.
        mMemberViewModel.getAgreementLiveData().observe(this, new Observer<Resource<FxzAgreementChangeModel>>() {
            @Override
            public void onChanged(@Nullable Resource<FxzAgreementChangeModel> agreementResource) {
                if (agreementResource == null) {
                    return;
                }
                if (agreementResource.status != Resource.Status.LOADING && mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                switch (agreementResource.status) {
                    case SUCCESS:
                        if(agreementResource.data == null) {
                            ToastUtils.showDefaultToast("未知错误");
                            return;
                        }
                        // action_type selects purchase or share once the checks pass, and is the
                        // type handed to loadAction after a confirmation.
                        String changeType = agreementResource.getExtraString("action_type");
                        if (agreementResource.data.isNeedConfirm()) {
                            //展示需要先强制同意协议
                            FxzAgreementChangeModel.Confirmation confirmation = agreementResource.data.getConfirmation();
                            // The dialog gets a fresh Agreement built from the confirmation's
                            // title and content.
                            Agreement agreement = new Agreement();
                            agreement.setNeedConfirm(agreementResource.data.isNeedConfirm());
                            agreement.setTitle(confirmation.getTitle());
                            agreement.setContent(confirmation.getContent());
                            new AgreementDialog().show(FxzActivityDetailActivity.this, agreement,
                                    new AgreementDialog.OnAgreementClickListener() {
                                        @Override
                                        public boolean onAgreementClick(boolean isConfirm) {
                                            // Confirming calls loadAction with the same type,
                                            // whose outcome arrives in the action-result observer
                                            // below; declining does nothing more.
                                            if (isConfirm) {
                                                mMemberViewModel.loadAction(changeType);
                                                return true;
                                            }
                                            return false;
                                        }
                                    });
                        } else if (agreementResource.data.isNeedJoinmember()) {
                            //跳转去开通VIP页面
                            new AlertDialog.Builder(FxzActivityDetailActivity.this)
                                    .setTitle("")
                                    .setMessage("请升级至美食家下单更优惠哦")
                                    .setPositiveButton("去升级", new DialogInterface.OnClickListener() {
                                        // The positive button opens the VIP route; the negative
                                        // button only dismisses the dialog.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //跳转开通会员页面
                                            JumpService.openUrlFromApp(RouteMapped.buildUrl("/fxz-open-vip"));
                                        }
                                    })
                                    .setNegativeButton("取消",null)
                                    .show();
                        } else {
                            // Type "1" opens the cashier with type "3", this activity's id and its branch. Any
                            // other type opens the share dialog with both the weixin and poster
                            // channels.
                            if ("1".equals(changeType)) {
                                // 购买
                                FxzActivityDetail fxzActivityDetail = mViewModel.getActivityDetail();
                                // Without a stored detail the purchase tap does nothing.
                                if (fxzActivityDetail != null) {
                                    Intent intent = new Intent(FxzActivityDetailActivity.this, CashierActivity.class);
                                    intent.putExtra("type", "3");
                                    intent.putExtra("activity_id", String.valueOf(fxzActivityDetail.getId()));
                                    intent.putExtra("branchId", String.valueOf(fxzActivityDetail.getBranchId()));
                                    startActivity(intent);
                                }
                            } else {
                                // 尝试分享
                                showShareDialog(true);
                            }
                        }
                        break;
                    case LOADING:
                        if (mLoadingDialog != null) {
                            mLoadingDialog.show();
                        }
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(agreementResource.getMessage());
                        break;
                }
            }
        });

        // Handles the result of loadAction after a confirmation: LOADING shows the dialog, ERROR
        // shows a toast, and any other status only dismisses the dialog.
        mMemberViewModel.getActionResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> resource) {
                if (resource == null) {
                    return;
                }
                if (resource.status != Resource.Status.LOADING && mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                switch (resource.status) {
                    case LOADING:
                        if (mLoadingDialog != null) {
                            mLoadingDialog.show();
                        }
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(resource.getMessage());
                        break;
                }

            }
        });

        //绑定view
        initView();

        //加载数据
        mViewModel.loadDetail();
    }

    /**
     * removeCallbacksAndMessages(null) drops any pending countdown tick, so the handler does not
     * touch views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareGetEvent event) {
        // The page id is this activity's hash code as a string, the same value the share dialog
        // listener sends, so share events from other pages are ignored.
        if (ShareGetEvent.TYPE_PAGE_ID == event.getType() &&
                String.valueOf(this.hashCode()).equals(event.getPageId())) {
            // 活动分享超值请求注册数量
            if (User.getLoggedInUser() == null) {
                return;
            }
            // Reached only for a logged-in user; the callback stores the coin count, so a value of
            // 5 shows on the next resume as a toast ending in +5.
            ObtainHelper.shareFxActivity(String.valueOf(event.getItemId()), new ObtainHelper.OnShareResultListener() {
                @Override
                public void onResult(int coin) {
                    shareActionCoin = coin;
                }
            });
        }
    }

    /**
     * Re-running initData on each resume reads membership again from UserInfo and restarts the
     * countdown while time remains.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
        if (shareActionCoin > 0) {
            ToastUtils.showDefaultIconToast("分享超值套餐+" + shareActionCoin);
            shareActionCoin = 0;
        }
    }

    /**
     * Only a RESULT_OK return for request code 2 with a non-empty "id" extra switches the page;
     * the scroll resets to the top, and the new load reaches initData through the detail observer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 2) {
            if (data == null){
                return;
            }
            //用户可能修改为另外的活动
            String activityId = data.getStringExtra("id");
            //查网络获取最新的详情数据
            if(!TextUtils.isEmpty(activityId)){
                //刷新页面前,页面滚到最上面
                if (mNestedScrollView != null) {
                    mNestedScrollView.scrollTo(0,0);
                }
                mViewModel.setActivityId(activityId);
                mViewModel.loadDetail();
            }
        }
    }

    /**
     * The skim observer handles this request's loading dialog, its toast and the collected flag.
     */
    @Override
    public void collectClick() {
        mProductDetailViewModel.loadSkimInfo();
    }

    // 显示分享对话框
    private void showShareDialog(final boolean isFromContact) {
        FxzActivityDetail detail = mViewModel.getActivityDetail();
        if (detail == null) {
            return;
        }

        final ShareBean bean = new ShareBean();

        ShareWebConfig shareWebConfig = AppConfig.getShareWebConfig();
        if (shareWebConfig != null) {
            // The link gets the user's share code when someone is logged in and null otherwise;
            // with no web config the link is left unset.
            bean.link = shareWebConfig.getFxzItemDetailPath(String.valueOf(detail.getId()),
                    User.getLoggedInUser() != null ? User.getLoggedInUser().shareCode : null);
        }
        bean.title = String.format("我推荐%s，快来抢购吧～", detail.getItem() != null ? detail.getItem().getName() : "");
        bean.desc = String.format("仅售%s，低至%s，快来抢购吧", MoneyUtils.formatFen(detail.getSalePrice()), detail.getDiscount());
        // The image is the item's first image, or an empty string when the item or its image list
        // is missing or the list is empty.
        bean.image = detail.getItem() == null || detail.getItem().getImages() == null ? "" :
                detail.getItem().getImages().isEmpty() ? "" : detail.getItem().getImages().get(0);
        bean.dialogTitle = "分享套餐";
        bean.dialogDesc = "与好友分享美食是一件很快乐的事哦~";

        ShareConfig shareConfig = AppConfig.getShareConfig();
        // With mini sharing enabled the bean carries the mini id and path; otherwise it gets an
        // empty nested ShareBean for the wechat field.
        if (shareConfig != null && shareConfig.isMini()) {
            bean.setMini(shareConfig.isMini());
            bean.userName = shareConfig.getMiniId();
            bean.path = shareConfig.getFxzItemDetailPath(String.valueOf(detail.getId()),
                    User.getLoggedInUser() != null ? User.getLoggedInUser().shareCode : null);
        } else {
            bean.wechat = new ShareBean();
        }

        bean.id = String.valueOf(detail.getId());

        // Several values are stored under two keys, such as the item name as itemName and
        // item_name, and the market price as marketPrice and, with a prefix, market_price.
        bean.extras = new HashMap<>();
        bean.extras.put("itemName", detail.getItem() != null ? detail.getItem().getName() : "");
        bean.extras.put("merchantName", String.valueOf(detail.getBranch() != null ? detail.getBranch().getName() : ""));
        bean.extras.put("marketPrice", MoneyUtils.formatFen(detail.getMarketPrice()));
        if (!TextUtils.isEmpty(detail.getDiscount())) {
            bean.extras.put("label", detail.getDiscount());
        }
        bean.extras.put("type", "3");

        UserInfo user = UserInfo.getSavedUserInfo();
        if (user != null) {
            bean.extras.put("avatar", String.valueOf(user.getAvatar()));
            String nickname = String.valueOf(user.getUsername());
            // 用户名超过8个字符时，只保留前6个并加上***
            if (nickname.length() > 8) {
                nickname = nickname.substring(0, 6) + "***";
            }
            bean.extras.put("nickname", nickname);
        }
        bean.extras.put("qrcode", "");
        bean.extras.put("image", bean.image);

        bean.extras.put("item_name", detail.getItem() != null ? detail.getItem().getName() : "");
        bean.extras.put("price", MoneyUtils.formatFen(detail.getSalePrice()));
        bean.extras.put("market_price", "日常价：" + MoneyUtils.formatFen(detail.getMarketPrice()));
        bean.extras.put("label", detail.getDiscount());
        bean.extras.put("stock", String.format(Locale.getDefault(), "已抢%s份", String.valueOf(detail.getSalesVolume())));

        bean.extras.put("poster", detail.getPoster());

        // With isFromContact true the channel string is "weixin,poster", otherwise "weixin" alone.
        ShareDialogUtils.show(this,
                bean,
                isFromContact ? String.format("%s,%s", "weixin", "poster") : "weixin",
                4,
                new BaseShareDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseShareDialog.IconItem item) {
                        // Item type 6 posts nothing; any other tap sends the event with the bean
                        // id as its item id, which onEvent passes to the reward request.
                        if (item.type != 6) {
                            // 上报分享
                            ShareGetEvent.send(String.valueOf(FxzActivityDetailActivity.this.hashCode()), String.valueOf(bean.id));
                        }
                    }
                });
    }
}
