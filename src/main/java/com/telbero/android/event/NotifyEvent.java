/*
 * Carries an int type code plus an optional String-keyed map of extra values; readers look values
 * up with get or getString, and both return a fallback when the map is null. The codes declared
 * below are all distinct, so the single type field can tell them apart.
 */
package com.telbero.android.event;

import android.text.TextUtils;

import java.util.HashMap;

public class NotifyEvent {
    public static final int NOTIFY_PAYMENT = -1001;
    public static final int NOTIFY_TICKET_STATUS_CHANGED = -1002;
    public static final int NOTIFY_MEMBER_STATUS_CHANGED = -2000;
    public static final int NOTIFY_MSG_READ_ALL = 1001;//消息全部阅读
    public static final int ACTION_MSG_READ_ALL = 1000;//订单页面阅读全部消息
    public static final int ACTION_MSG_READ_ONCE = 1002;//阅读了一条消息
    public static final int ACTION_ORDER_ITEMCLICK = 1003; //查看订单
    public static final int ACTION_ORDER_ITEMLONGCLICK = 1004; //订单提供反馈
    public static final int ACTION_ORDER_TOOLBAR_TITLE = 1005; //订单页面修改toolbar标题
    public static final int ACTION_ORDER_REFRESH = 1006;//反馈以后订单页面刷新

    public static final int ACTION_ORDER_REFRESH_LIST = 20001;

    public static final int ACTION_BIND_RESULT_NOTIFY = 30001;

    public static final int ACTION_SET_WEIXIN_ID_RESULT_NOTIFY = 30002;

    public static final int ACTION_NEED_COVER = 30003;

    public static final int ACTION_SLIDING_VERIFY = 30004;//触发滑动验证

    public static final int ACTION_CAN_UPDATE = 30005;//可以更新APP

    public static final int TYPE_CITY_CHANGED = -1;
    public static final int TYPE_SELECTED_AREA_CHANGED = -2;
    public static final int TYPE_USER_STATUS_CHANGED = -3; // user status changed, like log in or log out;
    public static final int TYPE_COUPON_INTENT = 5;
    public int type;
    public HashMap<String, Object> map;

    public NotifyEvent(int type) {
        this.type = type;
    }

    /**
     * Keeps the caller's map reference, so later edits to that map show through get and getMap.
     */
    public NotifyEvent(int type, HashMap<String, Object> dataMap) {
        this.type = type;
        this.map = dataMap;
    }

    /**
     * Creates the map only for a non-empty key; with a null or empty key the map stays null, so
     * get returns null and getString(key, "d") returns "d". A null data value is still stored
     * under a valid key.
     */
    public NotifyEvent(int type, String key, String data) {
        this.type = type;
        if (!TextUtils.isEmpty(key)) {
            this.map = new HashMap<>();
            map.put(key, data);
        }

    }

    public Object get(String key) {
        return map != null ? map.get(key) : null;
    }

    public int getEventType() {
        return type;
    }

    public HashMap<String, Object> getMap() {
        return map;
    }

    /**
     * Converts any stored value with toString, so an Integer 5 gives "5"; a missing key, a null
     * value or a null map all give defaultValue.
     */
    public String getString(String key, String defaultValue) {
        Object obj = map != null ? map.get(key) : null;
        return obj != null ? obj.toString() : defaultValue;
    }

    /**
     * Returns the same field as getEventType.
     */
    public int getType() {
        return type;
    }
}
