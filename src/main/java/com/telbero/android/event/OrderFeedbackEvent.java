/*
 * Carries an order id and an error-refund flag that starts false.
 */
package com.telbero.android.event;

public class OrderFeedbackEvent extends MessageEvent {

    public int orderId;
    public boolean isErrorRefund = false;

}
