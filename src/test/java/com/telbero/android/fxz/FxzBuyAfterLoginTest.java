/*
 * Follows a user from the splash screen to a paid share-to-earn deal, logging in with a password
 * on the way, with WeChat replaced by `ShadowWeChatFactory`. Each screen is built by Robolectric
 * from the intent the previous one started, fetched with `FxzTestSupport.nextStarted`. The WeChat
 * step is split up: the test waits for the shadow to record a pay request, tells the backend's
 * store the order is paid, then builds `WXPayEntryActivity` with the shadow's reply. The shadow's
 * static `lastPayRequest` is shared between runs, so the test clears it first.
 */
package com.telbero.android.fxz;

import static com.telbero.android.fxz.FxzTestSupport.nextStarted;
import static com.telbero.android.fxz.FxzTestSupport.row;
import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.viewWithText;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.fxz.view.FxzActivityDetailActivity;
import com.telbero.android.model.City;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ticket.ShadowWeChatFactory;
import com.telbero.android.ticket.payment.view.CashierActivity;
import com.telbero.android.ticket.payment.view.PaymentResultActivity;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.LoginActivity;
import com.telbero.android.ui.activity.PasswordLoginActivity;
import com.telbero.android.ui.activity.SplashScreenActivity;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.wxapi.WXPayEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;
import backend.FxzApi;

/** From the app's start: a share-to-earn deal in Shanghai bought by a person who logs in on the way, paid in WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeChatFactory.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi")
public class FxzBuyAfterLoginTest {

    /**
     * Runs once for the class, before any activity is built.
     */
    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    /**
     * The city and the `isAgree` preference are set before the splash screen is built, so they are
     * in place when the app starts.
     */
    @Test
    public void buyADealFromTheHomeTabLoggingInOnTheWay() {
        Backend backend = AppTestSupport.backend();
        // Cleared so the wait for a pay request below only sees a request made during this test.
        ShadowWeChatFactory.lastPayRequest = null;
        City shanghai = new City();
        shanghai.id = 1;
        shanghai.name = "上海";
        AiQGApplication.getInstance().putCity(shanghai);
        PreferenceUtils.putBoolean2("isAgree", true);
        // The splash screen is only set up; the home screen is then built from the intent the
        // splash started.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted(HomeActivity.class)).setup().get();
        ((ViewGroup) home.findViewById(R.id.bottom_nav_layout)).getChildAt(1).performClick();
        // Read after the tab click, when the deals list is in the home screen's views.
        RecyclerView deals = home.findViewById(R.id.recyclerview);
        // Waits for more than two items, then scrolls to the last one so the deal's row is laid
        // out and its views can be found.
        waitUntil("the deals tab", () -> deals.getAdapter() != null && deals.getAdapter().getItemCount() > 2);
        deals.scrollToPosition(deals.getAdapter().getItemCount() - 1);
        waitUntil("the deal", () -> shownTexts(home).contains("星光影城双人观影套餐"));
        // `row` is given the title's view, and the click goes to the view it returns.
        row(viewWithText(home.getWindow().getDecorView(), "星光影城双人观影套餐")).performClick();
        FxzActivityDetailActivity deal = Robolectric.buildActivity(FxzActivityDetailActivity.class,
                nextStarted(FxzActivityDetailActivity.class)).setup().get();
        waitUntil("the deal", () -> shownTexts(deal).contains("购买"));

        // The buy button, pressed while no one is logged in, starts `LoginActivity` instead of the
        // cashier.
        deal.findViewById(R.id.button3).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(LoginActivity.class)).setup().get();
        // The helper idles the main looper after each click, so work posted by the click runs
        // before the next intent is fetched.
        click(login, R.id.tv_password_login);
        PasswordLoginActivity password = Robolectric.buildActivity(PasswordLoginActivity.class,
                nextStarted(PasswordLoginActivity.class)).setup().get();
        ((TextView) password.findViewById(R.id.mobileField)).setText("13800000002");
        // `ll_info` is clicked after the mobile number is typed and before the password.
        click(password, R.id.ll_info);
        ((TextView) password.findViewById(R.id.passwordField)).setText("secret2");
        click(password, R.id.login_btn);
        // The password screen finishes once the login has gone through, and only then is the buy
        // button pressed again.
        waitUntil("the login", password::isFinishing);

        // The same deal screen is used again, now with a logged-in user, and this click leads to
        // the cashier.
        click(deal, R.id.button3);
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, nextStarted(CashierActivity.class)).setup().get();
        // The submit button only becomes enabled once the cashier has its price, so the wait keeps
        // the click from hitting a disabled button.
        waitUntil("the price", () -> cashier.findViewById(R.id.btn_submit).isEnabled());
        click(cashier, R.id.btn_submit);
        // WeChat takes the request; the person pays there, the provider tells the server, WeChat answers the app
        waitUntil("WeChat asked to pay", () -> ShadowWeChatFactory.lastPayRequest != null);
        // The backend's store is told the order is paid before the reply activity is built, so the
        // server already knows when the app hears from WeChat.
        FxzApi.notifyPaid(backend.store(), 8001);
        // The entry activity is built from the shadow's reply intent for the cashier, with 0 as
        // the reply code.
        Robolectric.buildActivity(WXPayEntryActivity.class, ShadowWeChatFactory.reply(cashier, 0)).setup();
        PaymentResultActivity result = Robolectric.buildActivity(PaymentResultActivity.class,
                nextStarted(PaymentResultActivity.class)).setup().get();
        // The result screen shows the amount paid once it has loaded.
        waitUntil("the result", () -> shownTexts(result).contains("¥69.00"));
    }

    /**
     * Clicks the view with the given id and then runs all pending main-looper tasks, so whatever
     * the click posted is done before the test moves on.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
