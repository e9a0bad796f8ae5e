/*
 * Shows a four-digit code entry. A cursorless EditText from the inflated layout takes the input,
 * and four square TextViews built in initView show its characters, one per box. On each text
 * change the whole text is stored in code, the listener's onCodeComplete runs if the length is
 * exactly four, and then the boxes are refreshed. Tapping the view focuses the EditText with the
 * cursor at the end. A listener set later does not receive changes made before it was set.
 */
package com.telbero.android.ticket.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbero.android.R;

public class VerifyCodeView extends ConstraintLayout {

    public EditText editText;
    public TextView[] digitViews;
    public String code;
    public OnVerifyCodeListener listener;

    public VerifyCodeView(Context context) {
        super(context);
        initView(context);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 50 dp at
     * density 2.75 gives 137.5 + 0.5, which becomes 138.
     */
    public int dpToPx(Context context, float dp) {
        return (int)(dp *context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Called from every constructor right after super, so editText and digitViews are set before
     * any other method uses them.
     */
    public final void initView(Context context) {
        inflate(context, R.layout.view_hamchi_verify_code, this);
        editText = findViewById(R.id.edt_code);
        editText.setCursorVisible(false);
        LinearLayout digitsContainer = findViewById(R.id.verify_code_digits);
        // The box count here and the length of four checked in afterTextChanged must be changed
        // together.
        digitViews = new TextView[4];
        int digitViewSize = dpToPx(context, 50);
        int digitViewMargin = dpToPx(context, 5);
        // Removes any children the layout gave the container so that exactly these four boxes
        // remain.
        digitsContainer.removeAllViews();
        for (int i = 0; i < 4; ++i) {
            TextView textView = new TextView(context);
            textView.setTextSize(36);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.shape_digit_bg);

            // Each box is 50 dp square with 5 dp on each side, so the four boxes take 240 dp of
            // width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(digitViewSize, digitViewSize);
            params.leftMargin = digitViewMargin;
            params.rightMargin = digitViewMargin;

            digitsContainer.addView(textView, params);
            digitViews[i] = textView;
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                code = s.toString();

                // Runs on every change that leaves exactly four characters, not just the first
                // time, and before the boxes are updated.
                if (4 == code.length() && null != listener) {
                    listener.onCodeComplete(code);
                }

                // Characters past the fourth have no box and are not shown; boxes past the text
                // length are cleared so that deleted digits disappear.
                for (int i = 0; i < digitViews.length; ++i) {
                    TextView digitView = digitViews[i];
                    if (null != digitView) {
                        if (i < code.length()) {
                            digitView.setText(String.valueOf(code.charAt(i)));
                        } else {
                            digitView.setText("");
                        }
                    }
                }
            }
        });

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
                // With the cursor at the end, new input is appended to the code rather than
                // inserted inside it.
                editText.setSelection(editText.getText().length());
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops completion callbacks.
     */
    public void setOnVerifyCodeListener(OnVerifyCodeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the full text each time it reaches four characters.
     */
    public interface OnVerifyCodeListener {
        void onCodeComplete(String code);
    }
}
