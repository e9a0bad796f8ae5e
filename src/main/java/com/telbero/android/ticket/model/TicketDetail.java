/*
 * Detail of one ticket as returned by the detail request, filled by Gson with snake_case keys
 * bound through @SerializedName; absent keys are left null or 0. Besides flat text and counts, it
 * nests the ticket's branch, image list, WeChat service, services, menus and share data. Getters
 * and setters pass field references straight through, so the lists and arrays returned are the
 * very instances the object holds.
 */
package com.telbero.android.ticket.model;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.common.share.ShareBean;
import com.telbero.android.model.ServiceWechat;
import com.telbero.android.model.Services;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of a detail also serializes every non-null nested object, which must itself
 * be serializable; Branch and Menu implement Serializable.
 */
public class TicketDetail implements Serializable {

    public int id;
    public String title;
    public int amount;
    public int coin;

    /**
     * Ready-made period text from usage_period_text, while the list's Ticket holds usage_period as
     * an int.
     */
    @SerializedName("usage_period_text")
    public String usagePeriodText;

    /**
     * usage_rules and rules are two separate keys, stored as a list and an array; neither is
     * derived from the other here.
     */
    @SerializedName("usage_rules")
    public ArrayList<String> usageRules;

    @SerializedName("total_nums")
    public int totalNums;

    @SerializedName("frozen_nums")
    public int frozenNums;

    @SerializedName("left_nums")
    public int leftNums;

    /**
     * A full Branch object, so getMobile's tel-over-mobile choice applies to this branch's phone;
     * it is null when branch_info is absent.
     */
    @SerializedName("branch_info")
    public Branch branchInfo;

    @SerializedName("img_list")
    public ArrayList<Image> imgList;

    @SerializedName("service_wechat")
    public ServiceWechat wechat;

    /**
     * The JSON key description lands in htmlDetail.
     */
    @SerializedName("description")
    public String htmlDetail;

    /**
     * Each Services entry comes from the services array, in the same order.
     */
    @SerializedName("services")
    public ArrayList<Services> services;

    @SerializedName("special_remind")
    public String specialRemind;

    @SerializedName("rules")
    public String[] rules;

    /**
     * Menus nest twice: each Menu holds its own MenuItem list.
     */
    @SerializedName("menus")
    public ArrayList<Menu> menus;

    @SerializedName("price_text")
    public String priceText;

    @SerializedName("price_tips")
    public String priceTips;

    /**
     * Share data for the ticket; null when share_info is absent.
     */
    @SerializedName("share_info")
    public ShareBean shareInfo;

    @SerializedName("week_usage_text")
    public String weekUsageText;

    /**
     * branch_cnt maps here as an int count, while branchInfo holds just one Branch.
     */
    @SerializedName("branch_cnt")
    public int branchCount;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("updated_at")
    public String updatedAt;

    public int getAmount() {
        return amount;
    }

    public int getBranchCount() {
        return branchCount;
    }

    /**
     * Returns null when the response had no branch_info.
     */
    public Branch getBranchInfo() {
        return branchInfo;
    }

    public int getCoin() {
        return coin;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getFrozenNums() {
        return frozenNums;
    }

    /**
     * Returns the value read from the description key.
     */
    public String getHtmlDetail() {
        return htmlDetail;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes show up in this object.
     */
    public ArrayList<Image> getImgList() {
        return imgList;
    }

    public int getLeftNums() {
        return leftNums;
    }

    public ArrayList<Menu> getMenus() {
        return menus;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getPriceTips() {
        return priceTips;
    }

    /**
     * Returns the array itself, so writing into it changes this object's rules.
     */
    public String[] getRules() {
        return rules;
    }

    public ArrayList<Services> getServices() {
        return services;
    }

    public ShareBean getShareInfo() {
        return shareInfo;
    }

    public String getSpecialRemind() {
        return specialRemind;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalNums() {
        return totalNums;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUsagePeriodText() {
        return usagePeriodText;
    }

    public ArrayList<String> getUsageRules() {
        return usageRules;
    }

    public ServiceWechat getWechat() {
        return wechat;
    }

    public String getWeekUsageText() {
        return weekUsageText;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBranchCount(int branchCount) {
        this.branchCount = branchCount;
    }

    /**
     * Replaces the reference and leaves the old Branch untouched.
     */
    public void setBranchInfo(Branch branchInfo) {
        this.branchInfo = branchInfo;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFrozenNums(int frozenNums) {
        this.frozenNums = frozenNums;
    }

    public void setHtmlDetail(String htmlDetail) {
        this.htmlDetail = htmlDetail;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgList(ArrayList<Image> imgList) {
        this.imgList = imgList;
    }

    public void setLeftNums(int leftNums) {
        this.leftNums = leftNums;
    }

    public void setMenus(ArrayList<Menu> menus) {
        this.menus = menus;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public void setPriceTips(String priceTips) {
        this.priceTips = priceTips;
    }

    /**
     * Stores the given array without copying it.
     */
    public void setRules(String[] rules) {
        this.rules = rules;
    }

    public void setServices(ArrayList<Services> services) {
        this.services = services;
    }

    public void setShareInfo(ShareBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setSpecialRemind(String specialRemind) {
        this.specialRemind = specialRemind;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalNums(int totalNums) {
        this.totalNums = totalNums;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUsagePeriodText(String usagePeriodText) {
        this.usagePeriodText = usagePeriodText;
    }

    /**
     * Keeps the caller's list, so later changes to that list are visible here.
     */
    public void setUsageRules(ArrayList<String> usageRules) {
        this.usageRules = usageRules;
    }

    public void setWechat(ServiceWechat wechat) {
        this.wechat = wechat;
    }

    public void setWeekUsageText(String weekUsageText) {
        this.weekUsageText = weekUsageText;
    }
}
