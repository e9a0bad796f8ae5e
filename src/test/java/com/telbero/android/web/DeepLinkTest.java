/*
 * Checks the ways links enter the app. One test resolves a browsable VIEW link through the package
 * manager, confirms that the manifest sends it to SchemeActivity, and follows that activity's
 * forward to the item screen. Another feeds each entry of an ordered route table to
 * JumpService.openUrl, then checks the started activity's class and that the manifest declares it.
 * A third checks that the service route files one chat request for a visitor.
 */
package com.telbero.android.web;

import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.udesk.UdeskSDKManager;

import com.telbero.android.common.JumpService;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.telbero.android.ui.activity.SchemeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Links into the app: the promote-item link the manifest routes to SchemeActivity, and the in-app
 * route table (telbero://native/... and https://m.telbero.com/...).
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private Application app;

    @Before
    public void startBackend() {
        // Called for its effect before each test; only the application is kept.
        AppTestSupport.backend();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void promoteItemLinkOpensTheItem() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.dealapp.example/promote/item/1003"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity picks the activity the manifest declares for this link. A null result
        // would make the next line fail with a NullPointerException.
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(SchemeActivity.class.getName(), handler.activityInfo.name);

        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                link.setClassName(app, handler.activityInfo.name)).setup().get();
        // SchemeActivity forwards during setup, so its forward is the next activity it started.
        Intent open = shadowOf(scheme).getNextStartedActivity();
        assertEquals(ItemDescriptionActivity.class.getName(), open.getComponent().getClassName());
        // The scheme screen must have called finish after forwarding.
        assertTrue(scheme.isFinishing());

        Activity item = Robolectric.buildActivity(ItemDescriptionActivity.class, open).setup().get();
        // The id in the link's path, 1003, must lead to the item whose name the backend returns.
        waitUntil("the item", () -> shownTexts(item).contains("拿铁咖啡一杯"));
    }

    @Test
    public void everyRouteOpensTheScreenItNames() {
        // A LinkedHashMap keeps the routes in insertion order, so they are checked in the order
        // listed, and the first failing route is the one reported.
        Map<String, String> routes = new LinkedHashMap<>();
        routes.put("telbero://native/home", "ui.activity.HomeActivity");
        routes.put("telbero://native/activity-category?id=2", "topic.view.TopicListActivity");
        // The embedded page address is percent-encoded, as a query value must be.
        routes.put("telbero://native/inappweb?url=https%3A%2F%2Fm.telbero.com%2Fh5", "browser.AIOBrowserActivity");
        routes.put("telbero://native/itemlist?categoryid=3&categoryname=美食", "ui.activity.CategoryListActivity");
        routes.put("telbero://native/itemdetail?id=1003", "ui.activity.ItemDescriptionActivity");
        routes.put("telbero://native/orderlist", "ui.activity.CompletedOrdersActivity");
        routes.put("telbero://native/orderdetail?id=88", "ui.activity.OrderDescriptionActivity");
        routes.put("telbero://native/couponlist", "ui.activity.VendorCouponActivity");
        routes.put("telbero://native/coupondetail?id=12", "ui.activity.VendorCouponDetailActivity");
        routes.put("telbero://native/yyqlist", "ticket.list.view.TicketListActivity");
        routes.put("telbero://native/yyqorderlist", "ticket.order.view.TicketOrderListActivity");
        routes.put("telbero://native/yyqorderdetail?id=5&branchId=2", "ticket.order.view.TicketOrderDetailActivity");
        routes.put("telbero://native/yyqdetail?id=5&branchId=2", "ticket.detail.view.TicketDetailActivity");
        routes.put("telbero://native/merchant-collect", "merchant.view.MerchantCollectListActivity");
        routes.put("telbero://native/merchant?id=2", "merchant.view.MerchantDetailActivity");
        routes.put("telbero://native/comment-list?branchId=2", "ui.comment.view.CommentListActivity");
        routes.put("telbero://native/message-list", "ui.msg.view.MessageListActivity");
        routes.put("telbero://native/message-detail?id=4", "ui.msg.view.MessageDetailActivity");
        routes.put("telbero://native/member", "fxz.view.MemberActivity");
        routes.put("telbero://native/fxz-open-vip", "fxz.view.JoinMemberActivity");
        routes.put("telbero://native/wallet", "wallet.view.WalletActivity");
        routes.put("telbero://native/wallet-withdraw", "wallet.view.WithdrawActivity");
        routes.put("telbero://native/fxz-list", "fxz.view.FxzActivityListActivity");
        routes.put("telbero://native/fxz-detail?activityId=3", "fxz.view.FxzActivityDetailActivity");
        routes.put("telbero://native/fxz-order-detail?id=9", "fxz.view.FxzOrderDetailActivity");
        routes.put("https://m.telbero.com/booking-apply?order_id=9", "booking.view.BookingActivity");
        routes.put("https://m.beta.telbero.com/booking-detail?id=9", "booking.view.BookingDetailActivity");
        // A web address that has no named route falls back to the in-app browser.
        routes.put("https://m.telbero.com/some/page", "browser.AIOBrowserActivity");
        for (Map.Entry<String, String> route : routes.entrySet()) {
            JumpService.openUrl(app, route.getKey());
            // Reading the next started activity also removes it from the queue. If openUrl started
            // an extra activity, the following route would read that one and fail.
            Intent open = shadowOf(app).getNextStartedActivity();
            assertNotNull(route.getKey() + " opens nothing", open);
            // Values are stored without the package prefix, which is added here before the
            // comparison.
            assertEquals(route.getKey(), "com.telbero.android." + route.getValue(), open.getComponent().getClassName());
            // The started intent must also resolve, so a route to an undeclared activity fails
            // even when its class name matches.
            assertNotNull(route.getValue() + " is not in the manifest", app.getPackageManager().resolveActivity(open, 0));
        }
    }

    @Test
    public void serviceRouteOpensCustomerServiceChat() {
        // The SDK manager is obtained through getInstance, so its request list may already hold
        // requests. The count is taken first and the new request is found by that offset.
        int before = UdeskSDKManager.getInstance().getChatRequests().size();
        JumpService.openUrl(app, "telbero://native/service");
        assertEquals(before + 1, UdeskSDKManager.getInstance().getChatRequests().size());
        // The new request sits at index before, the first one past the earlier requests.
        UdeskSDKManager.ChatRequest chat = UdeskSDKManager.getInstance().getChatRequests().get(before);
        // No one is logged in here, so the user id is a visitor name. The next line requires the
        // same id to be copied into that text field.
        assertTrue("a visitor is named as such", chat.userId.startsWith("游客"));
        assertEquals(chat.userId, chat.textField.get("TextField_28046"));
    }
}
