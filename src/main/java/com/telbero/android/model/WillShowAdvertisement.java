/*
 * Splash advertisement record mapped by Gson, with plain accessors and a time-window check.
 * `showedCount` has no annotation, so Gson maps it to the key "showedCount".
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.utils.NumberUtils;

import java.io.Serializable;

public class WillShowAdvertisement implements Serializable {

	/**
	 * Preference key for storing splash ad data.
	 */
	public static final String SPLASH_AD_URL = "splash_ad_pref";

	@SerializedName("id")
	public int id;

	@SerializedName("start_time")
	public String startAt;

	@SerializedName("end_time")
	public String endAt;

	@SerializedName("image")
	public String imageUrl;

	@SerializedName("title")
	public String title;

	@SerializedName("url")
	public String url;

	@SerializedName("times")
	public int willShowCount;

	public int showedCount;

	@SerializedName("image_height")
	public int height;

	@SerializedName("image_weight")
	public int width;

	public String getEndAt() {
		return endAt;
	}

	public int getHeight() {
		return height;
	}

	public int getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getShowedCount() {
		return showedCount;
	}

	public String getStartAt() {
		return startAt;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public int getWidth() {
		return width;
	}

	public int getWillShowCount() {
		return willShowCount;
	}

	public void setEndAt(String endAt) {
		this.endAt = endAt;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setShowedCount(int showedCount) {
		this.showedCount = showedCount;
	}

	public void setStartAt(String startAt) {
		this.startAt = startAt;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setWillShowCount(int willShowCount) {
		this.willShowCount = willShowCount;
	}

	public boolean shouldDisplayNow(){
		// Both bounds are parsed as epoch seconds, and an unparseable value becomes 0. A bad end
		// therefore always yields false, while a bad start leaves the window open from the start
		// of the epoch.
		long startAtTime = NumberUtils.parseLongOrZero(startAt);
		long endAtTime = NumberUtils.parseLongOrZero(endAt);
		// Milliseconds divided by 1000 to match the seconds in the bounds. Both ends are
		// inclusive: with start 100 and end 200, a `now` of 150 or 200 gives true and 201 gives
		// false.
		long now = System.currentTimeMillis() / 1000;
		return startAtTime <= now && now <= endAtTime;
	}
}
