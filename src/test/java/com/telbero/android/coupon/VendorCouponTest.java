/*
 * Walks the shop-coupon screens against the backend with Shanghai chosen and the second test
 * account logged in. One test claims a promo from the promo grid, finds the coupon in my coupons,
 * uses it through a confirmation dialog, and sees it marked used in the history. The other test
 * checks that a sold-out promo shows a disabled button. Each next screen is built by Robolectric
 * from the intent the previous one started, through `nextStarted`, and lists that load on refresh
 * are pulled down first. `cellOf` and `rowOf` find items among the grid's or list's attached
 * children by their shop name or title.
 */
package com.telbero.android.coupon;

import static com.telbero.android.coupon.CouponSupport.chooseShanghai;
import static com.telbero.android.coupon.CouponSupport.login;
import static com.telbero.android.coupon.CouponSupport.nextStarted;
import static com.telbero.android.coupon.CouponSupport.pullDown;
import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.telbero.android.R;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.DiscoveryPromoActivity;
import com.telbero.android.ui.activity.PromoDetailActivity;
import com.telbero.android.ui.activity.VendorCouponActivity;
import com.telbero.android.ui.activity.VendorCouponDetailActivity;
import com.telbero.android.ui.activity.VendorCouponGetActivity;
import com.telbero.android.ui.activity.VendorCouponHistoryActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shop coupons: claiming a promo, finding it in my coupons, using it. */
@RunWith(RobolectricTestRunner.class)
public class VendorCouponTest {
    /**
     * Runs once for the class, before any test and before the app's activities are built.
     */
    @BeforeClass
    public static void startBackendBeforeTheApp() {
        AppTestSupport.backend();
    }


    /**
     * Runs before each test and puts Shanghai in as the chosen city each time.
     */
    @Before
    public void startBackend() {
        AppTestSupport.backend();
        chooseShanghai();
    }

    @Test
    public void claimAPromoSeeItInMyCouponsAndUseIt() {
        login("13800000002", "secret2");
        // Opening this screen first lets the test reach the claim grid through its `get_coupon`
        // menu item, as a user would.
        VendorCouponActivity mine = Robolectric.buildActivity(VendorCouponActivity.class).setup().get();
        shadowOf(mine).clickMenuItem(R.id.get_coupon);
        VendorCouponGetActivity get = Robolectric.buildActivity(VendorCouponGetActivity.class,
                nextStarted(mine, VendorCouponGetActivity.class)).setup().get();
        // `mGridView` is a pull-to-refresh wrapper, and the actual `GridView` is its refreshable
        // view.
        GridView grid = get.mGridView.getRefreshableView();
        // The wait re-scans the cells on every check, because they only exist once the grid's
        // adapter has loaded and laid them out.
        waitUntil("the shops with promos", () -> cellOf(grid, "小林面馆(人民广场店)") != null);
        View cell = cellOf(grid, "小林面馆(人民广场店)");
        AppTestSupport.assertReachable(cell, R.id.tv_coupon_name, R.id.ll_vendor_coupon);
        assertEquals("满50减15元", ((TextView) cell.findViewById(R.id.tv_coupon_name)).getText().toString());
        // The click goes to the coupon area of the cell, which must start `PromoDetailActivity`.
        cell.findViewById(R.id.ll_vendor_coupon).performClick();

        PromoDetailActivity promo = Robolectric.buildActivity(PromoDetailActivity.class,
                nextStarted(get, PromoDetailActivity.class)).setup().get();
        // The detail loads on a pull. At density 1 the pull is 200 px: down at y=5, moves at 55,
        // 105, 155 and 205 every 20 ms, and up at 205 after 100 ms; at density 2 every step
        // doubles.
        pullDown(promo.pullRefreshScrollview);
        waitUntil("the claim button", () -> promo.useBtn.getVisibility() == View.VISIBLE);
        assertEquals("立即领取", promo.useBtn.getText().toString());
        AppTestSupport.assertReachable(promo.getWindow().getDecorView(), R.id.tv_coupon_name, R.id.use_btn);
        assertEquals("优惠券详情", promo.getSupportActionBar().getTitle().toString());
        promo.useBtn.performClick();
        // The claim is done once the same button switches its text, and a toast confirms it.
        waitUntil("the claimed coupon", () -> "立即使用".equals(promo.useBtn.getText().toString()));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        // A new instance of my coupons, pulled down so its list loads and includes the newly
        // claimed coupon.
        VendorCouponActivity mineAgain = Robolectric.buildActivity(VendorCouponActivity.class).setup().get();
        pullDown(mineAgain.mListView);
        ListView list = mineAgain.mListView.getRefreshableView();
        waitUntil("my coupon", () -> rowOf(list, "满50减15元") != null);
        assertTrue(shownTexts(mineAgain).contains("小林面馆(人民广场店)"));
        // The row is looked up again on every use, since `rowOf` reads whatever children the list
        // has at that moment.
        AppTestSupport.assertReachable(rowOf(list, "满50减15元"), R.id.layout_vendor_coupon, R.id.tv_coupon_data);
        rowOf(list, "满50减15元").findViewById(R.id.layout_vendor_coupon).performClick();

        VendorCouponDetailActivity detail = Robolectric.buildActivity(VendorCouponDetailActivity.class,
                nextStarted(mineAgain, VendorCouponDetailActivity.class)).setup().get();
        AppTestSupport.assertReachable(detail.getWindow().getDecorView(), R.id.tv_coupon_name, R.id.use_btn);
        assertEquals("商家券详情", detail.getSupportActionBar().getTitle().toString());
        // Using the coupon asks first. The positive button of the latest `AlertDialog` confirms,
        // and the detail screen finishes once the use succeeds.
        detail.useBtn.performClick();
        waitUntil("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the coupon used", detail::isFinishing);

        VendorCouponHistoryActivity history = Robolectric.buildActivity(VendorCouponHistoryActivity.class).setup().get();
        // The history list also loads on a pull, and the used coupon then appears under the same
        // title.
        pullDown(history.mListView);
        ListView used = history.mListView.getRefreshableView();
        waitUntil("the used coupon in the history", () -> rowOf(used, "满50减15元") != null);
        // The row's `tv_coupon_data` text ends with the used mark "已使用".
        assertTrue(((TextView) rowOf(used, "满50减15元").findViewById(R.id.tv_coupon_data)).getText().toString().endsWith("已使用"));
    }

