/*
 * Tests of order screens after payment: the profile's order card, redeeming with the merchant's
 * PIN on the order detail, asking for a refund, and deleting a used order. Orders are prepared
 * paid or used through the helpers; screens are then opened from the profile tab or from the
 * order-list route and built from the intents they start. The server's order status is checked
 * after each action: 4 after redemption and 11 after a refund request.
 */
package com.telbero.android.buying;

import static com.telbero.android.buying.BuyingSupport.loggedInInShanghai;
import static com.telbero.android.buying.BuyingSupport.nextStarted;
import static com.telbero.android.buying.BuyingSupport.paidOrder;
import static com.telbero.android.buying.BuyingSupport.serverOrder;
import static com.telbero.android.buying.BuyingSupport.tap;
import static com.telbero.android.buying.BuyingSupport.textView;
import static com.telbero.android.buying.BuyingSupport.usedOrder;
import static com.telbero.android.buying.BuyingSupport.waitOn;
import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static com.telbero.android.ticket.TicketTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.model.Order;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ticket.ProfileOrderCard;
import com.telbero.android.ui.activity.CompletedOrdersActivity;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.OrderDescriptionActivity;
import com.telbero.android.ui.activity.OrderRefundActivity;
import com.telbero.android.ui.widget.gridpasswordview.GridPasswordView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import backend.Backend;

