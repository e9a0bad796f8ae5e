/*
 * A password transformation that shows every character of the input as the first character of the
 * given mask, while keeping the input's length.
 */
package com.telbero.android.ui.widget.gridpasswordview;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class CustomPasswordTransformationMethod extends PasswordTransformationMethod {

    /**
     * Must hold at least one character, because charAt reads index 0 of it.
     */
    public String mask;

    public CustomPasswordTransformationMethod(String mask) {
        this.mask = mask;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordCharSequence(source);
    }

    // Shows every character as the first character of the mask
    public class PasswordCharSequence implements CharSequence {

        public CharSequence source;

        public PasswordCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public char charAt(int index) {
            return mask.charAt(0);
        }

        @Override
        public int length() {
            // The length comes from the source so the masking lines up one to one; for example,
            // "abc" shows as three mask characters.
            return source.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return source.subSequence(start, end);
        }
    }
}
