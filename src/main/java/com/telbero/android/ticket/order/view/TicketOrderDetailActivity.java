/*
 * Shows one ticket order's details and lets the user redeem it by entering a code. onCreate reads
 * the order and branch ids from the launching intent and hands them to the view model. It then
 * binds views through initView and asks the view model to load the detail. Two observers react to
 * the detail and redeem results and share one loading dialog. A successful load stores the detail
 * in the view model, and initData builds the screen from it; every redeem outcome reloads the
 * detail, so the screen is rebuilt after each attempt.
 */
package com.telbero.android.ticket.order.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.welnelin.android.common.utils.KeyboardUtil;
import com.welnelin.android.vendor.RpcEngine;
import com.telbero.android.R;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.Resource;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.model.OrderCommonInfo;
import com.telbero.android.ticket.detail.view.TicketDetailActivity;
import com.telbero.android.ticket.detail.widget.TicketMenuLayout;
import com.telbero.android.ticket.order.model.ActivityInfo;
import com.telbero.android.ticket.order.model.BranchInfo;
import com.telbero.android.ticket.order.model.RedeemResult;
import com.telbero.android.ticket.order.model.TicketOrderDetail;
import com.telbero.android.ticket.order.viewmodel.TicketOrderDetailViewModel;
import com.telbero.android.ticket.shop.view.ShopListActivity;
import com.telbero.android.ticket.widget.VerifyCodeView;
import com.telbero.android.ui.activity.BaseActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.FastClickUtils;
import com.telbero.android.utils.MapUtils;
import com.telbero.android.utils.TelephonyUtils;
import com.telbero.android.widget.LoadingDialog;
import com.telbero.android.widget.OrderCommonInfoView;
import com.telbero.android.widget.SimpleToolbar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Implements the common info view's image-click callback, so a tap on that image opens the notice
 * dialog built in initView.
 */
public class TicketOrderDetailActivity extends BaseActivity implements OrderCommonInfoView.imgClick {

    public SimpleToolbar mToolbar;
    public View mTicketInfoLayout;
    public TextView mTicketTitleView;
    public TextView mTicketExpireDateView;
    public TextView mTicketBranchNameView;
    public TicketMenuLayout mMenuLayout;
    public View mQRCodeLayout;
    public View mQRLayout;
    public View mCodeLayout;
    /**
     * Switch between the numeric code panel and the QR panel; initData removes their listeners
     * when the branch does not allow code entry.
     */
    public View mTypeCode, mTypeQRCode;
    public TextView mCodeView;
    public VerifyCodeView mVerifyCodeView;
    public ImageView mQRCodeView;
    public TextView mMerchantNameView;
    public TextView mMerchantAddressView;
    public TextView mBtnMerchantPhone;
    public TextView mUseShopListView;

    public View mUsageRulesLayout;
    public LinearLayout mLayoutUsageRulesList;

    public TextView mWebViewTitle;
    public WebView mWebView;
    public LoadingDialog mLoadingDialog;
    /**
     * Holds the order id, the branch id and the loaded detail; initData reads the detail from
     * here, not from the observer argument.
     */
    public TicketOrderDetailViewModel mViewModel;

