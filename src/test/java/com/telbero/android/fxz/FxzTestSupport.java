package com.telbero.android.fxz;

import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.User;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** What the share-to-earn, wallet and message tests share: signing in as a seeded user, routes, finding a text. */
final class FxzTestSupport {
    private FxzTestSupport() {
    }

    /** Signs in through the app's own API client (the session cookie lands in its cookie jar) and keeps the user as the app does. */
    static User login(String mobile, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        AtomicReference<Envelope<User>> answer = new AtomicReference<>();
        ApiManager.postForm("api/user/login", params, answer::set, User.class);
        waitUntil("the login answer", () -> answer.get() != null);
        if (!answer.get().isSuccess()) {
            throw new AssertionError("login failed: " + answer.get().message);
        }
        answer.get().data.synchronize();
        User.mInstance = null;
        return User.getLoggedInUser();
    }

    /** The intent the program's router builds for an in-app link such as "/fxz-list". */
    static Intent route(String path) {
        return JumpService.resolveIntent(RuntimeEnvironment.getApplication(), RouteMapped.buildUrl(path)).intent;
    }

    /** The next activity the app started (from an activity or the application), or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next start of this screen, waiting for it (other starts before it are passed over). */
    static Intent nextStarted(Class<?> screen) {
        AtomicReference<Intent> found = new AtomicReference<>();
        waitUntil(screen.getSimpleName() + " to start", () -> {
            Intent intent;
            while (found.get() == null && (intent = nextStarted()) != null) {
                if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                    found.set(intent);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** the list row that holds this view */
    static View row(View view) {
        View v = view;
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

}
