/*
 * Carries a server reply made of an int is_reservation_again value and a message, filled from JSON
 * by Gson; message has no SerializedName, so it is matched by its field name.
 */
package com.telbero.android.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReservationAgainData implements Serializable{
    @SerializedName("is_reservation_again")
    public int is_reservation_again;
    public String message;

    public int getIs_reservation_again() {
        return is_reservation_again;
    }

    public void setIs_reservation_again(int is_reservation_again) {
        this.is_reservation_again = is_reservation_again;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
