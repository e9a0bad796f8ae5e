/*
 * Checks the walking routes that AMapRouteActivity and AMapActivity draw from the phone position
 * HERE_LAT/HERE_LNG, with ShopsSupport.inShanghai run before each test. Each test waits on a text
 * the screen sets once its route query ends, then checks the drawn polyline's count, first point
 * and last point. The first test reaches the route screen from a shop's address tap and then reads
 * the steps from the sheet's walking tab, which walkTab finds. The second test clears the
 * amap.location.* system properties first, and it expects the error text and no polyline.
 */
package com.telbero.android.shops;

import static com.telbero.android.testing.AppTestSupport.viewWithText;
import static com.telbero.android.shops.ShopsSupport.HERE_LAT;
import static com.telbero.android.shops.ShopsSupport.HERE_LNG;
import static com.telbero.android.shops.ShopsSupport.inShanghai;
import static com.telbero.android.shops.ShopsSupport.nextStarted;

import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.telbero.android.R;
import com.telbero.android.merchant.view.MerchantDetailActivity;
import com.telbero.android.model.Outlet;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.AMapRouteActivity;
import com.telbero.android.ui.activity.AMapActivity;
import com.welnelin.map.view.MapBottomDialogFragment;
import com.welnelin.map.view.WalkRouteDetailFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The route screen opened from a shop's address. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once before the class. The @Before method calls AppTestSupport.backend() again for
        // each test.
        AppTestSupport.backend();
    }

    @Before
    public void inShanghaiWithAFreshBackend() {
        AppTestSupport.backend();
        inShanghai();
    }

    @Test
    public void openTheRouteFromAShopAndSeeTheWalk() {
        // The shop id "101" is passed as a string extra. The shop's address appears once its data
        // has loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailActivity.class).putExtra("id", "101");
        MerchantDetailActivity shop = Robolectric.buildActivity(MerchantDetailActivity.class, intent).setup().get();
        waitUntil("the shop's address", () -> viewWithText(shop.getWindow().getDecorView(), "上海市黄浦区南京东路100号") != null);
        shop.findViewById(R.id.address_text_view).performClick();

        // The address tap only records a start, so the route screen is built from that intent.
        AMapRouteActivity map = Robolectric.buildActivity(AMapRouteActivity.class,
                nextStarted(shop, AMapRouteActivity.class)).setup().get();
        TextView showRoute = map.findViewById(R.id.tv_show_route);
        // The test treats map_go_here on tv_show_route as the sign that a walking route was found.
        waitUntil("the walking route", () -> map.getString(R.string.map_go_here).equals(showRoute.getText().toString()));
        assertEquals("小林面馆(人民广场店)", ((TextView) map.findViewById(R.id.tv_poi)).getText().toString());
        AppTestSupport.assertReachable(map.getWindow().getDecorView(), R.id.route_map, R.id.tv_poi, R.id.tv_show_route);
        List<Polyline> lines = map.aMap.getPolylines();
        // Exactly one polyline must be drawn, from the phone position to the shop at 31.2346,
        // 121.4755.
        assertEquals(1, lines.size());
        List<LatLng> points = lines.get(0).getPoints();
        assertEquals(new LatLng(HERE_LAT, HERE_LNG), points.get(0));
        assertEquals(new LatLng(31.2346, 121.4755), points.get(points.size() - 1));

        showRoute.performClick();
        // The sheet is added as a fragment under the tag MapBottomDialogFragment after the tap, so
        // it is polled for.
        waitUntil("the route sheet", () -> map.getSupportFragmentManager().findFragmentByTag("MapBottomDialogFragment") != null);
        MapBottomDialogFragment sheet = (MapBottomDialogFragment) map.getSupportFragmentManager().findFragmentByTag("MapBottomDialogFragment");
        // The walk tab's fragment and its three-item adapter appear later, so the wait checks
        // both.
        waitUntil("the walking steps", () -> walkTab(sheet) != null && walkTab(sheet).adapter.getItemCount() == 3);
        WalkRouteDetailFragment walk = walkTab(sheet);
        assertNotNull(viewWithText(walk.recyclerView, "步行"));
        // Reads the row at child index 1, which the test treats as the first step and expects to
        // begin with 向北步行.
        String firstStep = ((TextView) walk.recyclerView.getChildAt(1).findViewById(R.id.bus_line_name)).getText().toString();
        assertTrue(firstStep, firstStep.startsWith("向北步行"));
    }

    @Test
    public void withoutALocationFixTheRouteFails() {
        // Both location properties are cleared, so the route screen has no position to start from.
        // The destination still comes from the string extras.
        System.clearProperty("amap.location.lat");
        System.clearProperty("amap.location.lng");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AMapRouteActivity.class)
                .putExtra("lat", "31.2346").putExtra("lng", "121.4755").putExtra("title", "小林面馆(人民广场店)");
        AMapRouteActivity map = Robolectric.buildActivity(AMapRouteActivity.class, intent).setup().get();
        TextView showRoute = map.findViewById(R.id.tv_show_route);
        // map_error_result replaces the button text, and no polyline is drawn.
        waitUntil("the route failed", () -> map.getString(R.string.map_error_result).equals(showRoute.getText().toString()));
        assertTrue(map.aMap.getPolylines().isEmpty());
    }

    @Test
    public void theOlderMapScreenShowsTheWalkToAnOutlet() {
        Outlet outlet = new Outlet();
        outlet.name = "小林面馆(人民广场店)";
        outlet.address = "上海市黄浦区南京东路100号";
        outlet.lat = 31.2346;
        outlet.lng = 121.4755;
        // A bare Activity acts as the caller so that toNavMapActivity's start request can be read
        // from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AMapActivity.toNavMapActivity(host, outlet);

        AMapActivity map = Robolectric.buildActivity(AMapActivity.class, nextStarted(host, AMapActivity.class)).setup().get();
        TextView distance = map.findViewById(R.id.tv_distance);
        waitUntil("the walking distance", () -> distance.getVisibility() == View.VISIBLE);
        // The walking distance shows as 497m once it is computed. The line runs from HERE to the
        // outlet's own coordinates.
        assertEquals("497m", distance.getText().toString());
        AppTestSupport.assertReachable(map.getWindow().getDecorView(), R.id.tv_distance, R.id.map);
        List<Polyline> lines = ((MapView) map.findViewById(R.id.map)).getMap().getPolylines();
        assertEquals(1, lines.size());
        List<LatLng> points = lines.get(0).getPoints();
        assertEquals(new LatLng(HERE_LAT, HERE_LNG), points.get(0));
        assertEquals(new LatLng(outlet.lat, outlet.lng), points.get(points.size() - 1));
    }

    private static WalkRouteDetailFragment walkTab(MapBottomDialogFragment sheet) {
        // Returns the sheet's WalkRouteDetailFragment only once its view exists, so its
        // recyclerView and adapter can be read. null keeps the caller's wait polling.
        for (androidx.fragment.app.Fragment f : sheet.getChildFragmentManager().getFragments()) {
            if (f instanceof WalkRouteDetailFragment && f.getView() != null) {
                return (WalkRouteDetailFragment) f;
            }
        }
        return null;
    }
}
