// Plain stand-in for the OpenIM SDK's YWConversationType, written from the app's calls.
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    P2P(1), Tribe(3), SHOP(4);

    private final int value;

    YWConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
