/*
 * Holds one bridge call from page JavaScript: handler name, reply id and an optional JSON payload.
 */
package com.welnelin.android.browser.bridge;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Message {

    public String handlerName;
    public String callbackId;
    public JSONObject data;

    public String getHandlerName() {
        return handlerName;
    }

    /**
     * The default is used when there is no payload or the key is absent.
     */
    public String getDataString(String key, String getDefault) {
        return data == null ? getDefault : data.optString(key, getDefault);
    }

    // [ { "handlerName": "", "callbackId": "", "data": {} } ]
    public static ArrayList<Message> parseList(String json) {
        ArrayList<Message> list = new ArrayList<>();
        // Invalid JSON yields an empty list. A non-object entry makes object null, and the
        // exception is caught, so only the messages before it are kept. A missing handlerName or
        // callbackId becomes "", and a missing data field leaves data null.
        try {
            JSONArray data = new JSONArray(json);
            for (int i = 0; i < data.length(); i++) {
                Message message = new Message();
                JSONObject object = data.optJSONObject(i);
                message.handlerName = object.optString("handlerName", "");
                message.callbackId = object.optString("callbackId", "");
                message.data = object.optJSONObject("data");
                list.add(message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return list;
    }

}
