/*
 * Takes a 4-digit PIN in a single masked number field and reports it to one listener. Every change
 * goes to onPasswordChanged, and onInputFinish follows when the text reaches 4 characters.
 */
package com.telbero.android.ui.widget.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A 4-digit PIN entry: one number field whose characters are shown masked. The listener hears
 * every change, and onInputFinish once all digits are in.
 */
public class GridPasswordView extends LinearLayout implements PasswordView {

    public static final int PASSWORD_LENGTH = 4;

    public final EditText inputView;
    public OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inputView = new EditText(context);
        // Asks for a numeric keyboard with the password variation; the masking itself comes from
        // the transformation method below.
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputView.setTransformationMethod(new CustomPasswordTransformationMethod("\u25CF"));
        // Typed or pasted text is cut to 4 characters, so a length of exactly 4 means the PIN is
        // complete.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        inputView.setGravity(Gravity.CENTER);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes made while no listener is set are not replayed when one is set later.
                if (listener == null) {
                    return;
                }
                String password = s.toString();
                listener.onPasswordChanged(password);
                // Fires again each time the length returns to 4, for example after deleting a
                // digit and typing another.
                if (password.length() == PASSWORD_LENGTH) {
                    listener.onInputFinish(password);
                }
            }
        });
        addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public void clearPassword() {
        // This also triggers the watcher, so a listener hears onPasswordChanged with an empty
        // string.
        inputView.setText("");
    }

    public interface OnPasswordChangedListener {
        void onPasswordChanged(String password);

        void onInputFinish(String password);
    }
}
