// Stands in for the QQ open SDK's QzoneShare parameter keys (com.tencent.connect.share). Plain
// stand-in, with the same keys as QQShare.
package com.tencent.connect.share;

public class QzoneShare {
    public static final String SHARE_TO_QZONE_KEY_TYPE = QQShare.SHARE_TO_QQ_KEY_TYPE;
    public static final String SHARE_TO_QQ_TITLE = QQShare.SHARE_TO_QQ_TITLE;
    public static final String SHARE_TO_QQ_SUMMARY = QQShare.SHARE_TO_QQ_SUMMARY;
    public static final String SHARE_TO_QQ_TARGET_URL = QQShare.SHARE_TO_QQ_TARGET_URL;
    public static final String SHARE_TO_QQ_IMAGE_URL = QQShare.SHARE_TO_QQ_IMAGE_URL;
}
