/*
 * Drives the shop screens under Robolectric against the backend from AppTestSupport. Before each
 * test, inShanghai sets Shanghai as the city and the location, and each test then builds
 * MerchantSearchActivity, MerchantDetailActivity, MerchantCollectListActivity or the good-shops
 * fragment and taps its views. Server replies arrive asynchronously, so every check that depends
 * on them polls through waitUntil instead of asserting at once. The favourite tests log in first
 * and check each change twice: on screen, and in the backend through ShopApi.favoriteBranches. The
 * private helpers search, scrolledTo and open hold the repeated steps: typing and submitting a
 * keyword, bringing a row into view, and starting a shop page until it shows a shop name.
 */
package com.telbero.android.shops;

import static com.telbero.android.testing.AppTestSupport.viewWithText;
import static com.telbero.android.shops.ShopsSupport.inShanghai;
import static com.telbero.android.shops.ShopsSupport.login;
import static com.telbero.android.shops.ShopsSupport.nextStarted;
import static com.telbero.android.shops.ShopsSupport.nextStartedByApp;
import static com.telbero.android.shops.ShopsSupport.rowWithText;

import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.R;
import com.telbero.android.merchant.view.MerchantCollectListActivity;
import com.telbero.android.merchant.view.MerchantDetailActivity;
import com.telbero.android.merchant.view.MerchantSearchActivity;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.fragment.SearchGoodMerchantFragment;
import com.telbero.android.ui.widget.SearchHeaderLayout;
import com.telbero.android.widget.SimpleToolbar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.ShopApi;

