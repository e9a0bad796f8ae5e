package com.telbero.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.welnelin.android.arch.platform.router.Scheme;
import com.telbero.android.AiQGApplication;
import com.telbero.android.base.SchemeParser;
import com.telbero.android.booking.view.BookingActivity;
import com.telbero.android.booking.view.BookingDetailActivity;
import com.telbero.android.browser.AIOBrowserActivity;
import com.telbero.android.fxz.view.FxzActivityDetailActivity;
import com.telbero.android.fxz.view.FxzActivityListActivity;
import com.telbero.android.fxz.view.FxzOrderDetailActivity;
import com.telbero.android.fxz.view.JoinMemberActivity;
import com.telbero.android.fxz.view.MemberActivity;
import com.telbero.android.merchant.view.MerchantCollectListActivity;
import com.telbero.android.merchant.view.MerchantDetailActivity;
import com.telbero.android.model.AppConfig;
import com.telbero.android.model.OneKeyPhoneInfo;
import com.telbero.android.model.User;
import com.telbero.android.ticket.detail.view.TicketDetailActivity;
import com.telbero.android.ticket.list.view.TicketListActivity;
import com.telbero.android.ticket.order.view.TicketOrderDetailActivity;
import com.telbero.android.ticket.order.view.TicketOrderListActivity;
import com.telbero.android.topic.view.TopicListActivity;
import com.telbero.android.ui.activity.CategoryListActivity;
import com.telbero.android.ui.activity.CompletedOrdersActivity;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.telbero.android.ui.activity.LoginActivity;
import com.telbero.android.ui.activity.OrderDescriptionActivity;
import com.telbero.android.ui.activity.VendorCouponActivity;
import com.telbero.android.ui.activity.VendorCouponDetailActivity;
import com.telbero.android.ui.comment.view.CommentListActivity;
import com.telbero.android.ui.msg.view.MessageDetailActivity;
import com.telbero.android.ui.msg.view.MessageListActivity;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.utils.UuidHelper;
import com.telbero.android.wallet.view.WalletActivity;
import com.telbero.android.wallet.view.WithdrawActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class JumpService {

    public static String pendingUrl;

    /**
     * With one-shot login on, the phone info is fetched first and the caller's intent is started
     * later, inside the callback. With it off, the caller's intent is not used and LoginActivity
     * opens directly. isStartForResult and requestCode only matter on the one-shot path with a
     * non-null intent.
     */
    public static void startWithLogin(final Intent intent, final boolean isStartForResult, final int requestCode) {
        if (AppConfig.isOneshotLogin()) {
            // The callback runs after this method has returned, so nothing is started
            // synchronously on this branch.
            PhoneUtils.fetchPhoneNumber(new PhoneUtils.onGetPhoneNumFinished() {
                @Override
                public void onPhoneInfoFetched(final OneKeyPhoneInfo phoneInfo) {
                    if (intent != null) {
                        intent.putExtra("phoneInfo", phoneInfo);
                        if (isStartForResult) {
                            // Starting for result from the activity returned by getActivity()
                            // means the result is delivered to that activity's onActivityResult.
                            AiQGApplication.getInstance().getActivity().startActivityForResult(intent, requestCode);
                        } else {
                            // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started
                            // from a context that is not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AiQGApplication.getInstance().getAppContext().startActivity(intent);
                        }
                    } else {
                        // With no target intent, the fetched phone info is not forwarded and the
                        // plain login screen opens.
                        Intent loginIntent =
                                new Intent(AiQGApplication.getInstance().getApplicationContext(), LoginActivity.class);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AiQGApplication.getInstance().getAppContext().startActivity(loginIntent);
                    }
                }
            });
        } else {
            Intent loginIntent = new Intent(AiQGApplication.getInstance().getApplicationContext(), LoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AiQGApplication.getInstance().getAppContext().startActivity(loginIntent);
        }
    }

    public static boolean isTelberoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("telbero://native/")) {
            return true;
        }
        // Uri.parse does not validate its input. A string like "abc" yields a null scheme, and
        // "https".equalsIgnoreCase(null) is simply false.
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme())
                && "m.telbero.com".equalsIgnoreCase(uri.getHost());
    }

    /**
     * Accepts the native prefix, or http and https on the production, dev and beta mobile hosts.
     * Unlike isTelberoUrl, it does not check for empty input, so callers must pass a non-null URL.
     */
    private static boolean isRoutableUrl(String url) {
        if (url.startsWith("telbero://native/")) {
            return true;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Opaque or relative strings such as "mailto:a@b" or "/home" have no host, so they are
        // never routed natively.
        if (scheme == null || host == null) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        return "m.telbero.com".equalsIgnoreCase(host)
                || "m.dev.telbero.com".equalsIgnoreCase(host)
                || "m.beta.telbero.com".equalsIgnoreCase(host);
    }

    /**
     * Passes the application object as the context, so openUrl adds FLAG_ACTIVITY_NEW_TASK unless
     * that object is an Activity.
     */
    public static void openUrlFromApp(String url) {
        openUrl(AiQGApplication.getInstance(), url);
    }


    /**
     * Outcome of resolveIntent. When handled is true, the route already did its work (the
     * customer-service chat) and the caller must not launch anything. Otherwise intent, if
     * non-null, is the screen to start.
     */
    public static class Result {

        public Intent intent;
        public boolean handled;

        public Result(boolean handled) {
            this.handled = handled;
        }
    }

    /**
     * 根据url，到RouteMapped寻找映射的intent
     */
    public static Result resolveIntent(Context context, String url) {
        // Starts as not handled with no intent. Each switch case either sets an intent or marks
        // the result handled.
        Result result = new Result(false);
        String userId;
        Intent intent = null;
        if (isRoutableUrl(url)) {
            // Each case compares the parsed path with a RouteMapped constant, and every constant
            // begins with a slash.
            final Scheme scheme = Scheme.from(Uri.parse(url));
            String path = scheme.getPath();
            switch (path) {
                case RouteMapped.PATH_HOME: {
                    intent = new Intent(context, HomeActivity.class);
                    intent.putExtra("target", "index");
                    // CLEAR_TOP reuses an existing HomeActivity in the back stack and closes the
                    // activities above it, instead of stacking a new home screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                break;
                case RouteMapped.PATH_IN_APP_WEB: {
                    String url1 = scheme.getString("url");
                    if (url1 != null) {
                        url1 = url1 + (url1.contains("?") ? "&" : "?") + "hide_header=1";
                    }
                    intent = new Intent(context, AIOBrowserActivity.class);
                    intent.putExtra("url", url1);
                }
                break;
                case RouteMapped.PATH_ITEM_LIST: {
                    int cid = scheme.getInt("categoryid");
                    String categoryname = scheme.getString("categoryname");
                    intent = new Intent(context, CategoryListActivity.class);
                    intent.putExtra("category_id", cid);
                    intent.putExtra("title", categoryname);
                }
                break;
                case RouteMapped.PATH_ITEM_DETAIL: {
                    int id = scheme.getInt("id");
                    intent = new Intent(context, ItemDescriptionActivity.class);
                    intent.putExtra("com.telbero.android.EXTRA_ITEM_ID", id);
                }
                break;
                case RouteMapped.PATH_ORDER_LIST: {
                    intent = new Intent(context, CompletedOrdersActivity.class);
                    intent.putExtra("start_page", 1);
                }
                break;
                case RouteMapped.PATH_ORDER_DETAIL: {
                    String orderId = scheme.getString("id");
                    intent = new Intent(context, OrderDescriptionActivity.class);
                    intent.putExtra("id", orderId);
                }
                break;
                case RouteMapped.PATH_COUPON_LIST: {
                    intent = new Intent(context, VendorCouponActivity.class);
                }
                break;
                case RouteMapped.PATH_COUPON_DETAIL: {
                    int couponId = scheme.getInt("id");
                    intent = new Intent(context, VendorCouponDetailActivity.class);
                    intent.putExtra("param_coupon_id", couponId);
                }
                break;
                case RouteMapped.PATH_TICKET_LIST: {
                    intent = new Intent(context, TicketListActivity.class);
                }
                break;
                case RouteMapped.PATH_TICKET_ORDER_LIST: {
                    intent = new Intent(context, TicketOrderListActivity.class);
                }
                break;
                case RouteMapped.PATH_TICKET_ORDER_DETAIL: {
                    String orderId = scheme.getString("id");
                    String branchId = scheme.getString("branchId");
                    intent = new Intent(context, TicketOrderDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("branchId", branchId);
                }
                break;
                case RouteMapped.PATH_TICKET_DETAIL: {
                    String id = scheme.getString("id");
                    String branchId = scheme.getString("branchId");
                    intent = new Intent(context, TicketDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("branchId", branchId);
                }
                break;
                case RouteMapped.PATH_ACTIVITY_CATEGORY: {
                    intent = new Intent(context, TopicListActivity.class);
                    // toBundle copies every query value into the extras, so the target screen
                    // reads them under the same names used in the URL.
                    intent.putExtras(toBundle(scheme));
                }
                break;
                case RouteMapped.PATH_MERCHANT_COLLECT: {
                    intent = new Intent(context, MerchantCollectListActivity.class);
                }
                break;
                case RouteMapped.PATH_MERCHANT: {
                    intent = new Intent(context, MerchantDetailActivity.class);
                    intent.putExtras(toBundle(scheme));
                }
                break;
                case RouteMapped.PATH_COMMENT_LIST: {
                    intent = new Intent(context, CommentListActivity.class);
                    intent.putExtras(toBundle(scheme));
                }
                break;
                case RouteMapped.PATH_MESSAGE_LIST: {
                    intent = new Intent(context, MessageListActivity.class);
                    intent.putExtras(toBundle(scheme));
                }
                break;
                case RouteMapped.PATH_MESSAGE_DETAIL: {
                    intent = new Intent(context, MessageDetailActivity.class);
                    intent.putExtras(toBundle(scheme));
                }
                break;
                case RouteMapped.PATH_SERVICE: {
                    // Opens the Udesk chat directly instead of building an Intent. handled is set
                    // to true so openUrl launches nothing, even though the http fallback below may
                    // still attach a browser intent.
                    String nickName = "";
                    String cellphone = "";
                    User user = User.getLoggedInUser();
                    String diviceId = UuidHelper.getUuid(AiQGApplication.getInstance().getAppContext());
                    // A logged-in user is identified by their id. A guest gets the fixed prefix 游客
                    // followed by the device UUID, so each device keeps a stable guest identity in
                    // the chat.
                    userId = user == null ? "游客" + diviceId : String.valueOf(user.id);
                    nickName = user == null ? "" : user.nickName;
                    cellphone = user == null ? cellphone : String.valueOf(user.mobile);
                    Map<String, String> info = new HashMap<>();
                    info.put("sdk_token", String.valueOf(userId));
                    info.put("nick_name", nickName);
                    info.put("cellphone", cellphone);
                    Map<String, String> definedUserTextField = new HashMap<>();
                    // The same id is also sent in the custom text field, as well as being used as
                    // the sdk_token and the chat id.
                    definedUserTextField.put("TextField_28046", String.valueOf(userId));
                    // 配置用户信息
                    UdeskConfig.Builder builder = new UdeskConfig.Builder();
                    builder.setDefaultUserInfo(info);
                    builder.setDefinedUserTextField(definedUserTextField);
                    // 启动客服会话
                    UdeskSDKManager.getInstance().entryChat(context, builder.build(), String.valueOf(userId));
                    result.handled = true;
                }
                break;
                case RouteMapped.PATH_MEMBER: {
                    // Combines the query extras with the user's nickname and avatar URL. Guests
                    // get empty strings for both.
                    User user = User.getLoggedInUser();
                    String nickName = user == null ? "" : user.nickName;
                    String headerUrl = user == null ? "" : String.valueOf("");
                    headerUrl = user == null ? headerUrl : user.headUrl;
                    intent = new Intent(context, MemberActivity.class);
                    intent.putExtras(toBundle(scheme));
                    intent.putExtra("nickname", nickName);
                    intent.putExtra("headerurl", headerUrl);
                }
                break;
                case RouteMapped.PATH_FXZ_OPEN_VIP: {
                    intent = new Intent(context, JoinMemberActivity.class);
                    intent.putExtras(toBundle(scheme));
                }
                break;
                case RouteMapped.PATH_WALLET: {
                    intent = new Intent(context, WalletActivity.class);
                    intent.putExtras(toBundle(scheme));
                }
                break;
                case RouteMapped.PATH_WALLET_WITHDRAW: {
                    intent = new Intent(context, WithdrawActivity.class);
                    intent.putExtras(toBundle(scheme));
                }
                break;
                case RouteMapped.PATH_FXZ_LIST: {
                    intent = new Intent(context, FxzActivityListActivity.class);
                    intent.putExtras(toBundle(scheme));
                }
                break;
                case RouteMapped.PATH_FXZ_DETAIL: {
                    intent = new Intent(context, FxzActivityDetailActivity.class);
                    intent.putExtras(toBundle(scheme));
                }
                break;
                case RouteMapped.PATH_FXZ_ORDER_DETAIL: {
                    intent = new Intent(context, FxzOrderDetailActivity.class);
                    intent.putExtras(toBundle(scheme));
                }
                break;
                case RouteMapped.PATH_BOOKING_APPLY: {
                    intent = new Intent(context, BookingActivity.class);
                    intent.putExtras(toBundle(scheme));
                }
                break;
                case RouteMapped.PATH_BOOKING_DETAIL: {
                    intent = new Intent(context, BookingDetailActivity.class);
                    intent.putExtras(toBundle(scheme));
                }
                break;
            }
            // Only a matched screen returns here. Unknown paths and the service case fall through
            // to the generic http check below.
            if (intent != null) {
                result.intent = intent;
                return result;
            }
        }

        // Any http or https URL left unresolved opens in the in-app browser with its original
        // text. This includes a routable URL whose path matched no case. A URL that matches
        // nothing and is not http(s) leaves intent null, which sends openUrl to SchemeParser.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            intent = new Intent(context, AIOBrowserActivity.class);
            intent.putExtra("url", url);
        }
        result.intent = intent;
        return result;
    }

    /**
     * Resolves first and stops if the route handled itself. Otherwise it starts the resolved
     * intent, and only when there is none does it pass the URL to SchemeParser. Empty or null URLs
     * are ignored.
     */
    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Result result = resolveIntent(context, url);
        if (result != null) {
            if (result.handled) {
                return;
            }
            if (result.intent != null) {
                // Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity.
                if (!(context instanceof Activity)) {
                    result.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(result.intent);
                return;
            }
        }
        new SchemeParser().handleUrl(context, url);
    }


    /**
     * Converts the parsed query extras into a Bundle with typed entries. If the scheme has no
     * extras, an empty bundle is returned.
     */
    public static Bundle toBundle(Scheme scheme) {
        Bundle bundle = new Bundle();
        HashMap<String, Object> schemes = scheme.getExtras();
        if (schemes == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> entry : schemes.entrySet()) {
            Object v = entry.getValue();
            // String, Integer, Long and Boolean are all Serializable, so they are checked first
            // and stored with their typed put methods rather than putSerializable.
            if (v instanceof String) {
                bundle.putString(entry.getKey(), String.valueOf(v));
                continue;
            }
            if (v instanceof Integer) {
                bundle.putInt(entry.getKey(), Integer.valueOf(String.valueOf(v)));
                continue;
            }
            if (v instanceof Long) {
                bundle.putLong(entry.getKey(), Long.valueOf(String.valueOf(v)));
                continue;
            }
            if (v instanceof Boolean) {
                bundle.putBoolean(entry.getKey(), Boolean.parseBoolean(String.valueOf(v)));
                continue;
            }
            if (v instanceof Serializable) {
                bundle.putSerializable(entry.getKey(), (Serializable) v);
                continue;
            }
            if (v instanceof Parcelable) {
                bundle.putParcelable(entry.getKey(), (Parcelable) v);
                continue;
            }
            // Anything else is stored as text. A null value also ends up here and is stored as the
            // string "null".
            bundle.putString(entry.getKey(), String.valueOf(v));
        }
        return bundle;
    }

    public static void openHome() {
        openHomeTab("index");
    }

    public static void openHomeTab(String tab) {
        openUrlFromApp(RouteMapped.buildUrl(RouteMapped.PATH_HOME) + "?target=" + tab);
    }
}
