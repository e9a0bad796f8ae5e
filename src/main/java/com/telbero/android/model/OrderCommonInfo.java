/*
 * Bundles a trade tips text, two lists of name-text-copyable rows and a menu list so they can be
 * passed together as one Serializable object. Only tradeTips names a JSON key, and the other
 * fields are public with plain getters and setters. The two lists hold the same three-field row in
 * two types: the inner OrderDetailInfo and the parcelable Order.OrderInfo.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.ui.detail.model.DetailMenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderCommonInfo implements Serializable {


    @SerializedName("trade_tips")
    public String tradeTips;

    public List<OrderDetailInfo> orderDetailInfos;
    public List<Order.OrderInfo> orderInfos;

    public ArrayList<DetailMenu> detailMenus;

    public ArrayList<DetailMenu> getDetailMenus() {
        return detailMenus;
    }

    public List<OrderDetailInfo> getOrderDetailInfos() {
        return orderDetailInfos;
    }

    public List<Order.OrderInfo> getOrderInfos() {
        return orderInfos;
    }

    public String getTradeTips() {
        return tradeTips;
    }

    public void setDetailMenus(ArrayList<DetailMenu> detailMenus) {
        this.detailMenus = detailMenus;
    }

    public void setOrderDetailInfos(List<OrderDetailInfo> orderDetailInfos) {
        this.orderDetailInfos = orderDetailInfos;
    }

    public void setOrderInfos(List<Order.OrderInfo> orderInfos) {
        this.orderInfos = orderInfos;
    }

    public void setTradeTips(String tradeTips) {
        this.tradeTips = tradeTips;
    }


    /**
     * A non-static inner class, so each instance holds a hidden reference to its enclosing
     * OrderCommonInfo; creating one needs an outer instance, and Java serialization of a row also
     * writes that outer object.
     */
    public class OrderDetailInfo implements Serializable {
        public String name;
        public String text;

        @SerializedName("can_copy")
        public boolean canCopy;

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }

        public boolean isCanCopy() {
            return canCopy;
        }

        public void setCanCopy(boolean canCopy) {
            this.canCopy = canCopy;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

}
