/*
 * Lists share channels, each with a numeric value and a display name.
 */
package com.telbero.android.model;

public enum SpreadChannel {
    WECHAT_FRIEND(0),
    QQ(1),
    UNKNOWN(2);

    SpreadChannel(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public int mValue;

    /**
     * Chooses the label from mValue rather than from the constant. Values 0 and 1 get their names,
     * while 2 or any other value keeps the default label.
     */
    public String getName() {
        String channelName = "未知";
        switch (mValue) {
            case 0:
                channelName = "微信";
                break;
            case 1:
                channelName = "QQ";
                break;
        }
        return channelName;
    }
}
