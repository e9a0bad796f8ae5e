/*
 * Plain Serializable holder of a number, a telecom string, a protocol name and URL, two text
 * fields and an int code. The public fields and their getters and setters read and write the same
 * state, so either route can fill it.
 */
package com.telbero.android.model;

import java.io.Serializable;

public class OneKeyPhoneInfo implements Serializable {
    public String number;
    public String telecom;
    public String protocolName;
    public String protocolUrl;
    public String innerDesc;
    public String message;
    public int innerCode;

    /**
     * Explicit no-argument constructor; every String field starts null and innerCode starts 0
     * until a setter or a direct field write fills it.
     */
    public OneKeyPhoneInfo() {
    }

    public int getInnerCode() {
        return innerCode;
    }

    public String getInnerDesc() {
        return innerDesc;
    }

    public String getMessage() {
        return message;
    }

    public String getNumber() {
        return number;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public String getTelecom() {
        return telecom;
    }

    public void setInnerCode(int innerCode) {
        this.innerCode = innerCode;
    }

    public void setInnerDesc(String innerDesc) {
        this.innerDesc = innerDesc;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public void setTelecom(String telecom) {
        this.telecom = telecom;
    }
}
