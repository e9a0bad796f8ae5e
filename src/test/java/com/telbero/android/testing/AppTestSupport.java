package com.telbero.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.browser.AIOBrowserActivity;
import com.telbero.android.browser.AIOBrowserFragment;
import com.telbero.android.common.LocateUtils;
import com.telbero.android.model.City;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.user.widget.TextTopBottomView;
import com.telbero.android.utils.PreferenceUtils;
import com.welnelin.android.browser.bridge.NativeBridge;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the app's tests share: the stand-in backend, waiting on the app's real threads, reading a screen. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * The one backend of this run, back at its seed state, and the app's process-wide caches emptied as in a new
     * process (Robolectric gives each test a new Application and new preferences, but static fields stay).
     */
    public static Backend backend() {
        PreferenceUtils.sharedPreferences = null;
        LocateUtils.locatedCity = null;
        LocateUtils.selectedCity = null;
        LocateUtils.selectedArea = null;
        Backend backend = Backend.shared();
        backend.reset();
        return backend;
    }

    /** Runs the main looper (and its clock) while the app's network and worker threads go on, until cond holds. */
    public static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 30000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews (buttons included) under the activity's window, in layout order. */
    public static List<String> shownTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The visible TextView under root that shows exactly text, or null. */
    public static TextView viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fails unless each view is shown with a size of its own and lies where a user can see and tap it: inside the
     * window, or inside the scroll view that holds it once that is scrolled to it.
     */
    public static void assertReachable(View root, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            String name = root.getResources().getResourceEntryName(id);
            if (view == null || !view.isShown()) {
                throw new AssertionError(name + " is not shown");
            }
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                throw new AssertionError(name + " has no size: " + view.getWidth() + "x" + view.getHeight());
            }
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            Rect shown = new Rect();
            if (!view.getGlobalVisibleRect(shown) || shown.height() < Math.min(view.getHeight(), 8)) {
                throw new AssertionError(name + " lies off screen: " + shown + " in a window of "
                        + view.getRootView().getWidth() + "x" + view.getRootView().getHeight());
            }
        }
    }

    /** Draws the activity's window to target/screens/NAME.png, a picture of what a user sees. */
    public static File savePicture(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /**
     * The person slides the captcha on the slider page the app opened (page: its intent): in the app's browser the
     * page reports the slide as its script does, window.NativeBridge.callNative with one sendMessage message
     * (type nc; the token is the page address's), and the browser closes.
     */
    public static void slideCaptcha(Intent page) {
        AIOBrowserActivity browser = Robolectric.buildActivity(AIOBrowserActivity.class, page).setup().get();
        WebView webView = ((AIOBrowserFragment) browser.mCurrentFragment).webView;
        String url = shadowOf(webView).getLastLoadedUrl();
        String token = url.substring(url.indexOf("token=") + 6).replaceAll("[^a-z0-9].*$", "");
        ((NativeBridge) shadowOf(webView).getJavascriptInterface("NativeBridge")).callNative(
                "[{\"handlerName\":\"sendMessage\",\"callbackId\":\"nc-1\",\"data\":{\"type\":\"nc\",\"data\":"
                + "{\"csessionid\":\"" + token + "-1\",\"value\":\"pass\",\"sig\":\""
                + new StringBuilder(token).reverse() + "\",\"nc_token\":\"" + token + "\"}}}]");
        waitUntil("the slider page to close", browser::isFinishing);
    }

    /** The home screen of a returning user (Shanghai chosen), on its "我的" tab. */
    public static ActivityController<HomeActivity> openProfileTab() {
        City shanghai = new City();
        shanghai.id = 1;
        shanghai.name = "上海";
        AiQGApplication.getInstance().putCity(shanghai);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View tab = viewWithText(home.get().getWindow().getDecorView(), "我的");
        while (!tab.hasOnClickListeners() && tab.getParent() instanceof View) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        waitUntil("the profile tab", () -> home.get().findViewById(R.id.iv_settings) != null
                && home.get().findViewById(R.id.iv_settings).isShown());
        return home;
    }

    /** the contrast ratio (WCAG: 1 for the same colour, 21 for black on white) of a text's colour on the picture behind it */
    public static double textContrast(TextView text, View withBackground) {
        int a = text.getCurrentTextColor();
        int b = ((BitmapDrawable) withBackground.getBackground()).getBitmap().getPixel(0, 0);
        double la = luminance(a) + 0.05;
        double lb = luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    private static double luminance(int color) {
        double[] c = {Color.red(color) / 255.0, Color.green(color) / 255.0, Color.blue(color) / 255.0};
        for (int i = 0; i < 3; i++) {
            c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    /** the number a profile counter (TextTopBottomView: 金币, 收藏, 砍价) shows, null before the profile tab is first opened */
    public static String profileCount(Activity home, int id) {
        TextTopBottomView counter = home.findViewById(id);
        return counter == null ? null : counter.mTopView.getText().toString();
    }

    /** The user comes back to the home screen (its profile tab) from a screen opened on top of it. */
    public static void backToProfile(ActivityController<HomeActivity> home) {
        home.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
