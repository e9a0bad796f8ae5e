// Stands in for the Udesk customer-service SDK's UdeskConfig (cn.udesk.config). Plain stand-in:
// the user info and custom text fields for one chat.
package cn.udesk.config;

import java.util.Map;

/**
 * Holds the two maps the Builder was given, as the same references (null when never set), for
 * UdeskSDKManager.entryChat to copy.
 */
public class UdeskConfig {
    private final Map<String, String> defaultUserInfo;
    private final Map<String, String> definedUserTextField;

    UdeskConfig(Builder builder) {
        defaultUserInfo = builder.defaultUserInfo;
        definedUserTextField = builder.definedUserTextField;
    }

    public Map<String, String> getDefaultUserInfo() {
        return defaultUserInfo;
    }

    public Map<String, String> getDefinedUserTextField() {
        return definedUserTextField;
    }

    public static class Builder {
        private Map<String, String> defaultUserInfo;
        private Map<String, String> definedUserTextField;

        public Builder setDefaultUserInfo(Map<String, String> info) {
            defaultUserInfo = info;
            return this;
        }

        public Builder setDefinedUserTextField(Map<String, String> textField) {
            definedUserTextField = textField;
            return this;
        }

        public UdeskConfig build() {
            return new UdeskConfig(this);
        }
    }
}
