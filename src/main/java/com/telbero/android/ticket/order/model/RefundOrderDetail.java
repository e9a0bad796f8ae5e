/*
 * Holds one refund record read from JSON by Gson: the ids of its order, branch and activity, three
 * timestamps kept as raw strings, a status and step pair, and a list of progress entries. Fields
 * with an annotation take the JSON key it names. The fields id and progress have no annotation, so
 * under Gson's default naming their own field names are the keys. The public fields and accessors
 * share the same state.
 */
package com.telbero.android.ticket.order.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RefundOrderDetail implements Serializable {
    /**
     * Eight distinct integer codes from 1 to 8; nothing in this class checks refundStatus or any
     * other field against them, so a value outside this range is stored as read.
     */
    public static final int STATUS_UNPAID = 1;
    public static final int STATUS_PAID = 2;
    public static final int STATUS_EXPIRED = 3;
    public static final int STATUS_USED = 4;
    public static final int STATUS_CANCEL = 5;
    public static final int STATUS_REFUND = 6;
    public static final int STATUS_REFUND_WAITING_FOR_ARRIVAL = 7;
    public static final int STATUS_REFUND_COMPLETED = 8;
    @SerializedName("branch_id")
    public int branchId;
    @SerializedName("coup_activity_id")
    public int coupActivityId;
    @SerializedName("coup_activity_title")
    public String coupActivityTitle;
    public int id;
    @SerializedName("order_id")
    public int orderId;
    /**
     * Read from the key progress; a missing key leaves null rather than an empty list, and
     * getProgress hands out this same list object.
     */
    public ArrayList<RefundProgress> progress;
    /**
     * Kept as the server's text; nothing here parses or validates its date format.
     */
    @SerializedName("refund_end_at")
    public String refundEndAt;
    @SerializedName("refund_reviewed_at")
    public String refundReviewedAt;
    @SerializedName("refund_start_at")
    public String refundStartAt;
    @SerializedName("refund_status")
    public int refundStatus;
    /**
     * The field name differs from its JSON key current_step. Renaming the field leaves JSON
     * parsing intact but changes the default Java serialized form, which is keyed by field names.
     */
    @SerializedName("current_step")
    public int step;

    public int getBranchId() {
        return branchId;
    }

    public int getCoupActivityId() {
        return coupActivityId;
    }

    public String getCoupActivityTitle() {
        return coupActivityTitle;
    }

    public int getId() {
        return id;
    }

    public int getOrderId() {
        return orderId;
    }

    public ArrayList<RefundProgress> getProgress() {
        return progress;
    }

    public String getRefundEndAt() {
        return refundEndAt;
    }

    public String getRefundReviewedAt() {
        return refundReviewedAt;
    }

    public String getRefundStartAt() {
        return refundStartAt;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public int getStep() {
        return step;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void setCoupActivityId(int coupActivityId) {
        this.coupActivityId = coupActivityId;
    }

    public void setCoupActivityTitle(String coupActivityTitle) {
        this.coupActivityTitle = coupActivityTitle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setProgress(ArrayList<RefundProgress> progress) {
        this.progress = progress;
    }

    public void setRefundEndAt(String refundEndAt) {
        this.refundEndAt = refundEndAt;
    }

    public void setRefundReviewedAt(String refundReviewedAt) {
        this.refundReviewedAt = refundReviewedAt;
    }

    public void setRefundStartAt(String refundStartAt) {
        this.refundStartAt = refundStartAt;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