    /**
     * Here the claim grid is built directly, with no intent, instead of through my coupons.
     */
    @Test
    public void aSoldOutPromoCannotBeClaimed() {
        login("13800000002", "secret2");
        VendorCouponGetActivity get = Robolectric.buildActivity(VendorCouponGetActivity.class).setup().get();
        GridView grid = get.mGridView.getRefreshableView();
        waitUntil("the shops with promos", () -> cellOf(grid, "小林面馆(徐家汇店)") != null);
        // For the sold-out shop the amount view holds "已抢光" in place of an amount.
        assertEquals("已抢光", ((TextView) cellOf(grid, "小林面馆(徐家汇店)").findViewById(R.id.tv_coupon_amount)).getText().toString());
        // `tv_all` opens the shop's own promo list, not one promo's detail.
        cellOf(grid, "小林面馆(徐家汇店)").findViewById(R.id.tv_all).performClick();

        DiscoveryPromoActivity shop = Robolectric.buildActivity(DiscoveryPromoActivity.class,
                nextStarted(get, DiscoveryPromoActivity.class)).setup().get();
        assertEquals("店铺优惠券", shop.getSupportActionBar().getTitle().toString());
        pullDown(shop.pullToRefreshListview);
        waitUntil("the shop's promos", () -> shownTexts(shop).contains("满100减30元"));
        AppTestSupport.assertReachable(shop.getWindow().getDecorView(), R.id.tv_map_branch_name, R.id.rl_item_discovery_promo);
        // `findViewById` on the activity returns the first match in the hierarchy, so this reads
        // the first promo row.
        assertEquals("详情", ((TextView) shop.findViewById(R.id.tv_item_coupon_detail)).getText().toString());
        shop.findViewById(R.id.rl_item_discovery_promo).performClick();

        PromoDetailActivity promo = Robolectric.buildActivity(PromoDetailActivity.class,
                nextStarted(shop, PromoDetailActivity.class)).setup().get();
        pullDown(promo.pullRefreshScrollview);
        waitUntil("the detail", () -> promo.useBtn.getVisibility() == View.VISIBLE);
        // The sold-out promo's button is visible but disabled, with "已抢完" as its text.
        assertEquals("已抢完", promo.useBtn.getText().toString());
        assertTrue(!promo.useBtn.isEnabled());
    }

    /**
     * Only children attached at the moment are scanned, so a cell scrolled out of view is not
     * found. Cells without a `tv_shop_name` view are skipped, and the first exact match wins, or
     * null if none matches.
     */
    private static View cellOf(GridView grid, String shop) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            TextView name = cell.findViewById(R.id.tv_shop_name);
            if (name != null && shop.equals(name.getText().toString())) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Scans the list's attached children in the same way, matching on `tv_coupon_name`. My coupons
     * and the history both use it.
     */
    private static View rowOf(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_coupon_name);
            if (name != null && title.equals(name.getText().toString())) {
                return row;
            }
        }
        return null;
    }
}
