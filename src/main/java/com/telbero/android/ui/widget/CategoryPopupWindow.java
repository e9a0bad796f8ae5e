/*
 * A PopupWindow subclass that adds no behaviour of its own.
 */
package com.telbero.android.ui.widget;

import android.widget.PopupWindow;

public class CategoryPopupWindow extends PopupWindow {
}
