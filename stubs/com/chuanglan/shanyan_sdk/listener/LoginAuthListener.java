// Stands in for the Shanyan one-key login SDK's login callback (obfuscated name a). Plain
// stand-in.
package com.chuanglan.shanyan_sdk.listener;

public interface LoginAuthListener {
    void a(int code, String result);
}
