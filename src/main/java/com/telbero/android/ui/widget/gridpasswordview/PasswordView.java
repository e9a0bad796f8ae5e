/*
 * Empty marker interface that declares no methods.
 */
package com.telbero.android.ui.widget.gridpasswordview;

public interface PasswordView {
}
