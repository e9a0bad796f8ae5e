// Plain stand-in for the Taobao open SDK's OpenWXUiApiImpl, written from the app's calls.
package com.taobao.tae.sdk.openim;

import com.alibaba.sdk.android.wx.WxService;
import com.taobao.tae.sdk.api.IOpenWxUiApi;

/** The IM screens' api for an app key; it offers nothing beyond being registered. */
public class OpenWXUiApiImpl implements IOpenWxUiApi, WxService.IOpenWxUiApi {
    private final String appKey;

    public OpenWXUiApiImpl(String appKey) {
        this.appKey = appKey;
    }
}
