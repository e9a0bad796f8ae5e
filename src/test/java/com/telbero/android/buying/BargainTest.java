/*
 * Tests the item detail screen as a logged-in Shanghai user, using the backend that start()
 * fetches before each test. The first test goes from the splash screen to the home feed and checks
 * that the profile's bargain count is 0. It opens 招牌牛肉面, bargains through the slider captcha and
 * checks that the price held as item 1001 fell. It also checks that the toast names the cut and
 * that the profile count becomes 1. The second test checks that a second visit to item 1003 offers
 * 再砍 but not 砍价. The third adds the item's shop to favourites and checks the backend.
 */
package com.telbero.android.buying;

import static com.telbero.android.buying.BuyingSupport.loggedInInShanghai;
import static com.telbero.android.buying.BuyingSupport.nextStarted;
import static com.telbero.android.buying.BuyingSupport.slideCaptcha;
import static com.telbero.android.buying.BuyingSupport.tap;
import static com.telbero.android.buying.BuyingSupport.waitOn;
import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telbero.android.R;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ticket.TicketTestSupport;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.telbero.android.ui.activity.SplashScreenActivity;
import com.telbero.android.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.BuyingApi;
import backend.ShopApi;

/** Item detail: opening a deal from the feed and bargaining its price down. */
@RunWith(RobolectricTestRunner.class)
public class BargainTest {
    /**
     * Set before each test in start(). price() and the ShopApi check read the backend through it.
     */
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void openAnItemFromTheFeedAndBargain() {
        // Marks the agreement as accepted, so the splash screen can go on to HomeActivity.
        PreferenceUtils.putBoolean2("isAgree", true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ActivityController<HomeActivity> started = Robolectric.buildActivity(HomeActivity.class,
                nextStarted(splash, HomeActivity.class)).setup();
        HomeActivity home = started.get();
        waitOn(home, "the feed", () -> shownTexts(home).contains("招牌牛肉面"));
        // the profile's 砍价: no bargain today yet
        tap(home.getWindow().getDecorView(), "我的");
        waitOn(home, "the profile's bargain count", () -> "0".equals(AppTestSupport.profileCount(home, R.id.ttbv_cuts)));
        // The app goes back to the feed tab before tapping the item, because the item is shown in
        // the feed.
        tap(home.getWindow().getDecorView(), "往下拍");
        waitOn(home, "the feed again", () -> shownTexts(home).contains("招牌牛肉面"));
        tap(home.getWindow().getDecorView(), "招牌牛肉面");

        ItemDescriptionActivity detail = Robolectric.buildActivity(ItemDescriptionActivity.class,
                nextStarted(home, ItemDescriptionActivity.class)).setup().get();
        waitOn(detail, "the bargain button", () -> shownTexts(detail).contains("砍价"));
        AppTestSupport.assertReachable(detail.getWindow().getDecorView(), R.id.banner_view_pager, R.id.card_layout,
                R.id.iv_share, R.id.button1, R.id.button2);
        // The price is read from the backend, not from the screen, so the comparison does not
        // depend on how the screen formats it.
        double before = price();
        // a person's tap comes after the app's fast-tap window, which the feed's tap opened (500 ms of wall time)
        TicketTestSupport.click(detail.findViewById(R.id.button2));
        slideCaptcha();

        waitOn(detail, "the bargain", () -> price() < before);
        // The toast text is built from the difference with two decimals: a price going from 30.00
        // to 27.50 gives 优惠了2.50元.
        String cut = String.format("优惠了%.2f元", before - price());
        waitOn(detail, "the bargain's toast", () -> ShadowToast.showedToast(cut));
        // After a bargain, 再砍 is offered in place of 砍价.
        waitUntil("the share-to-bargain-again button", () -> shownTexts(detail).contains("再砍"));

        // back on the home screen, the user opens 我的: one bargain today
        AppTestSupport.backToProfile(started);
        tap(home.getWindow().getDecorView(), "我的");
        waitOn(home, "one bargain on the profile", () -> "1".equals(AppTestSupport.profileCount(home, R.id.ttbv_cuts)));
        AppTestSupport.assertReachable(home.getWindow().getDecorView(), R.id.ttbv_cuts);
        AppTestSupport.savePicture(home, "bargain-profile-one-bargain");
    }


    @Test
    public void aUserBargainsAnItemOnlyOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDescriptionActivity.class)
                .putExtra(ItemDescriptionActivity.EXTRA_ITEM_ID, 1003);
        ItemDescriptionActivity detail = Robolectric.buildActivity(ItemDescriptionActivity.class, intent).setup().get();
        waitOn(detail, "the bargain button", () -> shownTexts(detail).contains("砍价"));
        detail.findViewById(R.id.button2).performClick();
        slideCaptcha();
        waitUntil("the first bargain", () -> shownTexts(detail).contains("再砍"));

        // A new screen is built from the same intent, to see what the item offers once the bargain
        // is stored.
        ItemDescriptionActivity again = Robolectric.buildActivity(ItemDescriptionActivity.class, intent).setup().get();
        waitUntil("the item", () -> shownTexts(again).contains("再砍"));
        // With 再砍 already shown, the absence of 砍价 shows the bargain button is not offered again.
        assertTrue("no second bargain is offered", !shownTexts(again).contains("砍价"));
    }

    /** the current price the backend holds for item 1001 */
    private double price() {
        return BuyingApi.item(backend, 1001).get("current_price").getAsDouble();
    }

    @Test
    public void favouriteTheShopFromTheItemDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDescriptionActivity.class)
                .putExtra(ItemDescriptionActivity.EXTRA_ITEM_ID, 1001);
        ItemDescriptionActivity detail = Robolectric.buildActivity(ItemDescriptionActivity.class, intent).setup().get();
        waitOn(detail, "the item", () -> shownTexts(detail).contains("立即抢购"));
        detail.findViewById(R.id.iv_collect).performClick();

        waitOn(detail, "the shop favourited", () -> ShadowToast.showedToast("收藏成功"));
        // The favourite is checked by shop branch id 101 under BuyingSupport.MOBILE.
        assertTrue(ShopApi.favoriteBranches(backend, BuyingSupport.MOBILE).contains(101));
    }
}
