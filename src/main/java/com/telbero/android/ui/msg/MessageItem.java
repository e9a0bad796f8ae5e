/*
 * Holds one message as Gson fills it from JSON, with each field mapped from the key named in its
 * annotation. It is Serializable, so it can be put whole into an Intent or Bundle.
 */
package com.telbero.android.ui.msg;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One message of the message box. read is 1 while unread and 2 once read; type 1 and 2 are
 * service notices.
 */
public class MessageItem implements Serializable {

    @SerializedName("id")
    public String id;

    /**
     * Kept as the raw number from the server; this class gives its values no meaning.
     */
    @SerializedName("type")
    public int type;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("icon")
    public String icon;

    @SerializedName("url")
    public String url;

    /**
     * The time arrives as a string and is kept unparsed.
     */
    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("read")
    public int read;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * icon and read are the only fields with setters, so a caller can mark a message read or
     * change its icon locally without a new fetch.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }
}
