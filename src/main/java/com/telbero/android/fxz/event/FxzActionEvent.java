/*
 * Carries one int action code, such as the two ACTION_ constants, and implements Serializable so
 * it can pass through Java serialization.
 */
package com.telbero.android.fxz.event;

import java.io.Serializable;

public class FxzActionEvent implements Serializable {
    public static final int ACTION_JOIN_MEMBER = 1;
    public static final int ACTION_JOIN_MEMBER_CLOSE_PAGE = 2;

    public int action;

    public FxzActionEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
