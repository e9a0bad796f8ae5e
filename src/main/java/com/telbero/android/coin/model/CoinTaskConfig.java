/*
 * Holds coin task settings parsed from JSON by Gson. It is Serializable, so it can travel whole
 * inside GetCoin, which nests it under coin_config.
 */
package com.telbero.android.coin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoinTaskConfig implements Serializable {
    @SerializedName("comment_full")
    public int commentFull;
    @SerializedName("comment_text")
    public int commentText;
    @SerializedName("friends_bargain")
    public int friendsBargain;
    @SerializedName("friends_bargain_limit")
    public int friendsBargainLimit;
    /**
     * guideUrl and inviteImg are the only String fields and stay null when their keys are absent.
     * The int fields default to 0.
     */
    @SerializedName("guide_url")
    public String guideUrl;
    public int invite;
    @SerializedName("invite_img")
    public String inviteImg;
    @SerializedName("invite_limit")
    public int inviteLimit;
    public int share;

    /**
     * Plain accessors over the public fields with no checks, so any int, including a negative one,
     * passes through unchanged.
     */
    public int getCommentFull() {
        return commentFull;
    }

    public int getCommentText() {
        return commentText;
    }

    public int getFriendsBargain() {
        return friendsBargain;
    }

    public int getFriendsBargainLimit() {
        return friendsBargainLimit;
    }

    public String getGuideUrl() {
        return guideUrl;
    }

    public int getInvite() {
        return invite;
    }

    public String getInviteImg() {
        return inviteImg;
    }

    public int getInviteLimit() {
        return inviteLimit;
    }

    public int getShare() {
        return share;
    }

    public void setCommentFull(int commentFull) {
        this.commentFull = commentFull;
    }

    public void setCommentText(int commentText) {
        this.commentText = commentText;
    }

    public void setFriendsBargain(int friendsBargain) {
        this.friendsBargain = friendsBargain;
    }

    public void setFriendsBargainLimit(int friendsBargainLimit) {
        this.friendsBargainLimit = friendsBargainLimit;
    }

    public void setGuideUrl(String guideUrl) {
        this.guideUrl = guideUrl;
    }

    public void setInvite(int invite) {
        this.invite = invite;
    }

    public void setInviteImg(String inviteImg) {
        this.inviteImg = inviteImg;
    }

    public void setInviteLimit(int inviteLimit) {
        this.inviteLimit = inviteLimit;
    }

    public void setShare(int share) {
        this.share = share;
    }
}
