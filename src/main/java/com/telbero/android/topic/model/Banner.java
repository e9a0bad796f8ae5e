package com.telbero.android.topic.model;

/**
 * The banner picture of the topic, profile and home ad carousels: the same banner as
 * com.telbero.android.model.Banner (image, size, url / link, need_login).
 */
public class Banner extends com.telbero.android.model.Banner {
}
