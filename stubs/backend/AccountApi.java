// Part of the stand-in for the app's backend HTTP API: accounts (SMS codes, sign-up, login by
// password or SMS code, password reset, profile, logout) with a PHPSESSID session cookie.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class AccountApi {
    static final int PASSWORD_MIN_LENGTH = 6;

    private AccountApi() {
    }

    static void register(Backend b) {
        b.route("POST", "api/user/auth_code", AccountApi::authCode);
        b.route("POST", "api/user/login", AccountApi::login);
        b.route("POST", "api/user/register", AccountApi::signUp);
        b.route("POST", "api/user/register_and_login", AccountApi::registerAndLogin);
        b.route("POST", "api/user/reset_password", AccountApi::resetPassword);
        b.route("GET", "api/user/myprofile", r -> userWire(r.requireUser()));
        b.route("*", "api/user/logout", AccountApi::logout);
    }

    /** Sends (stores) a new 6-digit code for the mobile; type reset needs an account, register none. */
    static Object authCode(Request r) throws Backend.ApiException {
        String mobile = mobile(r);
        String type = r.param("type");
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

    /** User: mobile + password. A WeChat sign-in finds no account (sign-in answers not signed in). */
    static Object login(Request r) throws Backend.ApiException {
        if (r.param("oauth_type") != null && r.param("password") == null) {
            throw new Backend.ApiException(Backend.OAUTH_NOT_SIGNED_IN, "该微信账号未登录");
        }
        String mobile = mobile(r);
        String password = r.requireParam("password");
        JsonObject user = r.store.userByMobile(mobile);
        if (user == null) {
            throw new Backend.ApiException(Backend.MOBILE_NOT_REGISTERED, "该手机号未注册");
        }
        if (!password.equals(Store.stringOf(user, "_password"))) {
            throw new Backend.ApiException(Backend.WRONG_CREDENTIAL, "密码错误");
        }
        startSession(r, user);
        return userWire(user);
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
        startSession(r, user);
        return userWire(user);
    }

    /**
     * UserRegisterLogin: with an SMS code, logs in the mobile's account or creates it (is_new);
     * with a password only, logs in an existing account.
     */
    static Object registerAndLogin(Request r) throws Backend.ApiException {
        String mobile = mobile(r);
        String code = r.param("auth_code");
        String password = r.param("password");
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
            if (!password.equals(Store.stringOf(user, "_password"))) {
                throw new Backend.ApiException(Backend.WRONG_CREDENTIAL, "密码错误");
            }
        } else {
            throw new Backend.ApiException(Backend.BAD_PARAM, "请输入验证码或密码");
        }
        JsonObject data = new JsonObject();
        data.add("user", userWire(user));
        data.addProperty("is_new", created);
        data.addProperty("token", startSession(r, user));
        return data;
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
        synchronized (r.store) {
            user.addProperty("_password", password);
        }
        startSession(r, user);
        return userWire(user);
    }

    static Object logout(Request r) {
        r.store.closeSession(r.sessionToken());
        r.setCookie(Store.SESSION_COOKIE + "=deleted; Path=/; Max-Age=0");
        return null;
    }

    // ---------------------------------------------------------------------------------------------

    /** The app's User: id, username, avatar, mobile (a number), balance, coins, oauthes, share_code. */
    static JsonObject userWire(JsonObject user) {
        JsonObject o = user.deepCopy();
        String mobile = Store.stringOf(user, "mobile");
        o.addProperty("mobile", mobile == null || mobile.isEmpty() ? 0L : Long.parseLong(mobile));
        if (!o.has("oauthes")) {
            o.add("oauthes", new JsonArray());
        }
        return o;
    }

    private static String startSession(Request r, JsonObject user) {
        r.store.closeSession(r.sessionToken());
        String token = r.store.openSession(user);
        r.setCookie(Store.SESSION_COOKIE + "=" + token + "; Path=/; HttpOnly");
        return token;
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
        if (!r.store.consumeSmsCode(mobile, r.param("auth_code"))) {
            throw new Backend.ApiException(Backend.WRONG_CREDENTIAL, "验证码错误");
        }
    }
}
