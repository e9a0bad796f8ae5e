/*
 * POSTs feedback for one order, with the order id in the path and void setters filling the fields
 * that getParams sends as the form body.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class OrderFeedbackRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/order/%d/feedback";
    public int type;
    public int feedbackId;
    public String feedback;
    public String note;

    /**
     * %d puts the order id in the path, e.g. 15 gives api/order/15/feedback.
     */
    public OrderFeedbackRequest(int orderId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, String.format(url, orderId), listener, errorListener);
    }

    public void setFeedbackId(int id) {
        feedbackId = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Nothing is skipped here: all four keys are put every time, and type and feedback_id go
        // out as "0" when their setters were never called.
        Map<String, String> params = super.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("type", String.valueOf(type));
        params.put("feedback", feedback);
        params.put("note", note);
        params.put("feedback_id", String.valueOf(feedbackId));
        return params;
    }
}
