package com.telbero.android.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only visible ASCII characters (letters, digits and punctuation, no spaces) into a password
 * field; anything else typed or pasted is dropped.
 */
public class PasswordCharacterInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean allowed = c > ' ' && c < 127;
            if (!allowed && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (allowed && kept != null) {
                kept.append(c);
            }
        }
        // null keeps the source as typed.
        return kept;
    }
}
