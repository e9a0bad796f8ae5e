// Plain stand-in for the OpenIM SDK's ReplyBarItem, written from the app's calls.
package com.alibaba.mobileim.aop.model;

import android.view.View;

/** A button of the chat's reply-bar panel. */
public class ReplyBarItem {
    private int itemId;
    private int itemImageRes;
    private String itemLabel;
    private boolean needHide;
    private View.OnClickListener onClickListener;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemImageRes() {
        return itemImageRes;
    }

    public void setItemImageRes(int resId) {
        this.itemImageRes = resId;
    }

    public void setItemImage(int resId) {
        this.itemImageRes = resId;
    }

    public String getItemLabel() {
        return itemLabel;
    }

    public void setItemLabel(String label) {
        this.itemLabel = label;
    }

    public boolean isNeedHide() {
        return needHide;
    }

    public void setNeedHide(boolean needHide) {
        this.needHide = needHide;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClicklistener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }
}
