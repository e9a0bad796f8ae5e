package com.telbero.android.coin.model;

import java.io.Serializable;

/**
 * One row of the coin task list, built on the client from the task config.
 */
public class CoinTask implements Serializable {
    public int id;
    public int resId;
    public String title;
    public String amount;
    public String desc;

    public CoinTask(int id, int resId, String title, String amount, String desc) {
        this.id = id;
        this.resId = resId;
        this.title = title;
        this.amount = amount;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }
}
