/*
 * One ticket as returned for the list, filled by Gson. Annotated fields take the named snake_case
 * keys, the rest match by field name, and absent keys leave 0 or null. TicketItemHolder reads the
 * title, branch name, distance, price text, image, left count and row status to draw a row. It
 * passes id and branch id on to the detail screen. The other fields are carried as received and
 * are not read by the list row.
 */
package com.telbero.android.ticket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ticket implements Serializable {
    /**
     * Sent to TicketDetailActivity as the string extra "id"; reads 0 when the key is missing.
     */
    public int id;

    /**
     * Sent as the string extra "branchId" next to id.
     */
    @SerializedName("branch_id")
    public int branchId;

    /**
     * Shown as-is in the row's branch name text.
     */
    @SerializedName("branch_name")
    public String branchName;

    /**
     * coupon_type arrives as a plain int, and this class defines no named values for it.
     */
    @SerializedName("coupon_type")
    public int couponType;

    public int amount;

    /**
     * Passed through String.valueOf before display in the row.
     */
    public String title;

    /**
     * Displayed directly as the row's price; the numeric amount fields play no part in that text.
     */
    @SerializedName("price_text")
    public String priceText;

    @SerializedName("usage_scope")
    public int usageScope;

    @SerializedName("usage_scope_remark")
    public String usageScopeRemark;

    @SerializedName("usage_period")
    public int usagePeriod;

    /**
     * Kept as the raw JSON string; nothing in this class parses it into a date.
     */
    @SerializedName("start_time")
    public String startTime;

    @SerializedName("end_time")
    public String endTime;

    @SerializedName("generated_nums")
    public int generatedNums;

    /**
     * Counts such as total_nums, took_nums and frozen_nums are stored as received; only leftNums
     * is read by the list row.
     */
    @SerializedName("total_nums")
    public int totalNums;

    @SerializedName("took_nums")
    public int tookNums;

    @SerializedName("limit_nums")
    public int limitNums;

    @SerializedName("exchanged_nums")
    public int exchangedNums;

    @SerializedName("frozen_nums")
    public int frozenNums;

    /**
     * Together with rowStatus, it decides the row button: it must be above zero and rowStatus
     * exactly 3. A missing key reads 0 and greys the button.
     */
    @SerializedName("left_nums")
    public int leftNums;

    @SerializedName("need_book")
    public int needBook;

    /**
     * The head_pic key lands here; an empty or missing value makes the row clear its image instead
     * of loading one through Glide.
     */
    @SerializedName("head_pic")
    public String image;

    @SerializedName("allow_take_out")
    public int allowTakeOut;

    @SerializedName("other_requirement")
    public String otherRequirement;

    @SerializedName("source_type")
    public int sourceType;

    @SerializedName("request_user_id")
    public String requestUserId;

    /**
     * Only the value 3 enables the row's grab button; every other value greys it even when
     * leftNums is positive.
     */
    @SerializedName("row_status")
    public int rowStatus;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("updated_at")
    public String updatedAt;

    public int coin;

    /**
     * An int here, while Branch keeps distance as a long; the row formats it with
     * FormatUtils.formatDistance.
     */
    @SerializedName("distance")
    public int distance;

    @SerializedName("description")
    public String description;

    @SerializedName("gain_type")
    public int gainType;

    @SerializedName("multiple_usage")
    public int multipleUsage;

    @SerializedName("holiday_usage")
    public int holidayUsage;

    /**
     * discount_percent, full_amount and discount_amount are kept as plain ints with no conversion
     * in this class.
     */
    @SerializedName("discount_percent")
    public int discountPercent;

    @SerializedName("full_amount")
    public int fullAmount;

    @SerializedName("discount_amount")
    public int discountAmount;

    @SerializedName("allow_other_promo")
    public int allowOtherPromo;

    @SerializedName("user_types")
    public int userTypes;

    /**
     * Kept as a string, unlike the int usage fields around it.
     */
    @SerializedName("week_usage")
    public String weekUsage;

    public int getAllowOtherPromo() {
        return allowOtherPromo;
    }

    public int getAllowTakeOut() {
        return allowTakeOut;
    }

    public int getAmount() {
        return amount;
    }

    public int getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public int getCoin() {
        return coin;
    }

    public int getCouponType() {
        return couponType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public int getDiscountAmount() {
        return discountAmount;
    }

    public int getDiscountPercent() {
        return discountPercent;
    }

    public int getDistance() {
        return distance;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getExchangedNums() {
        return exchangedNums;
    }

    public int getFrozenNums() {
        return frozenNums;
    }

    public int getFullAmount() {
        return fullAmount;
    }

    public int getGainType() {
        return gainType;
    }

    public int getGeneratedNums() {
        return generatedNums;
    }

    public int getHolidayUsage() {
        return holidayUsage;
    }

    /**
     * Converted with String.valueOf before going into the detail Intent.
     */
    public int getId() {
        return id;
    }

    /**
     * Null and empty both count as no image in TicketItemHolder.
     */
    public String getImage() {
        return image;
    }

    /**
     * Read once per bind; a later change to leftNums does not update a row until it is bound
     * again.
     */
    public int getLeftNums() {
        return leftNums;
    }

    public int getLimitNums() {
        return limitNums;
    }

    public int getMultipleUsage() {
        return multipleUsage;
    }

    public int getNeedBook() {
        return needBook;
    }

    public String getOtherRequirement() {
        return otherRequirement;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getRequestUserId() {
        return requestUserId;
    }

    /**
     * Compared with 3 in TicketItemHolder.bind.
     */
    public int getRowStatus() {
        return rowStatus;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public int getTookNums() {
        return tookNums;
    }

    public int getTotalNums() {
        return totalNums;
    }

    /**
     * Returns the raw updated_at string exactly as Gson set it.
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * usage_period is an int here; TicketDetail carries a text form separately as usagePeriodText.
     */
    public int getUsagePeriod() {
        return usagePeriod;
    }

    public int getUsageScope() {
        return usageScope;
    }

    public String getUsageScopeRemark() {
        return usageScopeRemark;
    }

    public int getUserTypes() {
        return userTypes;
    }

    public String getWeekUsage() {
        return weekUsage;
    }

    public void setAllowOtherPromo(int allowOtherPromo) {
        this.allowOtherPromo = allowOtherPromo;
    }

    public void setAllowTakeOut(int allowTakeOut) {
        this.allowTakeOut = allowTakeOut;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountAmount(int discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDiscountPercent(int discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExchangedNums(int exchangedNums) {
        this.exchangedNums = exchangedNums;
    }

    public void setFrozenNums(int frozenNums) {
        this.frozenNums = frozenNums;
    }

    public void setFullAmount(int fullAmount) {
        this.fullAmount = fullAmount;
    }

    public void setGainType(int gainType) {
        this.gainType = gainType;
    }

    public void setGeneratedNums(int generatedNums) {
        this.generatedNums = generatedNums;
    }

    public void setHolidayUsage(int holidayUsage) {
        this.holidayUsage = holidayUsage;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Setting null or "" makes the next bind clear the row image.
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Setters change only this object; a bound row shows the new value after it is rebound.
     */
    public void setLeftNums(int leftNums) {
        this.leftNums = leftNums;
    }

    public void setLimitNums(int limitNums) {
        this.limitNums = limitNums;
    }

    public void setMultipleUsage(int multipleUsage) {
        this.multipleUsage = multipleUsage;
    }

    public void setNeedBook(int needBook) {
        this.needBook = needBook;
    }

    public void setOtherRequirement(String otherRequirement) {
        this.otherRequirement = otherRequirement;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public void setRequestUserId(String requestUserId) {
        this.requestUserId = requestUserId;
    }

    public void setRowStatus(int rowStatus) {
        this.rowStatus = rowStatus;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTookNums(int tookNums) {
        this.tookNums = tookNums;
    }

    public void setTotalNums(int totalNums) {
        this.totalNums = totalNums;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUsagePeriod(int usagePeriod) {
        this.usagePeriod = usagePeriod;
    }

    public void setUsageScope(int usageScope) {
        this.usageScope = usageScope;
    }

    public void setUsageScopeRemark(String usageScopeRemark) {
        this.usageScopeRemark = usageScopeRemark;
    }

    public void setUserTypes(int userTypes) {
        this.userTypes = userTypes;
    }

    public void setWeekUsage(String weekUsage) {
        this.weekUsage = weekUsage;
    }
}
