// Plain stand-in for the OpenIM SDK's YWContactHeadLoadHelper, written from the app's calls.
package com.alibaba.mobileim.kit.contact;

/** Loads contact heads for the app's custom message views; the app only passes it along. */
public class YWContactHeadLoadHelper {
}
