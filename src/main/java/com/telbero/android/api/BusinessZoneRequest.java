/*
 * Issues a GET to api/zone/<id>/cbd, inserting the zone id string into the path unchanged; for
 * zone "12" the path becomes api/zone/12/cbd.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class BusinessZoneRequest extends CookieStoreStringRequest {

    public static final String cbdUrlFormat = ApiRoot.getBaseUrl() + "api/zone/%s/cbd";

    public BusinessZoneRequest(String zoneID,
                               Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        super(Method.GET, String.format(cbdUrlFormat,
                zoneID), listener, errorListener);
    }

}
