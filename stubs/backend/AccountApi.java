// Part of the stand-in for the app's backend HTTP API: accounts. SMS codes (sent after the slider
// captcha), sign-up, login by password or SMS code, password reset, WeChat sign-in and binding
// (the WeChat side too: the auth codes the WeChat app hands back and the WeChat profiles behind
// them), binding a mobile, merging two accounts, profile read and change, top-up cards, logout and
// the version check, with a PHPSESSID session cookie. State beyond the Store's users lives here
// per Store (so Backend.reset() starts it again from the seed's "accounts" section).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AccountApi {
    static final int PASSWORD_MIN_LENGTH = 6;
    static final int NICKNAME_MAX_LENGTH = 20;

    // the app's codes: slider captcha needed / failed, a mobile or WeChat held by another account
    static final int NEED_CAPTCHA = 40201;
    static final int CAPTCHA_FAILED = 40202;
    static final int MOBILE_HELD_ELSEWHERE = 510045;
    static final int WECHAT_HELD_ELSEWHERE = 510046;

    /** how long a slider captcha, a WeChat auth code and a WeChat access token stay valid (s) */
    static final long CAPTCHA_LIFETIME = 300;
    static final long WECHAT_CODE_LIFETIME = 300;
    static final long WECHAT_TOKEN_LIFETIME = 7200;

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(Backend b) {
        route(b, "GET", "v4/open/common/afsverifyinit", AccountApi::captchaInit);
        route(b, "GET", "afs/captcha", AccountApi::captchaPage);
        route(b, "POST", "api/user/auth_code", AccountApi::authCode);
        route(b, "POST", "v4/open/common/sendverifycode", AccountApi::sendVerifyCode);
        route(b, "POST", "api/user/login", AccountApi::login);
        route(b, "POST", "api/user/register", AccountApi::signUp);
        route(b, "POST", "api/user/register_and_login", AccountApi::registerAndLogin);
        route(b, "POST", "api/user/oneshot_login", AccountApi::oneShotLogin);
        route(b, "POST", "api/user/reset_password", AccountApi::resetPassword);
        route(b, "POST", "api/user/oauth/userinfo", AccountApi::wechatUserInfo);
        route(b, "POST", "api/user/oauth/register_and_login", AccountApi::wechatRegisterAndLogin);
        route(b, "POST", "api/user/bind_mobile", AccountApi::bindMobileAndLogin);
        route(b, "POST", "v4/open/user/bindmobile", AccountApi::bindMobile);
        route(b, "POST", "v4/open/user/bindwechat", AccountApi::bindWechat);
        route(b, "POST", "v4/open/user/unbindwechat", AccountApi::unbindWechat);
        route(b, "POST", "v4/open/user/mergeuser", AccountApi::mergeUser);
        route(b, "GET", "api/user/myprofile", r -> userWire(r, r.requireUser()));
        route(b, "GET", "v4/open/user/myprofile", AccountApi::profile);
        route(b, "POST", "api/user/change_myprofile", AccountApi::changeProfile);
        route(b, "POST", "v4/open/user/editextend", AccountApi::editExtend);
        route(b, "POST", "api/user/topup", AccountApi::topUp);
        route(b, "*", "api/user/logout", AccountApi::logout);
    }

    /** Every account route first makes sure the Store's account state (seeded WeChat bindings included) exists. */
    private static void route(Backend b, String method, String template, Backend.Handler handler) {
        b.route(method, template, r -> {
            state(r);
            return handler.handle(r);
        });
    }

    // --- state -----------------------------------------------------------------------------------

    static final class State {
        final JsonObject section;
        /** the WeChat side: profiles of WeChat accounts (openid, unionid, nickname, headimgurl) */
        final List<JsonObject> wechatAccounts = new ArrayList<>();
        /** top-up cards: code, amount, _used */
        final List<JsonObject> topUpCards = new ArrayList<>();
        final Map<String, Long> captchas = new HashMap<>();             // token -> expiry
        final Map<String, String[]> wechatCodes = new HashMap<>();      // code -> {openid, expiry}
        final Map<String, String[]> wechatTokens = new HashMap<>();     // access token -> {openid, expiry}
        final Map<String, Integer> passwordFailures = new HashMap<>();  // mobile -> failed logins in a row
        final Map<Integer, int[]> pendingMerges = new HashMap<>();      // user id -> {other user id, kind}

        State(Store store) {
            section = store.section("accounts");
            for (JsonElement e : array(section, "wechat_accounts")) {
                JsonObject account = e.getAsJsonObject();
                wechatAccounts.add(account);
                if (account.has("_user_id")) {
                    JsonObject user = store.userById(account.get("_user_id").getAsInt());
                    if (user != null) {
                        addOauth(user, account, token());
                    }
                }
            }
            for (JsonElement e : array(section, "topup_cards")) {
                topUpCards.add(e.getAsJsonObject());
            }
        }
    }

    static final int MERGE_MOBILE = 1;
    static final int MERGE_WECHAT = 2;

    static State state(Request r) {
        return state(r.store);
    }

    static State state(Store store) {
        return store.areaState(State.class, State::new);
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    // --- the WeChat app's side (what a run plays) ---------------------------------------------------

    /**
     * What the WeChat app hands back after the user agrees to sign in: a one-time auth code for the
     * WeChat account with this openid. Null when WeChat knows no such account.
     */
    public static String wechatAuthorize(Backend backend, String openid) {
        Store store = backend.store();
        State st = state(store);
        synchronized (st) {
            if (wechatAccount(st, openid) == null) {
                return null;
            }
            String code = token();
            st.wechatCodes.put(code, new String[]{openid, String.valueOf(store.now() + WECHAT_CODE_LIFETIME)});
            return code;
        }
    }

    /** The openid of the WeChat account bound to the user with this mobile, or null. */
    public static String boundWechatOpenId(Backend backend, String mobile) {
        state(backend.store());
        JsonObject user = backend.store().userByMobile(mobile);
        JsonObject oauth = user == null ? null : wechatOauth(user);
        return oauth == null ? null : Store.stringOf(oauth, "oauth_open_id");
    }

    // --- slider captcha ------------------------------------------------------------------------------

    /** CaptchaInitEntity: a new slider captcha and the address of its page. */
    static Object captchaInit(Request r) {
        State st = state(r);
        String token = token();
        synchronized (st) {
            st.captchas.put(token, r.store.now() + CAPTCHA_LIFETIME);
        }
        JsonObject o = new JsonObject();
        o.addProperty("app_key", "afs-stand-in");
        o.addProperty("scene", "nc_message");
        o.addProperty("prefix_token", token);
        o.addProperty("dwd_appid", "");
        o.addProperty("url", "{base}afs/captcha?token=" + token);
        return o;
    }

    /**
     * The slider page: dragging the knob to the end reports the slide through the app's browser bridge,
     * window.NativeBridge.callNative with one sendMessage message (type nc: csessionid, value, sig, nc_token),
     * which the app turns into the afs session.
     */
    static Object captchaPage(Request r) throws Backend.ApiException {
        String token = r.requireParam("token");
        if (!token.matches("[a-z0-9]+")) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "bad token");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>安全验证</title></head><body>"
                + "<p>请按住滑块，拖动到最右边</p>"
                + "<input id=\"slider\" type=\"range\" min=\"0\" max=\"100\" value=\"0\" style=\"width:100%\">"
                + "<script>"
                + "var token='" + token + "';"
                + "document.getElementById('slider').addEventListener('change',function(e){"
                + "if(e.target.value<100){e.target.value=0;return;}"
                + "var msg={handlerName:'sendMessage',callbackId:'nc-'+Date.now(),"
                + "data:{type:'nc',data:{csessionid:token+'-'+Date.now(),"
                + "value:'pass',sig:token.split('').reverse().join(''),nc_token:token}}};"
                + "if(window.NativeBridge){window.NativeBridge.callNative(JSON.stringify([msg]));}"
                + "});"
                + "</script></body></html>";
        return new Backend.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Whether the request carries a finished slider (afs_session_id: the JSON the app builds from
     * the page's report): its token was handed out, is not used up or stale, and the slide was
     * completed (value "pass", sig as the page signs it). Uses the captcha up.
     */
    static boolean passCaptcha(Request r) {
        String afs = r.param("afs_session_id");
        if (afs == null) {
            return false;
        }
        JsonObject session;
        try {
            session = JsonParser.parseString(afs).getAsJsonObject();
        } catch (RuntimeException e) {
            return false;
        }
        String token = Store.stringOf(session, "token");
        if (token == null || !"pass".equals(Store.stringOf(session, "value"))
                || !new StringBuilder(token).reverse().toString().equals(Store.stringOf(session, "sig"))) {
            return false;
        }
        State st = state(r);
        synchronized (st) {
            Long expiry = st.captchas.remove(token);
            return expiry != null && expiry >= r.store.now();
        }
    }

    // --- SMS codes -----------------------------------------------------------------------------------

    /** Sends (stores) a new 6-digit code for the mobile after the slider; reset needs an account, register none. */
    static Object authCode(Request r) throws Backend.ApiException {
        String mobile = mobile(r);
        String type = r.param("type");
        if (!passCaptcha(r)) {
            throw r.param("afs_session_id") == null
                    ? new Backend.ApiException(NEED_CAPTCHA, "请先完成滑动验证")
                    : new Backend.ApiException(CAPTCHA_FAILED, "滑动验证失败，请重试");
        }
        JsonObject user = r.store.userByMobile(mobile);
        if ("reset".equals(type) && user == null) {
            throw new Backend.ApiException(Backend.MOBILE_NOT_REGISTERED, "该手机号未注册");
        }
        if ("register".equals(type) && user != null) {
            throw new Backend.ApiException(Backend.MOBILE_REGISTERED, "该手机号已注册");
        }
        r.store.sendSmsCode(mobile);
        return null;
    }

    /** A code to bind a mobile (type 7) or to confirm a withdrawal to the user's own mobile (type 8). */
    static Object sendVerifyCode(Request r) throws Backend.ApiException {
        String mobile = mobile(r);
        String type = r.requireParam("type");
        if ("8".equals(type)) {
            JsonObject user = r.requireUser();
            if (!mobile.equals(Store.stringOf(user, "mobile"))) {
                throw new Backend.ApiException(Backend.BAD_PARAM, "请使用绑定的手机号");
            }
        } else if (!"7".equals(type)) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "bad type " + type);
        }
        r.store.sendSmsCode(mobile);
        return "验证码已发送";
    }

    // --- login, sign-up, reset -------------------------------------------------------------------------

    /** User: mobile + password. A WeChat sign-in finds no account (sign-in answers not signed in). */
    static Object login(Request r) throws Backend.ApiException {
        if (r.param("oauth_type") != null && r.param("password") == null) {
            throw new Backend.ApiException(Backend.OAUTH_NOT_SIGNED_IN, "该微信账号未登录");
        }
        String mobile = mobile(r);
        JsonObject user = r.store.userByMobile(mobile);
        if (user == null) {
            throw new Backend.ApiException(Backend.MOBILE_NOT_REGISTERED, "该手机号未注册");
        }
        checkPassword(r, user, mobile, r.requireParam("password"));
        startSession(r, user);
        return userWire(r, user);
    }

    /** User: a new account from mobile + password + SMS code, logged in. */
    static Object signUp(Request r) throws Backend.ApiException {
        String mobile = mobile(r);
        String password = password(r, "password");
        if (r.store.userByMobile(mobile) != null) {
            throw new Backend.ApiException(Backend.MOBILE_REGISTERED, "该手机号已注册");
        }
        checkCode(r, mobile);
        JsonObject user = r.store.createUser(mobile, password);
        giveNewUserRedPacket(r, user);
        startSession(r, user);
        return userWire(r, user);
    }

    /**
     * UserRegisterLogin: with an SMS code, logs in the mobile's account or creates it (is_new);
     * with a password only, logs in an existing account (after 3 wrong passwords in a row, only
     * with a finished slider). userinfo (a WeChat profile from the app) binds that WeChat account.
     */
    static Object registerAndLogin(Request r) throws Backend.ApiException {
        String mobile = mobile(r);
        String code = r.param("auth_code");
        String password = r.param("password");
        JsonObject wechat = r.param("userinfo") == null ? null : wechatFromUserInfo(r);
        JsonObject user = r.store.userByMobile(mobile);
        boolean created = false;
        if (code != null) {
            checkCode(r, mobile);
            if (user == null) {
                if (password != null && password.length() < PASSWORD_MIN_LENGTH) {
                    throw new Backend.ApiException(Backend.BAD_PARAM, "密码至少" + PASSWORD_MIN_LENGTH + "位");
                }
                user = r.store.createUser(mobile, password);
                created = true;
            }
        } else if (password != null) {
            if (user == null) {
                throw new Backend.ApiException(Backend.MOBILE_NOT_REGISTERED, "该手机号未注册");
            }
            checkPassword(r, user, mobile, password);
        } else {
            throw new Backend.ApiException(Backend.BAD_PARAM, "请输入验证码或密码");
        }
        if (wechat != null) {
            bindWechatTo(r, user, wechat);
        }
        return loginAnswer(r, user, created);
    }

    /** The carrier's one-key token: no SIM number can be had here, so no token is ever valid. */
    static Object oneShotLogin(Request r) throws Backend.ApiException {
        r.requireParam("auth_token");
        throw new Backend.ApiException(Backend.WRONG_CREDENTIAL, "本机号码认证失败，请使用其他方式登录");
    }

    /** User: sets a new password after the SMS code, and logs in. */
    static Object resetPassword(Request r) throws Backend.ApiException {
        String mobile = mobile(r);
        String password = password(r, "new_password");
        JsonObject user = r.store.userByMobile(mobile);
        if (user == null) {
            throw new Backend.ApiException(Backend.MOBILE_NOT_REGISTERED, "该手机号未注册");
        }
        checkCode(r, mobile);
        State st = state(r);
        synchronized (r.store) {
            user.addProperty("_password", password);
        }
        synchronized (st) {
            st.passwordFailures.remove(mobile);
        }
        startSession(r, user);
        return userWire(r, user);
    }

    static Object logout(Request r) {
        r.store.closeSession(r.sessionToken());
        r.setCookie(Store.SESSION_COOKIE + "=deleted; Path=/; Max-Age=0");
        return null;
    }

    // --- WeChat -----------------------------------------------------------------------------------------

    /**
     * WechatOauth: exchanges the WeChat app's auth code for the WeChat profile and an access token
     * (the app sends both back as userinfo); is_new when no account is bound to it yet.
     */
    static Object wechatUserInfo(Request r) throws Backend.ApiException {
        String code = r.requireParam("code");
        State st = state(r);
        JsonObject account = wechatFromCode(r, code);
        String accessToken = token();
        synchronized (st) {
            st.wechatTokens.put(accessToken, new String[]{Store.stringOf(account, "openid"), String.valueOf(r.store.now() + WECHAT_TOKEN_LIFETIME)});
        }
        boolean isNew = userByWechat(r.store, account) == null;
        JsonObject oauth = wechatProfile(account);
        oauth.addProperty("accessToken", accessToken);
        oauth.addProperty("refreshToken", token());
        JsonObject o = new JsonObject();
        o.addProperty("is_new", isNew);
        o.addProperty("is_new_user", isNew);
        o.add("oauth", oauth);
        return o;
    }

    /**
     * UserRegisterLogin from a WeChat profile (userinfo): with a session, binds the WeChat account
     * to it; else logs in the account it is bound to, or creates an account from the profile
     * (is_new) that a mobile can be bound to later.
     */
    static Object wechatRegisterAndLogin(Request r) throws Backend.ApiException {
        JsonObject wechat = wechatFromUserInfo(r);
        JsonObject session = r.user();
        JsonObject bound = userByWechat(r.store, wechat);
        JsonObject user;
        boolean created = false;
        if (session != null) {
            bindWechatTo(r, session, wechat);
            user = session;
        } else if (bound != null) {
            user = bound;
        } else {
            synchronized (r.store) {
                user = r.store.createUser("", null);
                user.addProperty("username", Store.stringOf(wechat, "nickname"));
                user.addProperty("avatar", Store.stringOf(wechat, "headimgurl"));
            }
            bindWechatTo(r, user, wechat);
            created = true;
        }
        return loginAnswer(r, user, created);
    }

    /**
     * UserRegisterLogin: binds a mobile (checked by SMS code) to the WeChat account of the session
     * or of userinfo. When the mobile already has an account, the WeChat account is merged into it.
     */
    static Object bindMobileAndLogin(Request r) throws Backend.ApiException {
        String mobile = mobile(r);
        String info = r.param("userinfo") != null ? "userinfo" : "user_info";
        JsonObject wechat = r.param(info) == null ? null : wechatFromUserInfo(r, r.param(info));
        JsonObject current = r.user();
        if (current == null && wechat != null) {
            current = userByWechat(r.store, wechat);
        }
        if (current == null) {
            throw new Backend.ApiException(Backend.NOT_LOGGED_IN, "请先登录");
        }
        JsonObject holder = r.store.userByMobile(mobile);
        JsonObject currentOauth = wechatOauth(current);
        if (holder != null && holder != current && currentOauth != null && wechatOauth(holder) != null) {
            throw new Backend.ApiException(MOBILE_HELD_ELSEWHERE, "该手机号已绑定其他微信");
        }
        checkCode(r, mobile);
        JsonObject user;
        if (holder == null || holder == current) {
            synchronized (r.store) {
                current.addProperty("mobile", mobile);
            }
            user = current;
        } else {
            merge(r, holder, current);
            user = holder;
        }
        if (wechat != null && userByWechat(r.store, wechat) == null) {
            bindWechatTo(r, user, wechat);
        }
        return loginAnswer(r, user, false);
    }

    /** Binds a mobile (checked by SMS code) to the session's account; 510045 when another account has it. */
    static Object bindMobile(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        String mobile = mobile(r);
        String code = r.param("auth_code") != null ? r.param("auth_code") : r.param("authCode");
        JsonObject holder = r.store.userByMobile(mobile);
        if (holder == user) {
            return "绑定成功";
        }
        if (holder != null) {
            // the code stays valid: merging repeats it
            if (code == null || !code.equals(r.store.lastSmsCode(mobile))) {
                throw new Backend.ApiException(Backend.WRONG_CREDENTIAL, "验证码错误");
            }
            State st = state(r);
            synchronized (st) {
                st.pendingMerges.put(id(user), new int[]{id(holder), MERGE_MOBILE});
            }
            throw new Backend.ApiException(MOBILE_HELD_ELSEWHERE, "该手机号已绑定其他账号");
        }
        if (!r.store.consumeSmsCode(mobile, code)) {
            throw new Backend.ApiException(Backend.WRONG_CREDENTIAL, "验证码错误");
        }
        synchronized (r.store) {
            user.addProperty("mobile", mobile);
        }
        return "绑定成功";
    }

    /** Binds the WeChat account of an auth code to the session's account; 510046 when another account has it. */
    static Object bindWechat(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        JsonObject wechat = wechatFromCode(r, r.requireParam("code"));
        JsonObject bound = userByWechat(r.store, wechat);
        if (bound != null && bound != user) {
            State st = state(r);
            synchronized (st) {
                st.pendingMerges.put(id(user), new int[]{id(bound), MERGE_WECHAT});
            }
            throw new Backend.ApiException(WECHAT_HELD_ELSEWHERE, "该微信已绑定其他账号");
        }
        bindWechatTo(r, user, wechat);
        return "绑定成功";
    }

    static Object unbindWechat(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        if (wechatOauth(user) == null) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "未绑定微信");
        }
        String mobile = Store.stringOf(user, "mobile");
        if (mobile == null || mobile.isEmpty()) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "请先绑定手机号，再解绑微信");
        }
        synchronized (r.store) {
            user.add("oauthes", new JsonArray());
        }
        return "解绑成功";
    }

    /**
     * Merges the account that holds the mobile or WeChat account the session's user tried to bind
     * (510045/510046) into the session's account. A mobile merge repeats the SMS code.
     */
    static Object mergeUser(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        if (!"true".equals(r.param("confirmMerge"))) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "请确认合并");
        }
        State st = state(r);
        int[] pending;
        synchronized (st) {
            pending = st.pendingMerges.get(id(user));
        }
        JsonObject other = pending == null ? null : r.store.userById(pending[0]);
        if (other == null) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "没有需要合并的账号");
        }
        String mobile = r.param("mobile");
        if (pending[1] == MERGE_MOBILE) {
            if (mobile == null || !mobile.equals(Store.stringOf(other, "mobile"))
                    || !r.store.consumeSmsCode(mobile, r.param("authCode"))) {
                throw new Backend.ApiException(Backend.WRONG_CREDENTIAL, "验证码错误");
            }
        }
        synchronized (st) {
            st.pendingMerges.remove(id(user));
        }
        merge(r, user, other);
        return "合并成功";
    }

    // --- profile -----------------------------------------------------------------------------------------

    /**
     * UserInfo (the profile tab): the user plus what the user holds: unused vouchers, today's
     * check-in, favourite shops, today's bargains, the order card and the member block (FxzApi).
     */
    static Object profile(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        JsonObject o = userWire(r, user);
        String mobile = Store.stringOf(user, "mobile");
        o.addProperty("mobile", mobile == null ? "" : mobile);
        o.addProperty("enabled", 1);
        JsonObject oauth = wechatOauth(user);
        if (oauth != null) {
            o.addProperty("wechat_openid", Store.stringOf(oauth, "oauth_open_id"));
        }
        int coupons = 0;
        synchronized (r.store) {
            for (JsonObject v : r.store.vouchers) {
                if (Store.intOf(v, "_user_id", 0) == id(user) && Store.intOf(v, "_used", 0) == 0) {
                    coupons++;
                }
            }
        }
        o.addProperty("coupon_count", coupons);
        o.addProperty("signed", CouponApi.signedToday(r, user));
        o.addProperty("user_favorite_count", ShopApi.favoriteCount(r, user));
        o.addProperty("today_bargain_count", BuyingApi.bargainsToday(r.store, user));
        BuyingApi.addOrderCard(r, user, o);
        o.add("fx_user_info_new", FxzApi.memberInfo(r.store, user));
        return o;
    }

    /** User: changes the nickname (newUsername) and/or the avatar (newAvatar, an uploaded picture's address). */
    static Object changeProfile(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        String name = r.param("newUsername");
        String avatar = r.param("newAvatar");
        if (name == null && avatar == null) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "没有要修改的资料");
        }
        if (name != null) {
            name = name.trim();
            if (name.isEmpty() || name.length() > NICKNAME_MAX_LENGTH) {
                throw new Backend.ApiException(Backend.BAD_PARAM, "昵称为1-" + NICKNAME_MAX_LENGTH + "个字");
            }
        }
        if (avatar != null && !avatar.startsWith("http")) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "头像地址无效");
        }
        synchronized (r.store) {
            if (name != null) {
                user.addProperty("username", name);
            }
            if (avatar != null) {
                user.addProperty("avatar", avatar);
            }
        }
        return userWire(r, user);
    }

    /** The user's own WeChat id, shown on the settings screen. */
    static Object editExtend(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        String wechatId = r.requireParam("wechat_id").trim();
        if (!wechatId.matches("[A-Za-z][-_A-Za-z0-9]{5,19}")) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "微信号格式不正确");
        }
        synchronized (r.store) {
            user.addProperty("wechat_id", wechatId);
        }
        return "设置成功";
    }

    /** TopUpResult: a top-up card's amount goes onto the balance; a used card answers 10001. */
    static Object topUp(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        String code = r.requireParam("card").trim();
        State st = state(r);
        JsonObject card = null;
        synchronized (st) {
            for (JsonObject c : st.topUpCards) {
                if (code.equalsIgnoreCase(Store.stringOf(c, "code"))) {
                    card = c;
                }
            }
            if (card == null) {
                throw new Backend.ApiException(Backend.NOT_FOUND, "充值卡号不存在");
            }
            if (Store.intOf(card, "_used", 0) != 0) {
                return new Backend.Reply(Backend.EMPTY, "该充值卡已使用", null);
            }
            card.addProperty("_used", id(user));
        }
        double amount = Store.doubleOf(card, "amount", 0);
        double balance;
        synchronized (r.store) {
            balance = Store.doubleOf(user, "balance", 0) + amount;
            user.addProperty("balance", balance);
        }
        BalanceApi.record(r.store, user, BalanceApi.TYPE_TOP_UP, "充值", amount);
        JsonObject o = new JsonObject();
        o.addProperty("topup_amount", amount);
        o.addProperty("current_balance", balance);
        return o;
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * The app's User: id, username, avatar, mobile (a number), balance, coins, the coins that the
     * user's invitations earned (recommend_user_coin), oauthes, share_code.
     */
    static JsonObject userWire(Request r, JsonObject user) {
        JsonObject o = user.deepCopy();
        o.addProperty("recommend_user_coin", CouponApi.inviteCoins(r, user));
        String mobile = Store.stringOf(user, "mobile");
        o.addProperty("mobile", mobile == null || mobile.isEmpty() ? 0L : Long.parseLong(mobile));
        if (!o.has("oauthes")) {
            o.add("oauthes", new JsonArray());
        }
        return o;
    }

    /** UserRegisterLogin: the user (now logged in), is_new, the session token and a new user's red packet. */
    private static JsonObject loginAnswer(Request r, JsonObject user, boolean created) {
        JsonObject data = new JsonObject();
        JsonObject redPacket = created ? giveNewUserRedPacket(r, user) : null;
        data.add("user", userWire(r, user));
        data.addProperty("is_new", created);
        data.addProperty("token", startSession(r, user));
        if (redPacket != null) {
            data.add("red_packets", redPacket);
        }
        return data;
    }

    /** The seed's welcome red packet, as a voucher of the new user; null when the seed has none. */
    private static JsonObject giveNewUserRedPacket(Request r, JsonObject user) {
        State st = state(r);
        if (!st.section.has("new_user_red_packet")) {
            return null;
        }
        JsonObject packet = st.section.getAsJsonObject("new_user_red_packet");
        synchronized (r.store) {
            int voucherId = 0;
            for (JsonObject v : r.store.vouchers) {
                voucherId = Math.max(voucherId, Store.intOf(v, "id", 0));
            }
            JsonObject voucher = new JsonObject();
            voucher.addProperty("id", voucherId + 1);
            voucher.addProperty("_user_id", id(user));
            voucher.addProperty("_used", 0);
            voucher.addProperty("name", Store.stringOf(packet, "name"));
            voucher.addProperty("amount", Store.intOf(packet, "amount", 0));
            voucher.addProperty("min_amount", Store.intOf(packet, "min_amount", 0));
            voucher.addProperty("_valid_days", Store.intOf(packet, "valid_days", 30));
            r.store.vouchers.add(voucher);
        }
        JsonObject o = new JsonObject();
        o.addProperty("amount", Store.intOf(packet, "amount", 0));
        o.addProperty("scope", Store.stringOf(packet, "scope"));
        o.addProperty("type", Store.stringOf(packet, "type"));
        return o;
    }

    private static String startSession(Request r, JsonObject user) {
        r.store.closeSession(r.sessionToken());
        String token = r.store.openSession(user);
        r.setCookie(Store.SESSION_COOKIE + "=" + token + "; Path=/; HttpOnly");
        return token;
    }

    /** Wrong passwords are counted per mobile; from the third in a row on, only a finished slider lets a try through. */
    private static void checkPassword(Request r, JsonObject user, String mobile, String password)
            throws Backend.ApiException {
        State st = state(r);
        int failures;
        synchronized (st) {
            failures = st.passwordFailures.getOrDefault(mobile, 0);
        }
        int needCaptchaAfter = Store.intOf(st.section, "password_failures_before_captcha", 3);
        if (failures >= needCaptchaAfter && !passCaptcha(r)) {
            throw r.param("afs_session_id") == null
                    ? new Backend.ApiException(NEED_CAPTCHA, "请先完成滑动验证")
                    : new Backend.ApiException(CAPTCHA_FAILED, "滑动验证失败，请重试");
        }
        String stored = Store.stringOf(user, "_password");
        if (stored == null || stored.isEmpty() || !stored.equals(password)) {
            synchronized (st) {
                st.passwordFailures.put(mobile, failures + 1);
            }
            throw new Backend.ApiException(Backend.WRONG_CREDENTIAL, "密码错误");
        }
        synchronized (st) {
            st.passwordFailures.remove(mobile);
        }
    }

    private static String mobile(Request r) throws Backend.ApiException {
        String mobile = r.requireParam("mobile").trim();
        if (!mobile.matches("1\\d{10}")) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "手机号格式不正确");
        }
        return mobile;
    }

    private static String password(Request r, String name) throws Backend.ApiException {
        String password = r.requireParam(name);
        if (password.length() < PASSWORD_MIN_LENGTH) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "密码至少" + PASSWORD_MIN_LENGTH + "位");
        }
        return password;
    }

    private static void checkCode(Request r, String mobile) throws Backend.ApiException {
        String code = r.param("auth_code") != null ? r.param("auth_code") : r.param("authCode");
        if (!r.store.consumeSmsCode(mobile, code)) {
            throw new Backend.ApiException(Backend.WRONG_CREDENTIAL, "验证码错误");
        }
    }

    private static int id(JsonObject user) {
        return user.get("id").getAsInt();
    }

    private static String token() {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    // --- WeChat helpers ------------------------------------------------------------------------------

    private static JsonObject wechatAccount(State st, String openid) {
        for (JsonObject a : st.wechatAccounts) {
            if (openid != null && openid.equals(Store.stringOf(a, "openid"))) {
                return a;
            }
        }
        return null;
    }

    /** The WeChat profile as WeChat gives it to the app (both spellings of the nickname the app reads). */
    private static JsonObject wechatProfile(JsonObject account) {
        JsonObject o = new JsonObject();
        o.addProperty("openid", Store.stringOf(account, "openid"));
        o.addProperty("unionid", Store.stringOf(account, "unionid"));
        o.addProperty("nickname", Store.stringOf(account, "nickname"));
        o.addProperty("nickName", Store.stringOf(account, "nickname"));
        o.addProperty("headimgurl", Store.stringOf(account, "headimgurl"));
        return o;
    }

    /** The WeChat account of the auth code the WeChat app handed back (used up). */
    private static JsonObject wechatFromCode(Request r, String code) throws Backend.ApiException {
        State st = state(r);
        synchronized (st) {
            String[] entry = st.wechatCodes.remove(code);
            if (entry == null || Long.parseLong(entry[1]) < r.store.now()) {
                throw new Backend.ApiException(Backend.WRONG_CREDENTIAL, "微信授权已失效，请重试");
            }
            return wechatAccount(st, entry[0]);
        }
    }

    private static JsonObject wechatFromUserInfo(Request r) throws Backend.ApiException {
        return wechatFromUserInfo(r, r.requireParam("userinfo"));
    }

    /** The WeChat account of a profile the app sends back: its access token must be one handed out for it. */
    private static JsonObject wechatFromUserInfo(Request r, String userInfo) throws Backend.ApiException {
        JsonObject info;
        try {
            info = JsonParser.parseString(userInfo).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "微信资料无效");
        }
        String openid = Store.stringOf(info, "openid");
        String accessToken = Store.stringOf(info, "accessToken");
        State st = state(r);
        synchronized (st) {
            String[] entry = accessToken == null ? null : st.wechatTokens.get(accessToken);
            if (entry == null || !entry[0].equals(openid) || Long.parseLong(entry[1]) < r.store.now()) {
                throw new Backend.ApiException(Backend.WRONG_CREDENTIAL, "微信授权已失效，请重试");
            }
            return wechatAccount(st, openid);
        }
    }

    /** The Oauth entry of type WeChat of the user, or null. */
    static JsonObject wechatOauth(JsonObject user) {
        if (!user.has("oauthes")) {
            return null;
        }
        for (JsonElement e : user.getAsJsonArray("oauthes")) {
            if (Store.intOf(e.getAsJsonObject(), "type", 0) == 1) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject userByWechat(Store store, JsonObject wechat) {
        String openid = Store.stringOf(wechat, "openid");
        synchronized (store) {
            for (JsonObject u : store.users) {
                JsonObject oauth = wechatOauth(u);
                if (oauth != null && openid.equals(Store.stringOf(oauth, "oauth_open_id"))) {
                    return u;
                }
            }
        }
        return null;
    }

    /** Binds the WeChat account to the user; refused when another account or another WeChat account holds it. */
    private static void bindWechatTo(Request r, JsonObject user, JsonObject wechat) throws Backend.ApiException {
        JsonObject bound = userByWechat(r.store, wechat);
        if (bound == user) {
            return;
        }
        if (bound != null) {
            throw new Backend.ApiException(WECHAT_HELD_ELSEWHERE, "该微信已绑定其他账号");
        }
        if (wechatOauth(user) != null) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "该账号已绑定其他微信");
        }
        synchronized (r.store) {
            addOauth(user, wechat, token());
        }
    }

    private static void addOauth(JsonObject user, JsonObject wechat, String accessToken) {
        JsonObject oauth = new JsonObject();
        oauth.addProperty("type", 1);
        oauth.addProperty("oauth_user_id", Store.stringOf(wechat, "unionid"));
        oauth.addProperty("oauth_open_id", Store.stringOf(wechat, "openid"));
        oauth.addProperty("access_token", accessToken);
        oauth.add("extra_info", wechatProfile(wechat));
        JsonArray oauthes = user.has("oauthes") ? user.getAsJsonArray("oauthes") : new JsonArray();
        oauthes.add(oauth);
        user.add("oauthes", oauthes);
    }

    /**
     * Moves what the other account holds into the user's (mobile and password where the user has
     * none, the WeChat binding, balance and coins, vouchers) and removes the other account.
     */
    private static void merge(Request r, JsonObject user, JsonObject other) {
        synchronized (r.store) {
            String mobile = Store.stringOf(user, "mobile");
            if (mobile == null || mobile.isEmpty()) {
                user.addProperty("mobile", Store.stringOf(other, "mobile"));
                String password = Store.stringOf(user, "_password");
                if (password == null || password.isEmpty()) {
                    user.addProperty("_password", Store.stringOf(other, "_password"));
                }
            }
            JsonObject oauth = wechatOauth(other);
            if (oauth != null && wechatOauth(user) == null) {
                JsonArray oauthes = user.has("oauthes") ? user.getAsJsonArray("oauthes") : new JsonArray();
                oauthes.add(oauth);
                user.add("oauthes", oauthes);
            }
            user.addProperty("balance", Store.doubleOf(user, "balance", 0) + Store.doubleOf(other, "balance", 0));
            user.addProperty("coin", Store.intOf(user, "coin", 0) + Store.intOf(other, "coin", 0));
            for (JsonObject v : r.store.vouchers) {
                if (Store.intOf(v, "_user_id", 0) == id(other)) {
                    v.addProperty("_user_id", id(user));
                }
            }
            r.store.users.remove(other);
        }
    }
}
