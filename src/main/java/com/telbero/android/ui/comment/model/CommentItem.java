/*
 * Holds one comment as Gson parses it from the comment list response, with plain getters and
 * setters over public fields.
 */
package com.telbero.android.ui.comment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so instances can be written into a Bundle or Intent.
 */
public class CommentItem implements Serializable {
	public String avatar;
	public String content;
	public int favorite;
	@SerializedName(value = "favorite_count")
	public int favoriteCount;
	public int id;
	/**
	 * image and thumb are separate lists, the second read from image_thumb. Nothing here makes
	 * them the same length.
	 */
	public ArrayList<String> image;
	@SerializedName(value = "item_name")
	public String itemName;
	public String mobile;
	/**
	 * Stored as a float, so fractional ratings survive parsing.
	 */
	public float rating;
	@SerializedName(value = "reply_content")
	public String replyContent;
	@SerializedName(value = "review_status")
	public int reviewStatus;
	@SerializedName(value = "image_thumb")
	public ArrayList<String> thumb;
	public String time;
	@SerializedName(value = "user_id")
	public int userId;
	@SerializedName(value = "user_name")
	public String userName;

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public int getFavorite() {
		return favorite;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}

	public int getId() {
		return id;
	}

	public ArrayList<String> getImage() {
		return image;
	}

	public String getItemName() {
		return itemName;
	}

	public String getMobile() {
		return mobile;
	}

	public float getRating() {
		return rating;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public int getReviewStatus() {
		return reviewStatus;
	}

	public ArrayList<String> getThumb() {
		return thumb;
	}

	public String getTime() {
		return time;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Setters assign directly without checks, and the list setters store the given list itself.
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImage(ArrayList<String> image) {
		this.image = image;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public void setReviewStatus(int reviewStatus) {
		this.reviewStatus = reviewStatus;
	}

	public void setThumb(ArrayList<String> thumb) {
		this.thumb = thumb;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
