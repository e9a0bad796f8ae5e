package com.telbero.android.ui.msg;

import java.io.Serializable;

/**
 * One tab of the message box (an entry of MessageTabModel's list).
 */
public class MessageTabItem implements Serializable {
}
