/*
 * Carries login flags and a head URL; each constructor sets only its own fields and leaves the
 * rest false or null.
 */
package com.telbero.android.event;

public class LoginEvent extends MessageEvent {

    public boolean isBind;
    public boolean registerBind;
    public String headUrl;

    public LoginEvent() {

    }

    public LoginEvent(boolean isBind, String headUrl) {
        this.isBind = isBind;
        this.headUrl = headUrl;
    }

    public LoginEvent(boolean registerBind) {
        this.registerBind = registerBind;
    }


}
