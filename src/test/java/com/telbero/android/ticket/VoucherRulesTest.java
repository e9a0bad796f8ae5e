/*
 * Checks voucher rules through real screens built by Robolectric against the seeded backend: a
 * sold-out voucher's buy button, the shops that accept a voucher, an unpaid order, and a refund's
 * progress. Each test builds an activity from an Intent that carries the ids, waits for a text
 * that the backend's data produces, and then asserts on views or on the backend's state. The
 * backend and the application come from the base class, which fetches them again before each test.
 */
package com.telbero.android.ticket;

import static com.telbero.android.ticket.TicketTestSupport.MOBILE;
import static com.telbero.android.ticket.TicketTestSupport.login;
import static com.telbero.android.ticket.TicketTestSupport.waitForText;
import static com.telbero.android.ticket.TicketTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.model.Envelope;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ticket.detail.view.TicketDetailActivity;
import com.telbero.android.ticket.order.refund.view.RefundOrderDetailActivity;
import com.telbero.android.ticket.payment.model.Payment;
import com.telbero.android.ticket.payment.view.PaymentResultActivity;
import com.telbero.android.ticket.shop.view.ShopListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import backend.TicketApi;

/** The rules the voucher jobs rest on: stock, where a voucher is accepted, unpaid orders, refunds. */
@RunWith(RobolectricTestRunner.class)
public class VoucherRulesTest extends VoucherTestBase {
    @Test
    public void aSoldOutVoucherCannotBeBought() {
        // Voucher 13 at branch 201 is the sold-out one. Waiting for its sold-out text makes sure
        // the detail has loaded before the button is checked.
        TicketDetailActivity detail = Robolectric.buildActivity(TicketDetailActivity.class,
                new Intent(app, TicketDetailActivity.class).putExtra("id", "13").putExtra("branchId", "201")).setup().get();
        waitForText(detail, "已抢光");
        TextView buy = detail.findViewById(R.id.btn_submit);
        assertEquals("明日再来", buy.getText().toString());
        // The button must carry no click listener at all, so a tap on it can start nothing.
        assertTrue(!buy.hasOnClickListeners());
    }

    @Test
    public void theShopsThatAcceptAVoucher() {
        ShopListActivity shops = Robolectric.buildActivity(ShopListActivity.class,
                new Intent(app, ShopListActivity.class).putExtra("key.ticketId", "11")).setup().get();
        // Waiting for the first branch name shows that the list has loaded. The second branch is
        // then looked up among the shown texts, so both branches of voucher 11 must appear.
        waitForText(shops, "小林面馆(人民广场店)");
        // The address and call views must be reachable on screen, not merely present in the
        // layout.
        AppTestSupport.assertReachable(shops.getWindow().getDecorView(), R.id.tv_address, R.id.iv_call);
        assertTrue(AppTestSupport.shownTexts(shops).contains("小林面馆(徐家汇店)"));
    }

    @Test
    public void anUnpaidOrderHasNoResultAndStaysOutOfStock() {
        // The order is placed as a logged-in user. The last check reads the vouchers received by
        // MOBILE.
        login();
        HashMap<String, String> params = new HashMap<>();
        params.put("coupActivityId", "12");
        params.put("branchId", "301");
        params.put("paymentChannelId", "2");
        // The answer reaches the listener later, so it is held in an AtomicReference and polled
        // until set. The AtomicReference also makes the listener's write visible to the polling
        // lambda.
        AtomicReference<Envelope<Payment>> answer = new AtomicReference<>();
        ApiManager.postForm("v4/open/couponorder/paymentapply", params,
                (ApiResultListener<Payment>) answer::set,
                Payment.class);
        AppTestSupport.waitUntil("order", () -> answer.get() != null);

        // The result screen is opened with the new order's id and trade number, without any
        // payment. It must report the order as not yet paid.
        Robolectric.buildActivity(PaymentResultActivity.class,
                new Intent(app, PaymentResultActivity.class).putExtra("orderType", "2")
                        .putExtra("orderId", answer.get().data.getOrderId())
                        .putExtra("tradeNo", answer.get().data.getTradeNo())).setup();
        waitForToast("订单尚未支付");
        TicketDetailActivity detail = Robolectric.buildActivity(TicketDetailActivity.class,
                new Intent(app, TicketDetailActivity.class).putExtra("id", "12").putExtra("branchId", "301")).setup().get();
        // The detail must still read four left, so the unpaid order took none of the stock.
        waitForText(detail, "仅剩4张");
        // No voucher of activity 12 reached the user's received list, because the order was never
        // paid.
        assertTrue(TicketApi.receivedOf(backend, MOBILE).stream().noneMatch(v -> v.get("_activity_id").getAsInt() == 12));
    }

    @Test
    public void aRefundShowsItsProgress() {
        login();
        RefundOrderDetailActivity refund = Robolectric.buildActivity(RefundOrderDetailActivity.class,
                new Intent(app, RefundOrderDetailActivity.class).putExtra("orderId", "9001")).setup().get();
        // Waiting for the approval step shows that the refund timeline has loaded. The final step
        // is then looked up among the shown texts.
        waitForText(refund, "商家审核通过");
        assertTrue(AppTestSupport.shownTexts(refund).contains("退款到账"));
        // The status, the timeline, an item title and the service entry must all be reachable.
        AppTestSupport.assertReachable(refund.getWindow().getDecorView(), R.id.tv_refund_detail_status,
                R.id.ll_refund_detail_timeline, R.id.tv_timeline_item_title, R.id.tv_refund_detail_service);
    }
}
