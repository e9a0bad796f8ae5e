/*
 * Page of orders read by Gson, where the Page base class holds the OrderProduct items. Each
 * OrderProduct maps snake_case JSON keys onto its fields through SerializedName, and fields
 * without the annotation match their key by name. The integer constants name the values found in
 * status and orderType. Apart from plain accessors, getExpireDateTimestamp converts the expireDate
 * string into epoch milliseconds.
 */
package com.telbero.android.ui.model;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.common.Page;
import com.telbero.android.model.PaymentRecord;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderListModel extends Page<OrderListModel.OrderProduct> {

    /**
     * Status codes to compare against OrderProduct.status; each value from 1 through 10 has
     * exactly one constant, declared out of numeric order (10 first, 3 last).
     */
    public static final int ORDER_STATUS_USED = 10;
    /**
     * 待核销
     */
    public static final int ORDER_STATUS_UNUSED = 1;
    /**
     * 待评论
     */
    public static final int ORDER_STATUS_UNCOMMENT = 2;
    /**
     * Value 4, placed between 2 and 5 in numeric order.
     */
    public static final int ORDER_STATUS_EXPIRED = 4;
    /**
     * 退款中
     */
    public static final int ORDER_STATUS_REFUNDING = 5;
    /**
     * 已退款
     */
    public static final int ORDER_STATUS_REFUND = 6;
    /**
     * 未知
     */
    public static final int ORDER_STATUS_UNKNOWN = 7;
    /**
     * 未付款
     */
    public static final int ORDER_STATUS_UNPAID = 8;
    /**
     * 已取消
     */
    public static final int ORDER_STATUS_CANCELED = 9;

    /**
     * Value 3, declared after the rest and so easy to miss when scanning for a free code.
     */
    public static final int ORDER_STATUS_COMMENTED = 3;

    /**
     * Values to compare against OrderProduct.orderType.
     */
    public static final int ORDER_TYPE_ACT = 1;
    public static final int ORDER_TYPE_TICKET = 2;
    public static final int ORDER_TYPE_FXZ = 3;

    /**
     * Non-static inner class, so building one in code needs an enclosing instance, as in page.new
     * OrderProduct().
     */
    public class OrderProduct implements Serializable {

        @SerializedName("activity_id")
        public int activityId;//活动的Id
        @SerializedName("booking_id")
        public int bookingId;//预约的Id
        @SerializedName("booking_status_text")
        public String bookingStatusText;//预约的状态文案
        @SerializedName("booking_time")
        public String bookingTime;//预约时间
        @SerializedName("booking_time_desc")
        public String bookingTimeDesc;
        @SerializedName("branch_id")
        public int branchId;//门店id
        @SerializedName("commission_price")
        public String commissionPrice;//佣金
        @SerializedName("created_at")
        public String createdAt;//订单创建时间
        @SerializedName("expire_date")
        public String expireDate;//过期时间
        /**
         * icon and id carry no SerializedName, so their JSON keys must be exactly "icon" and "id".
         */
        public String icon;
        public int id;//订单id
        /**
         * Compare with the ORDER_TYPE_ constants; nothing here checks that the value is one of
         * them.
         */
        @SerializedName("order_type")
        public int orderType;
        /**
         * Numeric value kept exactly as received; unlike expireDate, it needs no parsing.
         */
        @SerializedName("pay_expire_stamp")
        public long payExpireStamp;//支付过期时间
        /**
         * Null when the key is absent or null in the JSON, so check it before iterating.
         */
        @SerializedName("payment_record")
        public PaymentRecord[] paymentRecords;//金额信息
        @SerializedName("period_text")
        public String periodText;//时间信息
        public String pic;//图片
        @SerializedName("price_text")
        public String priceText;//金额信息
        @SerializedName("remark")
        public String remark;
        /**
         * Compare with the ORDER_STATUS_ constants; statusText carries display text separately and
         * is not derived from this value.
         */
        public int status;//订单状态
        @SerializedName("status_text")
        public String statusText;//订单状态文本
        public String title;//标题

        /**
         * These flags stay false when their key is missing from the JSON, because nothing else
         * assigns them.
         */
        @SerializedName("can_booking")
        public boolean canBooking;//是否可以预约
        @SerializedName("can_pay")
        public boolean canPay;//是否可以支付
        @SerializedName("can_refund")
        public boolean canRefund;//是否可以退款
        @SerializedName("can_comment")
        public boolean canComment;//是否可以评论

        public int getActivityId() {
            return activityId;
        }

        public int getBookingId() {
            return bookingId;
        }

        public String getBookingStatusText() {
            return bookingStatusText;
        }

        public String getBookingTime() {
            return bookingTime;
        }

        public String getBookingTimeDesc() {
            return bookingTimeDesc;
        }

        public int getBranchId() {
            return branchId;
        }

        public String getCommissionPrice() {
            return commissionPrice;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getExpireDate() {
            return expireDate;
        }

        /**
         * Parses expireDate with the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone
         * and returns milliseconds since the epoch. The formatter is lenient by default, so an
         * out-of-range field such as month 13 rolls into the next year instead of failing. Text
         * after the seconds is ignored.
         */
        public long getExpireDateTimestamp() {
            // A new formatter is made on each call, so concurrent calls share no parsing state.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Stays 0 when parsing fails, so a caller cannot tell a bad string from the epoch
            // itself.
            long timestamp = 0;
            try {
                Date date = formatter.parse(expireDate);
                timestamp = date.getTime();

            } catch (ParseException e) {
                // A string that doesn't match, such as one missing the seconds, ends up here; the
                // trace is printed and 0 is returned.
                e.printStackTrace();
            }
            return timestamp;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public int getOrderType() {
            return orderType;
        }

        public long getPayExpireStamp() {
            return payExpireStamp;
        }

        public PaymentRecord[] getPaymentRecords() {
            return paymentRecords;
        }

        public String getPeriodText() {
            return periodText;
        }

        public String getPic() {
            return pic;
        }

        public String getPriceText() {
            return priceText;
        }

        public String getRemark() {
            return remark;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getTitle() {
            return title;
        }

        public boolean isCanBooking() {
            return canBooking;
        }

        public boolean isCanComment() {
            return canComment;
        }

        public boolean isCanPay() {
            return canPay;
        }

        public boolean isCanRefund() {
            return canRefund;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setBookingId(int bookingId) {
            this.bookingId = bookingId;
        }

        public void setBookingStatusText(String bookingStatusText) {
            this.bookingStatusText = bookingStatusText;
        }

        public void setBookingTime(String bookingTime) {
            this.bookingTime = bookingTime;
        }

        public void setBookingTimeDesc(String bookingTimeDesc) {
            this.bookingTimeDesc = bookingTimeDesc;
        }

        public void setBranchId(int branchId) {
            this.branchId = branchId;
        }

        public void setCanBooking(boolean canBooking) {
            this.canBooking = canBooking;
        }

        public void setCanComment(boolean canComment) {
            this.canComment = canComment;
        }

        public void setCanPay(boolean canPay) {
            this.canPay = canPay;
        }

        public void setCanRefund(boolean canRefund) {
            this.canRefund = canRefund;
        }

        public void setCommissionPrice(String commissionPrice) {
            this.commissionPrice = commissionPrice;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public void setPayExpireStamp(long payExpireStamp) {
            this.payExpireStamp = payExpireStamp;
        }

        public void setPaymentRecords(PaymentRecord[] paymentRecords) {
            this.paymentRecords = paymentRecords;
        }

        public void setPeriodText(String periodText) {
            this.periodText = periodText;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPriceText(String priceText) {
            this.priceText = priceText;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
