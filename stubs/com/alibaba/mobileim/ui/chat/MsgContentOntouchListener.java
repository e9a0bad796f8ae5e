// Plain stand-in for the OpenIM SDK's MsgContentOntouchListener, written from the app's calls (obfuscated name as called).
package com.alibaba.mobileim.ui.chat;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** Opens the link under a tap in a message text; a tap that ends a long press opens nothing. */
public class MsgContentOntouchListener implements View.OnTouchListener {
    private boolean longPressed;

    /** Marks that the current touch became a long press. */
    public void a(boolean longPressed) {
        this.longPressed = longPressed;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            longPressed = false;
            return false;
        }
        if (action != MotionEvent.ACTION_UP) {
            return false;
        }
        if (longPressed) {
            longPressed = false;
            return true;
        }
        if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof Spanned)) {
            return false;
        }
        TextView tv = (TextView) v;
        Layout layout = tv.getLayout();
        if (layout == null) {
            return false;
        }
        int x = (int) event.getX() - tv.getTotalPaddingLeft() + tv.getScrollX();
        int y = (int) event.getY() - tv.getTotalPaddingTop() + tv.getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] spans = ((Spanned) tv.getText()).getSpans(offset, offset, ClickableSpan.class);
        if (spans.length > 0) {
            spans[0].onClick(tv);
            return true;
        }
        return false;
    }
}
