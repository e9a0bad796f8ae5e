// Plain stand-in for the OpenIM SDK's YWAccountType, written from the app's calls.
package com.alibaba.mobileim;

/** Only its simple name is used, as an intent extra key. */
public class YWAccountType {
}
