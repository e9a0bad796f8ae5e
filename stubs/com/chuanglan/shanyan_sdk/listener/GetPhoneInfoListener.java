// Stands in for the Shanyan one-key login SDK's phone-info callback. Plain stand-in.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
