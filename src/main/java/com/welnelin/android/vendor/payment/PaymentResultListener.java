/*
 * Receives a payment outcome; null means it failed to launch or its result was unreadable.
 */
package com.welnelin.android.vendor.payment;

import androidx.annotation.Nullable;

public interface PaymentResultListener {

    void onPaymentResult(@Nullable PayResult payResult);
}
