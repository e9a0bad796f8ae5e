/*
 * Drives voucher flows through the app's real screens against the test backend: the list leads to
 * the detail screen; the detail screen leads to the cashier, WeChat's reply and the result and
 * order list; the profile's order card leads to the order detail and redemption. Robolectric
 * starts no activity itself, so each next screen is built from the intent the previous one
 * started, taken with nextStarted. Payment goes through the shadow WeChat factory, which keeps the
 * app's pay request in a static field. The backend's copy of each voucher, read through
 * TicketApi.receivedOf, checks what the screens claim.
 */
package com.telbero.android.ticket;

import static com.telbero.android.ticket.TicketTestSupport.MOBILE;
import static com.telbero.android.ticket.TicketTestSupport.HOLDER;
import static com.telbero.android.ticket.TicketTestSupport.click;
import static com.telbero.android.ticket.TicketTestSupport.findText;
import static com.telbero.android.ticket.TicketTestSupport.login;
import static com.telbero.android.ticket.TicketTestSupport.nextStarted;
import static com.telbero.android.ticket.TicketTestSupport.rowShowing;
import static com.telbero.android.ticket.TicketTestSupport.waitForText;
import static com.telbero.android.ticket.TicketTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telbero.android.R;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ticket.detail.view.TicketDetailActivity;
import com.telbero.android.ticket.list.view.TicketListActivity;
import com.telbero.android.ticket.order.view.TicketOrderDetailActivity;
import com.telbero.android.ticket.order.view.TicketOrderListActivity;
import com.telbero.android.ticket.payment.view.CashierActivity;
import com.telbero.android.ticket.payment.view.PaymentResultActivity;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import backend.TicketApi;

