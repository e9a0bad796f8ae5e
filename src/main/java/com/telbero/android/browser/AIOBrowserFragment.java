/*
 * Extends the library's web browser fragment with app-specific URL routing and bridge calls.
 * onCreate creates a FileWebChromeClient that consumes console output. initView installs that
 * client along with a WebViewClient, which hands tel, mailto, smsto and market links to other apps
 * and blocks other non-web schemes. isBridgePage tells the library which pages count as the app's
 * own, and handle adds navigateTo, showShare and sendMessage on top of the library's handlers.
 * init either requests storage read permission or opens the chrome client's picker, and
 * onActivityResult passes results back to that client.
 */
package com.telbero.android.browser;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.welnelin.android.browser.Browser;
import com.welnelin.android.browser.bridge.Callback;
import com.welnelin.android.browser.bridge.Message;
import com.welnelin.android.browser.bridge.handler.MethodHandler;
import com.welnelin.android.browser.view.WebBrowserFragment;
import com.welnelin.android.vendor.share.ShareUtils;
import com.welnelin.android.vendor.share.model.ShareInfo;
import com.google.gson.Gson;
import com.telbero.android.api.ApiRoot;
import com.telbero.android.browser.share.ShareBottomSheetDialog;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.share.BaseShareDialog;
import com.telbero.android.common.share.ShareBean;
import com.telbero.android.common.share.ShareDialogUtils;
import com.telbero.android.event.NotifyEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class AIOBrowserFragment extends WebBrowserFragment {
    public static final String TAG = AIOBrowserFragment.class.getSimpleName();

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Assigned in onCreate, so it is non-null only after onCreate has run. initView installs
     * whatever value it holds at that point, and the other users null-check it.
     */
    public FileWebChromeClient chromeClient;

    @Override
    public void bindView(View view) {
        super.bindView(view);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Without a live activity, or with an empty URL, the decision is left to the
                // library's default handling.
                if (getActivity() != null && !getActivity().isFinishing() && !TextUtils.isEmpty(url)) {
                    // These schemes open in other apps through ACTION_VIEW, and the WebView does
                    // not load them. If starting the Intent throws, for example when no app can
                    // handle it, the library default handles the URL.
                    if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("smsto:") || url.startsWith("market:")) {
                        try {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                            return true;
                        } catch (Throwable tr) {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    }
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        // Any http or https URL containing shop.example is handed to JumpService
                        // and is not loaded in this WebView.
                        if (url.contains("shop.example")) {
                            JumpService.openUrlFromApp(url);
                            return true;
                        }
                        // Other web URLs are passed to Browser.parse and then left to the
                        // library's default handling.
                        Browser.parse(url);
                    } else {
                        // Any other scheme, for example intent:, is consumed without loading or
                        // opening anything.
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (chromeClient != null) {
            // Forwarded so the chrome client can act on results of activities it started.
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chromeClient = new FileWebChromeClient(this) {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Error-level messages are always logged, at info level. Other messages are logged
                // at debug level only when Browser.isEnabled() is true. Every branch returns true,
                // which tells the WebView the message has been handled.
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    Timber.tag(TAG).i("[%s] message: %s, line: %s, sourceId: %s", consoleMessage.messageLevel(), consoleMessage.message()
                            , consoleMessage.lineNumber(), consoleMessage.sourceId());
                    return true;
                }
                if (!Browser.isEnabled()) {
                    return true;
                }
                Timber.tag(TAG).d("[%s] message: %s, line: %s, sourceId: %s", consoleMessage.messageLevel(), consoleMessage.message()
                        , consoleMessage.lineNumber(), consoleMessage.sourceId());

                return true;
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container,savedInstanceState);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * The app's own pages: its links (JumpService.isTelberoUrl), and pages on the domains its cookies
     * go to or on its API host.
     */
    @Override
    public boolean isBridgePage(String url) {
        // Example: with a cookie domain a.com, the hosts a.com and m.a.com match, but evila.com
        // does not, because the suffix check includes the leading dot.
        if (JumpService.isTelberoUrl(url)) {
            return true;
        }
        String host = Uri.parse(url).getHost();
        // URLs without a host, such as about:blank, are never bridge pages unless JumpService has
        // already accepted them.
        if (host == null) {
            return false;
        }
        for (String domain : WebCookieManager.domains) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        // As a last check, the page counts as a bridge page if its host equals the host of the API
        // base URL.
        return host.equals(Uri.parse(ApiRoot.getBaseUrl()).getHost());
    }

    @Override
    public MethodHandler.Result handle(Message message, Callback callback) {
        // The library's handlers run first. Only messages they leave unhandled reach the switch
        // below.
        final MethodHandler.Result result = super.handle(message, callback);
        if (result.handled) {
            return result;
        }
        // The message is marked handled up front, so early breaks such as a navigateTo without a
        // url still count as handled. The default branch resets it to false.
        result.handled = true;
        String key = message.getHandlerName();
        switch (key) {
            case "navigateTo":
                String url = message.getDataString("url", "");
                if (TextUtils.isEmpty(url) || getActivity() == null) {
                    break;
                }
                // Each navigateTo opens a new AIOBrowserActivity on top of the current one,
                // passing only the url.
                Intent intent = new Intent(getActivity(), AIOBrowserActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case "switchTab":
                String urlSwitch = message.getDataString("url", "");
                if (TextUtils.isEmpty(urlSwitch)) {
                    break;
                }
                Uri uri = Uri.parse(urlSwitch);
                String path = uri.getPath();
                if (path != null && path.contains("/")) {
                    path = path.replaceAll("/", "");
                }
                break;
            case "showShare":
                JSONObject data = message.data;
                if (data == null) {
                    break;
                }
                Gson gson = new Gson();
                // The whole data object is mapped onto ShareBean. Type 10 goes to ShareDialogUtils
                // with fixed arguments; other types go either to the bottom sheet or to a direct
                // share.
                ShareBean bean = gson.fromJson(data.toString(), ShareBean.class);
                if (bean.type == 10) {
                    ShareDialogUtils.show(getActivity(), bean, "weixin", 3, new BaseShareDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseShareDialog.IconItem item) {
                        }
                    });
                } else {
                    // With no wakeup value, the bottom sheet is shown with the channels listed in
                    // onlySelectChannel. With a wakeup value, ShareUtils shares directly using it.
                    if (TextUtils.isEmpty(bean.wakeup)) {
                        JSONArray jsonArray = data.optJSONArray("onlySelectChannel");
                        StringBuilder sb = new StringBuilder();
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                sb.append(jsonArray.optString(i,""));
                                sb.append(',');
                            }
                        }
                        // This removes the trailing comma. For example, ["qq","weibo"] becomes
                        // "qq,weibo", and a missing or empty array gives an empty string.
                        if (sb.length() > 0) {
                            sb.setLength(sb.length() - 1);
                        }
                        final ShareBottomSheetDialog dialog = new ShareBottomSheetDialog(getActivity());
                        dialog.setOnItemClickListener(new ShareBottomSheetDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(String channel, ShareBottomSheetDialog.IconItem item) {
                                switch (channel) {
                                    case "wexin":
                                        break;
                                    case "weixin_timeline":
                                        break;
                                    case "qq":
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        dialog.showShare(bean, sb.toString());
                    } else {
                        ShareInfo info = bean.toShareInfo();
                        ShareUtils.share(getActivity(), info, bean.wakeup);
                    }
                }
                break;
            case "showCustomView":
                break;
            case "sendMessage": {
                JSONObject dataObj = message.data;
                if (dataObj == null) {
                    break;
                }
                String type = dataObj.optString("type");

                Timber.e("sendMessage=======%s", dataObj.toString());
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    // The verification fields sit in a nested data object. If that object is
                    // absent or is not a JSONObject, the cast or the null dereference throws, and
                    // the catch skips the event.
                    JSONObject ncData = (JSONObject) dataObj.opt("data");
                    String sessionId = ncData.optString("csessionid");
                    String val = ncData.optString("value");
                    String sig = ncData.optString("sig");
                    String token = ncData.optString("nc_token");
                    map.put("session_id", sessionId);
                    map.put("value", val);
                    map.put("sig", sig);
                    map.put("token", token);
                    // The event is posted sticky, so a subscriber that registers after this screen
                    // has closed still receives the latest one.
                    EventBus.getDefault().postSticky(new NotifyEvent(NotifyEvent.ACTION_SLIDING_VERIFY, map));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The host activity is closed after a sendMessage whether or not the event was
                // posted.
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                result.handled = false;
                break;
            }
            default:
                result.handled = false;
                break;
        }
        return result;
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // Permission and picker handling are skipped once the host activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Without READ_EXTERNAL_STORAGE, the permission is requested with request code 2 and the
        // picker is not opened in this call. With the permission granted, the chrome client's
        // picker opens right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
            requestPermissions(permissions, 2);
        } else {
            if (chromeClient != null) {
                chromeClient.openPick(context);
            }
        }
    }

}
