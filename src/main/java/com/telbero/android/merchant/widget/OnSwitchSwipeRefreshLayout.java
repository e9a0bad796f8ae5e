/*
 * Callback that a header uses to turn its host's swipe-to-refresh on or off.
 */
package com.telbero.android.merchant.widget;

public interface OnSwitchSwipeRefreshLayout {

    public void setSwipeEnabled(boolean enabled);

}
