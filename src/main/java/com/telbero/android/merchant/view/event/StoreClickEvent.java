/*
 * Carries the activity id of a tapped store row through EventBus to whoever subscribes.
 */
package com.telbero.android.merchant.view.event;

/**
 * EventBus event for 门店列表点击事件
 */
public class StoreClickEvent {
    public String activityId;

    public StoreClickEvent(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityId() {
        return activityId;
    }
}
