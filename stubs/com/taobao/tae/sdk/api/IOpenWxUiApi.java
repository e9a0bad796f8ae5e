// Plain stand-in for the Taobao open SDK's IOpenWxUiApi, written from the app's calls.
package com.taobao.tae.sdk.api;

/** The IM screens' api as registered with the open platform. */
public interface IOpenWxUiApi {
}
