package com.telbero.android.push;

/**
 * A GeTui JSON payload. type "command" carries command; type "url" carries the url to open;
 * title and body, when both present, make it a notification.
 */
public class PushMessage {
    public String type;
    public String command;
    public String url;
    public String title;
    public String body;

    public String getType() {
        return type;
    }

    public String getCommand() {
        return command;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
