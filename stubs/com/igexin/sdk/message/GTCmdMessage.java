// Stands in for the GeTui push SDK's command-result message (com.igexin.sdk.message). Plain
// stand-in: the app reads nothing of it beyond the ids every push message carries.
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
}
