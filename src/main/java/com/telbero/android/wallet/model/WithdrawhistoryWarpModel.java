/*
 * Gson-mapped wrapper around a list of WithdrawHistory records read from the JSON key list, and a
 * missing key leaves the list null.
 */
package com.telbero.android.wallet.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WithdrawhistoryWarpModel implements Serializable {

    public ArrayList<WithdrawHistory> list;

    public ArrayList<WithdrawHistory> getList() {
        return list;
    }

    public void setList(ArrayList<WithdrawHistory> list) {
        this.list = list;
    }
}
