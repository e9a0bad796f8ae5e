/*
 * WeChat profile holder plus a static fetch that turns an auth code into a profile.
 * `getWecahtUser` queues an `OauthUserInfoRequest` through `RequestManager`. On response it parses
 * an `Envelope<WechatOauth>` in a `SyncTask` and reports the outcome to the listener in
 * `onPostExecute`. Network failures reach the `VolleyError` callback instead, and the Parcel
 * constructor reads the seven strings in the order `writeToParcel` writes them.
 */
package com.telbero.android.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.OauthUserInfoRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.common.SyncTask;
import com.telbero.android.utils.CommonUtils;

public class WechatUser implements Parcelable{

	public String accessToken;

	@SerializedName("openid")
    public String openId;

	/**
	 * "nickname" and "nickName" are separate JSON keys landing in separate fields, and both are
	 * parcelled.
	 */
	@SerializedName("nickname")
    public String nickname;

	@SerializedName("nickName")
    public String nickName;

	@SerializedName("headimgurl")
    public String headUrl;

	public String refreshToken;

	@SerializedName("unionid")
    public String unionId;

	/**
	 * Exactly one callback fires per fetch. The `VolleyError` overload covers transport failures,
	 * and the String overload covers an envelope that reports failure.
	 */
	public static interface OnGetWechatUserListner{
		public void onGetWechatUser(WechatUser wechatUser, boolean isNewUser);

		public void onErrror(VolleyError error);

		public void onErrror(String errorStr);
	}

	public static void getWecahtUser(Context context,final  OnGetWechatUserListner onGetWecahtUserListner,String code ){
		RequestManager manager = RequestManager.getInstance();
		context.getResources().getString(R.string.wx_app_id);
		context.getResources().getString(R.string.wx_app_secret);
		OauthUserInfoRequest request = new OauthUserInfoRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				// Parsing happens in `doInBackground` and the listener is called from
				// `onPostExecute`, so callbacks follow the task's own thread handoff.
				CommonUtils.executeTask(new SyncTask<Object, Object, Envelope<WechatOauth>>() {
					@Override
					public Envelope<WechatOauth> doInBackground(Object... params) {
						return new Gson().fromJson(response, new TypeToken<Envelope<WechatOauth>>() {}.getType());
					}

					@Override
					public void onPostExecute(Envelope<WechatOauth> result) {
						// On success the listener gets the profile and the "is_new" flag
						// (`isNew`), not "is_new_user". On failure it gets the envelope's status
						// message.
						if (result.isSuccess()) {
							onGetWecahtUserListner.onGetWechatUser(result.data.wechatUser, result.data.isNew);
						} else {
							onGetWecahtUserListner.onErrror(result.status.message);
						}
					}

				});
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onGetWecahtUserListner.onErrror(error);
			}
		});
		// The code must be set before `execute` queues the request.
		request.setCode(code);
		manager.execute(request);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.accessToken);
		dest.writeString(this.openId);
		dest.writeString(this.nickname);
		dest.writeString(this.nickName);
		dest.writeString(this.headUrl);
		dest.writeString(this.refreshToken);
		dest.writeString(this.unionId);
	}

	public WechatUser() {
	}

	/**
	 * Reads in the same order as `writeToParcel`: access token, open id, the two nickname fields,
	 * avatar, refresh token, union id.
	 */
	public WechatUser(Parcel in) {
		this.accessToken = in.readString();
		this.openId = in.readString();
		this.nickname = in.readString();
		this.nickName = in.readString();
		this.headUrl = in.readString();
		this.refreshToken = in.readString();
		this.unionId = in.readString();
	}

	public static final Creator<WechatUser> CREATOR = new Creator<WechatUser>() {
		public WechatUser createFromParcel(Parcel source) {
			return new WechatUser(source);
		}

		public WechatUser[] newArray(int size) {
			return new WechatUser[size];
		}
	};
}
