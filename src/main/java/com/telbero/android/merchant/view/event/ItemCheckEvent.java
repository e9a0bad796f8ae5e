/*
 * Carries a favourite item's id and an action code through EventBus, with a separate set of codes
 * for the per-item checkbox state (hidden, off, on).
 */
package com.telbero.android.merchant.view.event;

import java.io.Serializable;

/**
 * EventBus event for 收藏Adapter action
 */
public class ItemCheckEvent implements Serializable {
    /**
     * Values for the event field; the favourite holder posts the select, unselect and
     * single-delete codes.
     */
    public static final int EVENT_SELECTED = 0;
    public static final int EVENT_UNSELECTED = 1;
    public static final int EVENT_SELECTED_ALL = 2;
    public static final int EVENT_UNSELECTED_ALL = 3;
    public static final int EVENT_DELETE_ONCE = 4;
    /**
     * Checkbox states kept on each favourite item rather than in this event: 0 hides the box, 1
     * shows it off, 2 shows it on.
     */
    public static final int TYPE_CHECK_0 = 0;
    public static final int TYPE_CHECK_1 = 1;
    public static final int TYPE_CHECK_2 = 2;
    public String id;
    public int event;

    public ItemCheckEvent(String id, int event) {
        this.id = id;
        this.event = event;
    }
}
