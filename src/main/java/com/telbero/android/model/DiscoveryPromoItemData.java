/*
 * Serializable holder for a list of DiscoveryPromo entries, with a getter and setter; the list is
 * null until it is set.
 */
package com.telbero.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DiscoveryPromoItemData implements Serializable {
    public ArrayList<DiscoveryPromo> dataList;

    public ArrayList<DiscoveryPromo> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<DiscoveryPromo> dataList) {
        this.dataList = dataList;
    }
}
