/*
 * Builds the app configuration GET, whose query carries platform, screen size and stored client id
 * plus an optional zone and timestamp.
 */
package com.telbero.android.api;

import com.android.volley.Response;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.utils.PreferenceUtils;

public class AppConfigRequest extends CookieStoreStringRequest {
    public final static String URL = ApiRoot.getBaseUrl() + "api/appconfig";

    public AppConfigRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Passing true sets requiresLogin, so an auth failure on this request clears the session
        // without opening the login screen.
        super(Method.GET, url, listener, errorListener, true);
    }

    public static class Builder extends AbstractRequestBuilder<AppConfigRequest> {
        public AppConfigRequest build() {
            addParam("platform", "2");
            addParam("width", String.valueOf(PhoneUtils.getPhoneWidth()));
            addParam("height", String.valueOf(PhoneUtils.getPhoneHeight()));
            // These are added inside build, so they overwrite any same-named values; client_id
            // falls back to an empty string when none is stored.
            addParam("client_id", PreferenceUtils.getString("client_id", ""));
            return new AppConfigRequest(URL + buildQueryString(getParams2()), getListener(), getErrorListener());
        }

        public Builder setZoneId(int id) {
            addParam("zone_id", String.valueOf(id));
            return this;
        }
        public Builder setTimeStamp(String timeStamp) {
            addParam("time_stamp", timeStamp);
            return this;
        }
    }
}
