/*
 * Shows the refund request screen for an order, reading the order, its id, a request type and an
 * optional JSON list of payment records from the launching intent. On first creation it adds an
 * OrderFeedbackFragment into the content area, and after recreation it reuses the restored
 * fragment. It also scrolls the page when the fragment reports a keyboard height. Helpers build a
 * coloured refund-channel summary from the payment records and show or hide a warning banner at
 * one of three levels.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.model.Order;
import com.telbero.android.model.PaymentRecord;
import com.telbero.android.ui.fragment.OrderFeedbackFragment;
import com.telbero.android.utils.SelectViewUtils;

public class OrderRefundActivity extends BaseActivity {

    public static final String TAG_IS_ERROR_RECOVERY = "isErrorRecovery";
    public static final String TGA_ORDER_ID = "orderId";
    public Order mOrder;
    public PaymentRecord[] paymentRecords;
    public int orderid;
    public int type;
    /**
     * Warning levels accepted by setWarningView; any other value leaves the banner as it is.
     */
    public static final int LEVLE_NORMAL = 0;//0 no tips,1,Strong Remind,2，Tips
    public static final int LEVLE_SEVERE_WARNING = 1;
    public static final int LEVLE_CAVEAT = 2;

    @BindView(R.id.scrollview)
    public ScrollView scrollView;
    @BindView(R.id.tv_refund)
    public TextView tvRefund;
    @BindView(R.id.layout_content)
    public LinearLayout layoutContent;
    @BindView(R.id.ll_caveat)
    public LinearLayout llCaveat;
    @BindView(R.id.tv_caveat)
    public TextView tvCaveat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_arrow_back);
        Bundle arguments = getIntent().getExtras();
        // Without extras there is nothing to show, so the activity closes before any layout is
        // set.
        if (arguments == null) {
            finish();
            return;
        }
        mOrder = arguments.getParcelable("ordertag");
        orderid = arguments.getInt("orderid");
        type = arguments.getInt("type");
        // A malformed or mismatched payment JSON is only logged, so paymentRecords stays null and
        // the rest of the screen still loads.
        try {
            String record = arguments.getString("paymentRecord");
            if (!TextUtils.isEmpty(record)) {
                Gson gson = new Gson();
                paymentRecords = gson.fromJson(record, new TypeToken<PaymentRecord[]>() {
                }.getType());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_order_cancel_refund);
        ButterKnife.bind(this);
        // After recreation the fragment manager has already restored the fragment into
        // layout_content, so it is looked up rather than created again.
        OrderFeedbackFragment restored = savedInstanceState == null ? null
                : (OrderFeedbackFragment) getSupportFragmentManager().findFragmentById(R.id.layout_content);
        // The listener is attached on first creation and whenever a restored fragment is found; if
        // saved state exists but no fragment was restored, no fragment is attached at all.
        if (savedInstanceState == null || restored != null) {
            OrderFeedbackFragment fragment = restored != null ? restored : OrderFeedbackFragment.newInstance(
                    type == 3 ? SelectViewUtils.Type.REFUND_REQUEST_COUNTDOWN : SelectViewUtils.Type.REFUND_REQUEST, mOrder, orderid);
            fragment.setOnKeyboardListener(new OrderFeedbackFragment.OnKeyboardListner() {
                @Override
                public void onKeyboardChanged(final int height) {
                    final int WIDTH_DELAY = 100;
                    // The 100 ms delay lets the layout settle before scrolling. For example, a
                    // keyboard height of 600 with layoutContent at top 200 scrolls to y = 800.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, height + layoutContent.getTop());
                        }
                    }, WIDTH_DELAY);

                }
            });
            // A new transaction runs only for a freshly made fragment, so a restored one is never
            // added twice. commitAllowingStateLoss lets the commit go through even if state was
            // already saved.
            if (restored == null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.layout_content, fragment);
                transaction.commitAllowingStateLoss();
            }
        }
        // Half a second after creation the page is reset to the top, which overrides any earlier
        // scroll.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 500);
    }

    /**
     * Builds one clause per payment record with the amount in the refund colour, separating
     * clauses with "，" and ending the last with "。". For two records this gives "A …，B …。". When
     * the records are null or empty, tvRefund keeps its current text.
     */
    private void setRefundChannel() {
        int couponColor = getResources().getColor(R.color.color_refund);
        if (paymentRecords != null && paymentRecords.length != 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder("");
            int length;
            for (int i = 0; i < paymentRecords.length; i++) {
                if (paymentRecords[i].getPaymentMethod() == PaymentRecord.PaymentMethod.COUPON) {
                    PaymentRecord paymentDetail = paymentRecords[i];
                    String amount = paymentDetail.getAmount();
                    length = builder.length();
                    builder.append(amount);
                    builder.setSpan(new ForegroundColorSpan(couponColor), length, length + amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Coupon clauses append the record's name and tag directly after the amount.
                    builder.append(" " + paymentDetail.name + paymentDetail.getTagByType(this));
                } else {//钱
                    PaymentRecord paymentDetail = paymentRecords[i];
                    String amount = paymentDetail.getAmount();//显示退款的金额
                    length = builder.length();
                    builder.append(amount);
                    builder.setSpan(new ForegroundColorSpan(couponColor), length, length + amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(" ");
                    String payType = paymentDetail.getTagByType(this);
                    // Other methods use the refund_channel string with the payment tag as its
                    // argument.
                    builder.append(getResources().getString(R.string.refund_channel, payType));
                    // indexOf searches the whole text built so far, so the second span colours the
                    // first place payType appears there.
                    int start = builder.toString().indexOf(payType);
                    builder.setSpan(new ForegroundColorSpan(couponColor), start, start + payType.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (i == paymentRecords.length - 1) {//最后一个
                    builder.append("。");
                } else {
                    builder.append("，");
                }
            }
            tvRefund.setText(builder);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The action bar's up arrow acts like the back key, and the superclass result is still
        // returned.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * LEVLE_CAVEAT shows green text on the refund colour, and LEVLE_SEVERE_WARNING shows white
     * text on the sold-out colour. LEVLE_NORMAL hides the banner without clearing its text.
     */
    public void setWarningView(int levle, String caveat) {
        if (levle == LEVLE_NORMAL) {
            llCaveat.setVisibility(View.GONE);
        } else if (levle == LEVLE_CAVEAT) {
            llCaveat.setVisibility(View.VISIBLE);
            llCaveat.setBackgroundResource(R.color.color_refund);
            tvCaveat.setText(caveat);
            tvCaveat.setTextColor(getResources().getColor(R.color.color_green));
        } else if (levle == LEVLE_SEVERE_WARNING) {
            llCaveat.setVisibility(View.VISIBLE);
            llCaveat.setBackgroundResource(R.color.color_refund_soldout_not_pay);
            tvCaveat.setText(caveat);
            tvCaveat.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
