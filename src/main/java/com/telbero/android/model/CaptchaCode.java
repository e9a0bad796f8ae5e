/*
 * Gson-mapped pair of a captcha check flag and a captcha code string, read straight from the
 * response.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CaptchaCode implements Serializable {

    @SerializedName("captcha_check")
    public boolean captchaCheck;
    @SerializedName("captcha_code")
    public String captchaCode;
}