/** Orders: opening a paid order from the profile's order card and redeeming it with the merchant's PIN, asking for a refund. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private Backend backend;

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Before
    public void start() {
        backend = AppTestSupport.backend();
        loggedInInShanghai();
    }

    @Test
    public void openThePaidOrderAndRedeemItWithTheMerchantsPin() {
        Order order = paidOrder(backend, 1001);
        // the profile's order card: the order waits to be used, nothing waits for a comment; its page opens it
        ActivityController<HomeActivity> home = AppTestSupport.openProfileTab();
        View page = ProfileOrderCard.waitingOrderPage(home.get(), order.itemName);
        // The card's badges read 1 for orders waiting to be used and an empty string when nothing
        // waits for a comment.
        assertEquals("1", ProfileOrderCard.badge(home.get(), R.id.wait_use_count_view));
        assertEquals("", ProfileOrderCard.badge(home.get(), R.id.wait_comment_count_view));
        click(page);
        Intent open = nextStarted(home.get(), OrderDescriptionActivity.class);
        // The detail screen receives the order id as a string extra, not an int.
        assertEquals(String.valueOf(order.id), open.getStringExtra("id"));
        OrderDescriptionActivity detail = Robolectric.buildActivity(OrderDescriptionActivity.class, open).setup().get();
        // The PIN view only exists once the detail has loaded and built its code page.
        waitUntil("the PIN page", () -> detail.findViewById(R.id.password_pin) != null);
        GridPasswordView pin = detail.findViewById(R.id.password_pin);
        // the whole page is built: code page, then the shop, rules and the order's details below it
        waitUntil("the order's shop", () -> AppTestSupport.viewWithText(detail.getWindow().getDecorView(), "小林面馆(人民广场店)") != null);
        assertTrue(shownTexts(detail).containsAll(Arrays.asList(order.itemName, "订单号：" + order.id,
                ProfileOrderCard.pageText(page, R.id.good_address_view))));
        AppTestSupport.assertReachable(detail.getWindow().getDecorView(), R.id.tv_itemName, R.id.tv_redeemCode,
                R.id.text_pin_title, R.id.tv_outlet_name, R.id.btn_directionNavigation, R.id.btn_call, R.id.layout_rules,
                R.id.img_question, R.id.detail_list);

        // Each PIN attempt is confirmed through the shop dialog before it is sent.
        pin.inputView.setText("1111");
        confirmShop();
        // A wrong PIN gets a refusal toast and leaves the field empty for another try.
        waitUntil("the wrong PIN refused", () -> "商家密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", pin.inputView.getText().toString());

        // The PIN the backend accepts, also passed to usedOrder further down.
        pin.inputView.setText("2468");
        confirmShop();
        waitUntil("the order redeemed", () -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // Status 4 is what the server holds after redemption.
        assertEquals(4, serverOrder(backend, order.id).get("status").getAsInt());

        // back on the profile the order has moved from 待使用 to 待评价
        AppTestSupport.backToProfile(home);
        // After redemption nothing waits to be used, and the order counts once toward comments.
        ProfileOrderCard.waitForNoOrderWaiting(home.get());
        assertEquals("1", ProfileOrderCard.badge(home.get(), R.id.wait_comment_count_view));
        AppTestSupport.assertReachable(home.get().getWindow().getDecorView(), R.id.wait_comment_count_view);
    }

    @Test
    public void theOrderCardLeadsWithAnOrderPaidWhileTheProfileWasLeft() {
        Order first = paidOrder(backend, 1001);
        ActivityController<HomeActivity> home = AppTestSupport.openProfileTab();
        ProfileOrderCard.waitingOrderPage(home.get(), first.itemName);
        // the user pays for another order elsewhere and comes back: the newer order is the card's first page
        Order later = paidOrder(backend, 1002);
        AppTestSupport.backToProfile(home);
        // Both paid orders count before the card's pages are read.
        waitUntil("both orders on the card", () -> "2".equals(ProfileOrderCard.badge(home.get(), R.id.wait_use_count_view)));
        // Runs queued main-thread work for 100 ms before the current page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View page = ProfileOrderCard.currentPage(home.get());
        assertEquals(later.itemName, ProfileOrderCard.pageText(page, R.id.good_name_view));
        click(page);
        assertEquals(String.valueOf(later.id), nextStarted(home.get(), OrderDescriptionActivity.class).getStringExtra("id"));
    }

    @Test
    public void requestARefundFromTheOrderList() {
        Order order = paidOrder(backend, 1001);
        Intent list = JumpService.resolveIntent(RuntimeEnvironment.getApplication(), "telbero://native/orderlist").intent;
        CompletedOrdersActivity orders = Robolectric.buildActivity(CompletedOrdersActivity.class, list).setup().get();
        waitOn(orders, "the refund button", () -> shownTexts(orders).contains("申请退款"));
        tap(orders.getWindow().getDecorView(), "申请退款");

        OrderRefundActivity refund = Robolectric.buildActivity(OrderRefundActivity.class,
                nextStarted(orders, OrderRefundActivity.class)).setup().get();
        waitOn(refund, "the refund reasons", () -> shownTexts(refund).contains("计划有变，没时间消费"));
        // look gives whether the button is enabled and its current background colour as hex.
        assertEquals("disabled and grey until a reason is chosen", "false ff999999", look(refund.findViewById(R.id.btn_submit)));
        // 其他原因 needs a note: spaces alone are no note, so Submit stays disabled
        tap(refund.getWindow().getDecorView(), "其他原因");
        // The note field is the sibling just before the submit button in its parent.
        ViewGroup form = (ViewGroup) refund.findViewById(R.id.btn_submit).getParent();
        EditText note = (EditText) form.getChildAt(form.indexOfChild(refund.findViewById(R.id.btn_submit)) - 1);
        assertTrue("the note field opens once a reason is chosen", note.isShown() && note.isEnabled());
        // A note of only spaces keeps Submit disabled and grey.
        note.setText("   ");
        assertEquals("false ff999999", look(refund.findViewById(R.id.btn_submit)));
        // Choosing a listed reason enables Submit and gives it a different colour.
        tap(refund.getWindow().getDecorView(), "计划有变，没时间消费");
        assertEquals("true ffff6b08", look(refund.findViewById(R.id.btn_submit)));
        AppTestSupport.assertReachable(refund.getWindow().getDecorView(), R.id.layout_panel, R.id.btn_submit);
        refund.findViewById(R.id.btn_submit).performClick();

        waitUntil("the refund sent", refund::isFinishing);
        JsonObject held = serverOrder(backend, order.id);
        // Status 11 is the refund-requested state, and the chosen reason is kept under _refund.
        assertEquals(11, held.get("status").getAsInt());
        assertEquals("计划有变，没时间消费", held.getAsJsonObject("_refund").get("reason").getAsString());
    }

    @Test
    public void deleteAUsedOrderFromTheOrderList() {
        Order order = usedOrder(backend, 1001, "2468");
        Intent list = JumpService.resolveIntent(RuntimeEnvironment.getApplication(), "telbero://native/orderlist").intent;
        CompletedOrdersActivity orders = Robolectric.buildActivity(CompletedOrdersActivity.class, list).setup().get();
        waitOn(orders, "the used order", () -> shownTexts(orders).contains(order.itemName));
        View row = textView(orders.getWindow().getDecorView(), order.itemName);
        // Climbs from the order's title to the long-clickable row holding it.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        ViewGroup rows = (ViewGroup) row.getParent();
        // The row count before deleting; the wait below expects exactly one fewer.
        int shown = rows.getChildCount();
        // A long click asks whether to delete; its positive button confirms.
        row.performLongClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitOn(orders, "the order gone from its list", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast())
                && rows.getChildCount() == shown - 1 && AppTestSupport.viewWithText(rows, order.itemName) == null);
    }

    /** whether the button takes taps, and the colour its background is drawn in now */
    private static String look(View button) {
        // getCurrent gives the drawable for the button's present state, read as a
        // GradientDrawable; for example a disabled button drawn in opaque 0xff999999 gives false
        // ff999999.
        return button.isEnabled() + " "
                + Integer.toHexString(((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor());
    }

    /** the dialog asking whether the order is used at the order's shop: yes */
    private static void confirmShop() {
        // Waits until an appcompat AlertDialog is showing, then confirms with its positive button.
        waitUntil("the shop confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
