// Stands in for the QQ open SDK's error codes (com.tencent.connect.common). Plain stand-in: the one
// code the app reports, for a share call that threw.
package com.tencent.connect.common;

public class Constants {
    public static final int ERROR_UNKNOWN = -6;
}
