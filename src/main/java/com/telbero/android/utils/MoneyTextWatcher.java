/*
 * Restricts what an EditText accepts as a money amount by rewriting its text in onTextChanged.
 * Digits after the point are cut to decimalDigits, a lone "." becomes "0.", and a leading zero not
 * followed by "." is cut back to "0". Each rewrite calls setText, which re-enters this watcher if
 * it is attached to the same EditText.
 */
package com.telbero.android.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MoneyTextWatcher implements TextWatcher {

    public int decimalDigits = 2;

    public EditText editText;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (text.toString().contains(".")) {
            // Counts characters after the first '.'. For "12.345" with 2 digits that is 3 > 2, so
            // the text is cut to 5 characters, "12.34", and the cursor moves to the end.
            if (text.length() - 1 - text.toString().indexOf(".") > decimalDigits) {
                text = text.toString().subSequence(0, text.toString().indexOf(".") + decimalDigits + 1);
                editText.setText(text);
                editText.setSelection(text.length());
            }
        }
        if (text.toString().trim().substring(0).equals(".")) {
            text = "0" + text;
            editText.setText(text);
            editText.setSelection(2);
        }

        if (text.toString().startsWith("0") && text.toString().trim().length() > 1) {
            // For "05" the second character is not '.', so the text becomes "0", while "0.5" is
            // kept.
            if (!text.toString().substring(1, 2).equals(".")) {
                editText.setText(text.subSequence(0, 1));
                editText.setSelection(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
