package com.telbero.android.accounts;

import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.model.User;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.PasswordLoginActivity;
import com.telbero.android.user.model.UserInfo;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.authcode.AuthcodeUtils;
import com.telbero.android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.AccountApi;
import backend.Backend;

/**
 * What the account tests share: the screens the app starts (in order), the parts a person plays
 * outside the app (the slider captcha page, the SMS, the WeChat app), and logging in through the
 * password screen.
 */
final class AccountsSupport {
    private final List<Intent> started = new ArrayList<>();
    final Backend backend;

    /**
     * The backend back at its seed and nobody logged in. The app keeps the user, its info and the
     * preferences object in static fields, which outlive a test's application.
     */
    AccountsSupport() {
        backend = AppTestSupport.backend();
        PreferenceUtils.sharedPreferences = null;
        freshEventBus();
        User.logout();
        UserInfo.userInfo = null;
        AuthcodeUtils.instance = null;
    }

    /**
     * A new default EventBus: the screens of earlier tests are never destroyed and stay subscribed,
     * and would otherwise answer this test's events too.
     */
    private static void freshEventBus() {
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the app starts a screen of this class (from any context) and returns its intent. */
    Intent awaitStarted(Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        waitUntil(screen.getSimpleName() + " to start", () -> (found[0] = take(screen.getName())) != null);
        return found[0];
    }

    /** Whether the app has started a screen of this class (that nobody has taken yet). */
    boolean wasStarted(Class<? extends Activity> screen) {
        drain();
        for (Intent intent : started) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private Intent take(String className) {
        drain();
        for (Intent intent : started) {
            if (intent.getComponent() != null && className.equals(intent.getComponent().getClassName())) {
                started.remove(intent);
                return intent;
            }
        }
        return null;
    }

    private void drain() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(next);
        }
    }

    /** The person slides the captcha on the slider page the app opened (its address carries the captcha's token). */
    void slideCaptcha() {
        Intent[] page = new Intent[1];
        waitUntil("the slider page to open", () -> (page[0] = captchaPage()) != null);
        AppTestSupport.slideCaptcha(page[0]);
    }

    private Intent captchaPage() {
        drain();
        for (Intent intent : started) {
            String url = findUrl(intent);
            if (url != null && url.contains("afs/captcha?token=")) {
                started.remove(intent);
                return intent;
            }
        }
        return null;
    }

    private static String findUrl(Intent intent) {
        if (intent.getDataString() != null) {
            return intent.getDataString();
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String && ((String) value).contains("afs/captcha")) {
                    return (String) value;
                }
            }
        }
        return null;
    }

    /** The SMS the phone receives: the code the backend sent to the mobile. */
    String smsCode(String mobile) {
        String[] code = new String[1];
        waitUntil("the SMS code for " + mobile, () -> (code[0] = backend.lastSmsCode(mobile)) != null);
        return code[0];
    }

    /**
     * The WeChat app's answer to a sign-in request: the person agreed to sign in with this WeChat
     * account, so WeChat hands the app an auth code in a SendAuth response to WXEntryActivity.
     */
    Intent wechatReply(String openid, String state) {
        String code = AccountApi.wechatAuthorize(backend, openid);
        assertNotNull("WeChat knows " + openid, code);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return fromWechat(bundle, resp.getType());
    }

    /** The intent the WeChat app starts WXEntryActivity with, carrying a request or response of this command type. */
    static Intent fromWechat(Bundle bundle, int commandType) {
        String content = null;
        int sdkVersion = Build.VERSION.SDK_INT;
        String wechatPackage = "com.tencent.mm";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", wechatPackage);
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, wechatPackage));
        intent.putExtra("_wxapi_command_type", commandType);
        return intent;
    }

    /** On the SMS login screen: types the mobile, ticks the agreement, gets the code (slider, SMS) and logs in. */
    void smsLogIn(com.telbero.android.ui.activity.LoginActivity login, String mobile) {
        type(login, R.id.mobile_edit, mobile);
        click(login, R.id.flAgreePolicy);
        click(login, R.id.tvAuth);
        slideCaptcha();
        type(login, R.id.etAuth, smsCode(mobile));
        assertTrue(login.findViewById(R.id.login_button).isEnabled());
        click(login, R.id.login_button);
        waitUntil("the login", () -> User.getLoggedInUser() != null);
    }

    /** Logs in through the password screen, as a person with an account does. */
    User logIn(String mobile, String password) {
        PasswordLoginActivity screen = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.mobileField)).setText(mobile);
        ((TextView) screen.findViewById(R.id.passwordField)).setText(password);
        screen.findViewById(R.id.iv_select_all).performClick();
        screen.findViewById(R.id.login_btn).performClick();
        waitUntil("the login", () -> User.getLoggedInUser() != null);
        assertEquals(mobile, String.valueOf(User.getLoggedInUser().mobile));
        drain();
        started.clear();
        return User.getLoggedInUser();
    }

    /** Waits until the screen shows the text; a timeout names what it shows and the last message. */
    static void awaitText(Activity screen, String text) {
        try {
            waitUntil("\"" + text + "\" on " + screen.getClass().getSimpleName(), () -> shownTexts(screen).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; it shows " + shownTexts(screen)
                    + ", last message: " + ShadowToast.getTextOfLatestToast(), e);
        }
    }

    static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("view " + screen.getResources().getResourceEntryName(id), view);
        view.performClick();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static AiQGApplication app() {
        return AiQGApplication.getInstance();
    }
}
