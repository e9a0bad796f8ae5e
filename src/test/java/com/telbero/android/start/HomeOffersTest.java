/*
 * Checks what the home screen offers at start, reached through
 * StartAppTest.returningUserInShanghai, which runs the splash for a returning Shanghai user and
 * returns the HomeActivity controller. Each test keeps that controller in home so the @After step
 * can destroy it. The backend is fetched at the start of each test, and one test publishes a
 * release on it before launch. The tests tap the bottom navigation, the float button, the city
 * picker chain or the feed's filter, and poll for the asynchronous results through waitUntil.
 * Private helpers pick the update dialog out of the shown dialogs, unwrap a dialog's context to
 * its activity, and dispatch hand-built touch events.
 */
package com.telbero.android.start;

import static com.telbero.android.start.StartAppTest.nextStarted;
import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.viewWithText;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telbero.android.R;
import com.telbero.android.main.view.MainFragment;
import com.telbero.android.model.Item;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.LocationSearchActivity;
import com.telbero.android.ui.activity.ScanCodeIntoActivity;
import com.telbero.android.ui.activity.SelectCityActivity;
import com.telbero.android.ui.home.view.HomeAdapter;
import com.telbero.android.ui.home.view.HomeFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.WebApi;

/** What the home screen offers at start from the app config: the welfare group's float button, a newer release. */
@RunWith(RobolectricTestRunner.class)
public class HomeOffersTest {
    /**
     * Null until startInShanghai runs; closeHome destroys whatever it holds after each test.
     */
    private ActivityController<HomeActivity> home;

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @After
    public void closeHome() {
        if (home != null) {
            home.destroy(); // it leaves the event bus, as it does when the app closes
        }
    }

