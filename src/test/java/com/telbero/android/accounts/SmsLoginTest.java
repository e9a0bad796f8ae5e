/*
 * Covers login with a mobile and an SMS code on LoginActivity, against the test backend. The first
 * test signs up a new mobile, which leads to the WeChat binding offer. It skips that offer to
 * reach the home screen, then logs out and logs in again with a new code, expecting the same
 * account and no second offer. The second test types a code that cannot be the real one and checks
 * the error toast, that nobody is logged in and that no account was made. The third checks that
 * the mobile field shows when one-key login is on.
 */
package com.telbero.android.accounts;

import static com.telbero.android.accounts.AccountsSupport.click;
import static com.telbero.android.accounts.AccountsSupport.type;
import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.telbero.android.R;
import com.telbero.android.model.AppConfig;
import com.telbero.android.model.User;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.BindWXActivity;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Logging in (and signing up) with the mobile and an SMS code, the login the app asks for. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {
    /**
     * The first two tests share this mobile, and the wrong-code test asserts that the store holds
     * no account for it.
     */
    static final String MOBILE = "13912340001";

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void aNewMobileSignsUpWithTheSmsCodeAndLaterLogsInWithIt() {
        AccountsSupport support = new AccountsSupport();
        assertFalse("nobody is logged in, so the app asks for a login", User.isLogined());
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class, support.awaitStarted(LoginActivity.class)).setup();
        // The check lists the controls of every way in (code, password login, forgot password,
        // WeChat), so a layout change that hides any of them fails here.
        AppTestSupport.assertReachable(first.get().getWindow().getDecorView(), R.id.mobile_edit, R.id.etAuth, R.id.tvAuth,
                R.id.login_button, R.id.cbAgree, R.id.tv_user_agreement, R.id.privacy, R.id.tv_password_login,
                R.id.tv_forget_password, R.id.wechat_login_button);
        support.smsLogIn(first.get(), MOBILE);

        // A new account is sent on to BindWXActivity. Its intent carries the mobile as a long
        // extra, which is why the extra is read with 0 as the default and compared as a string.
        Intent bindWechat = support.awaitStarted(BindWXActivity.class);
        JsonObject account = support.backend.store().userByMobile(MOBILE);
        assertNotNull("the backend holds the new account", account);
        assertEquals(MOBILE, String.valueOf(bindWechat.getLongExtra("mobile", 0)));
        // The session's user id must equal the id the backend gave the new account, which ties the
        // app's login to the account that was created.
        assertEquals(account.get("id").getAsInt(), User.getLoggedInUser().id);
        BindWXActivity offer = Robolectric.buildActivity(BindWXActivity.class, bindWechat).setup().get();
        assertTrue(shownTexts(offer).toString(), shownTexts(offer).toString().contains(MOBILE));
        AppTestSupport.assertReachable(offer.getWindow().getDecorView(), R.id.bind_view_wx_button, R.id.temporarily_bind_button);
        // Taking the temporary option skips the binding, and the home screen must open next.
        click(offer, R.id.temporarily_bind_button);
        support.awaitStarted(HomeActivity.class);
        first.destroy();

        // the app again without a logged-in user: the same mobile and a new code log in
        User.logout();
        User.clearUserInfo();
        assertFalse(User.isLogined());
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class, support.awaitStarted(LoginActivity.class)).setup().get();
        support.smsLogIn(second, MOBILE);
        // The login screen has to close, even though no binding screen follows this time.
        waitUntil("the login screen to close", second::isFinishing);
        assertFalse("an existing account is not offered the WeChat binding again", support.wasStarted(BindWXActivity.class));
        assertEquals(account.get("id").getAsInt(), User.getLoggedInUser().id);
    }

    @Test
    public void aWrongSmsCodeLogsNobodyIn() {
        AccountsSupport support = new AccountsSupport();
        User.isLogined();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, support.awaitStarted(LoginActivity.class)).setup().get();
        type(login, R.id.mobile_edit, MOBILE);
        // The policy agreement is ticked through its surrounding layout before the code is
        // requested, as a user would do it.
        click(login, R.id.flAgreePolicy);
        click(login, R.id.tvAuth);
        support.slideCaptcha();
        String code = support.smsCode(MOBILE);
        // The typed code is picked against the real one: if the backend sent 000000, then 111111
        // is typed, otherwise 000000. Either way the code is wrong.
        type(login, R.id.etAuth, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.login_button);
        // The expected message comes from the app's own string resource, so the check still holds
        // if the wording changes.
        String wrongCode = login.getString(R.string.error_authcode_error);
        waitUntil("the wrong-code message", () -> wrongCode.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(User.getLoggedInUser());
        assertNull("no account was made", support.backend.store().userByMobile(MOBILE));
    }

    @Test
    public void withOneKeyLoginOnTheMissingSimNumberLeadsToTheSmsLogin() {
        AccountsSupport support = new AccountsSupport();
        // It is saved before the login screen is built. With no SIM number to log in with, the
        // screen is expected to show the SMS mobile field.
        AppConfig.saveOneshotLogin(true); // as the start-up saves it when the server's config turns it on
        assertFalse(User.isLogined());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, support.awaitStarted(LoginActivity.class)).setup().get();
        assertTrue(login.findViewById(R.id.mobile_edit).isShown());
    }
}
