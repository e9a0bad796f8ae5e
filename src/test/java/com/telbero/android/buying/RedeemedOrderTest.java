/*
 * Checks that an order's detail page, opened through its native route, shows the redeem time the
 * backend recorded. A used order for item 1001 is created and its "_redeemed_at" value is read
 * back from the backend. The expected line is built with the same string resource and
 * FormatterUtils call the app uses, so the test follows any change of format.
 */
package com.telbero.android.buying;

import static com.telbero.android.buying.BuyingSupport.loggedInInShanghai;
import static com.telbero.android.buying.BuyingSupport.serverOrder;
import static com.telbero.android.buying.BuyingSupport.usedOrder;
import static com.telbero.android.buying.BuyingSupport.waitOn;

import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.model.Order;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.OrderDescriptionActivity;
import com.telbero.android.utils.FormatterUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** A redeemed order's page tells when it was redeemed. */
@RunWith(RobolectricTestRunner.class)
public class RedeemedOrderTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void theRedeemedOrderShowsItsRedeemTime() {
        Backend backend = AppTestSupport.backend();
        loggedInInShanghai();
        Order order = usedOrder(backend, 1001, "2468");
        // Read from the backend's stored order, so the expected time is the one the server set
        // when the order was redeemed.
        long redeemedAt = serverOrder(backend, order.id).get("_redeemed_at").getAsLong();

        OrderDescriptionActivity detail = Robolectric.buildActivity(OrderDescriptionActivity.class, JumpService.resolveIntent(
                RuntimeEnvironment.getApplication(), "telbero://native/orderdetail?id=" + order.id).intent).setup().get();
        String shown = detail.getString(R.string.redeem_date_time, FormatterUtils.formatDateTime(redeemedAt));
        // The null check is needed because tv_time may not exist before the detail has loaded;
        // waitOn polls until the text matches exactly.
        waitOn(detail, "the redeem time", () -> detail.findViewById(R.id.tv_time) != null
                && shown.equals(((TextView) detail.findViewById(R.id.tv_time)).getText().toString()));
    }
}
