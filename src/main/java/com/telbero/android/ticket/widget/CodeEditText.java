/*
 * An EditText whose two overrides keep the caret at the end of the text and ignore a touch-down
 * that arrives within 500 ms of the previous one. The only state is lastTime, the moment of the
 * last touch-down.
 */
package com.telbero.android.ticket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CodeEditText extends AppCompatEditText {

    public CodeEditText(Context context) {
        super(context);
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Keep the cursor at the end of the text
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // When setSelection calls back into this method, it asks for the same end position again,
        // so the repeat changes nothing.
        this.setSelection(this.getText().length());
    }

    /**
     * Starts at zero, so the first touch-down is never ignored.
     */
    public long lastTime = 0L;
    // Swallow a touch down that follows the previous one within 500 ms
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A swallowed touch-down still updates lastTime, so taps repeated every 400 ms stay
        // ignored until a gap of 500 ms or more.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long time = System.currentTimeMillis();
            if (time - lastTime < 500) {
                lastTime = time;
                return true;
            }
            lastTime = time;
        }
        return super.onTouchEvent(event);
    }

}
