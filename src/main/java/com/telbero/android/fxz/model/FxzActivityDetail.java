/*
 * Maps a JSON activity detail onto one object with Gson: item, branch, stock, price, timing,
 * commission and tip data, with the two nested classes holding the item and level-upgrade parts.
 * Fields with @SerializedName take the given key; the rest (branch, id, item, poster, rules, tips)
 * are matched by field name under Gson's default naming. Keys absent from the JSON leave ints at
 * 0, booleans false and references null. Getters and setters only read or replace fields, with no
 * copying or checks.
 */
package com.telbero.android.fxz.model;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.model.ServiceWechat;
import com.telbero.android.ticket.model.Branch;
import com.telbero.android.ticket.model.Menu;
import com.telbero.android.ticket.payment.model.PrePayment;

import java.io.Serializable;
import java.util.ArrayList;

public class FxzActivityDetail implements Serializable {
    /**
     * allow_take_out is an int, so Gson expects a JSON number for it rather than true or false.
     */
    @SerializedName("allow_take_out")
    public int allowTakeOut;

    /**
     * branch is the full Branch object while branchId below comes from its own key; nothing here
     * keeps the two in step.
     */
    public Branch branch;

    @SerializedName("branch_id")
    public int branchId;

    @SerializedName("commission_price")
    public int commissionPrice;

    @SerializedName("description")
    public String description;

    @SerializedName("discount")
    public String discount;

    @SerializedName("end_time")
    public String endTime;

    /**
     * end_time is kept as text and end_timestamp as a long; both come straight from the JSON and
     * neither is derived from the other.
     */
    @SerializedName("end_timestamp")
    public long endTimestamp;

    /**
     * id is an int here, while itemId and the nested Item.id are Strings.
     */
    public int id;

    /**
     * Has no annotation, so Gson reads it from the key "item" into the nested Item class below.
     */
    public Item item;

    @SerializedName("item_id")
    public String itemId;

    @SerializedName("item_images")
    public ArrayList<String> itemImages;

    @SerializedName("item_name")
    public String itemName;

    @SerializedName("left_stock")
    public int leftStock;

    /**
     * left_stock and left_stock_1 are two separate int counts filled from two keys; no relation
     * between them is enforced.
     */
    @SerializedName("left_stock_1")
    public int leftStock1;

    /**
     * The JSON key level_upgrade differs from the field name levelUpgradeInfo.
     */
    @SerializedName("level_upgrade")
    public LevelUpgradeInfo levelUpgradeInfo;

    /**
     * market_price, sale_price and commission_price are ints taken as given, with no conversion or
     * comparison here.
     */
    @SerializedName("market_price")
    public int marketPrice;

    @SerializedName("need_book")
    public int needBook;

    public String poster;

    @SerializedName("price_tips")
    public String priceTips;

    @SerializedName("redeem_period")
    public int redeemPeriod;

    @SerializedName("redeem_time")
    public String redeemTime;

    @SerializedName("refund_type")
    public int refundType;

    /**
     * rules and tips use their field names as keys; tips is a single String while tipArray reads
     * the separate key tips_array.
     */
    public ArrayList<String> rules;

    @SerializedName("sale_price")
    public int salePrice;

    @SerializedName("sales_volume")
    public int salesVolume;

    @SerializedName("service_wechat")
    public ServiceWechat serviceWechat;

    @SerializedName("start_time")
    public String startTime;

    @SerializedName("subbranch_total")
    public int subbranchTotal;

    /**
     * The key special_tips fills textIcons, a list of PrePayment.TextIcon; the key gives no hint
     * of the field name, so search by key when tracing the JSON.
     */
    @SerializedName("special_tips")
    public ArrayList<PrePayment.TextIcon> textIcons;

    @SerializedName("tips_array")
    public ArrayList<String> tipArray;

    public String tips;

    /**
     * Getters from here down return the stored field or reference directly, with no defaults
     * substituted for 0 or null.
     */
    public int getAllowTakeOut()
    {
        return this.allowTakeOut;
    }

    public Branch getBranch() {
        return this.branch;
    }

    public int getBranchId() {
        return this.branchId;
    }

