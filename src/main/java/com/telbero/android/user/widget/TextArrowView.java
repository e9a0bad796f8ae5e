/*
 * Shows a title, a description and an optional arrow from one inflated layout. Every constructor
 * calls init, so the three view fields are set before any setter runs; the setters replace null
 * text with an empty string and switch the arrow between VISIBLE and GONE.
 */
package com.telbero.android.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbero.android.R;

public class TextArrowView extends ConstraintLayout {
    public TextView titleView;
    public TextView descView;
    public ImageView arrowView;

    public TextArrowView(Context context) {
        super(context);

        init(context);
    }

    /**
     * Must run after the superclass constructor; it inflates into this view and then looks up the
     * children.
     */
    public final void init(Context context) {
        View.inflate(context, R.layout.layout_text_arrow, this);
        titleView = findViewById(R.id.text_title_view);
        descView = findViewById(R.id.text_desc_view);
        arrowView = findViewById(R.id.text_arrow_view);
    }

    public TextArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public TextArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public void setContent(String title, String desc, boolean showArrow) {
        titleView.setText(null == title ? "" : title);
        descView.setText(desc == null ? "" : desc);
        // GONE rather than INVISIBLE, so a hidden arrow takes up no space in the constraint
        // layout.
        arrowView.setVisibility(showArrow ? VISIBLE : GONE);
    }

    public void setTitleView(String title) {
        titleView.setText(null == title ? "" : title);
    }

    public void setDescView(String desc) {
        descView.setText(desc == null ? "" : desc);
    }

    public void setArrowView(boolean showArrow) {
        arrowView.setVisibility(showArrow ? VISIBLE : GONE);
    }
}
