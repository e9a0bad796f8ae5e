/*
 * Wraps a ranking response made of a summary object and a list of RankItem rows. Both are read by
 * their field names, "summary" and "list", so a missing key leaves the field null.
 */
package com.telbero.android.fxz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RankModel implements Serializable {
    public RankInfo summary;
    public ArrayList<RankItem> list;

    public ArrayList<RankItem> getList() {
        return list;
    }

    public RankInfo getSummary() {
        return summary;
    }

    public void setList(ArrayList<RankItem> list) {
        this.list = list;
    }

    public void setSummary(RankInfo summary) {
        this.summary = summary;
    }

    /**
     * Holds the summary counters from commission_amount, rank and fans_count. All are ints that
     * read as 0 when absent, so a rank of 0 cannot be told apart from a missing rank.
     */
    public static class RankInfo implements Serializable {
        @SerializedName("commission_amount")
        public int commissionAmount;

        @SerializedName("rank")
        public int rank;

        @SerializedName("fans_count")
        public int fansCount;

        public int getCommissionAmount() {
            return commissionAmount;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getRank() {
            return rank;
        }

        public void setCommissionAmount(int commissionAmount) {
            this.commissionAmount = commissionAmount;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }
    }
}
