/*
 * Holds only a package-private enum of two list-loading states.
 */
package com.telbero.android.appwidget;

public class BarginWidgetManager {

    enum Status {
        REFRESHING,
        LOADING_MORE
    }

}
