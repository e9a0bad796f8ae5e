/*
 * Holds the details of one booking as returned by the server, filled from JSON by Gson through
 * each field's SerializedName key. Besides the activity and branch it refers to, it carries the
 * booked date and contact, an int status with two server-written texts for it, and two flags that
 * tell whether cancelling or booking again is allowed. It also carries the cancel reason with its
 * note. Every field is public and also has a plain getter and setter, so reading the field
 * directly or through the accessor gives the same value. The class is Serializable, so a whole
 * detail can be handed on through Java serialization.
 */
package com.telbero.android.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingDetail implements Serializable {

    @SerializedName("activity_id")
    public String activityId;
    @SerializedName("activity_image")
    public String activityImage;
    @SerializedName("activity_title")
    public String activityTitle;
    @SerializedName("activity_type")
    public int activityType;
    @SerializedName("booking_date")
    public String bookingDate;
    @SerializedName("booking_name")
    public String bookingName;
    @SerializedName("booking_phone")
    public String bookingPhone;
    /**
     * Kept as a raw int with no named values here; bookingStatusText and bookingStatusDesc hold
     * the server's own wording for it, so display code can show those instead of mapping the
     * number itself.
     */
    @SerializedName("booking_status")
    public int bookingStatus;
    @SerializedName("booking_status_desc")
    public String bookingStatusDesc;
    @SerializedName("booking_status_text")
    public String bookingStatusText;
    @SerializedName("branch_id")
    public String branchId;
    @SerializedName("branch_logo")
    public String branchLogo;
    @SerializedName("branch_name")
    public String branchName;
    @SerializedName("branch_tel")
    public String branchTel;
    /**
     * Primitive booleans: when the JSON lacks can_cancel or can_rebooking, they stay false, so a
     * missing key reads as not allowed rather than allowed.
     */
    @SerializedName("can_cancel")
    public boolean canCancel;
    @SerializedName("can_rebooking")
    public boolean canRebooking;
    /**
     * String fields such as this one stay null when their key is absent from the JSON, so display
     * code should check them before use.
     */
    @SerializedName("cancel_alert_text")
    public String cancelAlertText;
    @SerializedName("cancel_reason")
    public String cancelReason;
    @SerializedName("cancel_reason_note")
    public String cancelReasonNote;
    /**
     * Kept as a string; compare it with equals, not ==, since two parsed replies give distinct
     * String objects even for the same id.
     */
    @SerializedName("order_id")
    public String orderId;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityImage() {
        return activityImage;
    }

    public void setActivityImage(String activityImage) {
        this.activityImage = activityImage;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getBookingName() {
        return bookingName;
    }

    public void setBookingName(String bookingName) {
        this.bookingName = bookingName;
    }

    public String getBookingPhone() {
        return bookingPhone;
    }

    public void setBookingPhone(String bookingPhone) {
        this.bookingPhone = bookingPhone;
    }

    public int getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(int bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public String getBookingStatusDesc() {
        return bookingStatusDesc;
    }

    public void setBookingStatusDesc(String bookingStatusDesc) {
        this.bookingStatusDesc = bookingStatusDesc;
    }

    public String getBookingStatusText() {
        return bookingStatusText;
    }

    public void setBookingStatusText(String bookingStatusText) {
        this.bookingStatusText = bookingStatusText;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getBranchLogo() {
        return branchLogo;
    }

    public void setBranchLogo(String branchLogo) {
        this.branchLogo = branchLogo;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getBranchTel() {
        return branchTel;
    }

    public void setBranchTel(String branchTel) {
        this.branchTel = branchTel;
    }

    /**
     * Follows the isX naming for booleans, so bean-style tools see this as a canCancel property.
     */
    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public boolean isCanRebooking() {
        return canRebooking;
    }

    public void setCanRebooking(boolean canRebooking) {
        this.canRebooking = canRebooking;
    }

    public String getCancelAlertText() {
        return cancelAlertText;
    }

    public void setCancelAlertText(String cancelAlertText) {
        this.cancelAlertText = cancelAlertText;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getCancelReasonNote() {
        return cancelReasonNote;
    }

    public void setCancelReasonNote(String cancelReasonNote) {
        this.cancelReasonNote = cancelReasonNote;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
