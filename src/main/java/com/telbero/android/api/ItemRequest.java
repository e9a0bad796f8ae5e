/*
 * Fetches one item's details by GET, choosing between two URL shapes: the bare item id, or the
 * item id with stored longitude and latitude as query parameters. The builder reads the
 * coordinates from preferences and picks the matching constructor.
 */
package com.telbero.android.api;

import com.android.volley.Response;
import com.telbero.android.utils.PreferenceUtils;

/**
 * 获取商品详细信息
 */
public class ItemRequest extends CookieStoreStringRequest {

	public static final String itemUrlFormat = ApiRoot.getBaseUrl() + "api/item/%d";
	public static final String itemLocationUrlFormat = ApiRoot.getBaseUrl() + "api/item/%d?lng=%s&lat=%s";

	public ItemRequest(int itemId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.GET, String.format(itemUrlFormat, itemId), listener, errorListener);
	}

	public ItemRequest(int itemId,
					   double lng,
					   double lat,
					   Response.Listener<String> listener,
					   Response.ErrorListener errorListener) {
		super(Method.GET, String.format(itemLocationUrlFormat,
				itemId,
				String.valueOf(lng),
				String.valueOf(lat)),
				listener,
				errorListener);
	}
	public static class Builder extends AbstractRequestBuilder<ItemRequest> {
		public int itemId;

		public Builder setItemId(int itemId) {
			this.itemId = itemId;
			return this;
		}

		@Override
		public ItemRequest build() {
			double lat = PreferenceUtils.getDouble("lat_pref", 0.0);
			double lng = PreferenceUtils.getDouble("lng_pref", 0.0);

			// Both coordinates at 0.0, the default when nothing is stored, select the plain URL; a
			// single zero coordinate still selects the location URL, e.g. item 42 with lng 121.5
			// and lat 31.2 gives api/item/42?lng=121.5&lat=31.2.
			if (lat == 0.0 && lng == 0.0) {
				return new ItemRequest(itemId, getListener(), getErrorListener());
			} else {
				return new ItemRequest(itemId, lng, lat, this.getListener(), this.getErrorListener());
			}
		}
	}

}
