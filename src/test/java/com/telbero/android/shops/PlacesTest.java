/*
 * Exercises the place picker LocationSearchActivity, with ShopsSupport.inShanghai run before each
 * test. The tests cover switching city through SelectCityActivity, searching and saving a place,
 * and picking a saved place that lies outside the chosen city. Robolectric records but does not
 * deliver started activities or results. So the tests build SelectCityActivity from the recorded
 * intent, feed its result back with receiveResult, and read each picker's own result intent
 * together with the LocateUtils and AiQGApplication state. positionOf and rowOf find rows by name,
 * so no click depends on row order.
 */
package com.telbero.android.shops;

import static com.telbero.android.testing.AppTestSupport.viewWithText;
import static com.telbero.android.shops.ShopsSupport.inShanghai;
import static com.telbero.android.shops.ShopsSupport.login;
import static com.telbero.android.shops.ShopsSupport.nextStarted;

import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.common.LocateUtils;
import com.telbero.android.model.City;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.LocationSearchActivity;
import com.telbero.android.ui.activity.SelectCityActivity;
import com.telbero.android.ui.widget.SearchEditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.ShopApi;

/** Places: the city, a searched place saved and picked again, the business districts. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {
    private Backend backend;

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Before
    public void inShanghaiWithAFreshBackend() {
        // Each test works with the backend returned here, and inShanghai() runs before every test.
        backend = AppTestSupport.backend();
        inShanghai();
    }

    @Test
    public void chooseAnotherCityFromThePlacePicker() {
        login("13800000001", "secret1");
        LocationSearchActivity places = openPlaces();
        waitUntil("Shanghai's districts", () -> viewWithText(places.getWindow().getDecorView(), "人民广场") != null);
        // btn_cancel shows the current city's name and opens the city list when tapped.
        Button city = places.findViewById(R.id.btn_cancel);
        AppTestSupport.assertReachable(places.getWindow().getDecorView(), R.id.et_search, R.id.btn_cancel, R.id.addresses_container);
        assertEquals("上海", city.getText().toString());
        city.performClick();

        // The intent is kept because receiveResult needs it as the request when the result is
        // handed back.
        Intent request = nextStarted(places, SelectCityActivity.class);
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, request).setup().get();
        GridView cities = select.findViewById(R.id.city_select_layout);
        // The grid's adapter is set and filled later, so the wait checks for both. Each item is a
        // Cursor row with a name column.
        waitUntil("the cities", () -> cities.getAdapter() != null && positionOf(cities, "北京") >= 0);
        // A null view is passed, so the click is dispatched by position and id alone.
        cities.performItemClick(null, positionOf(cities, "北京"), 0);
        ShadowActivity picked = shadowOf(select);
        assertEquals(Activity.RESULT_OK, picked.getResultCode());
        // Choosing a city sets RESULT_OK on the city screen and changes the application's current
        // city at once.
        assertEquals("北京", AiQGApplication.getInstance().getCity().name);

        // Robolectric does not return the result by itself, so it is delivered to places along
        // with the original request. After that, the button text and the district list follow
        // Beijing.
        shadowOf(places).receiveResult(request, picked.getResultCode(), picked.getResultIntent());
        assertEquals("北京", city.getText().toString());
        waitUntil("Beijing's districts", () -> viewWithText(places.getWindow().getDecorView(), "三里屯") != null);
    }

    @Test
    public void saveASearchedPlaceAndPickItAgain() {
        login("13800000001", "secret1");
        LocationSearchActivity places = openPlaces();
        // Waits first for a located city and then for the address line that tv_location_status
        // shows.
        waitUntil("the phone located", () -> LocateUtils.getLocatedCity() != null);
        TextView here = places.findViewById(R.id.tv_location_status);
        waitUntil("the located address", () -> "上海市黄浦区人民大道200号".equals(here.getText().toString()));
        SearchEditText search = places.findViewById(R.id.et_search);
        search.requestFocus();
        // a place that does not exist: the list says so
        search.setText("火星基地");
        // The empty view belongs to the search fragment's own view, not the activity's top layout.
        TextView none = places.locationSearchFragment.getView().findViewById(R.id.empty);
        waitUntil("no place found", () -> none.getVisibility() == View.VISIBLE);
        assertEquals("未找到相关地点", none.getText().toString());
        AppTestSupport.assertReachable(places.getWindow().getDecorView(), R.id.empty);
        search.setText("咖啡");
        ListView found = places.locationSearchFragment.listView;
        // Results load after the text change, so the row is polled for by its POI title.
        waitUntil("the places found", () -> rowOf(found, "青禾咖啡(静安店)") >= 0);
        found.performItemClick(null, rowOf(found, "青禾咖啡(静安店)"), 0);
        // Picking a result puts its title in the result intent under EXTRA_ADDRESS. The place is
        // saved on the backend for this mobile number afterwards, so that save is polled for.
        assertEquals("青禾咖啡(静安店)", shadowOf(places).getResultIntent().getStringExtra("com.telbero.android.EXTRA_ADDRESS"));
        waitUntil("the place saved", () -> ShopApi.savedPlaces(backend, "13800000001").contains("青禾咖啡(静安店)"));

        // A second picker lists the saved place. Tapping its label's parent row finishes the
        // screen with the saved latitude and makes the place LocateUtils' selected area.
        LocationSearchActivity again = openPlaces();
        View savedPlaces = again.findViewById(R.id.addresses_container);
        waitUntil("the saved places", () -> viewWithText(savedPlaces, "青禾咖啡(静安店)") != null);
        ((View) viewWithText(savedPlaces, "青禾咖啡(静安店)").getParent()).performClick();
        assertTrue(again.isFinishing());
        Intent result = shadowOf(again).getResultIntent();
        assertEquals(31.229, result.getDoubleExtra("com.telbero.android.EXTRA_LATITUDE", 0), 1e-6);
        City area = LocateUtils.getSelectedArea();
        assertEquals("青禾咖啡(静安店)", area.name);
    }

    @Test
    public void aSavedPlaceInAnotherCityIsPickedAfterTheSwitchQuestion() {
        login("13800000001", "secret1");
        City beijing = new City();
        beijing.id = 2;
        beijing.name = "北京";
        beijing.amapCityCode = 10;
        // Beijing, with amapCityCode 10, becomes the current city before the picker opens.
        AiQGApplication.getInstance().putCity(beijing);
        LocationSearchActivity places = openPlaces();
        TextView here = places.findViewById(R.id.tv_location_status);
        waitUntil("the located address", () -> "上海市黄浦区人民大道200号".equals(here.getText().toString()));
        View savedPlaces = places.findViewById(R.id.addresses_container);
        waitUntil("the saved places", () -> viewWithText(savedPlaces, "公司") != null);
        // the saved place lies in Shanghai, Beijing is chosen: the app asks whether to switch
        ((View) viewWithText(savedPlaces, "公司").getParent()).performClick();
        // Pending main-thread work is run so the switch question is showing before getLatestDialog
        // fetches it. The looper is idled again after the positive button so the result is set.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent result = shadowOf(places).getResultIntent();
        assertEquals("公司", result.getStringExtra("com.telbero.android.EXTRA_ADDRESS"));
        assertEquals(31.2352, result.getDoubleExtra("com.telbero.android.EXTRA_LATITUDE", 0), 1e-6);
        assertEquals(121.479, result.getDoubleExtra("com.telbero.android.EXTRA_LONGITUDE", 0), 1e-6);
        assertEquals("公司", LocateUtils.getSelectedArea().name);
        // Agreeing to switch changes the app's city from Beijing's code 10 to 21, and the result
        // carries the saved place's name and coordinates.
        assertEquals(21, AiQGApplication.getInstance().getCity().amapCityCode);
    }

    private static LocationSearchActivity openPlaces() {
        return Robolectric.buildActivity(LocationSearchActivity.class).setup().get();
    }

    private static int positionOf(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each grid item is a Cursor, and getColumnIndexOrThrow throws if it has no name
            // column. The method returns -1 when no row matches, which the wait treats as not
            // ready.
            Cursor row = (Cursor) grid.getAdapter().getItem(i);
            if (name.equals(row.getString(row.getColumnIndexOrThrow("name")))) {
                return i;
            }
        }
        return -1;
    }

    private static int rowOf(ListView list, String title) {
        // Before the first results arrive the list may have no adapter, and returning -1 keeps the
        // wait polling. Rows that are not PoiItems are skipped.
        if (list.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.amap.api.services.core.PoiItem
                    && title.equals(((com.amap.api.services.core.PoiItem) item).getTitle())) {
                return i;
            }
        }
        return -1;
    }
}
