// Stands in for the GeTui push SDK's pass-through message (com.igexin.sdk.message). Plain stand-in:
// a push message carrying the app's payload bytes.
package com.igexin.sdk.message;

public class GTTransmitMessage extends GTPushMessage {
    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }

    /** Test hook: set by the deliverer, as the push service would. */
    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
