/*
 * Drives the older item screens under Robolectric against the test backend, with start() logging
 * in before each test. Every test builds one activity from an intent carrying the extras that
 * screen reads. It then waits with waitOn until the backend's data is on screen and checks what is
 * listed. Where the screen leads on, it also checks which activity is started and with what. The
 * shop tests use shop 101 and the item tests items 1001 to 1004, so the expected names are those
 * the backend holds for these ids. The last test hosts RecommendItemAdapter's rows in a bare
 * fragment and reads their status labels and the sold-out toast.
 */
package com.telbero.android.buying;

import static com.telbero.android.buying.BuyingSupport.loggedInInShanghai;
import static com.telbero.android.buying.BuyingSupport.nextStartedForResult;
import static com.telbero.android.buying.BuyingSupport.pullDown;
import static com.telbero.android.buying.BuyingSupport.textView;
import static com.telbero.android.buying.BuyingSupport.waitOn;
import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.telbero.android.R;
import com.telbero.android.model.Item;
import com.telbero.android.model.Order;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.CategoryListActivity;
import com.telbero.android.ui.activity.CheckoutActivity;
import com.telbero.android.ui.activity.DeepLinkDescriptionActivity;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.telbero.android.ui.activity.OutletsActivity;
import com.telbero.android.ui.activity.RecommendDiscountActivity;
import com.telbero.android.ui.activity.RecommendItemActivity;
import com.telbero.android.ui.adapter.RecommendItemAdapter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The older item screens still in the build: a shop's deals and items, an item's shops, an item from a deep link. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * Runs once before any test in the class; start() calls the same helper again before each
     * test.
     */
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
        // Opens shop 101 with type 0 and not as a recommendation; the assertions below expect this
        // shop's deals and none of another shop's.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendDiscountActivity.class)
                .putExtra(RecommendDiscountActivity.BRANCH_ID, 101).putExtra(RecommendDiscountActivity.TYPE_TAG, 0)
                .putExtra(RecommendDiscountActivity.IS_RECOMMEND, false);
        RecommendDiscountActivity deals = Robolectric.buildActivity(RecommendDiscountActivity.class, intent).setup().get();
        // The test triggers a pull-down refresh on the list before polling for the deal name to
        // appear.
        pullDown(deals.mListView);
        waitOn(deals, "the shop's deals", () -> shownTexts(deals).contains("招牌牛肉面"));
        // Checked only after the wait, so the list is already filled when the other shop's deal is
        // found absent; checking earlier would pass on an empty list.
        assertTrue("another shop's deal is not listed", !shownTexts(deals).contains("拿铁咖啡一杯"));
    }

    @Test
    public void anItemsShopsAreListed() {
        // The screen receives the item's own outlets value under "outletsTag" rather than an id,
        // so the shops shown come from item 1001 as BuyingSupport returns it.
        Item item = BuyingSupport.item(1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutletsActivity.class)
                .putExtra("outletsTag", item.outlets);
        OutletsActivity outlets = Robolectric.buildActivity(OutletsActivity.class, intent).setup().get();
        // Waits for one shop name, then expects the second name on the same screen.
        waitOn(outlets, "the shops", () -> shownTexts(outlets).contains("小林面馆(徐家汇店)"));
        assertTrue(shownTexts(outlets).contains("小林面馆(人民广场店)"));
    }

    @Test
    public void aShopsItemsAreListedAndTheFirstOpens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendItemActivity.class)
                .putExtra("isRecommend", false).putExtra("branch_id", 101).putExtra("type_tag", 1);
        RecommendItemActivity items = Robolectric.buildActivity(RecommendItemActivity.class, intent).setup().get();
        pullDown(items.mListView);
        // getRefreshableView gives the ListView inside the pull-to-refresh wrapper; rows and click
        // positions are taken from it.
        ListView list = items.mListView.getRefreshableView();
        // A non-empty itemList is not enough: the first item's row must also be laid out, because
        // textView must find the row that is clicked below.
        waitOn(items, "the shop's items", () -> !items.itemList.isEmpty() && textView(list, items.itemList.get(0).name) != null);
        // Names are read from the activity's loaded list, not from the screen, so items outside
        // the visible rows still count.
        List<String> listed = items.itemList.stream().map(i -> i.name).collect(Collectors.toList());
        assertTrue(listed.toString(), listed.containsAll(Arrays.asList("招牌牛肉面", "双人套餐", "经典手工面", "招牌小食拼盘")));
        assertTrue("another shop's item is not listed", !listed.contains("拿铁咖啡一杯"));
        View row = textView(list, items.itemList.get(0).name);
        AppTestSupport.assertReachable(list, R.id.thumbnail, R.id.current_price, R.id.action_button);
        // The position is taken from the row itself, so any header rows the list puts before the
        // items are accounted for.
        list.performItemClick(row, list.getPositionForView(row), 0);
        // The click must start ItemDescriptionActivity for a result, with the clicked item under
        // the extra "com.telbero.android.EXTRA_ITEM".
        Item opened = nextStartedForResult(items, ItemDescriptionActivity.class).intent.getParcelableExtra("com.telbero.android.EXTRA_ITEM");
        assertEquals(items.itemList.get(0).name, opened.name);
    }

    @Test
    public void anItemFromADeepLinkIsShownAndBought() {
        // Item 1002 is opened as from a deep link, with the description tag passed along.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeepLinkDescriptionActivity.class)
                .putExtra(DeepLinkDescriptionActivity.PARAM_ITEM_ID, 1002)
                .putExtra(DeepLinkDescriptionActivity.DESCRIPTION_TAG, "ad_tag");
        DeepLinkDescriptionActivity detail = Robolectric.buildActivity(DeepLinkDescriptionActivity.class, intent).setup().get();
        waitOn(detail, "the item", () -> shownTexts(detail).contains("双人套餐"));
        assertTrue(shownTexts(detail).contains("小林面馆(人民广场店)"));
        // assertReachable is given the window's root view, so the name, buy button, shop name and
        // description are checked across the whole screen.
        AppTestSupport.assertReachable(detail.getWindow().getDecorView(), R.id.item_name_text, R.id.item_buy_btn,
                R.id.shop_name, R.id.description_text);
        // mBuyButton wraps the button; the click goes to the inner view that getButton() returns.
        detail.mBuyButton.getButton().performClick();
        // Buying must start CheckoutActivity for a result, carrying an Order whose itemId is 1002.
        Order order = nextStartedForResult(detail, CheckoutActivity.class).intent.getParcelableExtra("order_extra");
        assertEquals(1002, order.itemId);
    }

    @Test
    public void aDeepLinkToAnUnknownItemCloses() {
        // 999999 is expected to match no item, so the screen must show the not-found toast and
        // finish; waitOn polls isFinishing for that.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeepLinkDescriptionActivity.class)
                .putExtra(DeepLinkDescriptionActivity.PARAM_ITEM_ID, 999999)
                .putExtra(DeepLinkDescriptionActivity.DESCRIPTION_TAG, "ad_tag");
        DeepLinkDescriptionActivity detail = Robolectric.buildActivity(DeepLinkDescriptionActivity.class, intent).setup().get();
        waitOn(detail, "the screen to close", detail::isFinishing);
        assertEquals("商品不存在", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCategoryLinkListsThatCategorysDeals() {
        // The native item-list link is resolved the way JumpService resolves app links. Its intent
        // starts CategoryListActivity, whose list must hold category 2's deals and whose title
        // must be the category name from the link.
        Intent intent = com.telbero.android.common.JumpService.resolveIntent(RuntimeEnvironment.getApplication(),
                "telbero://native/itemlist?categoryid=2&categoryname=休闲娱乐").intent;
        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
        waitOn(list, "the category's deals", () -> shownTexts(list).contains("IMAX电影票"));
        assertTrue(shownTexts(list).contains("情侣观影套票"));
        assertTrue("a deal of another category is not listed", !shownTexts(list).contains("招牌牛肉面"));
        assertEquals("休闲娱乐", list.getSupportActionBar().getTitle());
        AppTestSupport.assertReachable(list.getWindow().getDecorView(), R.id.rv);
    }

    /** RecommendItemAdapter's host (TypeAllFragment) is out of the build: its rows in a plain fragment. */
    @Test
    public void recommendedItemsShowTheirStateAndASoldOutOneSaysSo() {
        // A bare FragmentActivity serves as host, and the fragment is added without a view only so
        // the adapter has a fragment to work with.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        androidx.fragment.app.Fragment fragment = new androidx.fragment.app.Fragment();
        // commitNow attaches the fragment synchronously, so it is attached before the adapter is
        // created with it.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "recommend").commitNow();
        androidx.recyclerview.widget.RecyclerView rows = new androidx.recyclerview.widget.RecyclerView(host);
        // Without a layout manager RecyclerView lays out no rows, so nothing would be shown.
        rows.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        rows.setAdapter(new RecommendItemAdapter(fragment, Arrays.asList(BuyingSupport.item(1003), BuyingSupport.item(1004))));
        host.setContentView(rows);
        // Runs pending main-looper work so the rows are bound and laid out before their texts are
        // read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        List<String> shown = shownTexts(host);
        // Items 1003 and 1004 together must show their names and both status labels, one of them
        // the out-of-stock label.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("拿铁咖啡一杯", "下午茶甜点拼盘",
                host.getString(com.telbero.android.R.string.item_status_skim),
                host.getString(com.telbero.android.R.string.item_status_out_of_stock))));
        // Tapping the out-of-stock label must answer with the sold-out feedback toast.
        BuyingSupport.tap(rows, host.getString(com.telbero.android.R.string.item_status_out_of_stock));
        assertEquals(host.getString(com.telbero.android.R.string.sold_btn_feedback),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