    @Test
    public void theFloatButtonLeadsToTheWechatWelfareGroup() {
        AppTestSupport.backend();
        HomeActivity screen = startInShanghai();
        ((ViewGroup) screen.findViewById(R.id.bottom_nav_layout)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.assertReachable(screen.getWindow().getDecorView(), R.id.floatButton);
        screen.findViewById(R.id.floatButton).performClick();

        // The welfare group's screen is started from the home activity, so its intent is read from
        // that activity's shadow.
        ScanCodeIntoActivity group = Robolectric.buildActivity(ScanCodeIntoActivity.class,
                nextStarted(screen, ScanCodeIntoActivity.class)).setup().get();
        waitUntil("the group guide", () -> shownTexts(group).contains("扫码进群 领取福利"));
    }

    @Test
    public void aNewerReleaseIsOfferedAtStart() {
        Backend backend = AppTestSupport.backend();
        // Published before the app starts, with title, notes and a download link under the
        // backend's base URL, so the start-time release check finds it.
        WebApi.publishRelease(backend.store(), "6.4.0", "发现新版本 6.4.0", "更快的首页", backend.baseUrl() + "h5/download");
        HomeActivity screen = startInShanghai();
        Dialog[] offer = new Dialog[1];
        // Polls the shown dialogs until one holding the update title view is showing.
        waitUntil("the update offer", () -> (offer[0] = updateOffer()) != null);
        assertEquals("发现新版本 6.4.0", ((TextView) offer[0].findViewById(R.id.tv_update_title)).getText().toString());
        assertEquals("更快的首页", ((TextView) offer[0].findViewById(R.id.tv_update_content)).getText().toString());
        // The dialog's context must unwrap to this start's HomeActivity, not to the splash.
        assertEquals("shown on this start's home", screen, ownerOf(offer[0]));
        AppTestSupport.assertReachable(offer[0].getWindow().getDecorView(), R.id.tv_update, R.id.tv_cancel);
        assertEquals("立即更新", ((TextView) offer[0].findViewById(R.id.tv_update)).getText().toString());
        assertEquals("取消", ((TextView) offer[0].findViewById(R.id.tv_cancel)).getText().toString());
        // Cancel is tapped and the looper idled so the dismissal runs before isShowing is read.
        offer[0].findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("取消 closes the offer", offer[0].isShowing());
    }

    @Test
    public void aTabShowsItsOwnCategoryAfterTheCityChanges() {
        AppTestSupport.backend();
        HomeActivity screen = startInShanghai();
        TabLayout tabs = screen.findViewById(R.id.tab_layout_library);
        // The tab's text view sits inside the tab view, so the next line clicks its parent to
        // select the tab.
        waitUntil("Shanghai's tabs", () -> viewWithText(tabs, "休闲娱乐") != null);
        ((View) viewWithText(tabs, "休闲娱乐").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the city label opens the place picker, whose city button opens the city list: the user picks 杭州
        screen.findViewById(R.id.tv_city).performClick();
        LocationSearchActivity places = Robolectric.buildActivity(LocationSearchActivity.class,
                nextStarted(screen, LocationSearchActivity.class)).setup().get();
        // This button, btn_cancel, is the one expected to start SelectCityActivity, which
        // nextStarted then checks.
        places.findViewById(R.id.btn_cancel).performClick();
        // Kept as request, so the city list's result can be handed back to the place picker
        // against it.
        Intent request = nextStarted(places, SelectCityActivity.class);
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, request).setup().get();
        GridView cities = select.findViewById(R.id.city_select_layout);
        // The grid needs a height before its city cells exist as views to click.
        waitUntil("the city grid", () -> cities.getHeight() > 0 && viewWithText(cities, "杭州") != null);
        View hangzhou = viewWithText(cities, "杭州");
        // Clicks the cell through the grid's item-click path with its own position.
        cities.performItemClick(hangzhou, cities.getPositionForView(hangzhou), 0);
        // Robolectric does not pass results between separately built activities, so the city
        // list's result intent is delivered to the place picker by hand.
        shadowOf(places).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        // Hangzhou's tabs are 精选, 美食, 丽人: the third tab is now 丽人 (id 3), no longer 休闲娱乐 (id 2)
        waitUntil("Hangzhou's tabs", () -> tabs.getTabCount() == 3 && viewWithText(tabs, "丽人") != null);
        ((View) viewWithText(tabs, "丽人").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // MainFragment holds one child fragment per tab; the shown page is the one whose menu is
        // visible.
        Fragment main = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainFragment).findFirst().get();
        Fragment page = main.getChildFragmentManager().getFragments().stream()
                .filter(Fragment::isMenuVisible).findFirst().get();
        // The page's id argument tells which category it was built for: 3 here, after Hangzhou's
        // tabs replaced Shanghai's.
        assertEquals("the shown page is 丽人's", "3", page.getArguments().getString("id"));
        waitUntil("Hangzhou's 丽人 deals", () -> viewWithText(page.getView(), "美甲单色") != null);
    }

    @Test
    public void theFeedStaysWhereItIsHeldWhileItsFilteredDealsArrive() {
        AppTestSupport.backend();
        HomeActivity screen = startInShanghai();
        Fragment main = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainFragment).findFirst().get();
        RecyclerView feed = ((HomeFragment) main.getChildFragmentManager().getFragments().stream()
                .filter(Fragment::isMenuVisible).findFirst().get()).recyclerView;
        HomeAdapter rows = (HomeAdapter) feed.getAdapter();
        feed.scrollBy(0, 300); // the title row with its filter is at the top, under it the deals
        shadowOf(Looper.getMainLooper()).idle();
        // A copy of the products, so a later change of the adapter's list shows up as inequality.
        List<Item> shown = new ArrayList<>(rows.products);

        // the user taps the filter and takes hold of the list before the filtered deals come
        feed.findViewById(R.id.filterStock).performClick();
        // One down time shared by every event of the gesture, as MotionEvent expects within a
        // single touch sequence.
        long down = SystemClock.uptimeMillis();
        // Finger down at y 400, then moved to 370 and 340: a 60-pixel upward drag that is still
        // held.
        touch(feed, down, MotionEvent.ACTION_DOWN, 400);
        touch(feed, down, MotionEvent.ACTION_MOVE, 370);
        touch(feed, down, MotionEvent.ACTION_MOVE, 340);
        // The filtered deals arrive while the finger is still down; only then is it lifted.
        waitUntil("the filtered deals", () -> !rows.products.equals(shown));
        touch(feed, down, MotionEvent.ACTION_UP, 340);
        shadowOf(Looper.getMainLooper()).idle();
        // A first visible position of at least 2 means the list stayed past its top rows instead
        // of jumping back to position 0.
        assertTrue("not thrown back to the banner", ((LinearLayoutManager) feed.getLayoutManager()).findFirstVisibleItemPosition() >= 2);
    }

    private static void touch(View view, long down, int action, int y) {
        // Builds an event at x 100 with the gesture's down time and the current time, and recycles
        // it after dispatch because obtain takes events from a shared pool.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    private static Dialog updateOffer() {
        // Only the update dialog holds the update title view; it must also be showing, so a
        // dismissed offer is skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_update_title) != null) {
                return d;
            }
        }
        return null;
    }

    private static Object ownerOf(Dialog dialog) {
        android.content.Context c = dialog.getContext();
        // Unwraps ContextWrapper layers, such as a theme wrapper, until an Activity is reached; if
        // none is found, the innermost context is returned.
        while (!(c instanceof android.app.Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    private HomeActivity startInShanghai() {
        // Keeps the controller in the field so the @After step can destroy it.
        home = StartAppTest.returningUserInShanghai();
        return home.get();
    }
}
