/*
 * Carries one UpdateInfo as an event object; the public field and its getter and setter read and
 * replace the same reference.
 */
package com.telbero.android.event;

import com.telbero.android.model.UpdateInfo;

public class AppUpdateEvent {

    public UpdateInfo updateInfo;

    public AppUpdateEvent(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }
}
