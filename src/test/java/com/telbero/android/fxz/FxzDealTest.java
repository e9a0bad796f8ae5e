/*
 * Robolectric tests that drive the share-to-earn deal list and a deal's page against the test
 * backend. Each screen is built from the intent the in-app router resolves for its path, and the
 * test polls with waitUntil until the backend's answer is on screen. A row click is followed by
 * taking the next started intent and building the target activity from it, because Robolectric
 * only records the start. One test counts list requests in the backend's request log to see a
 * reload. Another adds forty deals to FxzApi's private state by reflection to exercise paging and
 * price order.
 */
package com.telbero.android.fxz;

import static com.telbero.android.testing.AppTestSupport.viewWithText;
import static com.telbero.android.fxz.FxzTestSupport.nextStarted;
import static com.telbero.android.fxz.FxzTestSupport.route;
import static com.telbero.android.fxz.FxzTestSupport.row;

import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telbero.android.R;
import com.telbero.android.fxz.view.FxzActivityDetailActivity;
import com.telbero.android.fxz.view.FxzActivityListActivity;
import com.telbero.android.testing.AppTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import backend.Backend;
import backend.FxzApi;
import backend.Store;

/** Share-to-earn deals: the list (/fxz-list) and a deal's page (/fxz-detail). */
@RunWith(RobolectricTestRunner.class)
public class FxzDealTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void openAShareToEarnDealFromTheList() {
        AppTestSupport.backend();
        // setup() takes the activity through create, start and resume, but the deals arrive
        // asynchronously, so nothing is asserted until the wait below succeeds.
        FxzActivityListActivity list = Robolectric.buildActivity(FxzActivityListActivity.class, route("/fxz-list")).setup().get();
        waitUntil("the deals", () -> shownTexts(list).contains("小林面馆双人牛肉面套餐"));
        // This is checked only after a live deal is on screen, so the absence means the ended deal
        // was filtered out, not that the list was still empty.
        assertFalse("a deal that has ended is not offered", shownTexts(list).contains("小林面馆单人午市套餐"));
        AppTestSupport.assertReachable(list.getWindow().getDecorView(), R.id.search_box, R.id.filter_layout, R.id.recyclerview);

        // viewWithText finds the title's TextView, and row climbs to the RecyclerView's direct
        // child, so the click lands on the whole row as a tap would.
        row(viewWithText(list.getWindow().getDecorView(), "小林面馆双人牛肉面套餐")).performClick();
        // Other starts queued before the detail screen are skipped; the "id" extra carries the
        // tapped deal's id.
        Intent open = nextStarted(FxzActivityDetailActivity.class);
        assertEquals("9001", open.getStringExtra("id"));

