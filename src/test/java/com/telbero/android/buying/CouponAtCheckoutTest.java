/*
 * Checks that a discount coupon added by its code from checkout's coupon list is applied to the
 * payment. The test opens the coupon list for a result, adds a coupon by code in
 * CouponAddActivity, picks it, and hands each screen's result back by hand with receiveResult,
 * since every screen is built separately. It then pays through the web cashier and checks the
 * backend's payment records for a 5.0 coupon part.
 */
package com.telbero.android.buying;

import static com.telbero.android.buying.BuyingSupport.loggedInInShanghai;
import static com.telbero.android.buying.BuyingSupport.nextStartedForResult;
import static com.telbero.android.buying.BuyingSupport.placeOrder;
import static com.telbero.android.buying.BuyingSupport.serverOrder;
import static com.telbero.android.buying.BuyingSupport.tap;
import static com.telbero.android.buying.BuyingSupport.textView;
import static com.telbero.android.buying.BuyingSupport.waitOn;
import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telbero.android.R;
import com.telbero.android.model.Order;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.AlipayWebActivity;
import com.telbero.android.ui.activity.CheckoutActivity;
import com.telbero.android.ui.activity.CouponAddActivity;
import com.telbero.android.ui.activity.CouponDiscountActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.Backend;
import backend.BuyingApi;

/** Discount coupons: adding one by its code from checkout's coupon list, and paying with it. */
@RunWith(RobolectricTestRunner.class)
public class CouponAtCheckoutTest {
    private Backend backend;

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Before
    public void start() {
        backend = AppTestSupport.backend();
        loggedInInShanghai();
        // the device's media player, for the scanner's beep sound
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(150, 0));
    }

    @Test
    public void addACouponByCodeAndPickItAtCheckout() {
        // An order for item 1003, opened at checkout the way the reminder opens it.
        Order order = placeOrder(1003);
        Intent reminder = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)
                .putExtra("order_id_extra", order.id).putExtra("order_need_detail", true);
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, reminder).setup().get();
        waitOn(checkout, "the order at checkout", () -> shownTexts(checkout).contains("拿铁咖啡一杯"));
        checkout.findViewById(R.id.layout_coupon_pay).performClick();

        // Checkout opens the coupon list for a result, which is delivered back to checkout further
        // down.
        ShadowActivity.IntentForResult choose = nextStartedForResult(checkout, CouponDiscountActivity.class);
        CouponDiscountActivity coupons = Robolectric.buildActivity(CouponDiscountActivity.class, choose.intent).setup().get();
        // The add action in the coupon list's menu starts the add screen, also for a result.
        shadowOf(coupons).clickMenuItem(R.id.action_add);
        ShadowActivity.IntentForResult add = nextStartedForResult(coupons, CouponAddActivity.class);
        CouponAddActivity adding = Robolectric.buildActivity(CouponAddActivity.class, add.intent).setup().get();
        ((EditText) adding.findViewById(R.id.et_coupon_code)).setText("20240602");
        adding.findViewById(R.id.btn_coupon_code).performClick();
        // The add screen finishes itself once the code is accepted.
        waitOn(adding, "the coupon added", adding::isFinishing);
        // RESULT_OK is handed back to the coupon list, which must then show the new coupon.
        shadowOf(coupons).receiveResult(add.intent, Activity.RESULT_OK, null);

        waitOn(coupons, "the new coupon in the list", () -> shownTexts(coupons).contains("无门槛5元券"));
        View row = textView(coupons.getWindow().getDecorView(), "无门槛5元券");
        // Climbs from the coupon's title to the row that holds its use button.
        while (row.findViewById(R.id.tv_coupon_use) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_coupon_use).performClick();
        // Choosing a coupon finishes the list, and its result intent is delivered to checkout as
        // the answer to the for-result start.
        assertTrue(coupons.isFinishing());
        shadowOf(checkout).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        assertEquals("¥5.00", ((TextView) checkout.findViewById(R.id.tv_coupon_balance)).getText().toString());

        tap(checkout.getWindow().getDecorView(), checkout.getString(R.string.block_pay_alipay_wap_name));
        checkout.findViewById(R.id.btn_confirm_payment).performClick();
        // The cashier start is consumed but never answered; the server's records are read once
        // notifyPaid is accepted.
        nextStartedForResult(checkout, AlipayWebActivity.class);
        assertTrue(BuyingApi.notifyPaid(backend, order.id));
        JsonObject coupon = null;
        // Keeps the record whose payment_method is 7; if several match, the last one wins, and if
        // none does, the next line fails on the null.
        for (JsonElement record : serverOrder(backend, order.id).getAsJsonArray("payment_record")) {
            if (record.getAsJsonObject().get("payment_method").getAsInt() == 7) {
                coupon = record.getAsJsonObject();
            }
        }
        assertEquals(5.0, coupon.get("amount").getAsDouble(), 0.001);
    }
}
