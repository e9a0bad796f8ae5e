/*
 * Gson-mapped, Serializable result shown after a payment. It holds the paid amount and its display
 * text, the booking requirement and phone, a barcode flag, the order id and a redeem number. The
 * redeem number can arrive top-level or inside the nested PaymentResultTicketInfo, and getRedeemNo
 * chooses between the two. Every other accessor reads or writes its field directly.
 */
package com.telbero.android.ticket.payment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentResult implements Serializable {
    /**
     * id has no SerializedName, so Gson fills it from a key named id.
     */
    public int id;
    @SerializedName("pay_amount")
    public int payAmount;
    @SerializedName("payment_amount_text")
    public String priceText;
    @SerializedName("need_book")
    public boolean needBook;
    @SerializedName("need_book_type")
    public int needBookType;
    /**
     * bookTel is read from the JSON key tel.
     */
    @SerializedName("tel")
    public String bookTel;
    @SerializedName("order_id")
    public int orderId;
    @SerializedName("show_barcode")
    public boolean showBarcode;
    @SerializedName("coup_user_received_info")
    public PaymentResultTicketInfo ticketInfo;
    @SerializedName("redeem_no")
    public String redeemNo;

    public String getBookTel() {
        return bookTel;
    }

    public int getId() {
        return id;
    }

    public int getNeedBookType() {
        return needBookType;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getRedeemNo() {
        // The nested value wins whenever ticketInfo exists, even if its own redeemNo is null;
        // top-level "A1" with a ticketInfo whose redeemNo is null returns null, while with no
        // ticketInfo it returns "A1".
        if (ticketInfo != null) {
            return ticketInfo.getRedeemNo();
        }
        return redeemNo;
    }

    public PaymentResultTicketInfo getTicketInfo() {
        return ticketInfo;
    }

    public boolean isNeedBook() {
        return needBook;
    }

    public boolean isShowBarcode() {
        return showBarcode;
    }

    public void setBookTel(String bookTel) {
        this.bookTel = bookTel;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNeedBook(boolean needBook) {
        this.needBook = needBook;
    }

    public void setNeedBookType(int needBookType) {
        this.needBookType = needBookType;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    /**
     * Sets only the top-level field, so getRedeemNo ignores it while ticketInfo is non-null.
     */
    public void setRedeemNo(String redeemNo) {
        this.redeemNo = redeemNo;
    }

    public void setShowBarcode(boolean showBarcode) {
        this.showBarcode = showBarcode;
    }

    public void setTicketInfo(PaymentResultTicketInfo ticketInfo) {
        this.ticketInfo = ticketInfo;
    }
}