        // The detail screen is built from the very intent the row started, so it reads the same id
        // extra.
        FxzActivityDetailActivity detail = Robolectric.buildActivity(FxzActivityDetailActivity.class, open).setup().get();
        waitUntil("the deal", () -> shownTexts(detail).contains("小林面馆(人民广场店)"));
        List<String> texts = shownTexts(detail);
        assertTrue(texts.toString(), texts.contains("小林面馆双人牛肉面套餐"));
        assertTrue("stock left: 200 - 37 sold", texts.contains("仅剩163份"));
        assertTrue("the menu of the package", texts.contains("招牌牛肉面"));
        AppTestSupport.assertReachable(detail.getWindow().getDecorView(), R.id.activity_name, R.id.activity_price,
                R.id.activity_stock, R.id.tv_merchant_name, R.id.tv_merchant_address, R.id.ticket_menu_layout, R.id.button3);
    }

    @Test
    public void theDealsReloadWhenTheCityPickerBringsBackNoCity() {
        Backend backend = AppTestSupport.backend(); // no city chosen yet
        FxzActivityListActivity list = Robolectric.buildActivity(FxzActivityListActivity.class, route("/fxz-list")).setup().get();
        waitUntil("the deals", () -> shownTexts(list).contains("小林面馆双人牛肉面套餐"));
        // A snapshot of how many list requests were sent before the picker result, so the wait
        // below needs a strictly larger count, meaning at least one new request.
        long sent = listRequests(backend);
        // The picker's answer is delivered straight to the fragment in R.id.container with request
        // code 2356, RESULT_OK and an Intent without extras, which stands for the picker returning
        // no city.
        list.getSupportFragmentManager().findFragmentById(R.id.container).onActivityResult(2356, Activity.RESULT_OK, new Intent());
        waitUntil("the deals reloaded", () -> listRequests(backend) > sent);
    }

    /**
     * Counts only log entries exactly equal to the list endpoint string, so requests to other
     * endpoints or with other methods are not counted.
     */
    private static long listRequests(Backend backend) {
        return backend.requestLog().stream().filter("GET v4/open/fxactivity/list"::equals).count();
    }

    @Test
    @Config(qualifiers = "de-rDE-w360dp-h640dp") // a device that writes decimals with a comma
    public void theDealListShowsItsPricesOnADeviceThatWritesDecimalsWithAComma() {
        AppTestSupport.backend();
        FxzActivityListActivity list = Robolectric.buildActivity(FxzActivityListActivity.class, route("/fxz-list")).setup().get();
        waitUntil("the deals", () -> shownTexts(list).contains("小林面馆双人牛肉面套餐"));
        View deal = row(viewWithText(list.getWindow().getDecorView(), "小林面馆双人牛肉面套餐"));
        // The whole-number price is expected without any decimal part, so a locale-formatted
        // "59,00" or "59.00" would fail here.
        assertEquals("¥59", ((TextView) deal.findViewById(R.id.tv_sale_price)).getText().toString());
        assertEquals("¥88", ((TextView) deal.findViewById(R.id.tv_market_price)).getText().toString());
        AppTestSupport.assertReachable(deal, R.id.tv_sale_price, R.id.tv_market_price);
    }

    @Test
    public void anUnknownDealIsRefused() {
        AppTestSupport.backend();
        FxzActivityDetailActivity detail = Robolectric.buildActivity(FxzActivityDetailActivity.class,
                route("/fxz-detail?id=12345")).setup().get();
        waitUntil("the refusal", () -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shownTexts(detail).contains("小林面馆(人民广场店)"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theListGoesOnToItsSecondPageInTheChosenOrder() throws Exception {
        Backend backend = AppTestSupport.backend();
        // state is a static method, which is why invoke below passes null as the receiver.
        Method state = FxzApi.class.getDeclaredMethod("state", Store.class); // the backend keeps no public way to add deals
        state.setAccessible(true);
        Object fxz = state.invoke(null, backend.store());
        Field table = fxz.getClass().getDeclaredField("activities");
        table.setAccessible(true);
        List<JsonObject> deals = (List<JsonObject>) table.get(fxz);
        // The copies are appended while holding the state object's monitor, so any code that
        // synchronizes on the same object never sees the list half-changed.
        synchronized (fxz) {
            for (int i = 1; i <= 40; i++) { // three pages, so no end footer follows the second
                // deepCopy keeps the copy's other fields identical to the first deal, and only id,
                // name and price are then overwritten.
                JsonObject deal = deals.get(0).deepCopy();
                deal.addProperty("id", 9100 + i);
                deal.addProperty("item_name", "小林面馆套餐 " + i);
                // Copy 1 costs 40 and copy 40 costs 1, so in ascending price order "套餐 40" comes
                // first and "套餐 1" comes last among the copies.
                deal.addProperty("sale_price", 41 - i); // the later the copy, the cheaper
                deals.add(deal);
            }
        }
        ActivityController<FxzActivityListActivity> screen = Robolectric.buildActivity(FxzActivityListActivity.class, route("/fxz-list")).setup();
        FxzActivityListActivity list = screen.get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // The first page holds 20 rows, so the sorted page and the next page can be told apart by
        // the adapter's count.
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 20);
        ((View) viewWithText(list.getWindow().getDecorView(), "价格最低").getParent()).performClick();
        // The cheapest copy, 40 at price 1, appearing shows the price-ascending order has been
        // applied.
        waitUntil("the cheapest first", () -> shownTexts(list).contains("小林面馆套餐 40"));
        screen.pause().resume(); // leaving the screen and coming back keeps the chosen order
        // Scrolling past the first page's end triggers loading the next page, which brings the
        // count from 20 to 40.
        rows.scrollBy(0, 2000);
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 40);
        // Twenty steps of 500 px go well past the loaded rows, so the list rests at its end.
        for (int i = 0; i < 20; i++) {
            rows.scrollBy(0, 500);
        }
        // Position 39 is the last of 40 zero-based rows, so no end footer row follows, because a
        // third page remains.
        assertEquals("the second page's last deal is scrolled to", 39,
                ((LinearLayoutManager) rows.getLayoutManager()).findLastVisibleItemPosition());
        assertTrue("the dearest copy ends the second page", shownTexts(list).contains("小林面馆套餐 1"));
        // 0xFFFF6D00 is an opaque ARGB colour compared directly with the chip's current text
        // colour.
        assertEquals("the chosen chip stays highlighted", 0xFFFF6D00,
                viewWithText(list.getWindow().getDecorView(), "价格最低").getCurrentTextColor());
    }
}