    public int getCommissionPrice() {
        return this.commissionPrice;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDiscount() {
        return this.discount;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public long getEndTimestamp() {
        return this.endTimestamp;
    }

    public int getId() {
        return this.id;
    }

    public Item getItem() {
        return this.item;
    }

    public String getItemId() {
        return this.itemId;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this object.
     */
    public ArrayList<String> getItemImages() {
        return this.itemImages;
    }

    public String getItemName() {
        return this.itemName;
    }

    public int getLeftStock() {
        return this.leftStock;
    }

    public int getLeftStock1() {
        return this.leftStock1;
    }

    public LevelUpgradeInfo getLevelUpgradeInfo() {
        return this.levelUpgradeInfo;
    }

    public int getMarketPrice() {
        return this.marketPrice;
    }

    public int getNeedBook()
    {
        return this.needBook;
    }

    public String getPoster()
    {
        return this.poster;
    }

    public String getPriceTips()
    {
        return this.priceTips;
    }

    public int getRedeemPeriod()
    {
        return this.redeemPeriod;
    }

    public String getRedeemTime()
    {
        return this.redeemTime;
    }

    public int getRefundType()
    {
        return this.refundType;
    }

    public ArrayList<String> getRules()
    {
        return this.rules;
    }

    public int getSalePrice()
    {
        return this.salePrice;
    }

    public int getSalesVolume()
    {
        return this.salesVolume;
    }

    public ServiceWechat getServiceWechat()
    {
        return this.serviceWechat;
    }

    public String getStartTime()
    {
        return this.startTime;
    }

    public int getSubbranchTotal()
    {
        return this.subbranchTotal;
    }

    public ArrayList<PrePayment.TextIcon> getTextIcons()
    {
        return this.textIcons;
    }

    public ArrayList<String> getTipArray() {
        return this.tipArray;
    }

    public String getTips() {
        return this.tips;
    }

    /**
     * Setters replace the field with no checks; setBranch and setBranchId are independent, as are
     * setEndTime and setEndTimestamp.
     */
    public void setAllowTakeOut(int allowTakeOut) {
        this.allowTakeOut = allowTakeOut;
    }

    public void setBranch(Branch branch) {
        this.branch = branch;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void setCommissionPrice(int commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemImages(ArrayList<String> itemImages) {
        this.itemImages = itemImages;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setLeftStock(int leftStock) {
        this.leftStock = leftStock;
    }

    public void setLeftStock1(int leftStock1) {
        this.leftStock1 = leftStock1;
    }

    public void setLevelUpgradeInfo(LevelUpgradeInfo levelUpgradeInfo) {
        this.levelUpgradeInfo = levelUpgradeInfo;
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setNeedBook(int needBook)
    {
        this.needBook = needBook;
    }

    public void setPoster(String poster)
    {
        this.poster = poster;
    }

    public void setPriceTips(String priceTips)
    {
        this.priceTips = priceTips;
    }

    public void setRedeemPeriod(int redeemPeriod)
    {
        this.redeemPeriod = redeemPeriod;
    }

    public void setRedeemTime(String redeemTime)
    {
        this.redeemTime = redeemTime;
    }

    public void setRefundType(int refundType)
    {
        this.refundType = refundType;
    }

    public void setRules(ArrayList<String> rules)
    {
        this.rules = rules;
    }

    public void setSalePrice(int salePrice)
    {
        this.salePrice = salePrice;
    }

    public void setSalesVolume(int salesVolume)
    {
        this.salesVolume = salesVolume;
    }

    public void setServiceWechat(ServiceWechat serviceWechat)
    {
        this.serviceWechat = serviceWechat;
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    public void setSubbranchTotal(int subbranchTotal)
    {
        this.subbranchTotal = subbranchTotal;
    }

    public void setTextIcons(ArrayList<PrePayment.TextIcon> textIcons)
    {
        this.textIcons = textIcons;
    }

    public void setTipArray(ArrayList<String> tipArray) {
        this.tipArray = tipArray;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Holds the level_upgrade object: three int commission values and a show_upgrade boolean, each
     * under its own key.
     */
    public static class LevelUpgradeInfo implements Serializable {
        @SerializedName(value = "max_level_commission_price")
        public int maxLevelCommissionPrice;

        @SerializedName(value = "self_buy_commission_price")
        public int selfBuyCommissionPrice;

        /**
         * show_upgrade is a real boolean, unlike the int-typed values of the outer class, so its
         * getter is isShowUpgrade.
         */
        @SerializedName(value = "show_upgrade")
        public boolean showUpgrade;

        @SerializedName(value = "sub_commission_price")
        public int subCommissionPrice;

        public int getMaxLevelCommissionPrice() {
            return this.maxLevelCommissionPrice;
        }

        public int getSelfBuyCommissionPrice() {
            return this.selfBuyCommissionPrice;
        }

        public int getSubCommissionPrice() {
            return this.subCommissionPrice;
        }

        public boolean isShowUpgrade() {
            return this.showUpgrade;
        }

        public void setMaxLevelCommissionPrice(int maxLevelCommissionPrice) {
            this.maxLevelCommissionPrice = maxLevelCommissionPrice;
        }

        public void setSelfBuyCommissionPrice(int selfBuyCommissionPrice) {
            this.selfBuyCommissionPrice = selfBuyCommissionPrice;
        }

        public void setShowUpgrade(boolean showUpgrade) {
            this.showUpgrade = showUpgrade;
        }

        public void setSubCommissionPrice(int subCommissionPrice) {
            this.subCommissionPrice = subCommissionPrice;
        }
    }

    /**
     * Holds the nested item object; none of its fields is annotated, so each JSON key must equal
     * the field name.
     */
    public static class Item implements Serializable {
        public String description;

        /**
         * enabled is an int, so Gson expects a JSON number here.
         */
        public int enabled;

        /**
         * id is a String here, unlike the outer class's int id.
         */
        public String id;

        public ArrayList<String> images;

        /**
         * Java serialization of this object needs each non-null Menu in the list to be
         * serializable as well.
         */
        public ArrayList<Menu> menus;

        public String name;

        public String getDescription()
        {
            return this.description;
        }

        public int getEnabled()
        {
            return this.enabled;
        }

        public String getId() {
            return this.id;
        }

        /**
         * Returns the stored images list itself, so callers share it with this object.
         */
        public ArrayList<String> getImages()
        {
            return this.images;
        }

        public ArrayList<Menu> getMenus()
        {
            return this.menus;
        }

        public String getName() {
            return this.name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImages(ArrayList<String> images) {
            this.images = images;
        }

        public void setMenus(ArrayList<Menu> menus) {
            this.menus = menus;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
