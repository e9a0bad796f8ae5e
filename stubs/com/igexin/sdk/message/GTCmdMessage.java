// Stands in for the GeTui push SDK's command-result message (com.igexin.sdk.message). Plain
// stand-in: the command's action code.
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
