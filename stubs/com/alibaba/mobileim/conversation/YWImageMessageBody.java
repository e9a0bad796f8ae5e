// Plain stand-in for the OpenIM SDK's YWImageMessageBody, written from the app's calls.
package com.alibaba.mobileim.conversation;

public class YWImageMessageBody extends YWFileMessageBody {
    private final String oriContent;
    private final int width;
    private final int height;
    private final int size;
    private final String mimeType;

    /** content is the compressed image, oriContent the original. */
    public YWImageMessageBody(String content, String oriContent, int width, int height, int size, String mimeType) {
        super(content);
        this.oriContent = oriContent;
        this.width = width;
        this.height = height;
        this.size = size;
        this.mimeType = mimeType;
        this.summary = "[图片]";
    }

    public String getOriContent() {
        return oriContent;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
