package com.telbero.android.shops;

import static com.telbero.android.testing.AppTestSupport.viewWithText;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.AiQGApplication;
import com.telbero.android.api.LoginRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.City;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.User;

import java.util.concurrent.atomic.AtomicReference;

/** What the shop, place and route tests share. */
final class ShopsSupport {
    /** People's Square, Shanghai: where the stand-in location puts the phone. */
    static final double HERE_LAT = 31.2304, HERE_LNG = 121.4737;

    private ShopsSupport() {
    }

    /** Logs in as the login screen does: the app's login request, then the user kept as logged in. */
    static void login(String mobile, String password) {
        AtomicReference<String> reply = new AtomicReference<>();
        LoginRequest request = new LoginRequest(reply::set, error -> reply.set("error: " + error));
        request.setMobile(mobile).setPassword(password);
        RequestManager.getInstance().execute(request);
        waitUntil("the login reply", () -> reply.get() != null);
        Envelope<User> envelope = new Gson().fromJson(reply.get(), new TypeToken<Envelope<User>>() {
        }.getType());
        assertTrue(reply.get(), envelope.isSuccess());
        envelope.data.synchronize();
    }

    /** Shanghai chosen as the city, the phone at People's Square with location allowed. */
    static void inShanghai() {
        City shanghai = new City();
        shanghai.id = 1;
        shanghai.name = "上海";
        shanghai.amapCityCode = 21;
        shanghai.lat = HERE_LAT;
        shanghai.lng = HERE_LNG;
        AiQGApplication.getInstance().putCity(shanghai);
        System.setProperty("amap.location.lat", String.valueOf(HERE_LAT));
        System.setProperty("amap.location.lng", String.valueOf(HERE_LNG));
        System.setProperty("amap.location.city", "上海市");
        System.setProperty("amap.location.citycode", "21");
        System.setProperty("amap.location.address", "上海市黄浦区人民大道200号");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The next activity started from this one. */
    static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        waitUntil(expected.getSimpleName() + " to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The next activity started from the application (the app's router starts them there). */
    static Intent nextStartedByApp(Class<? extends Activity> expected) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitUntil(expected.getSimpleName() + " to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The list row (a direct child of list) that shows text. */
    static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (viewWithText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
