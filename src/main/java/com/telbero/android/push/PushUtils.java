/*
 * Uploads the Getui client id for the logged-in user and caches it under "client_id" in
 * preferences, so the no-argument overload can resend the last known id.
 */
package com.telbero.android.push;

import android.text.TextUtils;

import com.telbero.android.common.ApiManager;
import com.telbero.android.model.User;
import com.telbero.android.utils.PreferenceUtils;

import java.util.HashMap;

public class PushUtils {

    public static void uploadClientId() {
        uploadClientId(null);
    }

    public static void uploadClientId(String clientId) {
        //未登陆不上传clientId
        if (User.getLoggedInUser() == null){
            return;
        }
        if (TextUtils.isEmpty(clientId)){
            clientId = PreferenceUtils.getString("client_id", "");
        }else{
            PreferenceUtils.putString("client_id", clientId);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("client_id", clientId);
        ApiManager.request("v4/open/user/clientupload", params, null, null);
    }
}
