/*
 * Models one order's detail as decoded by Gson: payment fields, status codes, refund data, a
 * Branch, and a nested FxzActivityInfo under "activity". The nested types RefundProess and
 * FxzActivityInfo are static and Serializable, so the object graph can go through Java
 * serialization. That works only if Branch, PaymentRecord, OrderCommonInfo.OrderDetailInfo,
 * DetailMenu and PrePayment.TextIcon are serializable too, because none of the fields holding them
 * is transient. Any object or collection field whose key is missing from the response is left
 * null.
 */
package com.telbero.android.fxz.model;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.model.OrderCommonInfo;
import com.telbero.android.model.PaymentRecord;
import com.telbero.android.ticket.model.Branch;
import com.telbero.android.ticket.payment.model.PrePayment;
import com.telbero.android.ui.detail.model.DetailMenu;

import java.io.Serializable;
import java.util.ArrayList;

public class FxzOrderDetail implements Serializable {

    /**
     * Seven consecutive codes, 1 through 7; no code in this class compares orderStatus, status or
     * any other field against them.
     */
    public static final int ORDER_STATUS_ALL = 1;
    public static final int ORDER_STATUS_UNPAID = 2;
    public static final int ORDER_STATUS_UNUSED = 3;
    public static final int ORDER_STATUS_USED = 4;
    public static final int ORDER_STATUS_EXPIRED = 5;
    public static final int ORDER_STATUS_CANCELED = 6;
    public static final int ORDER_STATUS_REFUND = 7;

    /**
     * When an order detail goes through Java serialization, the Branch held here is written as
     * well.
     */
    @SerializedName("branch")
    public
    Branch branch;

    /**
     * The JSON key is "activity", but the field and its type are named activityInfo and
     * FxzActivityInfo.
     */
    @SerializedName("activity")
    public
    FxzActivityInfo activityInfo;

    /**
     * Decoded as an array rather than a list. Gson leaves it null, not empty, when payment_record
     * is absent.
     */
    @SerializedName("payment_record")
    public PaymentRecord[] paymentRecords;

    @SerializedName("created_at")
    public
    String createdAt;

    @SerializedName("pay_amount")
    public
    int payAmount;

    @SerializedName("pay_at")
    public
    String payAt;

    @SerializedName("order_status")
    public
    int orderStatus;

    /**
     * Unannotated, so Gson matches the JSON key "id" directly.
     */
    public
    int id;

    @SerializedName("redeem_no")
    public
    String redeemNo;

    /**
     * Needs a JSON boolean; Gson fails to decode a 0/1 number here, unlike the int flags in
     * FxzActivityInfo.
     */
    @SerializedName("can_refund")
    public
    boolean canRefund;

    @SerializedName("refund_amount")
    public
    int refundAmount;

    @SerializedName("redeem_time")
    public
    String redeemTime;

    @SerializedName("expire_time")
    public
    String expireTime;

    /**
     * Numeric counterpart of expireTime from a separate key, declared long so values beyond the
     * int range decode.
     */
    @SerializedName("expire_timestamp")
    public
    long expireTimestamp;

    /**
     * Mapped by field name from "description", as are status and tips further down.
     */
    public
    String description;

    @SerializedName("trade_tips")
    public
    String tradeTips;

    @SerializedName("more_info")
    public
    String moreInfo;

    /**
     * Gson builds an ArrayList here because that is the declared type, with each element decoded
     * as a RefundProess.
     */
    @SerializedName("refund_process")
    public ArrayList<RefundProess> refundProesses;

    /**
     * Comes from the key "status" and is independent of orderStatus, which comes from
     * "order_status"; the code does not link the two.
     */
    public
    int status;

    @SerializedName("status_text")
    public
    String statusText;

    @SerializedName("show_barcode")
    public
    boolean showBarcode;

    /**
     * Elements use OrderCommonInfo.OrderDetailInfo, a type shared with other order models, so any
     * change to it affects them as well.
     */
    @SerializedName("order_info")
    public ArrayList<OrderCommonInfo.OrderDetailInfo> orderDetailInfos;

    /**
     * Getters return the stored references directly, so a caller that changes a returned list or
     * array also changes this object.
     */
    public Branch getBranch() {
        return branch;
    }

    public void setBranch(Branch branch) {
        this.branch = branch;
    }

