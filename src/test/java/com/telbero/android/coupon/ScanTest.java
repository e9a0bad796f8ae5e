/*
 * Drives the QR scanner end to end under Robolectric by putting a generated QR picture's path in a
 * system property, then firing the preview surface's callbacks by hand so the scanner activity
 * starts. `scan` joins these steps and returns the intent that starts the result screen, which the
 * tests then open. Coupon links are checked against the backend, including a second add of the
 * same coupon. The add-coupon screen's own scan fragment is driven the same way. The frame
 * property is shared JVM state: each scan sets it first, and `putTheCameraAway` clears it after
 * every test.
 */
package com.telbero.android.coupon;

import static com.telbero.android.coupon.CouponSupport.login;
import static com.telbero.android.coupon.CouponSupport.nextStarted;
import static com.telbero.android.coupon.CouponSupport.qrPicture;
import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.fragment.app.DialogFragment;

import com.telbero.android.R;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.CouponActivity;
import com.telbero.android.ui.activity.CouponAddActivity;
import com.telbero.android.ui.activity.ScanActivity;
import com.telbero.android.ui.activity.ScanResultsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import device.CameraDevice;

/** Scanning a QR code with the camera: a coupon link adds the coupon, other text is shown. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * Runs once for the class, before any test instance or activity is created.
     */
    @BeforeClass
    public static void startBackendBeforeTheApp() {
        AppTestSupport.backend();
    }


    @Before
    public void startBackend() {
        // Runs again before each test, so each test calls `AppTestSupport.backend()` before the
        // per-test media setup.
        AppTestSupport.backend();
        // the phone's audio: the scanner's beep is a short sound
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(150, 0));
    }

    /**
     * Removing the property after every test means a test that sets no picture, such as
     * `withoutACameraTheScannerSaysSo`, never inherits one from an earlier test.
     */
    @After
    public void putTheCameraAway() {
        System.clearProperty(CameraDevice.FRAME_PROPERTY);
    }

    @Test
    public void scanningACouponCodeAddsTheCoupon() throws Exception {
        // The second test account is used here, and the coupon add below is made on its behalf.
        login("13800000002", "secret2");
        // The scanner hands the decoded text on unchanged in the `SCAN_RESULT` extra of the intent
        // for `ScanResultsActivity`.
        Intent results = scan("dealapp://promote/coupon/62");
        assertEquals("dealapp://promote/coupon/62", results.getStringExtra(ScanActivity.SCAN_RESULT));

        // The result screen is built from the scanner's own intent, so it reads the same link the
        // scanner decoded.
        ScanResultsActivity screen = Robolectric.buildActivity(ScanResultsActivity.class, results).setup().get();
        // The result view starts empty, so waiting for any text, then comparing it with the
        // success string, separates loading from a wrong message.
        waitUntil("the coupon added", () -> screen.tvCouponResult.getText().length() > 0);
        assertEquals(screen.getString(R.string.add_coupon_success), screen.tvCouponResult.getText().toString());
        AppTestSupport.assertReachable(screen.getWindow().getDecorView(), R.id.tv_coupon, R.id.tv_coupon_result);
        assertTrue(shownTexts(screen).contains("扫码领取优惠券"));

        // A fresh coupon list, opened after the add, must show the coupon's title once it loads.
        CouponActivity mine = Robolectric.buildActivity(CouponActivity.class).setup().get();
        waitUntil("the coupon in my coupons", () -> shownTexts(mine).contains("无门槛5元券"));
        AppTestSupport.assertReachable(mine.getWindow().getDecorView(), R.id.coupon_strip, R.id.tv_coupon_title, R.id.tv_coupon_date);

        // Opening the result screen again with the same intent tries to add the same coupon a
        // second time. The refusal comes as a toast, the result view stays empty, and only the two
        // listed texts are shown, in that order.
        ScanResultsActivity twice = Robolectric.buildActivity(ScanResultsActivity.class, results).setup().get();
        waitUntil("the refusal", () -> "您已添加过该券".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", twice.tvCouponResult.getText().toString());
        AppTestSupport.assertReachable(twice.getWindow().getDecorView(), R.id.tv_coupon);
        assertEquals(Arrays.asList("扫码领取优惠券", "添加券"), shownTexts(twice));
    }

    @Test
    public void scanningACodeInTheAddCouponScreenAddsIt() throws Exception {
        login("13800000001", "secret1");
        // The camera permission is granted before the screen is built; the other scanning tests
        // grant none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The picture holds plain digits, not a link, for the add-coupon screen to take.
        pointCameraAt("20240601");
        ActivityController<CouponAddActivity> controller = Robolectric.buildActivity(CouponAddActivity.class).setup();
        CouponAddActivity add = controller.get();
        // The menu click brings up `couponScanFragment`, whose surface is fired next. The
        // fragment's field is read only after this click.
        shadowOf(add).clickMenuItem(R.id.action_add);
        showSurface(add.couponScanFragment.surfaceView);
        // Success is seen as the screen finishing itself, and the two asserts below then check the
        // toast and the OK result code.
        waitUntil("the coupon added", add::isFinishing);
        assertEquals(add.getString(R.string.coupon_add_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Ends the activity's lifecycle inside the test, as `scan` and the camera-less test also
        // do.
        controller.pause().stop().destroy();
    }

    @Test
    public void scannedTextThatIsNoLinkIsShown() throws Exception {
        // No login is needed, because text that is no link only gets shown.
        Intent results = scan("HELLO-123");
        ScanResultsActivity screen = Robolectric.buildActivity(ScanResultsActivity.class, results).setup().get();
        // The scanned text lands verbatim in `tvResult`.
        assertEquals("HELLO-123", screen.tvResult.getText().toString());
    }

    @Test
    public void withoutACameraTheScannerSaysSo() {
        // No picture path is set in this test, and no camera permission is granted.
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
        ScanActivity scanner = controller.get();
        showSurface(scanner.surfaceView);
        // Checks all attached fragments of the screen, and the wait ends once any of them is a
        // `DialogFragment`.
        waitUntil("the camera error", () -> scanner.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DialogFragment));
        // The scanner's handler is still null after the error.
        assertTrue(scanner.getHandler() == null);
        controller.pause().stop().destroy();
    }

    /** Points the camera at a picture of the code and opens the scanner; returns the result screen's intent. */
    private static Intent scan(String code) throws Exception {
        // The frame path is set before the activity is built, so it is in place when the surface
        // callbacks run.
        pointCameraAt(code);
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
        ScanActivity scanner = controller.get();
        showSurface(scanner.surfaceView);
        // Waits for the scanner to start `ScanResultsActivity`, asserts that class, and returns
        // the intent it used.
        Intent next = nextStarted(scanner, ScanResultsActivity.class);
        // The scanner finishes itself once it hands on the result.
        assertTrue(scanner.isFinishing());
        controller.pause().stop().destroy();
        return next;
    }

    /** The display creates the preview surface. */
    private static void showSurface(SurfaceView view) {
        // Robolectric makes no real surface, so each callback registered on the shadow's fake
        // holder gets `surfaceCreated` with the view's own holder.
        SurfaceHolder holder = view.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** The camera films a picture of the code held in the scanner's frame. */
    private static void pointCameraAt(String code) throws Exception {
        // The picture matches the display in pixels. `qrPicture` makes the code half the smaller
        // side and centres it: for 320×470 the side is 160, at left 80 and top 155.
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        File picture = qrPicture(code, screen.widthPixels, screen.heightPixels);
        // Only the absolute path travels through the property, and the temp file is deleted when
        // the JVM exits.
        System.setProperty(CameraDevice.FRAME_PROPERTY, picture.getAbsolutePath());
    }
}
