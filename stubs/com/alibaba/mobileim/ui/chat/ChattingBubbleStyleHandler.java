// Plain stand-in for the OpenIM SDK's ChattingBubbleStyleHandler, written from the app's calls (obfuscated names as called).
package com.alibaba.mobileim.ui.chat;

/** Custom bubble backgrounds; 0 keeps the default. */
public class ChattingBubbleStyleHandler {
    /** Left text bubble. */
    public int a() {
        return 0;
    }

    /** Left image bubble. */
    public int b() {
        return 0;
    }

    /** Right text bubble. */
    public int c() {
        return 0;
    }

    /** Right image bubble. */
    public int d() {
        return 0;
    }
}
