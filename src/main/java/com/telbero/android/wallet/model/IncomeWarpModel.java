/*
 * Gson-mapped response that wraps the wallet's totals and freeze state around a page of
 * IncomeModel rows held in list. The totals are long, so they accept JSON integers beyond the int
 * range that the per-row int amounts would reject.
 */
package com.telbero.android.wallet.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class IncomeWarpModel implements Serializable {

    /**
     * commission_amount is a long here while IncomeModel's field with the same key is an int, so
     * the two classes accept different ranges for the same name.
     */
    @SerializedName("commission_amount")
    public long commissionAmount;

    @SerializedName("commission_accum_amount")
    public long commissionAccumAmount;

    @SerializedName("withdraw_amount")
    public long withdrawAmount;

    /**
     * freeze_withdraw maps to a boolean read through isFreezeWithdraw, and a missing key leaves it
     * false.
     */
    @SerializedName("freeze_withdraw")
    public boolean freezeWithdraw;

    @SerializedName("freeze_tips")
    public String freezeTips;

    /**
     * Free text carried unchanged, which nothing in this class parses.
     */
    @SerializedName("withdraw_rule")
    public String withdrawRule;

    @SerializedName("going_commission_amount")
    public long goingCommissionAmount;

    public ArrayList<IncomeModel> list;

    public long getCommissionAccumAmount() {
        return commissionAccumAmount;
    }

    public long getCommissionAmount() {
        return commissionAmount;
    }

    public String getFreezeTips() {
        return freezeTips;
    }

    public long getGoingCommissionAmount() {
        return goingCommissionAmount;
    }

    public ArrayList<IncomeModel> getList() {
        return list;
    }

    public long getWithdrawAmount() {
        return withdrawAmount;
    }

    public String getWithdrawRule() {
        return withdrawRule;
    }

    public boolean isFreezeWithdraw() {
        return freezeWithdraw;
    }

    public void setCommissionAccumAmount(long commissionAccumAmount) {
        this.commissionAccumAmount = commissionAccumAmount;
    }

    public void setCommissionAmount(long commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    public void setFreezeTips(String freezeTips) {
        this.freezeTips = freezeTips;
    }

    public void setFreezeWithdraw(boolean freezeWithdraw) {
        this.freezeWithdraw = freezeWithdraw;
    }

    public void setGoingCommissionAmount(long goingCommissionAmount) {
        this.goingCommissionAmount = goingCommissionAmount;
    }

    public void setList(ArrayList<IncomeModel> list) {
        this.list = list;
    }

    public void setWithdrawAmount(long withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    public void setWithdrawRule(String withdrawRule) {
        this.withdrawRule = withdrawRule;
    }
}
