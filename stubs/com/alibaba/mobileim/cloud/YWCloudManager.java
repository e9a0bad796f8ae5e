// Plain stand-in for the OpenIM SDK's YWCloudManager (cloud message roaming), written from the app's calls.
package com.alibaba.mobileim.cloud;

/** The stand-in keeps every message in memory, so there is no cloud store to manage. */
public class YWCloudManager {
}
