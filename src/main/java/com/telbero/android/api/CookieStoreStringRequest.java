/*
 * Base for the request classes in this package, adding login handling to error delivery. It keeps
 * its own reference to the error listener so deliverError can forward errors after reacting to an
 * auth failure, and requiresLogin decides whether that failure also opens the one-key login
 * screen.
 */
package com.telbero.android.api;

import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telbero.android.AiQGApplication;
import com.telbero.android.api.fixed.StringRequest;
import com.telbero.android.common.JumpService;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.OnekeyLoginActivity;

public abstract class CookieStoreStringRequest extends StringRequest {
    public boolean requiresLogin;

    public Response.ErrorListener errorListener;

    public CookieStoreStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.errorListener = errorListener;
    }

    public CookieStoreStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, boolean requiresLogin) {
        super(method, url, listener, errorListener);
        this.errorListener = errorListener;
        this.requiresLogin = requiresLogin;
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    @Override
    public void deliverError(VolleyError error) {
        // An auth failure logs out, clears the stored user and calls clear on RequestManager
        // before the listener hears of it.
        if (error instanceof AuthFailureError) {
            User.logout();
            User.clearLoggedInUser();
            RequestManager.getInstance().clear();
            if (!requiresLogin) {
                Intent intent = new Intent(AiQGApplication.getInstance().getAppContext(), OnekeyLoginActivity.class);
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                JumpService.startWithLogin(intent, false, 0);
            }
        }
        // super.deliverError is not called, so this is the only path by which the listener
        // receives the error.
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

}
