// Plain stand-in for the Alibaba open-platform SDK (WxService), written from the app's calls.
package com.alibaba.sdk.android.wx;

public class WxService {
    /** The IM screens' api as the open platform names it. */
    public interface IOpenWxUiApi {
    }
}
