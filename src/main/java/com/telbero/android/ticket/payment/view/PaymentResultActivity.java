/*
 * Shows the outcome of a finished payment and the follow-up actions for it. onCreate binds the
 * views, reads the order identifiers from the launching Intent, checks that the ones its order
 * type needs are present, stores them in a CashierViewModel and asks it for the payment result.
 * The result arrives through an observer, which caches it in the view model and calls initData to
 * fill in the amount, the redeem code, the QR and barcode images and the booking button. The
 * toolbar menu and the buttons read that cached result, so they do nothing until it has arrived.
 */
package com.telbero.android.ticket.payment.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.welnelin.android.vendor.RpcEngine;
import com.telbero.android.R;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.Resource;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.ticket.order.view.TicketOrderDetailActivity;
import com.telbero.android.ticket.payment.model.PaymentResult;
import com.telbero.android.ticket.payment.model.PaymentResultTicketInfo;
import com.telbero.android.ticket.payment.viewmodel.CashierViewModel;
import com.telbero.android.ui.activity.BaseActivity;
import com.telbero.android.ui.activity.CompletedOrdersActivity;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.widget.DashLineView;
import com.telbero.android.widget.SimpleToolbar;

import org.greenrobot.eventbus.EventBus;

public class PaymentResultActivity extends BaseActivity {
    public SimpleToolbar mToolbar;
    public ImageView mQRCodeView;
    public ImageView mBarCodeView;
    public DashLineView dashLineView;
    public TextView mCodeView;
    public TextView mAmountView;
    public TextView mTipUsageView;
    public TextView mBtnBooking;
    public TextView mBtnOrderList;
    public TextView mBtnHome;

