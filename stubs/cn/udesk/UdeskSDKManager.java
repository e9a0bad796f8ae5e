// Stands in for the Udesk customer-service SDK's UdeskSDKManager (cn.udesk), whose chat service
// can't be had. Plain stand-in: it keeps the user info the app sets, and entryChat opens no chat:
// each request (user id, user info, custom text fields) is recorded in memory. With no service
// there are no agent messages, so the unread count is 0.
package cn.udesk;

import android.content.Context;

import cn.udesk.config.UdeskConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UdeskSDKManager {

    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    private String userId;
    private Map<String, String> userInfo = new HashMap<>();
    private Map<String, String> textField = new HashMap<>();
    private String customerUrl;
    private final List<ChatRequest> chatRequests = new ArrayList<>();

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setUserInfo(Context context, String sdkToken, Map<String, String> info, Map<String, String> definedTextField) {
        userId = sdkToken;
        userInfo = info == null ? new HashMap<String, String>() : new HashMap<>(info);
        textField = definedTextField == null ? new HashMap<String, String>() : new HashMap<>(definedTextField);
    }

    public synchronized void setCustomerUrl(String url) {
        customerUrl = url;
    }

    /** Chat with the user info set by setUserInfo. */
    public synchronized void entryChat(Context context) {
        chatRequests.add(new ChatRequest(userId, userInfo, textField, customerUrl));
    }

    /** Chat with the user info of the given config, for the given user id. */
    public synchronized void entryChat(Context context, UdeskConfig config, String sdkToken) {
        chatRequests.add(new ChatRequest(sdkToken, config.getDefaultUserInfo(), config.getDefinedUserTextField(), customerUrl));
    }

    public int getCurrentConnectUnReadMsgCount() {
        return 0;
    }

    /** Test hook: the chat requests made so far, oldest first, as the service would get them. */
    public synchronized List<ChatRequest> getChatRequests() {
        return Collections.unmodifiableList(new ArrayList<>(chatRequests));
    }

    public static class ChatRequest {
        public final String userId;
        public final Map<String, String> userInfo;
        public final Map<String, String> textField;
        public final String customerUrl;

        ChatRequest(String userId, Map<String, String> userInfo, Map<String, String> textField, String customerUrl) {
            this.userId = userId;
            this.userInfo = userInfo == null ? Collections.<String, String>emptyMap() : Collections.unmodifiableMap(new HashMap<>(userInfo));
            this.textField = textField == null ? Collections.<String, String>emptyMap() : Collections.unmodifiableMap(new HashMap<>(textField));
            this.customerUrl = customerUrl;
        }
    }
}
