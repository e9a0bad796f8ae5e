/*
 * Robolectric tests of the password login, driven as a person would drive them. Each test builds a
 * fresh AccountsSupport, reaches the password screen from the login screen the app starts, and
 * types through the real views against the test backend. A refused password is recognised by a new
 * toast with the password_error text and no logged-in user. One test expects the fourth try after
 * three refusals to open the slider page in AIOBrowserActivity before the login goes through.
 */
package com.telbero.android.accounts;

import static com.telbero.android.accounts.AccountsSupport.click;
import static com.telbero.android.accounts.AccountsSupport.type;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.telbero.android.R;
import com.telbero.android.browser.AIOBrowserActivity;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.model.User;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.LoginActivity;
import com.telbero.android.ui.activity.PasswordLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logging in with the mobile and the password (seed user 13800000001, password secret1). */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    static final String MOBILE = "13800000001";

    @BeforeClass
    public static void startBackend() {
        // Asks AppTestSupport for the backend once before any test; each AccountsSupport asks
        // again.
        AppTestSupport.backend();
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneLogsIn() {
        AccountsSupport support = new AccountsSupport();
        PasswordLoginActivity screen = openPasswordLogin(support);
        tryPassword(screen, "wrong-password");
        assertNull(User.getLoggedInUser());

        type(screen, R.id.passwordField, "secret1");
        click(screen, R.id.login_btn);
        waitUntil("the login", () -> User.getLoggedInUser() != null);
        // The user must be the account with id 1001, and the password screen must then finish.
        assertEquals(1001, User.getLoggedInUser().id);
        waitUntil("the password screen to close", screen::isFinishing);
    }

    @Test
    public void afterThreeWrongPasswordsTheNextTryNeedsTheSlider() {
        AccountsSupport support = new AccountsSupport();
        PasswordLoginActivity screen = openPasswordLogin(support);
        for (int i = 0; i < 3; i++) {
            tryPassword(screen, "wrong-" + i);
        }
        type(screen, R.id.passwordField, "secret1");
        click(screen, R.id.login_btn);
        // After three refusals the right password opens the slider page instead of logging in; the
        // test takes that page's intent so it can slide it.
        Intent page = support.awaitStarted(AIOBrowserActivity.class);
        // Another sticky event while the slider is open leaves its pass waiting.
        EventBus.getDefault().postSticky(new NotifyEvent(NotifyEvent.TYPE_SELECTED_AREA_CHANGED));
        AppTestSupport.slideCaptcha(page);
        // The login must still finish after the slide, despite the sticky event posted in between.
        waitUntil("the login after the slider", () -> User.getLoggedInUser() != null);
        assertEquals(1001, User.getLoggedInUser().id);
    }

    /** The password login as the person reaches it: the app asks for a login, the person picks the password. */
    private static PasswordLoginActivity openPasswordLogin(AccountsSupport support) {
        // Called with nobody logged in, since AccountsSupport cleared the user, so the app starts
        // LoginActivity, whose intent the next line waits for.
        User.isLogined();
        // Each screen is built from the intent the app really started, so its extras reach the
        // activity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, support.awaitStarted(LoginActivity.class)).setup().get();
        click(login, R.id.tv_password_login);
        PasswordLoginActivity screen = Robolectric.buildActivity(PasswordLoginActivity.class,
                support.awaitStarted(PasswordLoginActivity.class)).setup().get();
        AppTestSupport.assertReachable(screen.getWindow().getDecorView(), R.id.mobileField, R.id.passwordField,
                R.id.passwordSwitch, R.id.login_btn, R.id.iv_select_all, R.id.privacy, R.id.private_agreement, R.id.wechat_login_btn);
        type(screen, R.id.mobileField, MOBILE);
        click(screen, R.id.ll_info);
        return screen;
    }

    private static void tryPassword(PasswordLoginActivity screen, String password) {
        // The count is read before the click, so the wait passes only on a toast raised by this
        // try; a try that shows no toast ends in waitUntil's timeout.
        int toasts = ShadowToast.shownToastCount();
        type(screen, R.id.passwordField, password);
        click(screen, R.id.login_btn);
        waitUntil("the answer to " + password, () -> ShadowToast.shownToastCount() > toasts);
        // The latest toast must carry the password error text.
        assertEquals(screen.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
    }
}
