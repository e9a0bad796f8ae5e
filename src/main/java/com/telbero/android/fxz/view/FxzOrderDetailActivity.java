/*
 * Shows one order's detail screen. onCreate reads the order id from the launching intent, hands it
 * to the view model and observes two live data streams: one for the order detail and one for the
 * cancel action result. Each successful detail load is cached in the view model, and initData
 * redraws the screen from it, switching the redeem codes, the refund steps and the bottom buttons
 * by the order's status. The click handlers read the same cached detail to start the refund or
 * cashier screens, open the product page, or submit a cancel that reloads the detail when it
 * succeeds. A refresh event from the event bus also reloads the detail, and the info view's image
 * callback opens the trade-tips dialog built in initView.
 */
package com.telbero.android.fxz.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.welnelin.android.vendor.RpcEngine;
import com.google.gson.Gson;
import com.telbero.android.R;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.Resource;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.fxz.model.FxzOrderDetail;
import com.telbero.android.fxz.viewmodel.FxzOrderViewModel;
import com.telbero.android.fxz.widget.OrderDetailInfoLayout;
import com.telbero.android.model.OrderCommonInfo;
import com.telbero.android.ticket.detail.widget.RefundProcessLayout;
import com.telbero.android.ticket.detail.widget.TicketMerchantLayout;
import com.telbero.android.ticket.payment.view.CashierActivity;
import com.telbero.android.ticket.payment.widget.PayActivityTipLayout;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.ui.activity.FxzOrderRefundActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.MoneyUtils;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.widget.DashLineView;
import com.telbero.android.widget.OrderCommonInfoView;
import com.telbero.android.widget.SimpleToolbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FxzOrderDetailActivity extends TrackerActivity implements View.OnClickListener, OrderCommonInfoView.imgClick{

    public SimpleToolbar mToolbar;
    public TextView refoundStatus;
    public TextView mOrderStatusView;
    public SimpleImageView mProductIconView;
    public TextView mProductTitleView;
    public TextView mPriceView;
    public OrderCommonInfoView orderCommonInfoView;
    public ImageView mRedeemQRCodeView;
    public ImageView mRedeemBarcodeView;
    public TextView mRedeemNoView;
    public TextView mRefundBtn;
    public TextView mCancelBtn;
    public TextView mPayBtn;
    public TicketMerchantLayout mMerchantLayout;
    public PayActivityTipLayout mActivityTipLayout;
    public OrderDetailInfoLayout mOrderInfoLayout;
    public LinearLayout mRefundProcessLayout;
    public ConstraintLayout layoutProduct;
    public DashLineView dashLineView;
    /**
     * Holds only the last refund step row that initData created; each pass of its loop replaces
     * it.
     */
    public RefundProcessLayout itemview;
    public TextView tvCancel;
    public TextView tvContent;
    /**
     * Built once in initView around tvContent; initData fills in its text, and the image callback
     * onClick() shows it.
     */
    public AlertDialog alertDialog;
    public CardView codeView;
    /**
     * Holds the order id and the latest loaded detail; initData and every click handler read the
     * detail from here rather than from the observer.
     */
    public FxzOrderViewModel mViewModel;

    @SuppressLint("SetTextI18n")
    private void initData() {
        FxzOrderDetail data = mViewModel.getOrderDetail();
        if (data == null) return;
        FxzOrderDetail.FxzActivityInfo activityInfo = data.getActivityInfo();
        mOrderStatusView.setText(data.getStatusText());
        // Only the first image is shown; a null or empty list leaves the icon as it was.
        if (activityInfo.getItemImages() != null && !activityInfo.getItemImages().isEmpty()) {
            mProductIconView.setAnimImageURI(activityInfo.getItemImages().get(0));
        }
        mProductTitleView.setText(String.valueOf(activityInfo.getItemName()));
        mPriceView.setText(MoneyUtils.formatFen(data.getPayAmount()));

        // The redeem card appears only when a redeem number exists and the status is 3; the refund
        // step list is hidden in that case.
        if (!TextUtils.isEmpty(data.getRedeemNo()) && data.getStatus() == 3) {
            codeView.setVisibility(View.VISIBLE);
            mRedeemQRCodeView.setVisibility(View.VISIBLE);
            mRedeemNoView.setVisibility(View.VISIBLE);
            mRefundProcessLayout.setVisibility(View.GONE);
            // The QR image is rendered by the server: the redeem number is sent as the content
            // query parameter to the common qrcodeimg endpoint under the API base URL. The bitmap
            // is set when the download finishes, and a null bitmap leaves the view empty.
            RpcEngine.loadBitmapAsync(
                    String.format("%s?content=%s", ApiManager.getBaseUrl() + "v4/open/common/qrcodeimg", data.getRedeemNo()),
                    100,
                    new RpcEngine.OnBitmapDownloadedListener() {

                        @Override
                        public void onBitmapDownloaded(int requestId, Bitmap bitmap) {
                            if (bitmap != null) {
                                mRedeemQRCodeView.setImageBitmap(bitmap);
                            }
                        }
                    });
            mRedeemNoView.setText("兑换码：" + data.getRedeemNo());
            // The barcode and the dashed divider are shown only when the detail asks for a
            // barcode; the image is fetched the same way from the barcodeimg endpoint.
            if (data.isShowBarcode()){
                dashLineView.setVisibility(View.VISIBLE);
                mRedeemBarcodeView.setVisibility(View.VISIBLE);
                RpcEngine.loadBitmapAsync(
                        String.format("%s?content=%s", ApiManager.getBaseUrl() + "v4/open/common/barcodeimg", data.getRedeemNo()),
                        100,
                        new RpcEngine.OnBitmapDownloadedListener() {

                            @Override
                            public void onBitmapDownloaded(int requestId, Bitmap bitmap) {
                                if (bitmap != null) {
                                    // The downloaded barcode is rotated by 90 degrees through
                                    // ImageUtils before it is shown.
                                    Bitmap bit = ImageUtils.getInstance().rotateBitmap(bitmap,90);
                                    mRedeemBarcodeView.setImageBitmap(bit);
                                }
                            }
                        });
            }
        }

        // Status 7 shows refund progress. When there are steps, the code card and redeem number
        // are hidden and one row is added per step. When there are none, the refund header and
        // list are hidden while the product row stays visible.
        if (data.getStatus() == 7) {
            if (data.getRefundProesses()!=null&&data.getRefundProesses().size()>0){
                int i = 0;
                mRefundProcessLayout.setVisibility(View.VISIBLE);
                layoutProduct.setVisibility(View.VISIBLE);
                mRedeemNoView.setVisibility(View.GONE);
                codeView.setVisibility(View.GONE);
                refoundStatus.setVisibility(View.VISIBLE);
                // Clearing the list first stops rows from piling up when the detail is reloaded.
                mRefundProcessLayout.removeAllViews();
                for (FxzOrderDetail.RefundProess process:data.getRefundProesses()){
                    // i is incremented before binding, so three steps get the numbers 1, 2 and 3.
                    i++;
                    itemview = new RefundProcessLayout(this);
                    itemview.bindProcess(process,i);
                    mRefundProcessLayout.addView(itemview);
                }
            }else {
                refoundStatus.setVisibility(View.GONE);
                mRefundProcessLayout.setVisibility(View.GONE);
                layoutProduct.setVisibility(View.VISIBLE);
            }
        }

        // The trade tips are parsed as HTML into the dialog's text view. onCreate calls initView
        // before loadDetail, so tvContent exists by the time this runs.
        tvContent.setText(Html.fromHtml(data.getTradeTips()));
        mMerchantLayout.setMerchantData(data.getBranch());
        mActivityTipLayout.setPayActivityTipInfo(activityInfo);
        mOrderInfoLayout.setOrderInfo(data);

        // Bundles the menus, detail rows and trade tips for the shared info view, and registers
        // this activity as its image click listener.
        OrderCommonInfo tran = new OrderCommonInfo();

        tran.setDetailMenus(data.getActivityInfo().getDetailMenus());
        tran.setOrderDetailInfos(data.getOrderDetailInfos());
        tran.setTradeTips(data.getTradeTips());
        orderCommonInfoView.setClickListener(this);
        orderCommonInfoView.setOrderCommonInfo(tran);
        orderCommonInfoView.setMenuHint(data.getActivityInfo().getItemDescription());

        // The refund flag is checked first, so a refundable order shows only the refund button
        // even when its status is 2. Otherwise, status 2 shows cancel and pay, and every other
        // case hides all three buttons.
        if (data.isCanRefund()) {
            mRefundBtn.setVisibility(View.VISIBLE);
            mCancelBtn.setVisibility(View.GONE);
            mPayBtn.setVisibility(View.GONE);
        } else if(data.getStatus()==2){
            mRefundBtn.setVisibility(View.GONE);
            mCancelBtn.setVisibility(View.VISIBLE);
            mPayBtn.setVisibility(View.VISIBLE);
        }else {
            mRefundBtn.setVisibility(View.GONE);
            mCancelBtn.setVisibility(View.GONE);
            mPayBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the layout views, wires the click handlers and builds the trade-tips dialog from its
     * own inflated layout; the dialog's text is filled in later by initData.
     */
    private void initView(){
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setInnerText("订单详情");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mOrderStatusView = findViewById(R.id.tv_order_status);
        mProductIconView = findViewById(R.id.iv_product_icon);
        mProductTitleView = findViewById(R.id.tv_product_title);
        mPriceView = findViewById(R.id.tv_price);
        orderCommonInfoView = findViewById(R.id.OrderCommonInfo);
        mRedeemQRCodeView = findViewById(R.id.iv_qr_code);
        mRedeemBarcodeView = findViewById(R.id.iv_qr_code2);
        mRedeemNoView = findViewById(R.id.tv_qr_code);
        layoutProduct = findViewById(R.id.layout_product);
        mMerchantLayout = findViewById(R.id.merchant_layout);
        mActivityTipLayout = findViewById(R.id.include_activity_tip);
        mOrderInfoLayout = findViewById(R.id.include_order_info);
        mRefundProcessLayout = findViewById(R.id.layout_refund_process);
        refoundStatus = findViewById(R.id.refund_status);
        codeView = findViewById(R.id.tv_layout);

        mRefundBtn = findViewById(R.id.tv_refund);
        mCancelBtn = findViewById(R.id.tv_cancel);
        mPayBtn = findViewById(R.id.tv_pay);
        dashLineView = findViewById(R.id.dash_line);

        // All four clickable views share onClick below, which dispatches on the view id.
        mRefundBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mPayBtn.setOnClickListener(this);
        layoutProduct.setOnClickListener(this);

        View dialog_view = View.inflate(this,R.layout.layout_fxz_alert_dialog, null);
        tvCancel = dialog_view.findViewById(R.id.tv_ok);
        tvContent = dialog_view.findViewById(R.id.tv_content);

        // The dialog's only button, tv_ok, held as tvCancel, just dismisses the dialog. The lambda
        // reads alertDialog when it is clicked, which is after the next line has assigned it.
        tvCancel.setOnClickListener(view -> alertDialog.dismiss());
        alertDialog = new AlertDialog.Builder(this).setView(dialog_view).create();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_refund:
               // Refund passes the order id, the fixed order type 3, the item name, the formatted
               // sale price and, if present, the first image to the refund screen.
               FxzOrderDetail data = mViewModel.getOrderDetail();
                Intent refundIntent = new Intent(this, FxzOrderRefundActivity.class);
                refundIntent.putExtra("orderId", mViewModel.getOrderId());
                refundIntent.putExtra("orderType", String.valueOf(3));
                refundIntent.putExtra("title", data.getActivityInfo().getItemName());
                refundIntent.putExtra("price",  MoneyUtils.formatFen(data.getActivityInfo().getSalePrice()));
                if (data.getActivityInfo().getItemImages() != null && !data.getActivityInfo().getItemImages().isEmpty()) {
                    refundIntent.putExtra("image", data.getActivityInfo().getItemImages().get(0));
                }

                // The payment records are serialized to JSON with Gson. If serialization fails,
                // the stack trace is printed and the refund screen still opens without that extra.
                try {
                    Gson gson = new Gson();
                    String rp = gson.toJson(data.getPaymentRecords());
                    refundIntent.putExtra("paymentRecord", rp);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                startActivity(refundIntent);
                break;
            case R.id.tv_cancel:
                // Cancel asks for confirmation first. Confirming calls submitAction, whose result
                // arrives through the action-result observer in onCreate.
                new AlertDialog.Builder(this)
                        .setMessage("是否确认取消订单?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mViewModel.submitAction();
                            }
                        }).setNegativeButton("取消",null).show();
                break;
            case R.id.tv_pay:
                // Pay opens the cashier with type 3, plus the activity id and the order id as
                // strings.
                Intent intent = new Intent(view.getContext(), CashierActivity.class);
                intent.putExtra("type", "3");
                intent.putExtra("activity_id", String.valueOf(mViewModel.getOrderDetail().getActivityInfo().getId()));
                intent.putExtra("orderId", String.valueOf(mViewModel.getOrderId()));
                view.getContext().startActivity(intent);
                break;

            case R.id.layout_product:
                FxzOrderDetail orderDetail = mViewModel.getOrderDetail();
                // A tap on the product row is ignored until a detail with activity info has
                // loaded.
                if(orderDetail == null || orderDetail.getActivityInfo() == null) {
                    return;
                }
                // Opens the activity's detail page through the in-app route /fxz-detail with the
                // activity id filled in.
                JumpService.openUrlFromApp(RouteMapped.buildUrl("/fxz-detail?id=%s", orderDetail.getActivityInfo().getId()));
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fxz_order_detail);

        // The check avoids the exception EventBus throws when the same subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mViewModel = ViewModelProviders.of(this).get(FxzOrderViewModel.class);
        String id = getIntent().getStringExtra("id");
        // A missing or empty id shows a toast and closes the screen before any observer or load is
        // set up.
        if(TextUtils.isEmpty(id)){
            ToastUtils.showDefaultToast( "无效订单Id");
            finish();
            return;
        }
        mViewModel.setOrderId(id);
        mViewModel.getDetailLiveData().observe(this, new Observer<Resource<FxzOrderDetail>>() {
            @Override
            public void onChanged(@Nullable Resource<FxzOrderDetail> fxzOrderDetailResource) {
                if(fxzOrderDetailResource == null) {
                    return;
                }
                // LOADING is ignored; no progress indicator is shown.
                switch (fxzOrderDetailResource.status) {
                    case LOADING:

                        break;
                    case SUCCESS:
                        FxzOrderDetail data = fxzOrderDetailResource.data;
                        if(data == null) {
                            return;
                        }
                        // The detail is cached before initData runs, because initData and the
                        // click handlers read it from the view model.
                        mViewModel.setOrderDetail(data);
                        initData();
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(fxzOrderDetailResource.getMessage());
                        break;
                }
            }
        });

        // On a successful cancel, a toast is shown and the detail is reloaded so the status and
        // buttons are redrawn; an error toasts the message from the result.
        mViewModel.getActionResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> resource) {
                if(resource == null) {
                    return;
                }
                switch (resource.status) {
                    case LOADING:

                        break;
                    case SUCCESS:
                        ToastUtils.showDefaultToast("订单取消成功");
                        mViewModel.loadDetail();
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(resource.getMessage());
                        break;
                }
            }
        });

        initView();
        mViewModel.loadDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters, matching the registration in onCreate.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread; only ORDER_REFRESH events reload this order's detail, and all
     * other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEvent(NotifyEvent notifyEvent) {
        if(notifyEvent.getEventType() == NotifyEvent.ACTION_ORDER_REFRESH) {
            mViewModel.loadDetail();
        }
    }

    @Override
    public void onClick() {
        if(alertDialog != null){
            alertDialog.show();
        }

    }
}
