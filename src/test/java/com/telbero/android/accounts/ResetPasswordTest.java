/*
 * Drives the reset-password screen against a test backend that is started once for the class.
 * openReset goes from the login screen's forgot-password link to ResetPasswordActivity, types a
 * mobile and asks for a code through the slider captcha, and each test carries on from that point.
 * The first test finishes the reset and logs in with the new password. The second checks that a
 * mobile with no account is refused.
 */
package com.telbero.android.accounts;

import static com.telbero.android.accounts.AccountsSupport.click;
import static com.telbero.android.accounts.AccountsSupport.type;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.telbero.android.R;
import com.telbero.android.model.User;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.LoginActivity;
import com.telbero.android.ui.activity.ResetPasswordActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Setting a new password with an SMS code ("forgot password" on the login screen). */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void aResetPasswordIsTheOneThatLogsIn() {
        AccountsSupport support = new AccountsSupport();
        ResetPasswordActivity reset = openReset(support, "13800000002");
        type(reset, R.id.otp_edit, support.smsCode("13800000002"));
        type(reset, R.id.new_password_edit, "brandnew9");
        click(reset, R.id.confirm_reset_button);
        // The result code is read only once the screen is finishing, so the assertion sees the
        // result the screen set as it closed.
        waitUntil("the reset screen to close", reset::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());

        // Logging out and clearing the stored user means the login below has to succeed on the new
        // password alone.
        User.logout();
        User.clearUserInfo();
        // 1002 is the id the backend holds for this mobile, so the new password reached that same
        // account.
        assertEquals(1002, support.logIn("13800000002", "brandnew9").id);
    }

    @Test
    public void noCodeIsSentToAMobileWithoutAccount() {
        AccountsSupport support = new AccountsSupport();
        openReset(support, "13955550000");
        waitUntil("the refusal", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // The backend must also hold no code for the mobile, so the refusal came before any SMS
        // code was made, not just before one was shown.
        assertNull(support.backend.lastSmsCode("13955550000"));
    }

    /** From the login screen's "forgot password": types the mobile and gets the code (through the slider). */
    private static ResetPasswordActivity openReset(AccountsSupport support, String mobile) {
        User.isLogined();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, support.awaitStarted(LoginActivity.class)).setup().get();
        click(login, R.id.tv_forget_password);
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                support.awaitStarted(ResetPasswordActivity.class)).setup().get();
        // Every control the rest of the flow touches must be reachable before any typing starts.
        AppTestSupport.assertReachable(reset.getWindow().getDecorView(), R.id.mobile_edit, R.id.get_otp_button,
                R.id.otp_edit, R.id.new_password_edit, R.id.password_switch, R.id.confirm_reset_button);
        type(reset, R.id.mobile_edit, mobile);
        click(reset, R.id.get_otp_button);
        // The method returns as soon as the captcha is solved. Each caller then waits for the code
        // or for the refusal.
        support.slideCaptcha();
        return reset;
    }
}
