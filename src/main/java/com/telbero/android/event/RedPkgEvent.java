/*
 * Wraps one RedPkg in an event object set at construction.
 */
package com.telbero.android.event;

import com.telbero.android.model.RedPkg;

public class RedPkgEvent {
    public RedPkg redpkg;

    public RedPkgEvent(RedPkg redpkg) {
        this.redpkg = redpkg;
    }

}