    /**
     * Created in onCreate and shared by the observer, initData and every click listener, which
     * read the order type and the cached PaymentResult from it rather than from the Intent.
     */
    public CashierViewModel mViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_result);

        // Scoped to this activity through ViewModelProviders, so a configuration change reuses the
        // same instance and keeps its stored ids and result.
        mViewModel = ViewModelProviders.of(this).get(CashierViewModel.class);

        // Registered before requestPaymentResult so the first emission is not missed; the observer
        // is tied to this activity's lifecycle and stops receiving once it is destroyed.
        mViewModel.getPaymentResultLiveData().observe(this, new Observer<Resource<PaymentResult>>() {
            @Override
            public void onChanged(@Nullable Resource<PaymentResult> paymentDetailResource) {
                if (paymentDetailResource == null)
                    return;
                // Only SUCCESS and ERROR are handled; any other status, such as an in-progress
                // one, falls through and changes nothing on screen.
                switch (paymentDetailResource.status) {
                    case SUCCESS:
                        PaymentResult paymentResult1 = paymentDetailResource.data;
                        // A successful response with no body shows a toast and leaves the screen
                        // unfilled, so the menu and booking button keep ignoring taps.
                        if (paymentResult1 == null) {
                            ToastUtils.showDefaultToast("数据错误");
                            return;
                        } else {
                            // Cached before initData because initData and the listeners read the
                            // result back from the view model, not from this resource.
                            mViewModel.setPaymentResult(paymentResult1);
                            initData();
                        }
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(paymentDetailResource.message);
                        break;
                }
            }
        });

        // Must run before any result is rendered, because initData writes to the view fields that
        // initView looks up.
        initView();

        Intent intent = getIntent();
        String orderType = intent.getStringExtra("orderType");
        String couponOrderId = intent.getStringExtra("orderId");
        String tradeNo = intent.getStringExtra("tradeNo");
        String paymentId = intent.getStringExtra("paymentId");
        // An order id is required for every order type; without it the screen closes at once.
        if (TextUtils.isEmpty(couponOrderId)) {
            ToastUtils.showDefaultToast("无效交易Id");
            finish();
            return;
        }
        // Order type "3" also needs a paymentId. For example, orderType "3" with orderId "12" and
        // no paymentId shows the toast and finishes.
        if ("3".equals(orderType) && TextUtils.isEmpty(paymentId)) {
            ToastUtils.showDefaultToast("无效交易Id");
            finish();
            return;
        }
        // A missing type or type "2" needs a tradeNo; any other type passes with only the order
        // id.
        if ((TextUtils.isEmpty(orderType) || "2".equals(orderType)) && TextUtils.isEmpty(tradeNo)) {
            ToastUtils.showDefaultToast("无效交易Id");
            finish();
            return;
        }
        // All four values must be set before requestPaymentResult, which builds its request map
        // from these fields and picks the repository call by order type.
        mViewModel.setOrderType(orderType);
        mViewModel.setCouponOrderId(couponOrderId);
        mViewModel.setTradeNo(tradeNo);
        mViewModel.setPaymentId(paymentId);
        mViewModel.requestPaymentResult();

        // Posted on every successful creation, before the result is known, so listeners refresh
        // their order lists regardless of the outcome.
        EventBus.getDefault().post(new NotifyEvent(NotifyEvent.ACTION_ORDER_REFRESH));
    }

    private void initData() {

        PaymentResult paymentResult = mViewModel.getPaymentResult();
        if (paymentResult == null)
            return;

        // For type "3" the booking button depends on needBookType: 1 and 3 show it with different
        // labels, 2 hides it, and any other value leaves it as the layout defined it.
        if ("3".equals(mViewModel.getOrderType())) {
            mTipUsageView.setVisibility(View.GONE);
            if (paymentResult.getNeedBookType() == 1) {
                mBtnBooking.setText("线上预约");
                mBtnBooking.setVisibility(View.VISIBLE);
            } else if (paymentResult.getNeedBookType() == 2) {
                mBtnBooking.setText("");
                mBtnBooking.setVisibility(View.GONE);
            } else if (paymentResult.getNeedBookType() == 3) {
                mBtnBooking.setText("电话预约");
                mBtnBooking.setVisibility(View.VISIBLE);
            }
        } else {
            // Every other order type drives the button from the plain isNeedBook flag.
            mBtnBooking.setVisibility(paymentResult.isNeedBook() ? View.VISIBLE : View.GONE);
        }
        mAmountView.setText(paymentResult.getPriceText());
        String redeemNo = paymentResult.getRedeemNo();
        // With an empty redeem code, no code text is set and neither image is requested.
        if (!TextUtils.isEmpty(redeemNo)) {
            mCodeView.setText(String.format("兑换码: %s", redeemNo));
            // The QR image is rendered by the server: the redeem code goes in the content query
            // parameter of base URL + "v4/open/common/qrcodeimg", so code ABC becomes
            // "...qrcodeimg?content=ABC".
            RpcEngine.loadBitmapAsync(String.format("%s?content=%s", ApiManager
                    .getBaseUrl() + "v4/open/common/qrcodeimg", redeemNo), 100,
                    new RpcEngine.OnBitmapDownloadedListener() {
                        @Override
                        public void onBitmapDownloaded(int requestId, Bitmap map) {
                            // A failed download gives a null bitmap, which leaves the image view
                            // as it was.
                            if (map != null) {
                                mQRCodeView.setImageBitmap(map);
                            }
                        }
                    });
            // The divider and barcode view are made visible before the image arrives, so they stay
            // empty if the download fails.
            if (paymentResult.isShowBarcode()) {
                dashLineView.setVisibility(View.VISIBLE);
                mBarCodeView.setVisibility(View.VISIBLE);
                RpcEngine.loadBitmapAsync(String.format("%s?content=%s", ApiManager
                        .getBaseUrl() + "v4/open/common/barcodeimg", redeemNo), 100,
                        new RpcEngine.OnBitmapDownloadedListener() {
                            @Override
                            public void onBitmapDownloaded(int requestId, Bitmap map) {
                                if (map != null) {
                                    // The downloaded barcode is rotated 90 degrees before display.
                                    Bitmap bitmap = ImageUtils.getInstance().rotateBitmap(map, 90);
                                    mBarCodeView.setImageBitmap(bitmap);
                                }
                            }
                        });
            }
        }
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        dashLineView = findViewById(R.id.dashView);
        mBtnOrderList = findViewById(R.id.btn_orde_list);
        mBtnHome = findViewById(R.id.btn_home);
        mBtnBooking = findViewById(R.id.btn_booking);
        mToolbar.setInnerText("支付成功");
        mToolbar.setNavigationIcon(R.drawable.btn_back_selector);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Item id 1 is the value the menu listener below compares against.
        mToolbar.addTextMenu(1, "完成", 0);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == 1) {
                    // Taps before the result has loaded are ignored.
                    PaymentResult paymentResult = mViewModel.getPaymentResult();
                    if (paymentResult == null)
                        return false;
                    // Type "3" opens a routed order-detail page with the result's id and closes
                    // this screen; other types open TicketOrderDetailActivity from the ticket info
                    // and do nothing when it is null.
                    if ("3".equals(mViewModel.getOrderType())) {
                        JumpService.openUrlFromApp(RouteMapped.buildUrl("/fxz-order-detail?id=%s",
                                String.valueOf(paymentResult.getId())));
                        finish();
                        return true;
                    }
                    PaymentResultTicketInfo ticketInfo = paymentResult.getTicketInfo();
                    if (ticketInfo != null) {
                        Intent intent = new Intent(PaymentResultActivity.this, TicketOrderDetailActivity
                                .class);
                        intent.putExtra("orderId", String.valueOf(ticketInfo.getId()));
                        intent.putExtra("branchId", String.valueOf(ticketInfo.getBranchId()));
                        startActivity(intent);
                        finish();
                    }
                }
                return false;
            }
        });
        mAmountView = findViewById(R.id.tv_amount_value);
        mQRCodeView = findViewById(R.id.iv_qr);
        mBarCodeView = findViewById(R.id.iv_bar);
        mCodeView = findViewById(R.id.tv_redeem_code);
        mTipUsageView = findViewById(R.id.tv_rule_title);
        mBtnOrderList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentResultActivity.this, CompletedOrdersActivity.class);
                // start_page 1 is passed to CompletedOrdersActivity, which decides what it
                // selects.
                intent.putExtra("start_page", 1);
                startActivity(intent);
            }
        });
        mBtnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentResultActivity.this, HomeActivity.class);
                intent.putExtra("target", "index");
                // CLEAR_TOP brings an existing HomeActivity in this task to the front and removes
                // the activities above it, including this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        mBtnBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Booking is handled only for types "2" and "3"; any other type shows a toast and
                // stops.
                if (!"2".equals(mViewModel
                        .getOrderType()) && !"3".equals(mViewModel.getOrderType())) {
                    ToastUtils.showDefaultToast("未知订单类型，请升级版本");
                    return;
                }
                PaymentResult paymentResult = mViewModel.getPaymentResult();
                if (paymentResult == null)
                    return;
                // Type "2" books with the ticket info id. Type "3" books online with the result's
                // own id when needBookType is 1, or offers a call to getBookTel when it is 3;
                // needBookType 2 does nothing.
                if ("2".equals(mViewModel.getOrderType())) {
                    PaymentResultTicketInfo ticketInfo = paymentResult.getTicketInfo();
                    if (ticketInfo != null) {
                        JumpService.openUrlFromApp(RouteMapped.buildUrl("/booking-apply?id=%s&type=%s",
                                ticketInfo.getId(), mViewModel
                                        .getOrderType()));
                    }
                } else {
                    if (paymentResult.getNeedBookType() == 1) {
                        JumpService.openUrlFromApp(RouteMapped.buildUrl("/booking-apply?id=%s&type=%s",
                                String.valueOf(paymentResult.getId()), mViewModel
                                        .getOrderType()));
                    } else if (paymentResult.getNeedBookType() == 3) {
                        PhoneUtils.showCallDialog(paymentResult.getBookTel(), PaymentResultActivity.this);
                    }
                }
            }
        });
    }
}
