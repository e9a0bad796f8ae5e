/*
 * Gson-mapped response grouping two address lists and a list of recommended outlets, each read
 * from its own JSON key.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressInfo implements Serializable {
    @SerializedName("cbd")
    public ArrayList<Address> cbdAddressed;
    @SerializedName("address")
    public ArrayList<Address> addresses;

    @SerializedName("recommended_branches")
    public ArrayList<Outlet> outlets;
}
