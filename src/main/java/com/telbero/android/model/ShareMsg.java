package com.telbero.android.model;

/**
 * Share content that a page hands over through LocalCore.setShareInfo (JSON).
 */
public class ShareMsg {
    public String title;
    public String content;
    public String link;
    public String thumbnail;
    /** Shared as a WeChat mini program (userName, pagePath) instead of a web page. */
    public boolean isMini;
    public String userName;
    public String pagePath;
}
