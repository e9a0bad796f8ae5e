package com.telbero.android.start;

import static com.telbero.android.start.StartAppTest.nextStarted;
import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.ScanCodeIntoActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.WebApi;

/** What the home screen offers at start from the app config: the welfare group's float button, a newer release. */
@RunWith(RobolectricTestRunner.class)
public class HomeOffersTest {
    private ActivityController<HomeActivity> home;

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @After
    public void closeHome() {
        if (home != null) {
            home.destroy(); // it leaves the event bus, as it does when the app closes
        }
    }

    @Test
    public void theFloatButtonLeadsToTheWechatWelfareGroup() {
        AppTestSupport.backend();
        HomeActivity screen = startInShanghai();
        ((ViewGroup) screen.findViewById(R.id.bottom_nav_layout)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.assertReachable(screen.getWindow().getDecorView(), R.id.floatButton);
        screen.findViewById(R.id.floatButton).performClick();

        ScanCodeIntoActivity group = Robolectric.buildActivity(ScanCodeIntoActivity.class,
                nextStarted(screen, ScanCodeIntoActivity.class)).setup().get();
        waitUntil("the group guide", () -> shownTexts(group).contains("扫码进群 领取福利"));
    }

    @Test
    public void aNewerReleaseIsOfferedAtStart() {
        Backend backend = AppTestSupport.backend();
        WebApi.publishRelease(backend.store(), "6.4.0", "发现新版本 6.4.0", "更快的首页", backend.baseUrl() + "h5/download");
        HomeActivity screen = startInShanghai();
        Dialog[] offer = new Dialog[1];
        waitUntil("the update offer", () -> (offer[0] = updateOffer()) != null);
        assertEquals("发现新版本 6.4.0", ((TextView) offer[0].findViewById(R.id.tv_update_title)).getText().toString());
        assertEquals("更快的首页", ((TextView) offer[0].findViewById(R.id.tv_update_content)).getText().toString());
        assertEquals("shown on this start's home", screen, ownerOf(offer[0]));
        AppTestSupport.assertReachable(offer[0].getWindow().getDecorView(), R.id.tv_update, R.id.tv_cancel);
        assertEquals("立即更新", ((TextView) offer[0].findViewById(R.id.tv_update)).getText().toString());
        assertEquals("取消", ((TextView) offer[0].findViewById(R.id.tv_cancel)).getText().toString());
        offer[0].findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("取消 closes the offer", offer[0].isShowing());
    }

    private static Dialog updateOffer() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_update_title) != null) {
                return d;
            }
        }
        return null;
    }

    private static Object ownerOf(Dialog dialog) {
        android.content.Context c = dialog.getContext();
        while (!(c instanceof android.app.Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    private HomeActivity startInShanghai() {
        home = StartAppTest.returningUserInShanghai();
        return home.get();
    }
}
