/*
 * Maps the data for creating an order refund: a list of FeedBackList entries from "list", an int
 * "refund_amount", and an "activity" object with a picture, title and sale price. Fields without
 * @SerializedName use their own names as keys, and missing keys leave null or 0.
 */
package com.telbero.android.fxz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderRefundCreateModel implements Serializable {

    @SerializedName(value = "list")
    public ArrayList<FeedBackList> list;

    /**
     * Kept as an int, so a fractional JSON number fails Gson's int parsing and the value must
     * arrive as a whole number.
     */
    @SerializedName(value = "refund_amount")
    public int refundAmount;

    /**
     * Read from the "activity" key because the field has no annotation.
     */
    public Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public ArrayList<FeedBackList> getList() {
        return list;
    }

    public int getRefundAmount() {
        return refundAmount;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setList(ArrayList<FeedBackList> list) {
        this.list = list;
    }

    public void setRefundAmount(int refundAmount) {
        this.refundAmount = refundAmount;
    }

    public static class Activity implements Serializable {
        public String pic;
        @SerializedName(value = "sale_price")
        public int salePrice;
        public String title;

        public String getPic() {
            return pic;
        }

        public int getSalePrice() {
            return salePrice;
        }

        public String getTitle() {
            return title;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setSalePrice(int salePrice) {
            this.salePrice = salePrice;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * The required field is an int rather than a boolean, so callers compare it to a number.
     */
    public static class FeedBackList implements Serializable {
        public int id;
        public int required;
        public String content;

        /**
         * Not annotated, so it is filled only from a "selected" key if one is present. Otherwise
         * it starts false and changes only through setSelected.
         */
        public boolean selected;

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public int getRequired() {
            return required;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

}
