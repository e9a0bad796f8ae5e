/*
 * Robolectric tests that buy deal 9002 as a seeded user, pay through the cashier and follow the
 * resulting order. In the first test the order stays unpaid, holds one unit of stock and is
 * cancelled from its page. In the second, FxzApi.notifyPaid marks it paid, the order is opened
 * from the profile's order card and refunded for a chosen reason. Every next screen is built from
 * the intent the previous one started, taken with nextStarted, and asserted only after waitUntil
 * sees the backend's answer. The order page is opened by the id 8001 through its route.
 */
package com.telbero.android.fxz;

import static com.telbero.android.fxz.FxzTestSupport.login;
import static com.telbero.android.fxz.FxzTestSupport.nextStarted;
import static com.telbero.android.fxz.FxzTestSupport.route;
import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.viewWithText;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static com.telbero.android.ticket.TicketTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telbero.android.R;
import com.telbero.android.fxz.view.FxzActivityDetailActivity;
import com.telbero.android.fxz.view.FxzOrderDetailActivity;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ticket.ProfileOrderCard;
import com.telbero.android.ticket.payment.view.CashierActivity;
import com.telbero.android.ui.activity.FxzOrderRefundActivity;
import com.telbero.android.ui.activity.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.Backend;
import backend.FxzApi;

/** Buying a share-to-earn deal through the cashier, the order's page (/fxz-order-detail, also from the profile's order card) and its refund. */
@RunWith(RobolectricTestRunner.class)
public class FxzOrderTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void buyingADealLeavesAnUnpaidOrderThatCanBeCancelled() {
        AppTestSupport.backend();
        // Buying requires a signed-in user, so the session is set up through the app's own API
        // client before any screen opens.
        login("13800000002", "secret2");
        FxzActivityDetailActivity deal = Robolectric.buildActivity(FxzActivityDetailActivity.class,
                route("/fxz-detail?id=9002")).setup().get();
        // Four units are left before buying, which the second deal screen below compares against.
        waitUntil("the deal", () -> shownTexts(deal).contains("仅剩4份"));
        AppTestSupport.assertReachable(deal.getWindow().getDecorView(), R.id.button3);
        deal.findViewById(R.id.button3).performClick();

        Intent toCashier = nextStarted(CashierActivity.class);
        assertEquals("3", toCashier.getStringExtra("type"));
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, toCashier).setup().get();
        TextView pay = cashier.findViewById(R.id.btn_submit);
        // Both the label and the enabled state are awaited, so the click below is not made while
        // the price is still loading.
        waitUntil("the price", () -> pay.getText().toString().equals("确认支付 ¥39.00") && pay.isEnabled());
        pay.performClick();

        // the pay provider has not reported the order paid: it waits, unpaid, holding one share
        FxzOrderDetailActivity order = Robolectric.buildActivity(FxzOrderDetailActivity.class,
                route("/fxz-order-detail?id=8001")).setup().get();
        waitUntil("the order", () -> shownTexts(order).contains("待支付"));
        assertTrue(shownTexts(order).contains("青禾咖啡下午茶双人套餐"));
        AppTestSupport.assertReachable(order.getWindow().getDecorView(), R.id.tv_order_status, R.id.tv_product_title,
                R.id.tv_price, R.id.tv_pay, R.id.tv_cancel);
        FxzActivityDetailActivity again = Robolectric.buildActivity(FxzActivityDetailActivity.class,
                route("/fxz-detail?id=9002")).setup().get();
        // A fresh deal screen shows 4 - 1 = 3, so the unpaid order already holds its unit.
        waitUntil("the stock held", () -> shownTexts(again).contains("仅剩3份"));

        order.findViewById(R.id.tv_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The same order screen is polled, so its status must change in place after the
        // cancellation.
        waitUntil("the cancellation", () -> shownTexts(order).contains("已取消"));
    }

    @Test
    public void aPaidOrderIsRefundedForTheReasonChosen() {
        // The Backend is kept here because the payment report below is made directly on its store.
        Backend backend = AppTestSupport.backend();
        login("13800000002", "secret2");
        FxzActivityDetailActivity deal = Robolectric.buildActivity(FxzActivityDetailActivity.class,
                route("/fxz-detail?id=9002")).setup().get();
        waitUntil("the deal", () -> shownTexts(deal).contains("仅剩4份"));
        deal.findViewById(R.id.button3).performClick();
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class,
                nextStarted(CashierActivity.class)).setup().get();
        waitUntil("the price", () -> cashier.findViewById(R.id.btn_submit).isEnabled());
        cashier.findViewById(R.id.btn_submit).performClick();
        FxzOrderDetailActivity unpaid = Robolectric.buildActivity(FxzOrderDetailActivity.class,
                route("/fxz-order-detail?id=8001")).setup().get();
        waitUntil("the order", () -> shownTexts(unpaid).contains("待支付"));
        // the pay provider reports the order paid
        FxzApi.notifyPaid(backend.store(), 8001);
        // the paid order waits on the profile's order card; its page opens it
        HomeActivity home = AppTestSupport.openProfileTab().get();
        // The waiting page on the profile card is found by the deal's title, and its address and
        // expiry texts are reused to check the order page.
        View page = ProfileOrderCard.waitingOrderPage(home, "青禾咖啡下午茶双人套餐");
        // One paid, unused order gives a badge of "1" on the wait-use count.
        assertEquals("1", ProfileOrderCard.badge(home, R.id.wait_use_count_view));
        click(page);
        FxzOrderDetailActivity order = Robolectric.buildActivity(FxzOrderDetailActivity.class,
                nextStarted(FxzOrderDetailActivity.class)).setup().get();
        // "待使用" replaces "待支付" once the paid status reaches the order page.
        waitUntil("the paid order", () -> shownTexts(order).contains("待使用"));
        // The order page must show the same address as the card's page, and the card's expiry
        // prefixed with "过期时间: ", so both screens read the same order.
        assertTrue(shownTexts(order).containsAll(Arrays.asList("青禾咖啡下午茶双人套餐", "订单号: 8001",
                ProfileOrderCard.pageText(page, R.id.good_address_view),
                "过期时间: " + ProfileOrderCard.pageText(page, R.id.good_expire_view))));
        AppTestSupport.assertReachable(order.getWindow().getDecorView(), R.id.tv_refund);
        order.findViewById(R.id.tv_refund).performClick();
        FxzOrderRefundActivity refund = Robolectric.buildActivity(FxzOrderRefundActivity.class,
                nextStarted(FxzOrderRefundActivity.class)).setup().get();
        waitUntil("the reasons", () -> shownTexts(refund).contains("买多了/买错了"));
        // The refund screen offers the full paid amount, the same ¥39.00 shown at the cashier.
        assertTrue(shownTexts(refund).contains("¥39.00"));
        ((View) viewWithText(refund.getWindow().getDecorView(), "买多了/买错了").getParent().getParent()).performClick();
        // Runs the main looper's pending tasks so the selection made by the click is applied
        // before the confirm button is checked and pressed.
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.assertReachable(refund.getWindow().getDecorView(), R.id.order_refund_select_layout, R.id.confirm);
        refund.findViewById(R.id.confirm).performClick();
        // The refund screen closes itself after a successful submission, which is what the wait
        // detects.
        waitUntil("the refund", refund::isFinishing);
        // The order screen opened earlier was never destroyed, so it must update its status to
        // "退款中" without being rebuilt.
        waitUntil("the order refunding", () -> shownTexts(order).contains("退款中"));
    }
}
