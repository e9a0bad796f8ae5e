/*
 * Carries a share request for a ticket, activity, activity detail or page item over the default
 * EventBus. The static send methods build the event and post it at once. The page variant fixes
 * type to TYPE_PAGE_ID and fills pageId, while the type-and-id variant leaves pageId null.
 */
package com.telbero.android.common.share.event;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class ShareGetEvent implements Serializable {
    /**
     * These are the type codes held in type. Callers of send(int, String) may pass any of them,
     * while send(String, String) always uses TYPE_PAGE_ID.
     */
    public static final int TYPE_TICKET = 1;
    public static final int TYPE_ACTIVITY = 2;
    public static final int TYPE_ACTIVITY_DETAIL = 3;
    public static final int TYPE_PAGE_ID = 4;
    public int type;
    public String itemId;
    public String pageId;

    public ShareGetEvent() {
    }

    public ShareGetEvent(int type, String itemId) {
        this.type = type;
        this.itemId = itemId;
    }

    public ShareGetEvent(int type, String pageId, String itemId) {
        this.type = type;
        this.pageId = pageId;
        this.itemId = itemId;
    }

    public static void send(int type, String itemId) {
        EventBus.getDefault().post(new ShareGetEvent(type, itemId));
    }

    /**
     * This overload is chosen when the first argument is a String. It sets type for the caller, so
     * a page share needs only the two ids.
     */
    public static void send(String pageId, String itemId) {
        EventBus.getDefault().post(new ShareGetEvent(ShareGetEvent.TYPE_PAGE_ID, pageId, itemId));
    }

    public String getItemId() {
        return itemId;
    }

    public String getPageId() {
        return pageId;
    }

    public int getType() {
        return type;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
