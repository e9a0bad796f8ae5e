/*
 * Event object that carries one selected date item; the getter and the public field give back the
 * same reference.
 */
package com.telbero.android.booking.view.event;

import com.telbero.android.booking.model.BookingAvailableDate;

public class DateSelectStatusEvent {

    public BookingAvailableDate.DateItem dateItem;

    public DateSelectStatusEvent(BookingAvailableDate.DateItem dateItem) {
        this.dateItem = dateItem;
    }

    public BookingAvailableDate.DateItem getDateItem() {
        return dateItem;
    }
}
