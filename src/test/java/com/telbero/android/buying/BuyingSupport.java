/*
 * Sets up buying scenarios for the tests by sending the app's own request classes to the test
 * backend, and finds, taps and describes views on Robolectric screens. Each request helper gives
 * its request a success listener that stores the raw reply in an AtomicReference and an error
 * listener that stores a failure envelope there. send then executes the request, waits until the
 * reference is filled and parses it with Gson. The order helpers build on each other: paidOrder
 * places an order first and usedOrder pays one first, so every earlier step's checks run before
 * the next step. The start helpers keep Robolectric's two lists of started activities in step.
 */
package com.telbero.android.buying;

import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbero.android.api.CookieStoreStringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.AiQGApplication;
import com.telbero.android.api.LoginRequest;
import com.telbero.android.api.OrderWithPinRequest;
import com.telbero.android.api.PaymentRequest;
import com.telbero.android.api.PlaceOrderRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.City;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Order;
import com.telbero.android.model.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.telbero.android.testing.AppTestSupport;

import java.time.Duration;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;
import backend.BuyingApi;

/** What the buying tests share: a logged-in user in Shanghai, orders made through the app's own requests, finding views. */
final class BuyingSupport {
    /**
     * The login number; serverOrder also uses it to read this user's orders from the backend.
     */
    static final String MOBILE = "13800000001";

    private BuyingSupport() {
    }

    /** User 1001 logged in as the login screen leaves it, with Shanghai chosen. */
    static void loggedInInShanghai() {
        City shanghai = new City();
        shanghai.id = 1;
        shanghai.name = "上海";
        shanghai.discountEnabled = true;
        AiQGApplication.getInstance().putCity(shanghai);
        // The error listener writes into the same reference, so send's wait ends on success or
        // failure, and a failure still parses as an envelope.
        AtomicReference<String> reply = new AtomicReference<>();
        LoginRequest login = new LoginRequest(reply::set, error -> reply.set(failed(error)));
        login.setMobile(MOBILE).setPassword("secret1");
        Envelope<User> envelope = send(reply, login, new TypeToken<Envelope<User>>() {
        });
        // On a transport error the status message is the error text that failed put there, so it
        // becomes the assertion message.
        assertTrue(envelope.status.message, envelope.isSuccess());
        // Only a successful envelope gets past the assert, so data here is the user parsed from
        // the login reply.
        envelope.data.synchronize();
    }

    /** The item as the old item screens load it (api/item/{id}). */
    static com.telbero.android.model.Item item(int itemId) {
        AtomicReference<String> reply = new AtomicReference<>();
        com.telbero.android.api.ItemRequest request = new com.telbero.android.api.ItemRequest(itemId, reply::set,
                error -> reply.set(failed(error)));
        Envelope<com.telbero.android.model.Item> envelope = send(reply, request,
                new TypeToken<Envelope<com.telbero.android.model.Item>>() {
                });
        assertTrue(envelope.status.message, envelope.isSuccess());
        return envelope.data;
    }

    /** An order of the item placed as the detail screen's buy button does. */
    static Order placeOrder(int itemId) {
        AtomicReference<String> reply = new AtomicReference<>();
        // Only the item id and the two listeners are set; every other order option is whatever the
        // builder leaves unset.
        PlaceOrderRequest.Builder builder = new PlaceOrderRequest.Builder();
        builder.setItemId(itemId);
        builder.setListener(reply::set);
        builder.setErrorListener(error -> reply.set(failed(error)));
        Envelope<Order> envelope = send(reply, builder.build(), new TypeToken<Envelope<Order>>() {
        });
        assertTrue(envelope.status.message, envelope.isSuccess());
        return envelope.data;
    }