/** Shops: searching them, a shop's page, favourite shops. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {
    /**
     * Backend handle taken before each test; the favourite tests read the user's favourites from
     * it, so they check what reached the server and not only what the screen shows.
     */
    private Backend backend;

    @BeforeClass
    public static void startBackend() {
        // The @Before method calls AppTestSupport.backend() again and keeps that result in the
        // field.
        AppTestSupport.backend();
    }

    @Before
    public void inShanghaiWithAFreshBackend() {
        // Runs before every test: it keeps the backend handle, then puts the app in Shanghai with
        // location permission granted, so searches and shop pages have a city and a position.
        backend = AppTestSupport.backend();
        inShanghai();
    }

    @Test
    public void searchAShopByKeywordAndOpenIt() {
        // The search helper waits for this suggestion before tapping search, as a user would see
        // suggestions first.
        RecyclerView results = search("面馆", "小林面馆(人民广场店)");
        // Results load asynchronously, so the first branch must be bound as a row before the list
        // is walked.
        waitUntil("the shops found", () -> rowWithText(results, "小林面馆(人民广场店)") != null);
        // The second branch may lie below the visible rows; scrolledTo steps through positions
        // until its row is bound.
        assertNotNull(scrolledTo(results, "小林面馆(徐家汇店)"));
        // Scrolls again because the previous walk may have moved the first branch out of view; the
        // click asks the app to open that shop.
        scrolledTo(results, "小林面馆(人民广场店)").performClick();

        // The router starts the detail page from the application, so the intent comes from the
        // application's shadow and is launched through open.
        MerchantDetailActivity shop = open(nextStartedByApp(MerchantDetailActivity.class));
        assertTrue(shownTexts(shop).contains("上海市黄浦区南京东路100号"));
        // Comments load after the page's own details, hence a separate wait on the comment count
        // text.
        waitUntil("the shop's comments", () -> shownTexts(shop).contains("(2人已评论)"));
        assertTrue(shownTexts(shop).contains("分量足，服务也好。"));
        AppTestSupport.assertReachable(shop.getWindow().getDecorView(), R.id.back_btn, R.id.collect_btn,
                R.id.shop_name_text_view, R.id.address_text_view, R.id.call_button, R.id.comments_panel);
    }

    @Test
    public void aSuggestedShopOpensStraightAway() {
        MerchantSearchActivity search = Robolectric.buildActivity(MerchantSearchActivity.class).setup().get();
        SearchHeaderLayout header = search.findViewById(R.id.header_search_layout);
        AppTestSupport.assertReachable(header, R.id.iv_back, R.id.edit_text, R.id.btn_search);
        // Typing alone, with no tap on search, fills the header's suggestion list.
        header.getSearchEditText().setText("咖啡");
        waitUntil("the suggestions", () -> viewWithText(header.getResultRecycleView(), "青禾咖啡(静安店)") != null);
        // Tapping a suggestion skips the results list; the started detail intent must carry the
        // shop id as the string "201".
        rowWithText(header.getResultRecycleView(), "青禾咖啡(静安店)").performClick();
        assertEquals("201", nextStartedByApp(MerchantDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void aSearchWithNoHitSaysSoAndRecommendsShops() {
        // A null suggestion means no suggestion wait: search is tapped right after typing.
        RecyclerView results = search("火锅", null);
        // Waits for more than two adapter items, enough for the no-hit notice, the recommendation
        // heading and at least one shop, which the next lines scroll to.
        waitUntil("the recommendations", () -> results.getAdapter().getItemCount() > 2);
        assertNotNull(scrolledTo(results, "没有找到相关门店"));
        assertNotNull(scrolledTo(results, "为您推荐"));
        assertNotNull(scrolledTo(results, "青禾咖啡(静安店)"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void favouriteAShopSeeItInTheListThenRemoveIt() {
        // Collecting a shop is done as this logged-in user, whose favourites the backend is asked
        // about below.
        login("13800000001", "secret1");
        ActivityController<HomeActivity> home = AppTestSupport.openProfileTab();
        HomeActivity profile = home.get();
        // the profile's 收藏 counts the shops the user holds as favourites (the seed's one)
        String held = String.valueOf(ShopApi.favoriteBranches(backend, "13800000001").size());
        // The expected count comes from the backend, not a fixed number, so the test follows
        // whatever the seed gives this user.
        waitUntil("the profile's favourite count", () -> held.equals(AppTestSupport.profileCount(profile, R.id.ttbv_favorites)));
        AppTestSupport.assertReachable(profile.getWindow().getDecorView(), R.id.ttbv_favorites);

        // A hand-made intent with only the id extra; open adds the component.
        MerchantDetailActivity shop = open(new Intent().putExtra("id", "101"));
        shop.findViewById(R.id.collect_btn).performClick();
        // Waits until the backend lists id 101 for this user, and only then reads the toast.
        waitUntil("the shop kept as favourite", () -> ShopApi.favoriteBranches(backend, "13800000001").contains(101));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The count expected after collecting: held "1" gives "2".
        String more = String.valueOf(Integer.parseInt(held) + 1);
        AppTestSupport.backToProfile(home);
        waitUntil("one more favourite on the profile", () -> more.equals(AppTestSupport.profileCount(profile, R.id.ttbv_favorites)));
        AppTestSupport.savePicture(profile, "shops-profile-favourited");

        // The favourites list is started from the profile activity itself, so nextStarted reads
        // that activity's shadow, not the application's as in the first test.
        profile.findViewById(R.id.ttbv_favorites).performClick();
        MerchantCollectListActivity favourites = Robolectric.buildActivity(MerchantCollectListActivity.class,
                nextStarted(profile, MerchantCollectListActivity.class)).setup().get();
        RecyclerView list = favourites.findViewById(R.id.recycler_view);
        waitUntil("the favourite shops", () -> rowWithText(list, "小林面馆(人民广场店)") != null);
        // The row views are only checked once the list holds a row.
        AppTestSupport.assertReachable(favourites.getWindow().getDecorView(), R.id.name_text, R.id.distance_text);
        assertNotNull(rowWithText(list, "青禾咖啡(静安店)"));
        // A long press asks for removal; the positive button of the latest dialog confirms it.
        rowWithText(list, "小林面馆(人民广场店)").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row leaves the list only after the server reply; the backend is then checked too,
        // and the other favourite must still be listed.
        waitUntil("the shop gone from the list", () -> rowWithText(list, "小林面馆(人民广场店)") == null);
        assertFalse(ShopApi.favoriteBranches(backend, "13800000001").contains(101));
        assertNotNull(rowWithText(list, "青禾咖啡(静安店)"));
        AppTestSupport.backToProfile(home);
        // After removal the profile count must be back to the value read at the start.
        waitUntil("one favourite fewer on the profile", () -> held.equals(AppTestSupport.profileCount(profile, R.id.ttbv_favorites)));
        AppTestSupport.savePicture(profile, "shops-profile-favourite-removed");
    }

    @Test
    public void collectingAFavouriteShopAgainDropsIt() {
        login("13800000001", "secret1");
        // The same collect button toggles: shop 201 is expected to be a favourite already, so one
        // tap removes it.
        MerchantDetailActivity shop = open(new Intent().putExtra("id", "201"));
        shop.findViewById(R.id.collect_btn).performClick();
        waitUntil("the favourite dropped", () -> !ShopApi.favoriteBranches(backend, "13800000001").contains(201));
        // The toast is polled instead of read once, as it may come after the backend change is
        // already visible.
        waitUntil("the toast", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFavouriteTappedWhileManagingShowsTicked() {
        login("13800000001", "secret1");
        MerchantCollectListActivity favourites = Robolectric.buildActivity(MerchantCollectListActivity.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.recycler_view);
        waitUntil("the favourite shops", () -> rowWithText(list, "青禾咖啡(静安店)") != null);
        ((SimpleToolbar) favourites.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView box = rowWithText(list, "青禾咖啡(静安店)").findViewById(R.id.checkbox_image);
        // The drawable is identified by the resource id Robolectric records when it was created.
        assertEquals(R.drawable.ic_check_off, shadowOf(box.getDrawable()).getCreatedFromResId());
        // The test expects the tap to swap the icon at once, with no looper idle before the second
        // check.
        box.performClick();
        assertEquals(R.drawable.ic_check_on, shadowOf(box.getDrawable()).getCreatedFromResId());
    }

    /** The good-shops tab (a home tab where the server's navigation names /shop-search). */
    @Test
    public void goodShopsListTheChosenCitysCategoriesAndPullToRefreshAfterATabTap() {
        // Hosts the fragment alone in a bare FragmentActivity instead of the whole home screen;
        // commitNow attaches it before any wait starts.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchGoodMerchantFragment goodShops = (SearchGoodMerchantFragment) SearchGoodMerchantFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, goodShops).commitNow();
        // More than one tab means the city's categories have been added after the first tab.
        waitUntil("Shanghai's categories", () -> goodShops.tabLayout.getTabCount() > 1);
        assertEquals("美食", String.valueOf(goodShops.tabLayout.getTabAt(1).getText()));
        goodShops.tabLayout.getTabAt(1).select();
        // each frame's draw moves the pager on (computeScroll); Robolectric draws no frames by itself
        waitUntil("pull-to-refresh back on once the page has turned", () -> {
            // Done only when the pager has moved exactly one page width, i.e. onto page 1, and the
            // refresh layout is enabled again; a 1080-pixel-wide pager must reach scrollX 1080.
            goodShops.viewPager.computeScroll();
            return goodShops.viewPager.getScrollX() == goodShops.viewPager.getWidth() && goodShops.refreshLayout.isEnabled();
        });
    }

    /**
     * Builds a new search screen, types the keyword, and waits for the named suggestion if one is
     * given. It then taps search and returns the search fragment's recycler, which may still be
     * empty, so callers wait for rows themselves.
     */
    private RecyclerView search(String keyword, String suggested) {
        MerchantSearchActivity search = Robolectric.buildActivity(MerchantSearchActivity.class).setup().get();
        SearchHeaderLayout header = search.findViewById(R.id.header_search_layout);
        header.getSearchEditText().setText(keyword);
        if (suggested != null) {
            // the suggestions for the typed words come first, as they do before the user taps search
            waitUntil("the suggestions", () -> viewWithText(header.getResultRecycleView(), suggested) != null);
        }
        search.findViewById(R.id.btn_search).performClick();
        return search.mMerchantSearchFragment.recyclerView;
    }

    /** The row showing text, after scrolling the list to each position in turn (as a finger would). */
    private static View scrolledTo(RecyclerView list, String text) {
        // Only bound rows are children of the RecyclerView, so a far row is found only after its
        // position is scrolled into view. Each step idles the looper so layout runs, and null
        // comes back if no position shows the text.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rowWithText(list, text);
            if (row != null) {
                return row;
            }
        }
        return null;
    }


    /**
     * Setting the class lets both router intents and hand-made id-only intents start the detail
     * page. The wait ends when either seeded shop name is shown, which marks the page as loaded.
     */
    private MerchantDetailActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), MerchantDetailActivity.class);
        MerchantDetailActivity shop = Robolectric.buildActivity(MerchantDetailActivity.class, intent).setup().get();
        waitUntil("the shop's page", () -> viewWithText(shop.getWindow().getDecorView(), "小林面馆(人民广场店)") != null
                || viewWithText(shop.getWindow().getDecorView(), "青禾咖啡(静安店)") != null);
        return shop;
    }
}