    public FxzActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(FxzActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public PaymentRecord[] getPaymentRecords() {
        return paymentRecords;
    }

    public void setPaymentRecords(PaymentRecord[] paymentRecords) {
        this.paymentRecords = paymentRecords;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayAt() {
        return payAt;
    }

    public void setPayAt(String payAt) {
        this.payAt = payAt;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRedeemNo() {
        return redeemNo;
    }

    public void setRedeemNo(String redeemNo) {
        this.redeemNo = redeemNo;
    }

    public boolean isCanRefund() {
        return canRefund;
    }

    public void setCanRefund(boolean canRefund) {
        this.canRefund = canRefund;
    }

    public int getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(int refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getRedeemTime() {
        return redeemTime;
    }

    public void setRedeemTime(String redeemTime) {
        this.redeemTime = redeemTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void setExpireTimestamp(long expireTimestamp) {
        this.expireTimestamp = expireTimestamp;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTradeTips() {
        return tradeTips;
    }

    /**
     * Assigns tradeTips even though its name differs from getTradeTips; there is no setTradeTips,
     * so callers must use this name.
     */
    public void setTrradeTips(String trradeTips) {
        this.tradeTips = trradeTips;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    public ArrayList<RefundProess> getRefundProesses() {
        return refundProesses;
    }

    public void setRefundProesses(ArrayList<RefundProess> refundProesses) {
        this.refundProesses = refundProesses;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public boolean isShowBarcode() {
        return showBarcode;
    }

    public void setShowBarcode(boolean showBarcode) {
        this.showBarcode = showBarcode;
    }

    public ArrayList<OrderCommonInfo.OrderDetailInfo> getOrderDetailInfos() {
        return orderDetailInfos;
    }

    public void setOrderDetailInfos(ArrayList<OrderCommonInfo.OrderDetailInfo> orderDetailInfos) {
        this.orderDetailInfos = orderDetailInfos;
    }

    /**
     * One step under refund_process. All four fields map by their Java names, and checked must be
     * a JSON boolean.
     */
    public static class RefundProess implements Serializable {
        public String date;
        public String text;
        public String title;
        public boolean checked;

        public String getDate() {
            return date;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Shares several keys with FxzActivityItem, such as item_name, sale_price and left_stock, but
     * is a separate class, so changing one leaves the other as it is. It adds list fields, for
     * example item_images as a list where FxzActivityItem has a single item_image string.
     */
    public static class FxzActivityInfo implements Serializable {

        @SerializedName("item_id")
        public
        int itemId;

        @SerializedName("item_name")
        public
        String itemName;

        @SerializedName("start_time")
        public
        String startTime;

        @SerializedName("end_time")
        public
        String endTime;

        @SerializedName("redeem_time")
        public
        String redeemTime;

        @SerializedName("allow_take_out")
        public
        int allowTakeOut;

        @SerializedName("sale_price")
        public
        int salePrice;

        @SerializedName("left_stock")
        public
        int leftStock;

        @SerializedName("market_price")
        public
        int marketPrice;

        @SerializedName("need_book")
        public
        int needBook;

        @SerializedName("refund_type")
        public
        int refundType;

        @SerializedName("redeem_period")
        public
        int redeemPeriod;

        @SerializedName("branch_id")
        public
        int branchId;

        /**
         * A single string under "tips", separate from the tips_array list below; a response can
         * fill either one, both, or neither.
         */
        public
        String tips;

        @SerializedName("commission_price")
        public
        int commissionPrice;

        public
        int id;

        @SerializedName("item_images")
        public ArrayList<String> itemImages;

        /**
         * Mapped by field name from "rules"; it stays null, not empty, when the key is absent.
         */
        public ArrayList<String> rules;

        @SerializedName("tips_array")
        public
        ArrayList<String> tipArray;

        @SerializedName("item_description")
        public
        String itemDescription;

        /**
         * The Java name detailMenus differs from the JSON key item_menus, so search by the key
         * when matching a response.
         */
        @SerializedName("item_menus")
        public ArrayList<DetailMenu> detailMenus;

        /**
         * Filled from special_tips. The Java name textIcons only follows the element type
         * PrePayment.TextIcon, so look it up by that key.
         */
        @SerializedName("special_tips")
        public
        ArrayList<PrePayment.TextIcon> textIcons;

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getRedeemTime() {
            return redeemTime;
        }

        public void setRedeemTime(String redeemTime) {
            this.redeemTime = redeemTime;
        }

        public int getAllowTakeOut() {
            return allowTakeOut;
        }

        public void setAllowTakeOut(int allowTakeOut) {
            this.allowTakeOut = allowTakeOut;
        }

        public int getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(int salePrice) {
            this.salePrice = salePrice;
        }

        public int getLeftStock() {
            return leftStock;
        }

        public void setLeftStock(int leftStock) {
            this.leftStock = leftStock;
        }

        public int getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(int marketPrice) {
            this.marketPrice = marketPrice;
        }

        public int getNeedBook() {
            return needBook;
        }

        public void setNeedBook(int needBook) {
            this.needBook = needBook;
        }

        public int getRefundType() {
            return refundType;
        }

        public void setRefundType(int refundType) {
            this.refundType = refundType;
        }

        public int getRedeemPeriod() {
            return redeemPeriod;
        }

        public void setRedeemPeriod(int redeemPeriod) {
            this.redeemPeriod = redeemPeriod;
        }

        public int getBranchId() {
            return branchId;
        }

        public void setBranchId(int branchId) {
            this.branchId = branchId;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public int getCommissionPrice() {
            return commissionPrice;
        }

        public void setCommissionPrice(int commissionPrice) {
            this.commissionPrice = commissionPrice;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public ArrayList<String> getItemImages() {
            return itemImages;
        }

        public void setItemImages(ArrayList<String> itemImages) {
            this.itemImages = itemImages;
        }

        public ArrayList<String> getRules() {
            return rules;
        }

        public void setRules(ArrayList<String> rules) {
            this.rules = rules;
        }

        public ArrayList<String> getTipArray() {
            return tipArray;
        }

        public void setTipArray(ArrayList<String> tipArray) {
            this.tipArray = tipArray;
        }

        public String getItemDescription() {
            return itemDescription;
        }

        public void setItemDescription(String itemDescription) {
            this.itemDescription = itemDescription;
        }

        public ArrayList<DetailMenu> getDetailMenus() {
            return detailMenus;
        }

        public void setDetailMenus(ArrayList<DetailMenu> detailMenus) {
            this.detailMenus = detailMenus;
        }

        public ArrayList<PrePayment.TextIcon> getTextIcons() {
            return textIcons;
        }

        public void setTextIcons(ArrayList<PrePayment.TextIcon> textIcons) {
            this.textIcons = textIcons;
        }
    }
}
