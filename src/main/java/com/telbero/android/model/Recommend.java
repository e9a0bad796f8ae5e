/*
 * Holds one recommendation entry that Gson reads from JSON, with each field bound to a response
 * key through @SerializedName. The getters and setters all work on these same public fields.
 * Full-size photo URLs and thumbnail URLs arrive as two separate lists, and nothing here checks
 * that they stay in step. The class is Serializable, so every value it holds, the two lists
 * included, goes through Java serialization with it.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Recommend implements Serializable {
    @SerializedName("id")
    public int mId;
    @SerializedName("content")
    public String mContent;
    @SerializedName("rating")
    public float mRating;
    /**
     * Stays null when the response has no "image" key, because Gson leaves absent fields unset, so
     * callers of getPhotos must check for null before iterating.
     */
    @SerializedName("image")
    public List<String> mPhotos;
    @SerializedName("branch_id")
    public int mBranchId;
    @SerializedName("branch_name")
    public String mBranchName;
    @SerializedName("item_name")
    public String mItemName;
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("time")
    public long mTime;
    @SerializedName("user_id")
    public int mUserId;
    @SerializedName("user_name")
    public String mUserName;
    @SerializedName("item_image")
    public String mItemImage;
    @SerializedName("favorite_count")
    public int mFavoriteCount;
    @SerializedName("campaign_branch_id")
    public int mCampaignBranchId;
    @SerializedName("favorite")
    public int mFavorite;
    @SerializedName("mobile")
    public String mMobile;
    @SerializedName("review_status")
    public String mReviewStatus;
    /**
     * Stays 0 when the key is absent, and isCountDown treats 0 as a count-down branch.
     */
    @SerializedName("campaign_branch_type")
    public int mCampaignBranchType;
    /**
     * Thumbnail URLs are kept apart from mPhotos, and nothing here makes the two lists match in
     * size or order.
     */
    @SerializedName("image_thumb")
    public List<String> mThumbPhotos;
    public String getAvatar() {
        return mAvatar;
    }

    public int getBranchId() {
        return mBranchId;
    }

    public String getBranchName() {
        return mBranchName;
    }

    public int getCampaignBranchId() {
        return mCampaignBranchId;
    }

    public String getContent() {
        return mContent;
    }

    public int getFavorite() {
        return mFavorite;
    }

    public int getFavoriteCount() {
        return mFavoriteCount;
    }

    public int getId() {
        return mId;
    }

    public String getItemImage() {
        return mItemImage;
    }

    public String getItemName() {
        return mItemName;
    }

    public String getMobile() {
        return mMobile;
    }

    /**
     * Returns the held list itself, so any change the caller makes to it shows up in this object.
     */
    public List<String> getPhotos() {
        return mPhotos;
    }

    public float getRating() {
        return mRating;
    }

    public String getReviewStatus() {
        return mReviewStatus;
    }

    public long getTime() {
        return mTime;
    }

    public int getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }


    public int getCampaignBranchType() {
        return mCampaignBranchType;
    }

    /**
     * True for every type except 1. For example, type 1 gives false, while 0, 2 or 7 all give
     * true, and so does a missing key, which leaves 0.
     */
    public boolean isCountDown() {
        return getCampaignBranchType() != 1;
    }

    public List<String> getThumbPhotos() {
        return mThumbPhotos;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setBranchId(int branchId) {
        mBranchId = branchId;
    }

    public void setBranchName(String branchName) {
        mBranchName = branchName;
    }

    public void setCampaignBranchId(int campaignBranchId) {
        mCampaignBranchId = campaignBranchId;
    }

    public void setCampaignBranchType(int campaignBranchType) {
        mCampaignBranchType = campaignBranchType;
    }

    public void setContent(String content) {
        mContent = content;
    }

    /**
     * Writes only the flag and leaves mFavoriteCount unchanged, so a caller that toggles the flag
     * must update the count through setFavoriteCount itself.
     */
    public void setFavorite(int favorite) {
        mFavorite = favorite;
    }

    public void setFavoriteCount(int favoriteCount) {
        mFavoriteCount = favoriteCount;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setItemImage(String itemImage) {
        mItemImage = itemImage;
    }

    public void setItemName(String itemName) {
        mItemName = itemName;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list are shared with this object.
     * setThumbPhotos must be called separately if the thumbnails change too.
     */
    public void setPhotos(List<String> photos) {
        mPhotos = photos;
    }

    public void setRating(float rating) {
        mRating = rating;
    }

    public void setReviewStatus(String reviewStatus) {
        mReviewStatus = reviewStatus;
    }


    public void setTime(long time) {
        mTime = time;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }
    public void setThumbPhotos(List<String> thumbPhotos) {
        mThumbPhotos = thumbPhotos;
    }
}
