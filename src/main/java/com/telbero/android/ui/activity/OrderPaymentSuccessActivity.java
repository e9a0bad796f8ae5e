/*
 * Shows the payment success screen for the Order parcel passed under "orderTag", closing at once
 * with a toast if it is missing. initData shows the redemption period and picks the booking button
 * from bookingRequired. onClick routes every button: home, booking by phone or URL, the order
 * detail screen, and three share targets. Each share target builds a ShareInfo from the same order
 * fields with different strings and channel keys.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welnelin.android.vendor.share.ShareUtils;
import com.welnelin.android.vendor.share.model.ShareInfo;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.model.Config;
import com.telbero.android.model.Order;
import com.telbero.android.model.SpreadChannel;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.widget.LoadingDialog;
import com.telbero.android.widget.SimpleToolbar;

import java.util.Locale;

public class OrderPaymentSuccessActivity extends BaseActivity implements View.OnClickListener{

    public static final String ORDER_TAG = "orderTag";
    public static final String COUNTDOWN_PARAM = "isCountDown";
    public static final String REQUEST_TAG  = "bannerAdTag";
    public static final String ORDER_SUCCESS_TAG = "orderSuccessTag";
    public SimpleToolbar mToolbar;
    public TextView mBookBtn;
    public TextView mOrderDetailBtn;
    public TextView mHomeBtn;
    public View mShareWeixinBtn;
    public View mShareTimelineBtn;
    public View mShareQQBtn;
    public LoadingDialog mLoadingDialog;
    public TextView mOrderEffectiveTimeView;
    public Order mOrder;
    public SpreadChannel spreadChannel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131492930);
        mLoadingDialog = LoadingDialog.createDialog(this);
        mOrder = getIntent().getParcelableExtra(ORDER_TAG);
        // Returning right after finish keeps initView and initData from running without an order,
        // so no click listeners are installed in that case.
        if (mOrder == null) {
            ToastUtils.showDefaultToast("未知错误");
            finish();
            return;
        }
        initView();
        initData();
    }

    private void initData() {
        if (mOrder == null) {
            return;
        }
        // For example, a redeemPeriod of 30 shows （有效期30天）.
        mOrderEffectiveTimeView.setText(String.format(Locale.getDefault(), "（有效期%s天）", mOrder.redeemPeriod));

        // A value of 1 shows an online booking label and 3 a phone booking label; any other value
        // hides the button, so the book case in onClick is only tapped for 1 or 3.
        switch (mOrder.bookingRequired) {
            case 1:
                mBookBtn.setText("线上预约");
                mBookBtn.setVisibility(View.VISIBLE);
                break;
            case 3:
                mBookBtn.setText("电话预约");
                mBookBtn.setVisibility(View.VISIBLE);
                break;
            default:
                mBookBtn.setVisibility(View.GONE);
                break;
        }
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mOrderEffectiveTimeView = findViewById(R.id.effectiveTime);
        mBookBtn = findViewById(R.id.book);
        mOrderDetailBtn = findViewById(R.id.order_detail);
        mHomeBtn = findViewById(R.id.back_to_home);
        mShareWeixinBtn = findViewById(R.id.share_to_wechat);
        mShareTimelineBtn = findViewById(R.id.share_to_timeline);
        mShareQQBtn = findViewById(R.id.share_to_qq);
        mToolbar.setInnerText("支付成功");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBookBtn.setOnClickListener(this);
        mOrderDetailBtn.setOnClickListener(this);
        mHomeBtn.setOnClickListener(this);
        mShareWeixinBtn.setOnClickListener(this);
        mShareTimelineBtn.setOnClickListener(this);
        mShareQQBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Home is handled before the null check so it still works when mOrder is missing.
            case R.id.back_to_home:
                JumpService.openHome();
                finish();
                return;
        }

        if (mOrder == null) {
            ToastUtils.showDefaultToast("请重启APP");
            return;
        }
        switch (v.getId()) {
            case R.id.book:
                // bookingRequired 3 opens a call dialog for bookingTel instead of the booking
                // page; any other value builds the booking URL from the order id with type "1".
                if (mOrder.bookingRequired == 3) {
                    PhoneUtils.showCallDialog(mOrder.bookingTel, this);
                    return;
                }
                String bookingUrl = RouteMapped.buildUrl("/booking-apply?id=%s&type=%s",
                        mOrder.id, "1");
                JumpService.openUrlFromApp(bookingUrl);
                break;
            case R.id.order_detail:
                // 从订单成功页面进入订单详情
                Intent intent = new Intent(this, OrderDescriptionActivity.class);
                // Only the id is passed, as a string, and no Order parcel, so the detail screen
                // reads null under its orderTag extra and relies on the id alone.
                intent.putExtra(OrderDescriptionActivity.ORDER_ID, String.valueOf(mOrder.id));
                startActivity(intent);
                ActivityTransitions.exitTransition(this);
                finish();
                break;
            case R.id.share_to_wechat:
                // Each share case reads the first outlet and first image of the order. The three
                // cases differ in their title and description strings and in the channel key given
                // to ShareUtils. The target URL is always Config.getShareUrl with the item id,
                // false and the order type.
                String shareWeixinTitle = getString(2131820954, mOrder.outlets[0].name);
                String shareWeixinContent = getString(2131820953, String.valueOf(mOrder.checkoutTotal), String.valueOf(mOrder.listPrice), mOrder.itemName);
                String shareWeixinUrl = Config.getShareUrl(String.valueOf(mOrder.itemId), false, mOrder.type);
                String shareWeixinImageUrl = mOrder.images[0];
                ShareInfo shareWeixin = new ShareInfo();
                shareWeixin.title = shareWeixinTitle;
                shareWeixin.desc = shareWeixinContent;
                shareWeixin.target = shareWeixinUrl;
                shareWeixin.image = shareWeixinImageUrl;
                shareWeixin.resId = 2131623936;
                ShareUtils.share(this, shareWeixin, "wexin");
                break;
            case R.id.share_to_timeline:
                // The timeline title takes list price, item name and checkout total in that order;
                // its description string and arguments are the same as the QQ share's below.
                String shareTitle = getString(2131820981, String.valueOf(mOrder.listPrice), mOrder.itemName, String.valueOf(mOrder.checkoutTotal));
                String shareContent = getString(2131820977, String.valueOf(mOrder.checkoutTotal), mOrder.itemName);
                String shareUrl = Config.getShareUrl(String.valueOf(mOrder.itemId), false, mOrder.type);
                String shareImageUrl = mOrder.images[0];
                ShareInfo shareTimeline = new ShareInfo();
                shareTimeline.title = shareTitle;
                shareTimeline.desc = shareContent;
                shareTimeline.target = shareUrl;
                shareTimeline.resId = 2131623936;
                shareTimeline.image = shareImageUrl;
                ShareUtils.share(this, shareTimeline, "weixin_timeline");
                break;
            case R.id.share_to_qq:
                // The QQ title string takes no arguments, unlike the other two share titles.
                String shareTitleQQ = getString(2131820978);
                String shareContentQQ = getString(2131820977, String.valueOf(mOrder.checkoutTotal), mOrder.itemName);
                String shareUrlQQ = Config.getShareUrl(String.valueOf(mOrder.itemId), false, mOrder.type);
                String shareImageUrlQQ = mOrder.images[0];
                ShareInfo shareQQ = new ShareInfo();
                shareQQ.title = shareTitleQQ;
                shareQQ.desc = shareContentQQ;
                shareQQ.target = shareUrlQQ;
                shareQQ.image = shareImageUrlQQ;
                shareQQ.resId = 2131623936;
                ShareUtils.share(this, shareQQ, "qq");
                break;
        }
    }
}
