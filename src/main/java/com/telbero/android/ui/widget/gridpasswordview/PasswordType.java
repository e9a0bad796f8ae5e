/*
 * Password input kinds: digits only, hidden text, visible text, web text.
 */
package com.telbero.android.ui.widget.gridpasswordview;

public enum PasswordType {
    /**
     * 数字密码
     */
    NUMBER,
    /**
     * 文本密码
     */
    TEXT,
    /**
     * 可见文本密码
     */
    TEXTVISIBLE,
    /**
     * 文本网页密码
     */
    TEXTWEB
}
