/*
 * Gson-mapped result bundling a `User`, an "is_new" flag, a token and red packets.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserRegisterLogin implements Serializable {

	@SerializedName("user")
    public User user;

    @SerializedName("is_new")
    public boolean isRegister;

    /**
     * Has no annotation, so it maps to the JSON key "token".
     */
    public String token;

    @SerializedName("red_packets")
    public RedPkg redpkg;
}
