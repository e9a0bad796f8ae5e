/*
 * Callback that receives the typed Envelope ApiManager builds for one request.
 */
package com.telbero.android.common;

import com.telbero.android.model.Envelope;

public interface ApiResultListener<T> {
   void onResult(Envelope<T> envelope);
}
