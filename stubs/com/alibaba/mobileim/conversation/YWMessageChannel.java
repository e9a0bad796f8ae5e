// Plain stand-in for the OpenIM SDK's YWMessageChannel (message factory), written from the app's calls.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.gingko.model.message.Message;

/** Makes new, unsent messages. Sub types: 0 text, 1 image, 4 gif, 8 location. */
public class YWMessageChannel {

    public static YWMessage createTextMessage(String text) {
        return new Message(0, new YWMessageBody(text));
    }

    public static YWMessage createGeoMessage(double latitude, double longitude, String address) {
        return new Message(8, new YWGeoMessageBody(latitude, longitude, address));
    }

    public static YWMessage createGifMessage(String gifText) {
        return new Message(4, new YWImageMessageBody(gifText, gifText, 0, 0, 0, "gif"));
    }

    public static YWMessage createImageMessage(String oriImagePath, String compImagePath, int width, int height, int size, String type) {
        return new Message(1, new YWImageMessageBody(compImagePath, oriImagePath, width, height, size, type));
    }
}
