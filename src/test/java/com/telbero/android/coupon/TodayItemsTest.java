/*
 * Tests the screen of today's bargain deals against the backend, with Shanghai chosen and a test
 * account logged in. One test edits the backend's stored user so a deal counts as bargained
 * already, then follows its share button through the share dialog to the QQ share activity. The
 * other test takes a deal off the shelf in the backend's store while the list is shown, then
 * expects the server's refusal as a toast and the row's button unchanged. Rows are found by the
 * views that show their texts, climbing to parents where needed.
 */
package com.telbero.android.coupon;

import static com.telbero.android.coupon.CouponSupport.chooseShanghai;
import static com.telbero.android.coupon.CouponSupport.login;
import static com.telbero.android.coupon.CouponSupport.nextStarted;
import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.viewWithText;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telbero.android.R;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.TodayItemsActivity;
import com.welnelin.android.vendor.share.ShareActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import backend.Backend;
import backend.Store;

/** Today's bargains: the deals that start today, and sharing one the user has bargained. */
@RunWith(RobolectricTestRunner.class)
public class TodayItemsTest {
    /**
     * Runs once for the class, before any test and before the app's activities are built.
     */
    @BeforeClass
    public static void startBackendBeforeTheApp() {
        AppTestSupport.backend();
    }


    /**
     * The list loads as the screen opens, so no pull gesture is needed here.
     */
    @Test
    public void todaysBargainsShowTheDealsStartingTodayAndShareOneToQQ() {
        // The returned backend's store is edited directly below, so this test keeps the reference.
        Backend backend = AppTestSupport.backend();
        chooseShanghai();
        // The login must come before the store edit and the screen, so the list is loaded for this
        // account.
        login("13800000001", "secret1");
        // the user bargained the noodles before, so its button offers 分享
        backend.store().userByMobile("13800000001").add("_bargained", JsonParser.parseString("[1001]"));
        // The user record was changed before the screen is built, so the first load already sees
        // deal 1001 as bargained.
        TodayItemsActivity screen = Robolectric.buildActivity(TodayItemsActivity.class).setup().get();
        waitUntil("today's deals, loaded as the screen opens", () -> shownTexts(screen).contains("招牌牛肉面"));
        // Checked only after the noodles appear, so the list has loaded and the missing deal is a
        // real absence.
        assertTrue("a deal that started two days ago is not today's", !shownTexts(screen).contains("双人套餐"));

        // Clicks the view found with the text "分享", which the existing comment ties to the
        // bargained deal's button.
        viewWithText(screen.getWindow().getDecorView(), "分享").performClick();
        waitUntil("the share dialog", () -> ShadowDialog.getLatestDialog() != null);
        // Searches the dialog's own decor view, not the activity's, since the share rows live in
        // the dialog window.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("a row reads 微信好友", viewWithText(dialog, "微信好友") != null);
        // The text's parent is the list row, and that row's parent is the `ListView`.
        // `performItemClick` then goes through the list's item listener with the row's position,
        // as a real tap would.
        View row = (View) viewWithText(dialog, "QQ好友").getParent();
        ListView rows = (ListView) row.getParent();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        // Picking the "QQ好友" row starts `ShareActivity`, and its intent action names the target.
        assertEquals("qq", nextStarted(screen, ShareActivity.class).getAction());
    }

    /**
     * Edits the backend after the list has loaded, so the button still reads "砍价" while the server
     * now refuses the deal.
     */
    @Test
    public void bargainingADealTakenOffTheShelfToastsTheServersMessage() throws Exception {
        Backend backend = AppTestSupport.backend();
        chooseShanghai();
        login("13800000001", "secret1");
        TodayItemsActivity screen = Robolectric.buildActivity(TodayItemsActivity.class).setup().get();
        waitUntil("today's deals, loaded as the screen opens", () -> shownTexts(screen).contains("招牌牛肉面"));
        // while the list is shown, the shop takes the noodles off the shelf (the backend keeps no public switch for it)
        Method item = Store.class.getDeclaredMethod("item", int.class);
        // `getDeclaredMethod` finds `item` whatever its access, and `setAccessible` lets it be
        // invoked from this test.
        item.setAccessible(true);
        // The change is made holding the store's monitor, so it cannot interleave with other code
        // that locks the same store.
        synchronized (backend.store()) {
            ((JsonObject) item.invoke(backend.store(), 1001)).addProperty("is_on_shelf", false);
        }

        // Climbs from the title's view through its parents until one contains `action_button`;
        // that ancestor is the deal's row. If no ancestor has it, `getParent` ends at a non-view
        // and the cast fails.
        View row = viewWithText(screen.getWindow().getDecorView(), "招牌牛肉面");
        while (row.findViewById(R.id.action_button) == null) {
            row = (View) row.getParent();
        }
        // The row still shows the bargain button, so the click below sends a bargain request for a
        // deal now off the shelf.
        assertEquals("砍价", ((TextView) row.findViewById(R.id.action_button)).getText().toString());
        row.findViewById(R.id.action_button).performClick();
        // The toast text is the server's message.
        waitUntil("the server's message", () -> "商品不存在或已下架".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the list still shows the bargain button text.
        assertTrue("the row offers 砍价 again", shownTexts(screen).contains("砍价"));
    }
}
