/*
 * Stacks two text views inflated from one layout and offers setters for both together or each
 * alone. Every constructor calls init after super, so mTopView and mBottomView exist before any
 * setter runs, and each setter replaces null with an empty string.
 */
package com.telbero.android.user.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telbero.android.R;

public class TextTopBottomView extends LinearLayout {
    public TextView mTopView;
    public TextView mBottomView;

    public TextTopBottomView(Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.widget_text_top_bottom, this);
        mTopView = findViewById(R.id.top_view);
        mBottomView = findViewById(R.id.bottom_view);
    }

    public TextTopBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public TextTopBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * LinearLayout's four-argument constructor exists only from API 21, which is why this
     * constructor is marked for that level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextTopBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init(context);
    }

    /**
     * Null is turned into an empty string so that the view is cleared rather than keeping its old
     * text.
     */
    public void setText(String top, String bottom) {
        mTopView.setText(null == top ? "" : top);
        mBottomView.setText(null == bottom ? "" : bottom);
    }

    public void setTopView(String top) {
        mTopView.setText(null == top ? "" : top);
    }

    public void setBottomView(String bottom) {
        mBottomView.setText(null == bottom ? "" : bottom);
    }
}
