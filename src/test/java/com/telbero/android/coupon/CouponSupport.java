package com.telbero.android.coupon;

import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telbero.android.AiQGApplication;
import com.telbero.android.api.LoginRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.City;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.User;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

/** What the coupon tests share: logging in through the app's login request, a pull gesture, a QR picture for the camera. */
final class CouponSupport {
    private CouponSupport() {
    }

    /** Logs the user in as the login screen does: the app's login request, then the user kept as logged in. */
    static void login(String mobile, String password) {
        AtomicReference<String> reply = new AtomicReference<>();
        LoginRequest request = new LoginRequest(reply::set, error -> reply.set("error: " + error));
        request.setMobile(mobile).setPassword(password);
        RequestManager.getInstance().execute(request);
        waitUntil("the login reply", () -> reply.get() != null);
        Envelope<User> envelope = new Gson().fromJson(reply.get(), new TypeToken<Envelope<User>>() {
        }.getType());
        assertEquals(reply.get(), true, envelope.isSuccess());
        envelope.data.synchronize();
    }

    static void chooseShanghai() {
        City shanghai = new City();
        shanghai.id = 1;
        shanghai.name = "上海";
        AiQGApplication.getInstance().putCity(shanghai);
    }

    /** A finger pulling the view down from its top, far enough to refresh. */
    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float pull = 200 * view.getResources().getDisplayMetrics().density;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, 5 + pull * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 5 + pull, 0));
    }

    static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        waitUntil(expected.getSimpleName() + " to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * A picture of the screen's size, white, with a QR code of text in the middle, where the scanner's frame is
     * (what the camera sees when the user holds the code in the frame).
     */
    static File qrPicture(String text, int width, int height) throws Exception {
        int side = Math.min(width, height) / 2;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + side && y >= top && y < top + side && matrix.get(x - left, y - top);
                image.setRGB(x, y, dark ? 0x000000 : 0xffffff);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }
}
