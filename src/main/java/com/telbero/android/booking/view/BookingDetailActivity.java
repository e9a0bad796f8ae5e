/*
 * Shows one booking's detail screen. The booking id comes from the launching intent's "id" extra
 * and the view model fetches the detail; an observer stores the result back in the view model and
 * calls initData to fill the views and rebuild the bottom button. A cancel flow runs through the
 * same view model: confirming the dialog calls fetchRecord, and a successful result opens
 * BookingCancelActivity for a result, whose return triggers a fresh fetch. An EventBus
 * subscription refetches when an order refresh event arrives, and it can switch to a new booking
 * id. Both observers share one loading dialog, shown while a request is LOADING and dismissed on
 * any other status.
 */
package com.telbero.android.booking.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.telbero.android.R;
import com.welnelin.android.arch.tracker.TrackerActivity;
import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.booking.model.BookingDetail;
import com.telbero.android.booking.viewmodel.BookingViewModel;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.Resource;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.widget.LoadingDialog;
import com.telbero.android.widget.SimpleToolbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookingDetailActivity extends TrackerActivity {
    /**
     * Holds the record id, the last fetched detail and both result streams; initData reads the
     * detail back from here rather than from the observer.
     */
    public BookingViewModel mViewModel;
    /**
     * Null-checked before every show and dismiss below.
     */
    @Nullable
    public LoadingDialog mLoadingDialog;
    public SimpleToolbar mToolbar;
    public TextView mStatusTextView, mStatusDescView;
    public SimpleImageView mMerchantIconView;
    public TextView mMerchantNameView;
    public View mCallBtn;
    public TextView mActivityNameView;
    public TextView mBookingDateView;
    public TextView mBookingMobileView;
    public View mBookingCancelDescLayout;
    public TextView mBookingCancelDescView;
    public LinearLayout mBottomButtonLayout;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_detail);
        // Guarded so that a second register of the same instance is skipped; onDestroy unregisters
        // behind the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mLoadingDialog = LoadingDialog.createDialog(this);
        mViewModel = ViewModelProviders.of(this).get(BookingViewModel.class);
        // An empty or missing id ends the screen before any observer or fetch is set up, so
        // nothing below runs.
        String bookingId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(bookingId)) {
            ToastUtils.showDefaultToast("无效预约Id");
            finish();
            return;
        }
        mViewModel.setRecordId(bookingId);
        mViewModel.getBookingDetailResult().observe(this, new Observer<Resource<BookingDetail>>() {
            @Override public void onChanged(@Nullable Resource<BookingDetail> resource) {
                if (resource == null) {
                    return;
                }
                // Any settled status, success or error, closes the dialog before the switch
                // handles it, so a SUCCESS with null data still leaves no dialog open.
                if (resource.status != Resource.Status.LOADING && mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                switch (resource.status) {
                    case LOADING: {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.show();
                        }
                        break;
                    }
                    case SUCCESS: {
                        BookingDetail bookingDetail = resource.data;
                        if (bookingDetail == null) {
                            return;
                        }
                        // Stored first because initData reads the detail from the view model, not
                        // from this resource.
                        mViewModel.setBookingDetail(bookingDetail);
                        initData();
                        break;
                    }
                    case ERROR: {
                        ToastUtils.showDefaultToast(resource.getMessage());
                        // A failed load leaves nothing to show, so the screen closes after the
                        // toast.
                        finish();
                        break;
                    }
                }
            }
        });
        // Result of the cancel request started from the confirmation dialog built in initData.
        mViewModel.getRecordResult().observe(this, new Observer<Resource<String>>() {
            @Override public void onChanged(@Nullable Resource<String> resource) {
                if (resource == null) {
                    return;
                }
                if (resource.status != Resource.Status.LOADING && mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                switch (resource.status) {
                    case LOADING: {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.show();
                        }
                        break;
                    }
                    case SUCCESS: {
                        ToastUtils.showDefaultToast("取消预约成功！");
                        // Request code 100 is matched in onActivityResult, which reloads the
                        // detail once this page returns.
                        Intent intent = new Intent(BookingDetailActivity.this, BookingCancelActivity.class);
                        intent.putExtra("id", mViewModel.getRecordId());
                        startActivityForResult(intent, 100);
                        break;
                    }
                    case ERROR: {
                        // Unlike a failed detail load, a failed cancel keeps the screen open.
                        ToastUtils.showDefaultToast(resource.getMessage());
                        break;
                    }
                }
            }
        });
        // Views are bound before the first fetch, so the fields that initData writes to are set
        // when a result arrives.
        initView();

        mViewModel.fetchBookingDetail();
    }

    /**
     * Only the request code is checked, so any return with request 100 reloads, whatever its
     * result code or data.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from the cancel result page: reload the detail
        if (requestCode == 100) {
            mViewModel.fetchBookingDetail();
        }
    }

    @Override public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. An event carrying a non-empty bookingId switches this screen
     * to that booking; without one, the current id is simply fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEvent(NotifyEvent event) {
        if (event.getEventType() == NotifyEvent.ACTION_ORDER_REFRESH) {
            String bookingId = event.getString("bookingId", null);
            if (!TextUtils.isEmpty(bookingId)) {
                mViewModel.setRecordId(bookingId);
            }
            mViewModel.fetchBookingDetail();
        }
    }

    private void initView() {
        mToolbar = (SimpleToolbar) findViewById(R.id.toolbar);
        mStatusTextView = (TextView) findViewById(R.id.tv_status);
        mStatusDescView = (TextView) findViewById(R.id.tv_status_desc);
        mMerchantIconView = (SimpleImageView) findViewById(R.id.image_view_branch_logo);
        mMerchantNameView = (TextView) findViewById(R.id.tv_merchant_name);
        mCallBtn = findViewById(R.id.btn_call);
        mActivityNameView = (TextView) findViewById(R.id.tv_activity_name);
        mBookingDateView = (TextView) findViewById(R.id.tv_booking_date);
        mBookingMobileView = (TextView) findViewById(R.id.tv_booking_mobile);
        mBookingCancelDescLayout = findViewById(R.id.layout_booking_cancel_desc);
        mBookingCancelDescView = (TextView) findViewById(R.id.tv_booking_cancel_desc);
        mBottomButtonLayout = (LinearLayout) findViewById(R.id.layout_bottom_buttons);

        mToolbar.setInnerText("预约详情");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        // Menu item id 1 is the only one added, and the listener below matches it to open the
        // /service route; every click returns true, marking it handled.
        mToolbar.addTextMenu(1, "联系客服", R.drawable.common_toolbar_more);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    JumpService.openUrlFromApp(RouteMapped.buildUrl("/service"));
                }
                return true;
            }
        });
    }

    private void initData() {
        // Reads the detail saved by the SUCCESS branch; every call rewrites each field and
        // listener, so running it again after a refetch replaces the old values.
        final BookingDetail bookingDetail = mViewModel.getBookingDetail();
        if (bookingDetail == null) {
            return;
        }
        // String.valueOf turns a null field into the text "null" instead of throwing.
        mStatusTextView.setText(String.valueOf(bookingDetail.getBookingStatusText()));
        mStatusDescView.setText(String.valueOf(bookingDetail.getBookingStatusDesc()));
        mMerchantIconView.setAnimImageURI(bookingDetail.getBranchLogo());
        mMerchantNameView.setText(String.valueOf(bookingDetail.getBranchName()));
        // The listener captures this call's detail, and a later initData replaces it, so the call
        // dialog uses the branch phone of the latest fetch.
        mCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PhoneUtils.showCallDialog(String.valueOf(bookingDetail.getBranchTel()), BookingDetailActivity.this);
            }
        });
        mActivityNameView.setText(String.valueOf(bookingDetail.getActivityTitle()));
        mBookingDateView.setText(String.valueOf(bookingDetail.getBookingDate()));
        // Name and phone joined by one space; for example, name "A" and phone "123" give "A 123".
        mBookingMobileView.setText(String.format("%s %s", bookingDetail.getBookingName(), bookingDetail.getBookingPhone()));
        mMerchantNameView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // open the detail page matching the activity type
                switch (String.valueOf(bookingDetail.getActivityType())) {
                    // Types "1" and "3" pass only the activity id, type "2" also passes the branch
                    // id, and any other type makes the click do nothing.
                    case "1":
                        JumpService.openUrlFromApp(RouteMapped.buildUrl("/itemdetail?id=%s", bookingDetail.getActivityId()));
                        break;
                    case "2":
                        JumpService.openUrlFromApp(RouteMapped.buildUrl("/yyqdetail?id=%s&branchId=%s",
                                bookingDetail.getActivityId(),
                                bookingDetail.getBranchId()
                        ));
                        break;
                    case "3":
                        JumpService.openUrlFromApp(RouteMapped.buildUrl("/fxz-detail?id=%s", bookingDetail.getActivityId()));
                        break;
                }
            }
        });
        // The row shows when the reason or the note is non-empty. Reason "A" with note "B" gives
        // "A B", a reason alone gives "A " with a trailing space, and a note alone gives "B".
        if (!TextUtils.isEmpty(bookingDetail.getCancelReason()) || !TextUtils.isEmpty(bookingDetail.getCancelReasonNote())) {
            mBookingCancelDescLayout.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(bookingDetail.getCancelReason())) {
                sb.append(bookingDetail.getCancelReason());
                sb.append(" ");
            }
            if (!TextUtils.isEmpty(bookingDetail.getCancelReasonNote())) {
                sb.append(bookingDetail.getCancelReasonNote());
            }
            mBookingCancelDescView.setText(String.format("取消原因: %s", sb.toString()));
        } else {
            mBookingCancelDescLayout.setVisibility(View.GONE);
        }

        // Cleared first because initData runs again after each refetch, and without this the new
        // button would sit beside the old one. At most one button is added: cancel wins over
        // rebooking, and neither shows when both flags are false.
        mBottomButtonLayout.removeAllViews();
        if (bookingDetail.isCanCancel()) {
            TextView btnCancel = getBottomView("取消预约", new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Confirming calls fetchRecord, whose result reaches the record observer set
                    // up in onCreate; the negative button only closes the dialog.
                    new AlertDialog.Builder(BookingDetailActivity.this)
                            .setTitle("确定取消预约？")
                            .setMessage(Html.fromHtml(bookingDetail.getCancelAlertText()))
                            .setPositiveButton("确定取消", new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    mViewModel.fetchRecord();
                                }
                            })
                            .setNegativeButton("返回", null)
                            .show();
                }
            });
            // Sets the text color that getBottomView leaves unset; the white background repeats
            // the one it already applied.
            btnCancel.setTextColor(getResources().getColor(R.color.mainBlue));
            btnCancel.setBackgroundResource(R.drawable.btn_white_bg);
            // A fixed 78 by 26 dp button, 10 dp from the previous child and centred vertically in
            // the row, with each size converted to pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DipUtil.dip2px(BookingDetailActivity.this, 78),
                    DipUtil.dip2px(BookingDetailActivity.this, 26));
            params.leftMargin = DipUtil.dip2px(BookingDetailActivity.this, 10);
            params.gravity = Gravity.CENTER_VERTICAL;
            mBottomButtonLayout.addView(btnCancel, params);
        } else if (bookingDetail.isCanRebooking()) {
            TextView btnRebooking = getBottomView("再次预约", new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The "&target=back" suffix is appended after buildUrl, so it joins the query
                    // built from the order id and the activity type.
                    String url = RouteMapped.buildUrl("/booking-apply?id=%s&type=%s",
                            bookingDetail.getOrderId(),
                            bookingDetail.getActivityType()) + "&target=back";
                    JumpService.openUrlFromApp(url);
                }
            });
            // Red text and a red-styled background replace getBottomView's white default.
            btnRebooking.setTextColor(getResources().getColor(R.color.red));
            btnRebooking.setBackgroundResource(R.drawable.btn_red_bg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DipUtil.dip2px(BookingDetailActivity.this, 78),
                    DipUtil.dip2px(BookingDetailActivity.this, 26));
            params.leftMargin = DipUtil.dip2px(BookingDetailActivity.this, 10);
            params.gravity = Gravity.CENTER_VERTICAL;
            mBottomButtonLayout.addView(btnRebooking, params);
        }
    }

    /**
     * Builds an unsized, centred single-line label; the caller supplies the layout params, the
     * text color and, if needed, a different background. Padding is 2 dp top and bottom and 10 dp
     * left and right, converted to pixels for this screen's density.
     */
    private TextView getBottomView(String title, View.OnClickListener onClickListener) {
        TextView bottomView = new TextView(this);
        bottomView.setGravity(Gravity.CENTER);
        bottomView.setMaxLines(1);
        bottomView.setSingleLine(true);
        bottomView.setBackgroundResource(R.drawable.btn_white_bg);
        bottomView.setText(title);
        bottomView.setOnClickListener(onClickListener);
        int vPadding = DipUtil.dip2px(this, 2);
        int hPadding = DipUtil.dip2px(this, 10);
        bottomView.setPadding(hPadding, vPadding, hPadding, vPadding);
        return bottomView;
    }
}
