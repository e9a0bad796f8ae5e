/*
 * Marks scanCode as handled without acting or calling the callback; every other method name is
 * returned as unhandled.
 */
package com.telbero.android.browser.handler;

import com.welnelin.android.browser.bridge.Callback;
import com.welnelin.android.browser.bridge.Message;
import com.welnelin.android.browser.bridge.handler.MethodHandler;

/**
 * Description:硬件相关
 */

public class HardwareHandler implements MethodHandler {

    @Override
    public Result handle(Message message, Callback callback) {
        Result result = new Result();
        result.handled = true;
        switch (message.getHandlerName()){
            case "scanCode":
                break;
            default:
                result.handled = false;
        }
        return result;

    }
}
