/*
 * Robolectric tests of buying, from the item page through checkout to the success page and the
 * order list, run against the shared test backend. Each test starts logged in through
 * loggedInInShanghai and often places an order directly with the helpers. Robolectric only records
 * an activity start, so each next screen is built by hand from the intent the previous screen
 * started. Assertions check both what the screens show and the backend's copy of the order, whose
 * status reads 1 while unpaid, 2 once paid and 5 once cancelled.
 */
package com.telbero.android.buying;

import static com.telbero.android.buying.BuyingSupport.loggedInInShanghai;
import static com.telbero.android.buying.BuyingSupport.nextStarted;
import static com.telbero.android.buying.BuyingSupport.nextStartedForResult;
import static com.telbero.android.buying.BuyingSupport.placeOrder;
import static com.telbero.android.buying.BuyingSupport.serverOrder;
import static com.telbero.android.buying.BuyingSupport.tap;
import static com.telbero.android.buying.BuyingSupport.waitOn;
import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.model.Order;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.AlipayWebActivity;
import com.telbero.android.ui.activity.CheckoutActivity;
import com.telbero.android.ui.activity.CompletedOrdersActivity;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.SplashScreenActivity;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.telbero.android.ui.activity.OrderPaymentSuccessActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.BuyingApi;

/** Buying: placing an order from the item, paying at checkout (the providers answer unpaid), the success page. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    private Backend backend;

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Before
    public void start() {
        backend = AppTestSupport.backend();
        // Runs before each test, so every order the tests place belongs to MOBILE.
        loggedInInShanghai();
    }

    @Test
    public void buyAnItemAndReachCheckoutWhereAlipayAnswersUnpaid() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ItemDescriptionActivity.class)
                .putExtra(ItemDescriptionActivity.EXTRA_ITEM_ID, 1001);
        ItemDescriptionActivity detail = Robolectric.buildActivity(ItemDescriptionActivity.class, open).setup().get();
        waitUntil("the buy button", () -> shownTexts(detail).contains("立即抢购"));
        // button1 is clicked only after its label shows, so the click lands on a loaded item.
        detail.findViewById(R.id.button1).performClick();

        // The checkout screen is built from the intent that the buy click started.
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class,
                nextStarted(detail, CheckoutActivity.class)).setup().get();
        waitOn(checkout, "the order at checkout", () -> shownTexts(checkout).contains("招牌牛肉面"));
        AppTestSupport.assertReachable(checkout.getWindow().getDecorView(), R.id.tv_item_name, R.id.layout_coupon_pay,
                R.id.rl_payment_channels, R.id.txt_checkout_total, R.id.btn_confirm_payment);
        checkout.findViewById(R.id.btn_confirm_payment).performClick();

        // The provider in this environment answers unpaid, so checkout shows its failure toast and
        // must stay open.
        waitOn(checkout, "Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // get(0) is the order the buy button just placed; status 1 and price 19.9 show it is still
        // unpaid at the item's price.
        JsonObject order = BuyingApi.ordersOf(backend, BuyingSupport.MOBILE).get(0);
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(19.9, order.get("price").getAsDouble(), 0.001);
        assertTrue("still at checkout", !checkout.isFinishing());
    }

    @Test
    public void theUnpaidReminderLeadsToCheckoutWhereAPaidAnswerReachesTheSuccessPage() {
        // The unpaid order is placed through the request directly, before the app is started.
        Order order = placeOrder(1001);
        // the next start of the app reminds of the unpaid order and opens its checkout
        PreferenceUtils.putBoolean2("isAgree", true);
        // With isAgree stored as true, the splash screen goes on to HomeActivity, which the next
        // line expects.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                nextStarted(splash, HomeActivity.class)).setup().get();
        Intent reminder = nextStarted(home, CheckoutActivity.class);
        // getIntExtra defaults to 0, so a reminder without order_id_extra fails this comparison.
        assertEquals(order.id, reminder.getIntExtra("order_id_extra", 0));
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, reminder).setup().get();
        waitOn(checkout, "the order at checkout", () -> shownTexts(checkout).contains("招牌牛肉面"));
        // the unpaid order then refreshes the balance (api/user/myprofile) and builds its payment rows again:
        // a person's choice lands on the rows built last
        View firstRows = ((ViewGroup) checkout.findViewById(R.id.rl_payment_channels)).getChildAt(0);
        // A two-second cap: if the rows are never rebuilt, the wait still ends once the profile
        // request is logged and the time has passed.
        long latest = System.currentTimeMillis() + 2000;
        waitOn(checkout, "the balance refresh", () -> backend.requestLog().contains("GET api/user/myprofile")
                && (!firstRows.isAttachedToWindow() || System.currentTimeMillis() > latest));
        // payRows reads each row as its name, then its amount and check mark when shown, so only
        // the chosen row carries ¥19.90 and the mark.
        assertEquals("Alipay, the default, is chosen as the page opens", "[支付宝支付 ¥19.90 ✓, 支付宝网页支付, 微信支付]", payRows(checkout));
        tap(checkout.getWindow().getDecorView(), checkout.getString(R.string.block_pay_alipay_wap_name));
        assertEquals("[支付宝支付, 支付宝网页支付 ¥19.90 ✓, 微信支付]", payRows(checkout));
        checkout.findViewById(R.id.btn_confirm_payment).performClick();

        // Peeking leaves the start in place, so nextStartedForResult can consume both list entries
        // for it.
        waitOn(checkout, "the web cashier", () -> shadowOf(checkout).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult cashier = nextStartedForResult(checkout, AlipayWebActivity.class);
        // The backend marks the order paid before the cashier returns; the test expects checkout
        // to reach the success page even on RESULT_CANCELED, so the success must come from the
        // server's status.
        assertTrue(BuyingApi.notifyPaid(backend, order.id));
        shadowOf(checkout).receiveResult(cashier.intent, Activity.RESULT_CANCELED, null);

        OrderPaymentSuccessActivity success = Robolectric.buildActivity(OrderPaymentSuccessActivity.class,
                nextStarted(checkout, OrderPaymentSuccessActivity.class)).setup().get();
        assertTrue(shownTexts(success).contains("（有效期30天）"));
        AppTestSupport.assertReachable(success.getWindow().getDecorView(), R.id.effectiveTime, R.id.order_detail,
                R.id.back_to_home, R.id.share_to_wechat, R.id.share_to_timeline, R.id.share_to_qq);
        // Status 2 is what the server holds after payment.
        assertEquals(2, serverOrder(backend, order.id).get("status").getAsInt());

        // The order list is opened through the route JumpService resolves for the native
        // order-list URI, as a link would open it.
        Intent list = JumpService.resolveIntent(RuntimeEnvironment.getApplication(), "telbero://native/orderlist").intent;
        CompletedOrdersActivity orders = Robolectric.buildActivity(CompletedOrdersActivity.class, list).setup().get();
        waitOn(orders, "the paid order in the list", () -> shownTexts(orders).contains("招牌牛肉面"));
        assertTrue(shownTexts(orders).toString(), shownTexts(orders).contains("待使用"));
        AppTestSupport.assertReachable(orders.getWindow().getDecorView(), R.id.tv_title, R.id.tv_price, R.id.action_layout);
    }

    @Test
    public void aSecondPurchaseWhileAnOrderIsUnpaidLeadsToThatOrdersCheckout() {
        // With one order already unpaid, buying a different item (1003) must open checkout for the
        // waiting order instead.
        Order waiting = placeOrder(1001);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ItemDescriptionActivity.class)
                .putExtra(ItemDescriptionActivity.EXTRA_ITEM_ID, 1003);
        ItemDescriptionActivity detail = Robolectric.buildActivity(ItemDescriptionActivity.class, open).setup().get();
        waitOn(detail, "the buy button", () -> shownTexts(detail).contains("立即抢购"));
        detail.findViewById(R.id.button1).performClick();

        Intent checkout = nextStarted(detail, CheckoutActivity.class);
        assertEquals(waiting.id, checkout.getIntExtra("order_id_extra", 0));
        // One order on the server shows no second order was created.
        assertEquals(1, BuyingApi.ordersOf(backend, BuyingSupport.MOBILE).size());
    }

    @Test
    public void cancellingAtCheckoutClosesTheOrderAndGivesItsStockBack() {
        Order order = placeOrder(1001);
        // Placing the order takes one unit of item 1001's stock, 50 down to 49; cancelling must
        // give it back.
        assertEquals(49, BuyingApi.item(backend, 1001).get("left").getAsInt());
        // The same extras the reminder uses, with order_need_detail set so checkout loads the
        // order itself.
        Intent reminder = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)
                .putExtra("order_id_extra", order.id).putExtra("order_need_detail", true);
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, reminder).setup().get();
        waitOn(checkout, "the order at checkout", () -> shownTexts(checkout).contains("招牌牛肉面"));
        // Back at checkout with an unpaid order asks the cancel question rather than leaving at
        // once.
        checkout.onBackPressed();
        waitUntil("the cancel question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), checkout.getString(R.string.cancel_order));

        // Status 5 is the cancelled state the server holds.
        waitUntil("the order cancelled", () -> serverOrder(backend, order.id).get("status").getAsInt() == 5);
        assertEquals(50, BuyingApi.item(backend, 1001).get("left").getAsInt());
        assertTrue(checkout.isFinishing());
    }

    /** each payment row as a person reads it: its name, then its amount and check mark if it shows them; rows are 52dp tall */
    private static String payRows(Activity checkout) {
        List<String> rows = new ArrayList<>();
        ViewGroup panel = checkout.findViewById(R.id.rl_payment_channels);
        for (int i = 0; i < panel.getChildCount(); i++) {
            View row = panel.getChildAt(i);
            // The height rule in pixels: at density 2 a row must be at least 104px tall.
            assertTrue("row " + i + " is " + row.getHeight() + "px", row.getHeight() >= 52 * row.getResources().getDisplayMetrics().density);
            TextView price = row.findViewById(R.id.tv_pay_channel_price);
            // A hidden price or check mark is left out, so a row that is not chosen reads as only
            // its name.
            rows.add(((TextView) row.findViewById(R.id.tv_pay_channel_name)).getText()
                    + (price.isShown() ? " " + price.getText() : "") + (row.findViewById(R.id.img_pay_channel_checked).isShown() ? " ✓" : ""));
        }
        return rows.toString();
    }
}