/** Vouchers: browse and open one, buy it at the cashier (unpaid, then paid), redeem one from the profile's order card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeChatFactory.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi")
public class VoucherJobsTest extends VoucherTestBase {
    @Before
    public void setUp() {
        // The field is static and outlives a test, so a request left from an earlier test would
        // satisfy the "WeChat asked to pay" waits at once.
        ShadowWeChatFactory.lastPayRequest = null;
    }

    @Test
    public void browseVouchersAndOpenOne() {
        TicketListActivity list = Robolectric.buildActivity(TicketListActivity.class,
                new Intent(app, TicketListActivity.class)).setup().get();
        // The list loads on the app's network threads; waiting for the row first means the
        // reachability check sees the laid-out, filled list.
        waitForText(list, "小林面馆100元代金券");
        AppTestSupport.assertReachable(list.getWindow().getDecorView(), R.id.title_text, R.id.btn_submit);

        click(rowShowing(list, "小林面馆100元代金券"));
        // The click only records the intent; the detail activity exists only once it is built from
        // it below.
        Intent intent = nextStarted("voucher detail");
        assertEquals(TicketDetailActivity.class.getName(), intent.getComponent().getClassName());
        TicketDetailActivity detail = Robolectric.buildActivity(TicketDetailActivity.class, intent).setup().get();
        // "88元" appears once the detail's data has loaded, which is what the following shownTexts
        // checks depend on.
        waitForText(detail, "88元");
        assertTrue(AppTestSupport.shownTexts(detail).contains("小林面馆100元代金券"));
        assertTrue(AppTestSupport.shownTexts(detail).contains("周一至周日可用"));
        AppTestSupport.assertReachable(detail.getWindow().getDecorView(), R.id.tv_title, R.id.need_pay_tv, R.id.btn_submit, R.id.btn_shop);
    }

    @Test
    public void buyAtTheCashierUnpaidThenPaid() {
        login();
        // The id 11 passed here is the activity id that the unpaid step below looks for in
        // _activity_id.
        TicketDetailActivity detail = Robolectric.buildActivity(TicketDetailActivity.class,
                new Intent(app, TicketDetailActivity.class).putExtra("id", "11").putExtra("branchId", "101")).setup().get();
        waitForText(detail, "88元");
        click(detail.findViewById(R.id.btn_submit));
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, nextStarted("cashier")).setup().get();
        waitForText(cashier, "确认支付 ¥88.00");
        AppTestSupport.assertReachable(cashier.getWindow().getDecorView(), R.id.btn_close, R.id.tv_title,
                R.id.tv_price, R.id.pcl_container, R.id.btn_submit);

        // the user leaves WeChat without paying: WeChat answers unpaid
        click(cashier.findViewById(R.id.btn_submit));
        // The shadow's sendReq stores the PayReq, and reply copies its prepayId and transaction,
        // so the reply can only be built after this wait.
        AppTestSupport.waitUntil("WeChat asked to pay", () -> ShadowWeChatFactory.lastPayRequest != null);
        // errCode -2 is the cancel answer; WXPayEntryActivity hands it to the app through the
        // shadow's handleIntent.
        Robolectric.buildActivity(WXPayEntryActivity.class, ShadowWeChatFactory.reply(app, -2)).setup();
        waitForToast("支付失败");
        assertFalse(cashier.isFinishing());
        // Row status 1 marks a received, unused voucher (the redeem test sees it become 2 once
        // used), so none of activity 11 may exist after a cancelled payment.
        assertTrue(TicketApi.receivedOf(backend, MOBILE).stream().noneMatch(v -> v.get("_activity_id").getAsInt() == 11
                && v.get("row_status").getAsInt() == 1));

        // now the user pays: the provider tells the server, WeChat answers the app
        ShadowWeChatFactory.lastPayRequest = null;
        click(cashier.findViewById(R.id.btn_submit));
        AppTestSupport.waitUntil("WeChat asked to pay again", () -> ShadowWeChatFactory.lastPayRequest != null);
        // The backend settles the trade before the app gets WeChat's success reply, the order in
        // which the provider's notice and WeChat's answer come.
        assertTrue(TicketApi.notifyPaid(backend, TicketApi.latestTrade(backend, MOBILE)));
        Robolectric.buildActivity(WXPayEntryActivity.class, ShadowWeChatFactory.reply(app, 0)).setup();
        Intent toResult = nextStarted("payment result");
        assertEquals(PaymentResultActivity.class.getName(), toResult.getComponent().getClassName());
        PaymentResultActivity result = Robolectric.buildActivity(PaymentResultActivity.class, toResult).setup().get();
        // Takes the first of the user's vouchers with row status 1; the check above showed none of
        // activity 11 existed before this payment.
        JsonObject bought = TicketApi.receivedOf(backend, MOBILE).stream()
                .filter(v -> v.get("row_status").getAsInt() == 1).findFirst().get();
        waitForText(result, "兑换码: " + bought.get("redeem_no").getAsString());
        assertTrue(AppTestSupport.shownTexts(result).contains("¥88.00"));
        AppTestSupport.assertReachable(result.getWindow().getDecorView(), R.id.iv_qr, R.id.tv_redeem_code,
                R.id.btn_orde_list, R.id.btn_home);

        TicketOrderListActivity orders = Robolectric.buildActivity(TicketOrderListActivity.class,
                new Intent(app, TicketOrderListActivity.class)).setup().get();
        // "查看劵码" is a row's button, so its presence shows the list has loaded.
        waitForText(orders, "查看劵码");
        assertTrue(AppTestSupport.shownTexts(orders).contains("小林面馆(人民广场店)"));
        // the branch name has room to show
        assertTrue(findText(orders, "小林面馆(人民广场店)").getMaxWidth() > 0 && findText(orders, "小林面馆(人民广场店)").getWidth() > 0);
        AppTestSupport.assertReachable(orders.getWindow().getDecorView(), R.id.tab_layout, R.id.tv_price, R.id.btn_submit);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void redeemFromTheOrdersWithAWrongThenTheRightCode() {
        // The seed's paid voucher of HOLDER, not yet redeemed.
        int id = 9002; // the holder's seeded voucher
        login(HOLDER, "secret4");
        ActivityController<HomeActivity> home = AppTestSupport.openProfileTab();
        // the profile's order card: one order 待使用, the voucher on the pager with its branch's address and expiry
        View page = ProfileOrderCard.waitingOrderPage(home.get(), "小林面馆100元代金券");
        // Exactly one order waits to be used, this voucher.
        assertEquals("1", ProfileOrderCard.badge(home.get(), R.id.wait_use_count_view));
        assertEquals("上海市黄浦区南京东路100号", ProfileOrderCard.pageText(page, R.id.good_address_view));
        // Read from the card so the detail screen can be checked to show the same expiry after its
        // "过期时间：" prefix.
        String expiry = ProfileOrderCard.pageText(page, R.id.good_expire_view);
        AppTestSupport.savePicture(home.get(), "profile-voucher-waiting");

        click(page);
        Intent toDetail = nextStarted("voucher order detail");
        assertEquals(TicketOrderDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // The page passes the voucher's id as a string extra named orderId.
        assertEquals(String.valueOf(id), toDetail.getStringExtra("orderId"));
        TicketOrderDetailActivity screen = Robolectric.buildActivity(TicketOrderDetailActivity.class, toDetail).setup().get();
        waitForText(screen, "小林面馆100元代金券");
        assertTrue(AppTestSupport.shownTexts(screen).containsAll(Arrays.asList("过期时间：" + expiry,
                "上海市黄浦区南京东路100号", received(id).get("redeem_no").getAsString())));
        // The QR code, the redeem code and the merchant's phone must be in reach before switching
        // tabs.
        AppTestSupport.assertReachable(screen.getWindow().getDecorView(), R.id.qr_code_view, R.id.code, R.id.btn_merchant_phone);
        // the merchant's code is typed on the code tab
        click(screen.findViewById(R.id.type_code));
        // Checked after the tab click, since the code field is only shown on that tab.
        AppTestSupport.assertReachable(screen.getWindow().getDecorView(), R.id.edt_code);
        EditText code = screen.findViewById(R.id.edt_code);

        // No submit click follows: setting the text alone must start the check, and the toast is
        // what the test waits on.
        code.setText("1111");
        waitForToast("核销码错误");
        // A wrong code leaves the backend's voucher unused.
        assertEquals(1, rowStatus(id));

        code.setText("2468");
        waitForToast("核销成功");
        AppTestSupport.waitUntil("shown as used", () -> AppTestSupport.shownTexts(screen).stream()
                .anyMatch(t -> t.startsWith("使用时间：")));
        // The right code moves the voucher to row status 2, used.
        assertEquals(2, rowStatus(id));

        // back on the profile, nothing waits to be used any more
        AppTestSupport.backToProfile(home);
        // Waits until the 待使用 badge is hidden and the pager section is GONE after the profile
        // resumes.
        ProfileOrderCard.waitForNoOrderWaiting(home.get());
        AppTestSupport.savePicture(home.get(), "profile-voucher-redeemed");
    }

    private int rowStatus(int id) {
        // Reads the backend's copy afresh on each call, so it reflects the latest redemption.
        return received(id).get("row_status").getAsInt();
    }

    /** the server's copy of the holder's voucher */
    private JsonObject received(int id) {
        // Fails with NoSuchElementException if the holder has no voucher with this id.
        return TicketApi.receivedOf(backend, HOLDER).stream().filter(v -> v.get("id").getAsInt() == id).findFirst().get();
    }
}
