/*
 * Marks the bridge methods login, logout and getUserInfo as handled without acting or calling the
 * callback; any other method name is returned as unhandled.
 */
package com.telbero.android.browser.handler;

import com.welnelin.android.browser.bridge.Callback;
import com.welnelin.android.browser.bridge.Message;
import com.welnelin.android.browser.bridge.handler.MethodHandler;

public class AccountHandler implements MethodHandler {

    @Override
    public Result handle(Message message, Callback callback) {
        Result result = new Result();
        result.handled = true;
        switch (message.getHandlerName()){
            case "login":
                break;
            case "logout":
                break;
            case "getUserInfo":
                break;
            default:
                result.handled = false;
        }
        return result;
    }

}
