package com.telbero.android.coupon;

import static com.telbero.android.coupon.G5Support.chooseShanghai;
import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.TodayItemsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Today's bargains: the deals that start today. */
@RunWith(RobolectricTestRunner.class)
public class TodayItemsTest {
    @BeforeClass
    public static void startBackendBeforeTheApp() {
        AppTestSupport.backend();
    }


    @Test
    public void todaysBargainsShowTheDealsStartingToday() {
        AppTestSupport.backend();
        chooseShanghai();
        TodayItemsActivity screen = Robolectric.buildActivity(TodayItemsActivity.class).setup().get();
        waitUntil("today's deals, loaded as the screen opens", () -> shownTexts(screen).contains("招牌牛肉面"));
        assertTrue("a deal that started two days ago is not today's", !shownTexts(screen).contains("双人套餐"));
    }
}
