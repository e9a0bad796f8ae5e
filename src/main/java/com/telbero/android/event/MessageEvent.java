/*
 * An empty base class that several event types here extend.
 */
package com.telbero.android.event;

public class MessageEvent {
}