    /** A placed order paid on the Alipay web cashier, which the provider then reports paid. */
    static Order paidOrder(Backend backend, int itemId) {
        Order order = placeOrder(itemId);
        AtomicReference<String> reply = new AtomicReference<>();
        PaymentRequest payment = new PaymentRequest(reply::set, error -> reply.set(failed(error)));
        payment.setOrderId(order.id);
        // The whole checkoutTotal that the placed order carries goes to the web-cashier channel.
        payment.setAlipayWap(order.checkoutTotal);
        Envelope<Object> paid = send(reply, payment, new TypeToken<Envelope<Object>>() {
        });
        assertTrue(paid.status.message, paid.isSuccess());
        // notifyPaid reports whether the backend accepted the paid report; a false result fails
        // the test here rather than at a later status check.
        assertTrue(BuyingApi.notifyPaid(backend, order.id));
        return order;
    }

    /** A paid order redeemed at the shop with the merchant's PIN, as the order detail's PIN page does. */
    static Order usedOrder(Backend backend, int itemId, String pin) {
        // Redeeming needs a paid order, so this starts from paidOrder; a wrong pin makes the
        // envelope fail and the assert below stop the test.
        Order order = paidOrder(backend, itemId);
        AtomicReference<String> reply = new AtomicReference<>();
        OrderWithPinRequest redeem = new OrderWithPinRequest(order.id, reply::set, error -> reply.set(failed(error)));
        redeem.setPin(pin);
        Envelope<Object> used = send(reply, redeem, new TypeToken<Envelope<Object>>() {
        });
        assertTrue(used.status.message, used.isSuccess());
        return order;
    }

    /** The server's copy of the user's order (the status the order list and detail read). */
    static JsonObject serverOrder(Backend backend, int orderId) {
        // The search is by id in this user's list; the first match is returned, and the error
        // lists every order found so a missing id shows what was there.
        List<JsonObject> orders = BuyingApi.ordersOf(backend, MOBILE);
        for (JsonObject o : orders) {
            if (o.get("id").getAsInt() == orderId) {
                return o;
            }
        }
        throw new AssertionError("no order " + orderId + " in " + orders);
    }

