/*
 * Shows one refund's detail. It reads the refund id from the launching intent, asks
 * RefundOrderDetailViewModel to load it, and reacts to each Resource state the view model emits. A
 * loading state shows a dialog. Success stores the detail in the view model and draws the title,
 * the status and a timeline of TimelineItemLayout rows. An error or an empty result shows a toast
 * and closes the screen. The customer-service entry opens a Udesk chat tagged with the user and
 * the order, or sends a signed-out user to login instead.
 */
package com.telbero.android.ticket.order.refund.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.Resource;
import com.telbero.android.model.User;
import com.telbero.android.ticket.order.model.RefundOrderDetail;
import com.telbero.android.ticket.order.model.RefundProgress;
import com.telbero.android.ticket.order.refund.viewmodel.RefundOrderDetailViewModel;
import com.telbero.android.ticket.order.refund.widget.TimelineItemLayout;
import com.telbero.android.ui.activity.BaseActivity;
import com.telbero.android.ui.activity.OnekeyLoginActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;
import com.telbero.android.widget.LoadingDialog;
import com.telbero.android.widget.SimpleToolbar;

import java.util.HashMap;
import java.util.Map;

/**
 * The view fields stay null until initView runs, and the view model is the only place the loaded
 * detail is kept.
 */
public class RefundOrderDetailActivity extends BaseActivity {
    public RefundOrderDetailViewModel mViewModel;
    public LoadingDialog mLoadingDialog;
    public SimpleToolbar mToolbar;
    public View mProductInfoLayout;
    public TextView mTitleView;
    public TextView mStatusView;
    public LinearLayout mTimeLineLayout;
    public TextView mServiceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_order_detail);
        // One dialog instance is created up front so the observer and onDestroy show and dismiss
        // the same window.
        mLoadingDialog = LoadingDialog.createDialog(this);
        mViewModel = ViewModelProviders.of(this).get(RefundOrderDetailViewModel.class);

        Intent intent = getIntent();
        // The extra is read under the key "orderId" but is handed to the view model as the id of
        // the refund to load.
        String refundId = intent.getStringExtra("orderId");

        // A missing or empty id closes the screen at once, and the return stops the observer, the
        // views and the request from being set up for an activity that is finishing.
        if (TextUtils.isEmpty(refundId)) {
            ToastUtils.showDefaultToast("无效数据");
            finish();
            return;
        }
        mViewModel.setOrderId(refundId);
        // The observer is registered before loadDetail so the first LOADING state is not missed.
        // LiveData only dispatches once the activity is started, which is after initView below has
        // run, so the views exist when onChanged fires.
        mViewModel.getDetailLiveData().observe(this, new Observer<Resource<RefundOrderDetail>>() {
            @Override
            public void onChanged(@Nullable Resource<RefundOrderDetail> resource) {
                if (resource == null) {
                    return;
                }
                // Any state other than LOADING hides the dialog first, so a SUCCESS or ERROR that
                // follows LOADING never leaves it on screen.
                if (resource.status != Resource.Status.LOADING && mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                switch (resource.status) {
                    case LOADING:
                        if (mLoadingDialog != null) {
                            mLoadingDialog.show();
                        }
                        break;
                    case SUCCESS:
                        RefundOrderDetail orderDetail = resource.data;
                        if (orderDetail != null) {
                            // Storing the detail in the view model lets initData and the service
                            // click read it later without passing it around.
                            mViewModel.setRefundOrderDetail(orderDetail);
                            initData();
                        } else {
                            ToastUtils.showDefaultToast("无效数据");
                            finish();
                        }
                        break;
                    // An error shows the server's message and closes the screen, so no partial
                    // detail is left showing.
                    case ERROR:
                        ToastUtils.showDefaultToast(resource.message);
                        finish();
                        break;
                }
            }
        });
        initView();
        // This starts the request. It must come after setOrderId, because loadDetail copies the
        // stored id into the request map.
        mViewModel.loadDetail();

    }

    private void initView(){
        mToolbar = findViewById(R.id.toolbar);
        mProductInfoLayout = findViewById(R.id.ll_refund_detail_product);

        mTitleView = findViewById(R.id.tv_refund_detail_title);
        mStatusView = findViewById(R.id.tv_refund_detail_status);

        mTimeLineLayout = findViewById(R.id.ll_refund_detail_timeline);

        mServiceView = findViewById(R.id.tv_refund_detail_service);
        mToolbar.setInnerText("退款详情");

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Draws the cached detail. A detail whose progress list is null draws nothing at all, not even
     * the title or the status.
     */
    private void initData() {
        final RefundOrderDetail refundOrderDetail = mViewModel.getRefundOrderDetail();

        if (refundOrderDetail == null || refundOrderDetail.getProgress() == null) {
            return;
        }

        mProductInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mTitleView.setText(String.valueOf(refundOrderDetail.getCoupActivityTitle()));

        // Only status 8 shows the success label. Every other value, including unknown ones, shows
        // the in-progress label.
        if (refundOrderDetail.getRefundStatus() == 8) {
            mStatusView.setText("退款成功");
        } else {
            mStatusView.setText("退款中");
        }

        // Clearing the list first keeps a repeated SUCCESS from stacking a second copy of the
        // timeline.
        mTimeLineLayout.removeAllViews();

        int mDataSize = refundOrderDetail.getProgress().size();

        for (int i = 0 ; i < mDataSize; i++) {

            RefundProgress item = refundOrderDetail.getProgress().get(i);

            // A null entry gets no row, but the loop index still counts it, so bind sees positions
            // in the full list. With three entries where the last is null, the second row is index
            // 1 of 3 and keeps its bottom line.
            if (item == null) {
                continue;
            }

            TimelineItemLayout layout = new TimelineItemLayout(this);
            // Each row is a fresh TimelineItemLayout. bind only hides lines and dims colours and
            // never restores them, so it needs a new instance every time.
            layout.bind(i, mDataSize, item, refundOrderDetail.getStep());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mTimeLineLayout.addView(layout, layoutParams);
        }

        // The listener captures this detail, so a later successful load replaces it with one that
        // uses the new order id.
        mServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callService(String.valueOf(refundOrderDetail.getOrderId()));
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back only finishes the activity, the same as the toolbar arrow.
        finish();
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog before destruction keeps its window from leaking past the
        // activity.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * With a signed-in user, the user id serves as the Udesk sdk_token and as the chat's customer
     * id, and two custom text fields carry the user id and the order id into the chat. Without a
     * user, the one-key login screen is started instead and no chat is opened.
     */
    private void callService(String orderId) {
        User user = User.getLoggedInUser();
        if (user != null) {
            Map<String, String> info = new HashMap<>();
            String uid = String.valueOf(user.id);
            info.put("sdk_token", uid);
            info.put("nick_name", user.nickName);
            info.put("cellphone", String.valueOf(user.mobile));
            Map<String, String> textField = new HashMap<>();
            textField.put("TextField_28046", uid);
            textField.put("TextField_28045", String.valueOf(orderId));
            UdeskConfig.Builder builder = new UdeskConfig.Builder();
            builder.setDefaultUserInfo(info);
            builder.setDefinedUserTextField(textField);
            UdeskSDKManager.getInstance().entryChat(this, builder.build(), uid);
            // The analytics event is recorded only after a chat has been entered.
            UmengEventWrapper.onGoodSold(this);
        } else {
            JumpService.startWithLogin(new Intent(this, OnekeyLoginActivity.class), false, 0);
        }
    }
}
