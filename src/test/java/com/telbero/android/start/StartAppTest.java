/*
 * Runs the app's launch paths against the backend: a first run through the splash's agreement
 * dialog, the three-page guide and the city grid to the Beijing feed; a returning user going from
 * the splash straight to home; and the guide keeping its pages across recreation. Each screen is
 * built separately with Robolectric from the intent the previous one started, found through
 * nextStarted, so the test performs the hand-off the system would. returningUserInShanghai and
 * nextStarted are package-visible so HomeOffersTest reuses them to reach a loaded home screen.
 */
package com.telbero.android.start;

import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.model.City;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.SelectCityActivity;
import com.telbero.android.ui.activity.SplashScreenActivity;
import com.telbero.android.ui.activity.UserGuideActivity;
import com.telbero.android.utils.PreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The program's start: the launcher, the agreement, the guide and the city choice on a first run, and the home
 * screen with the deal feed from the backend. Run alone (README), it prints the home screen's texts and writes a
 * picture of it to target/screens/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void firstRunGoesFromTheLauncherThroughGuideAndCityToTheFeed() {
        AppTestSupport.backend();
        // The guide's animation restarts itself when it ends: frames follow the test's clock, not each other at once.
        ShadowChoreographer.setPaused(true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash shows the agreement as an AlertDialog; its positive button accepts it and
        // lets the splash start the guide.
        waitUntil("the agreement dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class,
                nextStarted(splash, UserGuideActivity.class)).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Page 2's view exists only after the pager lays it out, so the test waits for it before
        // tapping its background image, which starts the city choice.
        waitUntil("the last guide page", () -> guide.fragmentList.get(2).getView() != null);
        AppTestSupport.assertReachable(guide.fragmentList.get(2).getView(), R.id.guide_background_image);
        guide.fragmentList.get(2).getView().findViewById(R.id.guide_background_image).performClick();

        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class,
                nextStarted(guide, SelectCityActivity.class)).setup().get();
        GridView cities = select.findViewById(R.id.city_select_layout);
        // Three cities must be listed and the grid must have a height, so its cells are laid out
        // before the click.
        waitUntil("the city list", () -> cities.getAdapter() != null && cities.getAdapter().getCount() == 3);
        waitUntil("the city grid laid out", () -> cities.getHeight() > 0);
        AppTestSupport.assertReachable(select.getWindow().getDecorView(), R.id.locateLayout, R.id.city_select_layout);
        // Clicks by the adapter position that matches the name column; the view argument is null.
        cities.performItemClick(null, positionOf(cities, "北京"), 0);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                nextStarted(select, HomeActivity.class)).setup().get();
        waitUntil("the Beijing feed", () -> shownTexts(home).contains("北京烤鸭半只"));
        AppTestSupport.assertReachable(home.getWindow().getDecorView(), R.id.container, R.id.bottom_nav_layout);
        List<String> texts = shownTexts(home);
        assertTrue(texts.toString(), texts.contains("烤鸭双人餐"));
        // A Shanghai deal must be absent, so the feed is shown to follow the chosen city.
        assertTrue("Shanghai deals are not in Beijing's feed", !texts.contains("招牌牛肉面"));
        // The choice is also kept as the application's current city.
        assertEquals("北京", AiQGApplication.getInstance().getCity().name);

        System.out.println("Home screen shows: " + texts);
        AppTestSupport.savePicture(home, "start-screen");
    }

    @Test
    public void returningUserGoesStraightToHome() {
        AppTestSupport.backend();
        returningUserInShanghai();
    }

    @Test
    public void theGuideKeepsItsPagesWhenRecreated() {
        // Pauses frames, as in the first-run test, so the guide's self-restarting animation does
        // not run on by itself.
        ShadowChoreographer.setPaused(true);
        ActivityController<UserGuideActivity> guide = Robolectric.buildActivity(UserGuideActivity.class).setup();
        ((ViewPager) guide.get().findViewById(R.id.viewPager)).setCurrentItem(2);
        Bundle saved = new Bundle();
        guide.saveInstanceState(saved).pause().stop().destroy();
        // A new guide is set up from the saved bundle; a null adapter counts as 0 pages, so that
        // assertion fails on the count rather than on a null pointer.
        ViewPager pager = Robolectric.buildActivity(UserGuideActivity.class).setup(saved).get().findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter() == null ? 0 : pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    /** The launcher for a returning user who chose Shanghai and agreed before: the splash, then home's feed. */
    static ActivityController<HomeActivity> returningUserInShanghai() {
        City shanghai = new City();
        shanghai.id = 1;
        shanghai.name = "上海";
        AiQGApplication.getInstance().putCity(shanghai);
        // With the agreement flag already set, the splash is expected to start HomeActivity
        // directly with no dialog.
        PreferenceUtils.putBoolean2("isAgree", true);

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                nextStarted(splash, HomeActivity.class)).setup();
        // Waits for a Shanghai deal, so callers get a home screen whose feed has loaded; the
        // controller is returned so they can destroy it.
        waitUntil("the Shanghai feed", () -> shownTexts(home.get()).contains("招牌牛肉面"));
        return home;
    }

    static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // waits for a later start; the target class is then checked.
        waitUntil(expected.getSimpleName() + " to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static int positionOf(GridView grid, String cityName) {
        // The grid's items are Cursor rows; the name column is matched, and an AssertionError
        // naming the city is thrown if no row matches.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Cursor row = (Cursor) grid.getAdapter().getItem(i);
            if (cityName.equals(row.getString(row.getColumnIndexOrThrow("name")))) {
                return i;
            }
        }
        throw new AssertionError(cityName + " is not in the city list");
    }
}
