package com.welnelin.android.vendor.share.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * What one share sends: texts, the link it opens, and its picture (in memory, on disk, remote, or
 * a bundled resource as the last fallback).
 */
public class ShareInfo {
    public String title;
    public String desc;
    /** The link the shared card opens. */
    public String target;
    /** Remote image url. */
    public String image;
    public transient Bitmap bitmap;
    public String diskPath;
    public ArrayList<String> diskImageList;
    /** Bundled image used when no other picture can be had. */
    public int resId;
    /** "web" (default), "mini", "image" or "text". */
    public String shareType;
    /** Mini program id and page, for shareType "mini". */
    public String userName;
    public String path;
}
