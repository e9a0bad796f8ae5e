package com.telbero.android.buying;

import static com.telbero.android.buying.BuyingSupport.loggedInInShanghai;
import static com.telbero.android.buying.BuyingSupport.pullDown;
import static com.telbero.android.buying.BuyingSupport.waitOn;
import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telbero.android.model.Item;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.OutletsActivity;
import com.telbero.android.ui.activity.RecommendDiscountActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older item screens still in the build: a shop's deals, an item's shops. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Before
    public void start() {
        AppTestSupport.backend();
        loggedInInShanghai();
    }

    @Test
    public void aShopsDealsAreListed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendDiscountActivity.class)
                .putExtra(RecommendDiscountActivity.BRANCH_ID, 101).putExtra(RecommendDiscountActivity.TYPE_TAG, 0)
                .putExtra(RecommendDiscountActivity.IS_RECOMMEND, false);
        RecommendDiscountActivity deals = Robolectric.buildActivity(RecommendDiscountActivity.class, intent).setup().get();
        pullDown(deals.mListView);
        waitOn(deals, "the shop's deals", () -> shownTexts(deals).contains("招牌牛肉面"));
        assertTrue("another shop's deal is not listed", !shownTexts(deals).contains("拿铁咖啡一杯"));
    }

    @Test
    public void anItemsShopsAreListed() {
        Item item = BuyingSupport.item(1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutletsActivity.class)
                .putExtra("outletsTag", item.outlets);
        OutletsActivity outlets = Robolectric.buildActivity(OutletsActivity.class, intent).setup().get();
        waitOn(outlets, "the shops", () -> shownTexts(outlets).contains("小林面馆(徐家汇店)"));
        assertTrue(shownTexts(outlets).contains("小林面馆(人民广场店)"));
    }
}
