/*
 * Drives the in-app browser and web screen without running any page script. pageCalls fetches the
 * NativeBridge object that the WebView exposes, calls callNative with the JSON array a page would
 * send, then idles the main looper so the handler's work runs. The tests cover a share sheet
 * limited to the requested channels, storage that is set and read back with success and fail
 * answers, a single toast, no bridge for an outside site, and a native link inside a web page
 * routed to its screen. openPage, webView and texts are package-visible helpers.
 */
package com.telbero.android.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.browser.AIOBrowserActivity;
import com.telbero.android.browser.AIOBrowserFragment;
import com.telbero.android.browser.share.ShareBottomSheetDialog;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.GeneralWebActivity;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.welnelin.android.browser.bridge.NativeBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * In-app pages: the page's part is played by calling the native bridge as its script would.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppPageTest {
    private Backend backend;

    @Before
    public void startBackend() {
        backend = AppTestSupport.backend();
    }

    @Test
    public void pageAsksToShareAndTheShareSheetOffersItsChannels() {
        String url = backend.baseUrl() + "h5/about";
        AIOBrowserActivity page = openPage(url);
        // The page's URL must load unchanged.
        assertEquals(url, shadowOf(webView(page)).getLastLoadedUrl());

        // onlySelectChannel names two channel keys. The sheet must offer exactly those two and
        // leave out the third channel.
        pageCalls(page, "showShare", "{\"title\":\"烤鸭双人餐\",\"desc\":\"两人份\",\"link\":\"" + url
                + "\",\"onlySelectChannel\":[\"wexin\",\"qq\"]}");

        // The sheet is read as the latest dialog, so showShare must have opened it by the time
        // pageCalls finishes idling the looper.
        Dialog sheet = ShadowDialog.getLatestDialog();
        // String.valueOf(sheet) puts the dialog in the failure message, and gives "null" if no
        // dialog was shown.
        assertTrue(String.valueOf(sheet), sheet instanceof ShareBottomSheetDialog && sheet.isShowing());
        AppTestSupport.assertReachable(sheet.getWindow().getDecorView(), R.id.recycler_view, R.id.cancel_btn);
        // Only visible views are collected, so a channel present but hidden counts as not offered.
        List<String> texts = texts(sheet.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("微信好友") && texts.contains("QQ"));
        assertTrue("only the channels the page asked for", !texts.contains("朋友圈"));
    }

    @Test
    public void pageStoresAValueAndReadsItBackThroughTheBridge() {
        AIOBrowserActivity page = openPage(backend.baseUrl() + "h5/faq");
        pageCalls(page, "setStorage", "{\"key\":\"city\",\"value\":\"上海\"}");
        pageCalls(page, "getStorage", "{\"key\":\"city\"}");
        // The bridge answers by evaluating script in the WebView. The last evaluated script
        // carries the callback's status and value.
        String answer = shadowOf(webView(page)).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"success\"") && answer.contains("上海"));

        // A key that was never set must answer with a fail status.
        pageCalls(page, "getStorage", "{\"key\":\"never-set\"}");
        assertTrue(shadowOf(webView(page)).getLastEvaluatedJavascript().contains("\"fail\""));
    }

    @Test
    public void pageToastIsShownOnce() {
        AIOBrowserActivity page = openPage(backend.baseUrl() + "h5/faq");
        // Counting from the current total shows that exactly one new toast appeared.
        int toasts = ShadowToast.shownToastCount();
        pageCalls(page, "showToast", "{\"content\":\"已复制\"}");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageOfAnotherSiteGetsNoBridge() {
        AIOBrowserActivity page = openPage("https://www.example.org/news");
        // A page on an outside host must get no NativeBridge interface.
        assertNull(shadowOf(webView(page)).getJavascriptInterface("NativeBridge"));
    }

    @Test
    public void appLinkInAWebPageOpensItsScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralWebActivity.class)
                .putExtra(GeneralWebActivity.URL_TAG, backend.baseUrl() + "h5/notice1")
                .putExtra(GeneralWebActivity.TITLE_TAG, "公告");
        GeneralWebActivity web = Robolectric.buildActivity(GeneralWebActivity.class, intent).setup().get();
        // The WebView is reached through the fragment's field, not through a view lookup.
        WebView webView = web.webFragment.mWebview;
        assertEquals(backend.baseUrl() + "h5/notice1", shadowOf(webView).getLastLoadedUrl());

        // Calls the WebView client the way the WebView would when the page navigates to a native
        // link. A true result means the app handled the link instead of loading it.
        boolean handled = shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "telbero://native/itemdetail?id=1003");
        assertTrue(handled);
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(ItemDescriptionActivity.class.getName(), next.getComponent().getClassName());
        // The id from the link's query arrives as an int extra. The default of 0 would show that
        // the extra was missing.
        assertEquals(1003, next.getIntExtra("com.telbero.android.EXTRA_ITEM_ID", 0));
    }

    static AIOBrowserActivity openPage(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIOBrowserActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(AIOBrowserActivity.class, intent).setup().get();
    }

    static WebView webView(AIOBrowserActivity page) {
        // The current fragment must be an AIOBrowserFragment, otherwise the cast throws a
        // ClassCastException.
        return ((AIOBrowserFragment) page.mCurrentFragment).webView;
    }

    /** What the page's script does: window.NativeBridge.callNative(JSON of the calls). */
    static void pageCalls(AIOBrowserActivity page, String handlerName, String dataJson) {
        // This is null when the page's host gets no bridge, as in pageOfAnotherSiteGetsNoBridge,
        // and the call below would then throw.
        NativeBridge bridge = (NativeBridge) shadowOf(webView(page)).getJavascriptInterface("NativeBridge");
        // Builds one call whose callbackId is derived from the handler name, so "showToast" gives
        // "cb-showToast". dataJson is inserted as is, so it must already be valid JSON.
        bridge.callNative("[{\"handlerName\":\"" + handlerName + "\",\"callbackId\":\"cb-" + handlerName
                + "\",\"data\":" + dataJson + "}]");
        // Handlers may post their work to the main thread, so the looper is idled before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped together with its whole subtree, even when a child
        // is itself marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with empty text are not collected.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
