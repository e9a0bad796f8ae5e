/*
 * An empty MessageEvent subtype whose class alone identifies this event.
 */
package com.telbero.android.event;

public class AppWidgetEvent extends MessageEvent {
}
