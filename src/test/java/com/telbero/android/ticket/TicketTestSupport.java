package com.telbero.android.ticket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.R;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.User;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.CompletedOrdersActivity;
import com.telbero.android.ui.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;
import backend.TicketApi;

/** What the voucher, booking, themed-list and profile-started tests share. */
public final class TicketTestSupport {
    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "secret1";
    /** the seed's user holding a paid voucher (9002, 小林面馆100元代金券) that needs booking */
    public static final String HOLDER = "13800000004";

    private TicketTestSupport() {
    }

    /** Logs in through the app's own client (its cookie jar keeps the session) and stores the user as the login screen does. */
    public static void login() {
        login(MOBILE, PASSWORD);
    }

    public static void login(String mobile, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        AtomicReference<Envelope<User>> answer = new AtomicReference<>();
        ApiManager.postForm("api/user/login", params, (ApiResultListener<User>) answer::set, User.class);
        AppTestSupport.waitUntil("login", () -> answer.get() != null);
        if (!answer.get().isSuccess()) {
            throw new AssertionError("login refused: " + answer.get().message);
        }
        User.logout();
        answer.get().data.synchronize();
    }

    /** The holder logged in, from the profile's 待使用 to the order list showing the seeded voucher. */
    public static CompletedOrdersActivity voucherOrdersFromProfile() {
        login(HOLDER, "secret4");
        HomeActivity home = AppTestSupport.openProfileTab().get();
        // the profile's answer sets the 待使用 badge and the cards above it, which move the order card down
        AppTestSupport.waitUntil("the order card", () -> !ProfileOrderCard.badge(home, R.id.wait_use_count_view).isEmpty());
        AppTestSupport.assertReachable(home.getWindow().getDecorView(), R.id.wait_use_layout);
        click(home.findViewById(R.id.wait_use_layout));
        CompletedOrdersActivity orders = Robolectric.buildActivity(CompletedOrdersActivity.class,
                nextStarted("the order list")).setup().get();
        waitForText(orders, "小林面馆100元代金券");
        return orders;
    }

    /** A voucher bought and paid through the backend's own endpoints (as the cashier does); returns the received voucher's id. */
    public static int buyPaidVoucher(Backend backend, String activityId, String branchId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("coupActivityId", activityId);
        params.put("branchId", branchId);
        params.put("paymentChannelId", "1");
        AtomicReference<Envelope<String>> answer = new AtomicReference<>();
        ApiManager.postForm("v4/open/couponorder/paymentapply", params, (ApiResultListener<String>) answer::set, String.class);
        AppTestSupport.waitUntil("payment apply", () -> answer.get() != null);
        if (!answer.get().isSuccess()) {
            throw new AssertionError("payment refused: " + answer.get().message);
        }
        if (!TicketApi.notifyPaid(backend, TicketApi.latestTrade(backend, MOBILE))) {
            throw new AssertionError("not settled");
        }
        return TicketApi.receivedOf(backend, MOBILE).stream()
                .mapToInt(v -> v.get("id").getAsInt()).max().getAsInt();
    }

    /** The next activity the app started (from any context), waiting for it. */
    public static Intent nextStarted(String what) {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Intent> next = new AtomicReference<>();
        AppTestSupport.waitUntil(what, () -> {
            next.set(shadowOf(app).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /** Clicks like a user: after the app's fast-click window (500 ms of wall time) has passed. */
    public static void click(View view) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (!view.performClick()) {
            throw new AssertionError("nothing handled the click on " + view);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The shown TextView with exactly this text, or null. */
    public static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    public static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a RecyclerView that holds the view. */
    public static View rowOf(View view) {
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    public static void waitForText(Activity activity, String text) {
        try {
            AppTestSupport.waitUntil("\"" + text + "\" shown", () -> findText(activity, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + AppTestSupport.shownTexts(activity));
        }
    }

    /** The list row showing this text (waiting for it). */
    public static View rowShowing(Activity activity, String text) {
        waitForText(activity, text);
        return rowOf(findText(activity, text));
    }

    public static void waitForToast(String text) {
        AppTestSupport.waitUntil("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
