/*
 * Tests the balance history screen. Each test logs a fixed account in through the app's own
 * LoginRequest and builds TopupHistoryActivity. It takes the activity's first fragment and pulls
 * the fragment's list down with made-up touch events to load it. The first test expects a payment
 * and a top-up, with the payment shown above the top-up. The second starts from an account with no
 * entries and sees the empty view. It then tops up with a card through TopUpRequest and pulls
 * again to see the +20.0 entry.
 */
package com.telbero.android.accounts;

import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.LoginRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.api.TopUpRequest;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.User;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.TopupHistoryActivity;
import com.telbero.android.ui.fragment.TopupHistoryFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The balance history screen (余额明细): the user's top-ups and payments, newest first. */
@RunWith(RobolectricTestRunner.class)
public class TopupHistoryTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void pullingTheHistoryShowsTheUsersBalanceEntriesNewestFirst() {
        AppTestSupport.backend();
        login("13800000001", "secret1");
        TopupHistoryActivity screen = Robolectric.buildActivity(TopupHistoryActivity.class).setup().get();
        // The history is taken as the activity's first fragment. The cast fails if some other
        // fragment is added ahead of it.
        TopupHistoryFragment history = (TopupHistoryFragment) screen.getSupportFragmentManager().getFragments().get(0);

        // The entries are asked for through a pull-to-refresh gesture made of made-up touch
        // events.
        pullDown(history.mP2RListView);

        waitUntil("the balance entries", () -> shownTexts(screen).contains("充值"));
        List<String> texts = shownTexts(screen);
        assertTrue(texts.toString(), texts.contains("-7.5") && texts.contains("+20.0"));
        // indexOf gives the first position of each text, so the payment (订单支付) must come before
        // the top-up (充值) in the order the texts are shown.
        assertTrue("newest first: " + texts, texts.indexOf("订单支付") < texts.indexOf("充值"));
        AppTestSupport.assertReachable(screen.getWindow().getDecorView(), R.id.tv_type_name, R.id.tv_amount);
    }

    @Test
    public void aUserWithoutEntriesGetsTheEmptyViewUntilATopUp() {
        AppTestSupport.backend();
        login("13800000002", "secret2");
        TopupHistoryActivity screen = Robolectric.buildActivity(TopupHistoryActivity.class).setup().get();
        TopupHistoryFragment history = (TopupHistoryFragment) screen.getSupportFragmentManager().getFragments().get(0);

        pullDown(history.mP2RListView);
        // The empty view being set shows the refresh finished with nothing to list. The count of 0
        // below confirms that no rows exist.
        waitUntil("the empty view", () -> history.mP2RListView.getRefreshableView().getEmptyView() != null);
        assertEquals(0, history.mP2RListView.getRefreshableView().getCount());

        AtomicReference<String> reply = new AtomicReference<>();
        // Both the reply and the error text go into the same reference, so the wait ends either
        // way. Whether the top-up worked is judged by the history, not by the reply.
        RequestManager.getInstance().execute(new TopUpRequest(reply::set, error -> reply.set("error: " + error))
                .setTopUpCard("CARD20B"));
        waitUntil("the top-up reply", () -> reply.get() != null);
        // The list is pulled again so that it reloads after the top-up.
        pullDown(history.mP2RListView);
        waitUntil("the top-up in the history", () -> shownTexts(screen).contains("+20.0"));
        assertTrue(shownTexts(screen).contains("充值"));
    }

    /** Logs the user in as the login screen does: the app's login request, then the user kept as logged in. */
    private static void login(String mobile, String password) {
        User.logout();
        AtomicReference<String> reply = new AtomicReference<>();
        // Both the listener and the error handler fill the reference, so the wait below ends
        // whether the login works or fails.
        LoginRequest request = new LoginRequest(reply::set, error -> reply.set("error: " + error));
        request.setMobile(mobile).setPassword(password);
        RequestManager.getInstance().execute(request);
        waitUntil("the login reply", () -> reply.get() != null);
        Envelope<User> envelope = new Gson().fromJson(reply.get(), new TypeToken<Envelope<User>>() {
        }.getType());
        // The raw reply is the assertion message, so a failed login shows exactly what came back.
        assertNotNull(reply.get(), envelope.data);
        // The returned user is kept as the logged-in one, the same way the login screen does it.
        envelope.data.synchronize();
    }

    /** A finger pulling the list down from its top, far enough to refresh. */
    private static void pullDown(View view) {
        // All events share one down time t. Their event times are offsets from t: moves at 20, 40,
        // 60 and 80 ms, and the release at 100 ms.
        long t = SystemClock.uptimeMillis();
        // x is half of the laid-out width, so the gesture runs down the middle of the list.
        float x = view.getWidth() / 2f;
        // A 200 dp pull in pixels. At density 2.0 this is 400 px, so the moves reach y = 105, 205,
        // 305 and 405, and the finger lifts at 405.
        float pull = 200 * view.getResources().getDisplayMetrics().density;
        // The finger goes down at y = 5, just under the list's top edge, because a pull only
        // refreshes when it starts at the top.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, 5 + pull * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 5 + pull, 0));
    }
}
