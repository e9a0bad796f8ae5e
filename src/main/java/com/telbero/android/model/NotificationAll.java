/*
 * Holds user and system notifications plus a time stamp from one Gson response. Each check for new
 * notices looks only at the first entry's read flag, and a null or empty list reports no new
 * notice.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新消息内容集合
 */
public class NotificationAll implements Serializable{
    @SerializedName("user")
    public ArrayList<Notification> userNoticeList;
    @SerializedName("system")
    public ArrayList<Notification> systemNoticeList;
    @SerializedName("time_stamp")
    public String timeStamp;

    public boolean isHasNewSystemNotification() {
        if(null != systemNoticeList && systemNoticeList.size()>0 ){
           // Only the first entry is checked, so an unread later entry behind a read first entry
           // still gives false.
           return !systemNoticeList.get(0).isBeanRead();
        }
        return false;
    }

    public boolean isHasNewUserNotification() {
        if(null != userNoticeList && userNoticeList.size()>0 ){
            return !userNoticeList.get(0).isBeanRead();
        }

        return false;
    }
}