    /** The person slides the captcha on the slider page the app opened (its address carries the captcha's token). */
    static void slideCaptcha() {
        // A one-slot array lets the lambda hand the found intent back out, since a lambda may only
        // capture effectively final locals.
        Intent[] page = new Intent[1];
        waitUntil("the slider page to open", () -> {
            // Each poll drains the application's queue of started activities until one matches;
            // starts that don't match are consumed and are gone for later checks.
            while ((page[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // String.valueOf renders the extras Bundle as text, and a null Bundle as the word
                // null, so the captcha address is matched wherever it sits among the extras.
                if (String.valueOf(page[0].getExtras()).contains("afs/captcha?token=")) {
                    return true;
                }
            }
            return false;
        });
        // page[0] still holds the matching intent, because the loop returned as soon as it was
        // assigned.
        AppTestSupport.slideCaptcha(page[0]);
    }

    /** waitUntil, telling on a time-out what the screen showed and the last toast */
    static void waitOn(Activity screen, String what, java.util.function.BooleanSupplier cond) {
        try {
            waitUntil(what, cond);
        } catch (AssertionError e) {
            // The new message keeps the original time-out text and appends the screen's shown
            // texts, the latest toast, the last eight backend requests and the whole view tree.
            throw new AssertionError(e.getMessage() + "; " + screen.getClass().getSimpleName() + " shows "
                    + com.telbero.android.testing.AppTestSupport.shownTexts(screen) + "; last toast: "
                    + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "; last requests: "
                    + tail(Backend.shared().requestLog()) + "; views: " + describe(screen.getWindow().getDecorView(), 0));
        }
    }

    /**
     * Renders a view tree on one line: class name, id as its resource entry name, a visibility
     * mark, laid-out size, a RecyclerView's adapter item count, then the children in parentheses
     * separated by spaces. A visible 1080x200 LinearLayout with id bar holding one gone 0x0
     * TextView gives LinearLayout#bar[1080x200](TextView(gone)[0x0]). Past depth 30 a child
     * renders as an empty string.
     */
    static String describe(View v, int depth) {
        if (depth > 30) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append("#").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                sb.append("#").append(v.getId());
            }
        }
        // VISIBLE adds nothing, GONE adds (gone), and any other value adds (invisible).
        sb.append(v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? "(gone)" : "(invisible)");
        sb.append("[").append(v.getWidth()).append("x").append(v.getHeight()).append("]");
        if (v instanceof androidx.recyclerview.widget.RecyclerView && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() != null) {
            sb.append("{items=").append(((androidx.recyclerview.widget.RecyclerView) v).getAdapter().getItemCount()).append("}");
        }
        if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
            sb.append("(");
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(i == 0 ? "" : " ").append(describe(((ViewGroup) v).getChildAt(i), depth + 1));
            }
            sb.append(")");
        }
        return sb.toString();
    }

    private static List<String> tail(List<String> log) {
        // The last eight entries, or all of them when there are fewer; the sublist is a view over
        // the log, and waitOn turns it into text at once.
        return log.subList(Math.max(0, log.size() - 8), log.size());
    }

    /**
     * Waits for the next start from the screen, checks its class and returns its intent. If the
     * head of the for-result list is the same start (filterEquals compares action, data, type,
     * component and categories, not extras), it is popped too, so a later nextStartedForResult
     * does not see it again.
     */
    static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        waitUntil(expected.getSimpleName() + " to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        ShadowActivity.IntentForResult same = shadowOf(from).peekNextStartedActivityForResult();
        if (same != null && same.intent.filterEquals(next[0])) {
            shadowOf(from).getNextStartedActivityForResult(); // the same start, in the list kept for results
        }
        return next[0];
    }

    static ShadowActivity.IntentForResult nextStartedForResult(Activity from, Class<? extends Activity> expected) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitUntil(expected.getSimpleName() + " to start", () -> (next[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        assertEquals(expected.getName(), next[0].intent.getComponent().getClassName());
        // The code expects a start for result to be recorded in the plain list as well, and pops
        // that entry so a later nextStarted does not return this start a second time.
        shadowOf(from).getNextStartedActivity(); // the same start, in the list of all started activities
        return next[0];
    }

    /** A finger pulling the view down from its top, far enough to refresh. */
    static void pullDown(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The pull is 200dp in pixels: at density 2 it is 400px, so the four moves go to y 105,
        // 205, 305 and 405, 20 ms apart, and the up comes at 100 ms.
        float pull = 200 * view.getResources().getDisplayMetrics().density;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x, 5 + pull * i / 4, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, 5 + pull, 0));
    }

    /** The shown TextView whose text is exactly text, or null. */
    static TextView textView(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree; the search is depth-first in child
        // order, and the first exact match wins.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = textView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing text, or the nearest enclosing view that reacts to taps. */
    static void tap(View root, String text) {
        View view = textView(root, text);
        assertNotNull("nothing shows " + text, view);
        // Climbs to the first ancestor with a click listener; if none has one, the loop ends at
        // the topmost View, whose parent is not a View.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // a person's next tap comes later than the app's fast-tap guard (500 ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static String failed(Object error) {
        // A failure envelope in the reply's JSON shape, with code -1 and the error's toString as
        // its message, so parsing it gives isSuccess false.
        return "{\"status\":{\"code\":-1,\"message\":\"" + error + "\"}}";
    }

    /**
     * Executes the request on the app's RequestManager, polls until a listener has filled reply,
     * and parses the reply into the given type; the TypeToken keeps the generic argument that a
     * plain Class would lose.
     */
    private static <T> T send(AtomicReference<String> reply, CookieStoreStringRequest request, TypeToken<T> type) {
        RequestManager.getInstance().execute(request);
        waitUntil("the reply to " + request.getUrl(), () -> reply.get() != null);
        return new Gson().fromJson(reply.get(), type.getType());
    }
}
