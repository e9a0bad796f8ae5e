/*
 * Builds WXEntryActivity from support.wechatReply with an open id and a state string, as if WeChat
 * had replied, then follows the screens the app opens next. With "telberoApp_register", an unknown
 * open id leads to the bind-phone LoginActivity, and an already bound one logs in at once.
 * "telberoApp_register_bind" after an SMS sign-up leads to WechatBindActivity.
 * "telberoApp_bind_v2" from account security binds, or asks to merge when another account holds
 * the open id. Results are checked in the backend through AccountApi and in User.
 */
package com.telbero.android.accounts;

import static com.telbero.android.accounts.AccountsSupport.click;
import static com.telbero.android.accounts.AccountsSupport.type;
import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.telbero.android.R;
import com.telbero.android.model.User;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.BindWXActivity;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.telbero.android.ui.activity.WechatBindActivity;
import com.telbero.android.user.view.AccountSecurityActivity;
import com.telbero.android.user.view.LoginActivity;
import com.telbero.android.user.view.SettingsActivity;
import com.telbero.android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.AccountApi;

/** Signing in with WeChat: the WeChat app's reply reaches WXEntryActivity, which signs in, signs up or binds. */
@RunWith(RobolectricTestRunner.class)
public class WechatSignInTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void aNewWechatUserSignsUpAndBindsAMobile() {
        AccountsSupport support = new AccountsSupport();
        Robolectric.buildActivity(WXEntryActivity.class, support.wechatReply("o6_wx_new_0001", "telberoApp_register")).setup();
        Intent bindPhone = support.awaitStarted(LoginActivity.class);
        // This is the user.view LoginActivity, not the ui.activity one used for SMS login. A
        // "type" extra of "3" puts it in bind-phone mode.
        assertEquals("3", bindPhone.getStringExtra("type"));

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, bindPhone).setup().get();
        assertTrue(shownTexts(screen).contains("绑定手机号"));
        AppTestSupport.assertReachable(screen.getWindow().getDecorView(), R.id.mobile, R.id.get_auth_code, R.id.auth_code,
                R.id.btn_submit, R.id.check_box, R.id.agree_ment, R.id.private_agree);
        type(screen, R.id.mobile, "13912340002");
        // The privacy button is tapped before the code is asked for.
        click(screen, R.id.privacy_btn);
        click(screen, R.id.get_auth_code);
        support.slideCaptcha();
        type(screen, R.id.auth_code, support.smsCode("13912340002"));
        click(screen, R.id.btn_submit);
        waitUntil("the bind screen to close", screen::isFinishing);

        // The open id from the WeChat reply must now sit on the account of the mobile that was
        // typed.
        assertEquals("o6_wx_new_0001", AccountApi.boundWechatOpenId(support.backend, "13912340002"));
        // User holds the mobile as a long, hence the long literal.
        assertEquals(13912340002L, User.getLoggedInUser().mobile);
        assertTrue(User.isWechatBind());
    }

    @Test
    public void aNewAccountBindsWechatRightAfterSigningUp() {
        AccountsSupport support = new AccountsSupport();
        User.isLogined();
        // The name is written out in full because this file imports the user.view LoginActivity,
        // while SMS login uses the ui.activity one.
        support.smsLogIn(Robolectric.buildActivity(com.telbero.android.ui.activity.LoginActivity.class,
                support.awaitStarted(com.telbero.android.ui.activity.LoginActivity.class)).setup().get(), "13912340003");
        BindWXActivity offer = Robolectric.buildActivity(BindWXActivity.class, support.awaitStarted(BindWXActivity.class)).setup().get();
        click(offer, R.id.bind_view_wx_button);
        // WeChat's answer to the bind tap is built directly, with the register_bind state, and
        // goes through the entry screen like a real reply.
        Robolectric.buildActivity(WXEntryActivity.class, support.wechatReply("o6_wx_new_0002", "telberoApp_register_bind")).setup();

        WechatBindActivity confirm = Robolectric.buildActivity(WechatBindActivity.class,
                support.awaitStarted(WechatBindActivity.class)).setup().get();
        assertTrue(shownTexts(confirm).contains("老饕"));
        AppTestSupport.assertReachable(confirm.getWindow().getDecorView(), R.id.btnWechatBind);
        click(confirm, R.id.btnWechatBind);
        // Confirming the binding must lead to the home screen before the backend check.
        support.awaitStarted(HomeActivity.class);
        assertEquals("o6_wx_new_0002", AccountApi.boundWechatOpenId(support.backend, "13912340003"));
        assertTrue(User.isWechatBind());
    }

    @Test
    public void aBoundWechatUserIsLoggedInStraightAway() {
        AccountsSupport support = new AccountsSupport();
        Robolectric.buildActivity(WXEntryActivity.class, support.wechatReply("wxopen1001", "telberoApp_register")).setup();
        // wxopen1001 is already bound to account 1001, so the reply alone logs that account in.
        waitUntil("the WeChat login", () -> User.getLoggedInUser() != null);
        assertEquals(1001, User.getLoggedInUser().id);
        // With an account found for the open id, no bind-phone screen may open.
        assertFalse("no mobile to bind", support.wasStarted(LoginActivity.class));
    }

    @Test
    public void openingTheAppFromWechatClosesTheWechatEntryScreen() {
        AccountsSupport support = new AccountsSupport();
        LaunchFromWX.Req launch = new LaunchFromWX.Req();
        Bundle bundle = new Bundle();
        // The launch request is written into a bundle. fromWechat wraps that bundle with the
        // request's type, making an intent shaped like WeChat's launch of the app.
        launch.toBundle(bundle);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                AccountsSupport.fromWechat(bundle, launch.getType())).setup().get();
        // A launch from WeChat carries no sign-in, so the blank entry screen must close at once
        // without opening an item page.
        assertTrue("the blank WeChat entry screen closes", entry.isFinishing());
        assertFalse(support.wasStarted(ItemDescriptionActivity.class));
    }

    @Test
    public void bindingAWechatHeldByAnotherAccountMergesTheTwo() {
        AccountsSupport support = new AccountsSupport();
        // Account 1002 logs in, while wxopen1001 already belongs to account 1001, so binding it
        // clashes.
        support.logIn("13800000002", "secret2");
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        click(security, R.id.bind_wechat);
        Robolectric.buildActivity(WXEntryActivity.class, support.wechatReply("wxopen1001", "telberoApp_bind_v2")).setup();
        // The merge question comes after the backend's reply, so the test waits for an AlertDialog
        // that is actually showing.
        waitUntil("the merge question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AccountsSupport.awaitText(security, "小一");

        assertEquals("wxopen1001", AccountApi.boundWechatOpenId(support.backend, "13800000002"));
        com.google.gson.JsonObject other = support.backend.store().userByMobile("13800000001");
        // This passes if the other mobile has no account left, or if its account no longer has id
        // 1001.
        assertTrue("the other account (1001) is merged away", other == null || other.get("id").getAsInt() != 1001);
        // The kept account must hold 150 coins after the merge, written as 30 + 120 to show two
        // amounts joined.
        assertEquals(30 + 120, support.backend.store().userByMobile("13800000002").get("coin").getAsInt());
    }

    @Test
    public void aLoggedInUserBindsWechatInAccountSecurityAndUnbindsIt() {
        AccountsSupport support = new AccountsSupport();
        support.logIn("13800000002", "secret2");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.tav_account_security);
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class,
                support.awaitStarted(AccountSecurityActivity.class)).setup().get();
        // A new login starts with WeChat shown as 未绑定.
        assertTrue(shownTexts(security).toString(), shownTexts(security).contains("未绑定"));
        AppTestSupport.assertReachable(security.getWindow().getDecorView(), R.id.bind_mobile, R.id.bind_wechat,
                R.id.change_password, R.id.cancel_account);

        click(security, R.id.bind_wechat);
        Robolectric.buildActivity(WXEntryActivity.class, support.wechatReply("o6_wx_new_0003", "telberoApp_bind_v2")).setup();
        // awaitText lets the screen refresh after the bind before the backend is checked.
        AccountsSupport.awaitText(security, "吃货小王");
        assertEquals("o6_wx_new_0003", AccountApi.boundWechatOpenId(support.backend, "13800000002"));

        click(security, R.id.bind_wechat);
        // The dialog is taken as the latest one with no wait, so the tap must show it straight
        // away. Its positive button confirms the unbinding.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AccountsSupport.awaitText(security, "未绑定");
        // Null means that no open id is bound to the mobile any more.
        assertNull(AccountApi.boundWechatOpenId(support.backend, "13800000002"));
    }
}