    // 注意事项使用dialog方式展示
    public AlertDialog alertDialog;
    /**
     * tvContent gets the trade tips as HTML in initData, and tvCancel closes the dialog.
     */
    public TextView tvCancel, tvContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_order_detail_activity);

        mLoadingDialog = LoadingDialog.createDialog(this);
        mViewModel = ViewModelProviders.of(this).get(TicketOrderDetailViewModel.class);
        mViewModel.getDetailResult().observe(this, new Observer<Resource<TicketOrderDetail>>() {
            @Override
            public void onChanged(@Nullable Resource<TicketOrderDetail> ticketOrderDetailResource) {
                if (ticketOrderDetailResource == null) {
                    return;
                }
                // Every non-loading state dismisses the dialog first, so both the success and the
                // error branch leave it closed.
                if (ticketOrderDetailResource.status != Resource.Status.LOADING) {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
                switch (ticketOrderDetailResource.status) {
                    case LOADING:
                        if (mLoadingDialog != null) {
                            mLoadingDialog.show();
                        }
                        break;
                    case SUCCESS:
                        TicketOrderDetail data = ticketOrderDetailResource.data;
                        if (data != null) {
                            // Stored before initData runs, because initData reads the detail back
                            // from the view model and returns early when it is null.
                            mViewModel.setDetail(data);
                            initData();
                        } else {
                            // A success with null data counts as a failure: a toast reading
                            // "invalid data" is shown and the screen closes.
                            ToastUtils.showDefaultToast("无效数据");
                            TicketOrderDetailActivity.this.finish();
                        }
                        break;
                    case ERROR:
                        // The error message from the resource is shown before the activity
                        // finishes.
                        ToastUtils.showDefaultToast(ticketOrderDetailResource.message);
                        TicketOrderDetailActivity.this.finish();
                        break;
                }
            }
        });
        // Redeem results use the same loading dialog; redeem is started from the code entry view
        // set up in initView.
        mViewModel.getRedeemResult().observe(this, new Observer<Resource<RedeemResult>>() {
            @Override
            public void onChanged(@Nullable Resource<RedeemResult> redeemResultResource) {
                if (redeemResultResource == null) {
                    return;
                }
                if (redeemResultResource.status != Resource.Status.LOADING) {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
                switch (redeemResultResource.status) {
                    case LOADING:
                        if (mLoadingDialog != null) {
                            mLoadingDialog.show();
                        }
                        break;
                    case SUCCESS:
                        ToastUtils.showDefaultToast("核销成功");
                        // Event bus subscribers are told that a ticket's status changed.
                        EventBus.getDefault().post(new NotifyEvent(NotifyEvent.NOTIFY_TICKET_STATUS_CHANGED));
                        // Reloading sends the detail through the detail observer again, so
                        // initData redraws the screen from whatever status the reloaded detail
                        // carries.
                        mViewModel.loadDetail();
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(redeemResultResource.message);
                        // The detail is reloaded after a failed redeem as well.
                        mViewModel.loadDetail();
                        break;
                }
            }
        });

        String orderId = getIntent().getStringExtra("orderId");
        String branchId = getIntent().getStringExtra("branchId");
        // An empty order id shows a toast and returns before initView and loadDetail, so no views
        // are bound and no detail is requested. The branch id is passed on even when it is empty.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(orderId)) {
            ToastUtils.showDefaultToast("无效订单信息");
            return;
        }
        mViewModel.setOrderId(orderId);
        mViewModel.setBranchId(branchId);
        // Must run before loadDetail, because the detail observer calls initData, which writes
        // into the fields bound here.
        initView();
        mViewModel.loadDetail();
    }

    /**
     * Binds the views, wires the two tabs and the code entry, builds the notice dialog and then
     * configures the web view.
     */
    private void initView() {
        mToolbar = (SimpleToolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TicketOrderDetailActivity.this.finish();
            }
        });
        mToolbar.setInnerText("订单详情");

        mTicketInfoLayout = findViewById(R.id.ticket_info_layout);
        mTicketTitleView = (TextView) findViewById(R.id.ticket_title);
        mTicketExpireDateView = (TextView) findViewById(R.id.ticket_expire_date);
        mTicketBranchNameView = (TextView) findViewById(R.id.ticket_branch_name);
        orderCommonInfoView = findViewById(R.id.order_common_info_view);
        mQRCodeLayout = findViewById(R.id.qr_code_layout);
        mQRLayout = findViewById(R.id.qr_layout);
        mCodeLayout = findViewById(R.id.code_layout);
        mTypeCode = findViewById(R.id.type_code);
        mTypeQRCode = findViewById(R.id.type_qrcode);
        // Choosing the code tab hides the QR panel; the next listener does the reverse.
        mTypeCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mQRLayout.setVisibility(View.GONE);
                mCodeLayout.setVisibility(View.VISIBLE);
            }
        });
        mTypeQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mQRLayout.setVisibility(View.VISIBLE);
                mCodeLayout.setVisibility(View.GONE);
            }
        });
        mCodeView = (TextView) findViewById(R.id.code);
        mVerifyCodeView = (VerifyCodeView) findViewById(R.id.verify_code_view);
        mQRCodeView = (ImageView) findViewById(R.id.qr_code_view);
        mMerchantNameView = (TextView) findViewById(R.id.merchant_name);
        mMerchantAddressView = (TextView) findViewById(R.id.merchant_address_view);
        mBtnMerchantPhone = (TextView) findViewById(R.id.btn_merchant_phone);
        mUseShopListView = (TextView) findViewById(R.id.use_shop_list_view);
        mMenuLayout = (TicketMenuLayout) findViewById(R.id.ticket_menu_layout);
        mUsageRulesLayout = findViewById(R.id.usage_rules_layout);
        mLayoutUsageRulesList = (LinearLayout) findViewById(R.id.layout_usage_rules_list);

        mWebViewTitle = (TextView) findViewById(R.id.web_view_title);
        mWebView = (WebView) findViewById(R.id.web_view);

        // When the view reports a complete code, that code goes to the view model's redeem and the
        // keyboard is hidden.
        mVerifyCodeView.setOnVerifyCodeListener(new VerifyCodeView.OnVerifyCodeListener() {
            @Override
            public void onCodeComplete(String code) {
                mViewModel.redeem(code);
                KeyboardUtil.hideKeyboard(TicketOrderDetailActivity.this);
            }
        });

        // The notice layout is inflated once and kept; initData fills tvContent later.
        View notice = View.inflate(this, R.layout.order_notice_activity, null);
        tvCancel = notice.findViewById(R.id.tvCancel);
        tvContent = notice.findViewById(R.id.tvContent);
        // The lambda reads alertDialog only at click time; the field is assigned just below, and
        // the dialog can only be shown after it exists.
        tvCancel.setOnClickListener(v -> alertDialog.dismiss());

        alertDialog = new AlertDialog.Builder(this)
                .setView(notice)
                .create();

        initWebView();
    }

    /**
     * Sets up the web view that renders the activity description HTML: JavaScript and DOM storage
     * on, file access off, and wide viewport with overview mode so pages fit the screen width.
     */
    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 移除js接口
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        settings.setDatabaseEnabled(true); //是否启用数据库
        settings.setDomStorageEnabled(true); // 设置是否启用了DOM storage API
        // 设置不保存密码
        settings.setSavePassword(false);
        // 设置自适应屏幕，两者合用
        settings.setUseWideViewPort(true); // 设置是否使用wide viewport
        settings.setLoadWithOverviewMode(true); // 设置是否使用了overview mode
        settings.setDefaultTextEncodingName("UTF-8");

        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // These two file-URL flags exist only from API 16, hence the version guard.
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, compatibility mode lets an HTTPS page load some HTTP content.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 设置JS Manager
        mWebView.setWebChromeClient(new WebChromeClient() {

        });

        // 设置WebController
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // evaluateJavascript exists from API 19. The body scroll height it returns is only
                // logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    view.evaluateJavascript("document.body.scrollHeight", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Timber.d("===================" + value, new Object[0]);
                        }
                    });
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded in this same web view, and returning true stops the system
                // from handling it, so links stay in this view.
                view.loadUrl(url);
                return true;
            }
        });
    }


    /**
     * Fills each section from the stored detail and runs again after every reload. Listeners and
     * visibility set only under a condition keep their earlier state when that condition later
     * fails.
     */
    private void initData() {
        TicketOrderDetail detail = mViewModel.getDetail();
        if (detail == null) {
            return;
        }
        if (detail.getActivity() != null) {
            // The menu hint and the menus are only set when the detail has an activity.
            orderCommonInfoView.setMenuHint(detail.getActivity().getItemDescription());
        }
        // A fresh bundle of trade tips, menus and detail infos is built on each call and passed to
        // the common info view, which calls back onClick when its image is tapped.
        OrderCommonInfo orderCommonInfo = new OrderCommonInfo();
        orderCommonInfo.setTradeTips(detail.getTradeTips());
        if (detail.getActivity() != null) {
            orderCommonInfo.setDetailMenus(detail.getActivity().getMenus());
        }
        orderCommonInfo.setOrderDetailInfos(detail.getOrderDetailInfos());
        orderCommonInfoView.setOrderCommonInfo(orderCommonInfo);
        orderCommonInfoView.setClickListener(this);
        // The trade tips are parsed as HTML into the notice dialog's text.
        tvContent.setText(Html.fromHtml(detail.getTradeTips()));
        mTicketTitleView.setText(detail.getActivityTitle());
        mTicketExpireDateView.setText(detail.getExpireDate());
        mTicketBranchNameView.setText(detail.getBranchName());
        // The text set just above is overwritten here. For row status 2, redeem time X shows as
        // "使用时间：X"; any other status shows the expire date after the expiry label.
        if (detail.getRowStatus() == 2) {
            mTicketExpireDateView.setText(String.format("使用时间：%s", detail.getRedeemTime()));
        } else {
            mTicketExpireDateView.setText(String.format("过期时间：%s", detail.getExpireDate()));
        }
        // For gain type 2 only, tapping the header opens the ticket detail with this order's
        // activity id and branch id.
        if (detail.getGainType() == 2) {
            mTicketInfoLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TicketOrderDetailActivity.this, TicketDetailActivity.class);
                    intent.putExtra("id", detail.getActivityId());
                    intent.putExtra("branchId", detail.getBranchId());
                    startActivity(intent);
                }
            });
        }
        /**
         * 可使用状态下展示核销码/二维码，门店不支持核销码时隐藏核销码选项
         */
        if (detail.getRowStatus() == 1) {
            mQRCodeLayout.setVisibility(View.VISIBLE);
            // The redeem number is shown as text for manual entry.
            mCodeView.setText(String.valueOf(detail.getRedeemNo()));

            // For example, redeem number 123 gives the base URL followed by
            // "v4/open/common/qrcodeimg?content=123".
            String url = String.format("%s?content=%s", ApiManager.getBaseUrl() + "v4/open/common/qrcodeimg", detail.getRedeemNo());
            RpcEngine.loadBitmapAsync(url, 100, new RpcEngine.OnBitmapDownloadedListener() {
                @Override
                public void onBitmapDownloaded(int widthPixels, Bitmap bitmap) {
                    // A null bitmap leaves the image view as it was.
                    if (bitmap != null) {
                        mQRCodeView.setImageBitmap(bitmap);
                    }
                }
            });
            BranchInfo branch = detail.getBranch();
            // With no branch, or a pinUsable value other than 1, both tabs lose their listeners
            // and the code tab turns invisible, so the panel currently shown stays fixed.
            if (branch == null || branch.getPinUsable() != 1) {
                mTypeCode.setOnClickListener(null);
                mTypeQRCode.setOnClickListener(null);
                mTypeCode.setVisibility(View.INVISIBLE);
            }
            // 屏幕亮度设置最高
            try {
                WindowManager.LayoutParams layoutParams1 = getWindow().getAttributes();
                layoutParams1.screenBrightness = 1f;
                getWindow().setAttributes(layoutParams1);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            mQRCodeLayout.setVisibility(View.GONE);
        }

        // 使用门店
        if (detail.getBranchCount() > 1) {
            mUseShopListView.setVisibility(View.VISIBLE);
            mUseShopListView.setText(String.format("适用门店(%s)", detail.getBranchCount()));
            mUseShopListView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeated taps are dropped, so the shop list does not open twice.
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(TicketOrderDetailActivity.this, ShopListActivity.class);
                    intent.putExtra("key.ticketId", detail.getActivityId());
                    startActivity(intent);
                }
            });
        } else {
            mUseShopListView.setVisibility(View.GONE);
        }

        mMerchantNameView.setText(detail.getBranchName());
        BranchInfo branch = detail.getBranch();
        if (branch != null) {
            mMerchantAddressView.setText(String.valueOf(branch.getAddress()));
            mMerchantAddressView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Longitude and latitude are turned into strings before being passed to map
                    // navigation.
                    MapUtils.navigateWithPermission(TicketOrderDetailActivity.this,
                            branch.getName(), branch.getAddress(), String.valueOf(branch.getLng()), String.valueOf(branch.getLat()));
                }
            });
            // The listener is only set when a phone number exists. The click handler checks the
            // number again and catches any failure to dial.
            if (!TextUtils.isEmpty(branch.getTel())) {
                mBtnMerchantPhone.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            if (!TextUtils.isEmpty(branch.getTel())) {
                                TelephonyUtils.dialCall(branch.getTel(), TicketOrderDetailActivity.this);
                            } else {
                                ToastUtils.showStringResToast(R.string.phone_number_empty);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        // Gain type 1 shows the menu list, or hides the layout when there are no menus; other gain
        // types leave the layout unchanged.
        if (detail.getGainType() == 1) {
            ActivityInfo activity = detail.getActivity();
            if (activity != null && activity.getMenus() != null && !activity.getMenus().isEmpty()) {
                mMenuLayout.setMenuList(activity.getMenus());
            } else {
                mMenuLayout.setVisibility(View.GONE);
            }
        }

        // Usage rules appear only for row status 1, and only when the activity has a non-empty
        // rule list.
        if (detail.getRowStatus() == 1) {
            mUsageRulesLayout.setVisibility(View.VISIBLE);
            ActivityInfo activity = detail.getActivity();
            if (activity == null || activity.getUsageRules() == null || activity.getUsageRules().isEmpty()) {
                mUsageRulesLayout.setVisibility(View.GONE);
            } else {
                mUsageRulesLayout.setVisibility(View.VISIBLE);
                ArrayList<String> rules = activity.getUsageRules();
                // Cleared first so that a reload does not add the rows a second time.
                mLayoutUsageRulesList.removeAllViews();
                int textColor = Color.rgb(0x33, 0x33, 0x33);
                for (String rule : rules) {
                    // Empty rules are skipped, so a list with only empty strings leaves the
                    // section visible but empty.
                    if (TextUtils.isEmpty(rule)) {
                        continue;
                    }
                    TextView textView = new TextView(this);
                    textView.setTextSize(14);
                    textView.setText(String.format("• %s", rule));
                    textView.setTextColor(textColor);
                    // The 20 in this padding is in raw pixels, not dp.
                    textView.setPadding(0, 20, 0, 0);
                    mLayoutUsageRulesList.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        } else {
            mUsageRulesLayout.setVisibility(View.GONE);
        }
        // 使用说明
        if (detail.getActivity() != null && !TextUtils.isEmpty(detail.getActivity().getDescription())) {
            mWebViewTitle.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadDataWithBaseURL("https://m.telbero.com", detail.getActivity().getDescription(), "text/html", "UTF-8", null);
        }

    }

    @Override
    public void onClick() {
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Bound in initView and filled by initData.
     */
    public OrderCommonInfoView orderCommonInfoView;
}
