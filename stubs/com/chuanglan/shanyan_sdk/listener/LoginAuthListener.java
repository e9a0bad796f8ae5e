// Stands in for the Shanyan one-key login SDK's login callback. Plain stand-in.
package com.chuanglan.shanyan_sdk.listener;

public interface LoginAuthListener {
    void getLoginTokenStatus(int code, String result);
}
