/*
 * Robolectric tests of sharing. Most open an in-app page at the backend's h5/about and have it
 * call showShare through InAppPageTest. pickChannelInShareSheet taps one channel in the resulting
 * ShareBottomSheetDialog, checks that the sheet closed and that ShareActivity was started with the
 * channel key as its action, then builds that host. WeChat is checked through its SDK's log, Weibo
 * through the activity the host starts, and QQ through the toast. The last test goes from the item
 * screen's own share popup to the poster popup.
 */
package com.telbero.android.web;

import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.tencent.mm.opensdk.utils.ILog;
import com.tencent.mm.opensdk.utils.Log;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.browser.AIOBrowserActivity;
import com.telbero.android.browser.share.ShareBottomSheetDialog;
import com.telbero.android.common.share.ShareDialogUtils;
import com.telbero.android.common.share.SharePosterUtils;
import com.telbero.android.model.City;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.welnelin.android.vendor.share.ShareActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;

/**
 * Sharing an item from a page's share sheet: each channel's request reaches the served SDK (WeChat,
 * Weibo) or QQ's, through the share host ShareActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Refreshed before each test and used only for its base URL, from which page addresses and
     * share links are built.
     */
    private Backend backend;

    /** Up before the first Application, which reads the backend's address when it starts. */
    @BeforeClass
    public static void backendFirst() {
        Backend.shared();
    }

    @Before
    public void startBackend() {
        backend = AppTestSupport.backend();
    }

    @Test
    public void itemSharedToWechatReachesTheWechatSdk() {
        // Iteration over a synchronizedList must hold its lock, which containsWord takes, so the
        // SDK's adds and the checks don't interleave.
        final List<String> sdkLog = Collections.synchronizedList(new ArrayList<String>());
        // Every level of the WeChat SDK's log goes to the same list, so the request is found
        // whatever level it is logged at.
        Log.setLogImpl(new ILog() {
            public void v(String tag, String msg) { sdkLog.add(msg); }
            public void d(String tag, String msg) { sdkLog.add(msg); }
            public void i(String tag, String msg) { sdkLog.add(msg); }
            public void w(String tag, String msg) { sdkLog.add(msg); }
            public void e(String tag, String msg) { sdkLog.add(msg); }
        });
        // The key must equal a sheet item's key exactly, and it comes back as the host intent's
        // action.
        ShareActivity host = pickChannelInShareSheet("wexin");

        // The request counts as delivered once any logged line contains sendReq.
        waitUntil("the WeChat SDK to get the request", () -> containsWord(sdkLog, "sendReq"));
        waitUntil("the share host to close", host::isFinishing);
    }

    @Test
    @Config(instrumentedPackages = {"com.weibo.ssosdk"})
    public void itemSharedToWeiboReachesTheWeiboSdk() {
        AIOBrowserActivity page = InAppPageTest.openPage(backend.baseUrl() + "h5/about");
        // With wakeup set to weibo the page starts the share host directly, so no sheet is tapped
        // and the host is taken straight from the page's started activities.
        InAppPageTest.pageCalls(page, "showShare", "{\"title\":\"烤鸭双人餐\",\"wakeup\":\"weibo\"}");
        ShareActivity host = Robolectric.buildActivity(ShareActivity.class, nextStarted(page)).setup().get();

        Intent[] sdk = new Intent[1];
        waitUntil("the Weibo SDK's share screen", () -> (sdk[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals("com.sina.weibo.sdk.share.ShareTransActivity", sdk[0].getComponent().getClassName());
        WeiboMultiMessage message = new WeiboMultiMessage();
        // The extras are read back into a WeiboMultiMessage, so the title checked is the one the
        // SDK would receive.
        message.readFromBundle(sdk[0].getExtras());
        assertTrue(message.mediaObject instanceof WebpageObject);
        assertEquals("烤鸭双人餐", ((WebpageObject) message.mediaObject).title);
    }

    @Test
    public void qqShareWithoutQqTellsTheUserAndCloses() {
        ShareActivity host = pickChannelInShareSheet("qq");
        waitUntil("the share host to close", host::isFinishing);
        // The host must finish and leave this toast text.
        assertEquals("未安装应用或版本太低", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itemSharedAsAPosterFromTheItemsSharePopup() throws InterruptedException {
        City shanghai = new City();
        shanghai.id = 1;
        shanghai.name = "上海";
        AiQGApplication.getInstance().putCity(shanghai);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ItemDescriptionActivity.class)
                .putExtra(ItemDescriptionActivity.EXTRA_ITEM_ID, 1001);
        ItemDescriptionActivity detail = Robolectric.buildActivity(ItemDescriptionActivity.class, open).setup().get();
        // The button text 立即抢购 marks item 1001 as loaded, and the share icon is tapped only after
        // that.
        waitUntil("the item", () -> AppTestSupport.shownTexts(detail).contains("立即抢购"));
        detail.findViewById(R.id.iv_share).performClick();
        // Draining the main looper runs the work queued by the click before the popup is read.
        shadowOf(Looper.getMainLooper()).idle();

        View popup = ShareDialogUtils.instance.popupWindow.getContentView();
        AppTestSupport.assertReachable(popup, R.id.tvTitle, R.id.list, R.id.tvCancel);
        RecyclerView channels = popup.findViewById(R.id.list);
        // Two rows: QQ and the poster. The message records that WeChat is not on the test phone.
        assertEquals("QQ and the poster (no WeChat on this phone)", 2, channels.getChildCount());
        for (int i = 0; i < channels.getChildCount(); i++) {
            AppTestSupport.assertReachable(channels.getChildAt(i), R.id.iv_icon, R.id.tv_title);
        }
        View poster = AppTestSupport.viewWithText(popup, "生成分享图");
        // Both storage permissions are granted before the tap, so they are already held when the
        // poster row's click is handled.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Thread.sleep(600); // a second tap within half a second counts as a double tap and is dropped
        ((View) poster.getParent()).performClick();

        // Each link is checked for null because the instance and its popup may not exist yet on
        // the first polls.
        waitUntil("the poster", () -> SharePosterUtils.instance != null && SharePosterUtils.instance.popupWindow != null
                && SharePosterUtils.instance.popupWindow.isShowing());
        View posterPopup = SharePosterUtils.instance.popupWindow.getContentView();
        AppTestSupport.assertReachable(posterPopup, R.id.posterFrame, R.id.itemTxt, R.id.ivpic_qrcode, R.id.share_list,
                R.id.cancelTxt);
        // 招牌牛肉面 is the name of item 1001, the item opened above.
        assertEquals("招牌牛肉面", ((TextView) posterPopup.findViewById(R.id.itemTxt)).getText().toString());
    }

    /** A page's share sheet for an item, one channel tapped; returns the started share host. */
    private ShareActivity pickChannelInShareSheet(String channel) {
        AIOBrowserActivity page = InAppPageTest.openPage(backend.baseUrl() + "h5/about");
        // onlySelectChannel limits the sheet to three keys, and both link and image point at the
        // backend.
        InAppPageTest.pageCalls(page, "showShare", "{\"title\":\"拿铁咖啡一杯\",\"desc\":\"15元\",\"link\":\""
                + backend.baseUrl() + "h5/about\",\"image\":\"" + backend.baseUrl()
                + "img/coffee.png\",\"onlySelectChannel\":[\"wexin\",\"weixin_timeline\",\"qq\"]}");
        ShareBottomSheetDialog sheet = (ShareBottomSheetDialog) ShadowDialog.getLatestDialog();
        AppTestSupport.assertReachable(sheet.getWindow().getDecorView(), R.id.recycler_view, R.id.cancel_btn);
        RecyclerView grid = sheet.mRecyclerView;
        // All rows are checked before any tap, because a tap closes the sheet (asserted below).
        for (int i = 0; i < grid.getChildCount(); i++) {
            AppTestSupport.assertReachable(grid.getChildAt(i), R.id.img_icon, R.id.text_title);
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            ShareBottomSheetDialog.ShareAdapter.ViewHolder holder =
                    (ShareBottomSheetDialog.ShareAdapter.ViewHolder) grid.getChildViewHolder(row);
            // Every row is visited. A key missing from the grid clicks nothing, and the
            // sheet-closed assertion then fails.
            if (channel.equals(holder.item.key)) {
                row.performClick();
            }
        }
        assertTrue("the sheet closes on a pick", !sheet.isShowing());
        Intent intent = nextStarted(page);
        assertEquals(channel, intent.getAction());
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /**
     * Reads once without waiting, so the start must already be recorded. With no start the intent
     * is null and the test stops there.
     */
    private static Intent nextStarted(AIOBrowserActivity page) {
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Holds the list's lock while iterating, which a synchronizedList needs, and skips null lines.
     */
    private static boolean containsWord(List<String> log, String word) {
        synchronized (log) {
            for (String line : log) {
                if (line != null && line.contains(word)) {
                    return true;
                }
            }
        }
        return false;
    }
}
