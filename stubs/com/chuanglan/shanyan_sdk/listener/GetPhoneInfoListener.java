// Stands in for the Shanyan one-key login SDK's phone-info callback (obfuscated name a). Plain
// stand-in.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void a(int code, String result);
}
