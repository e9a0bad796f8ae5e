/*
 * A ConstraintLayout subclass with no behaviour of its own; its three constructors only forward to
 * the matching ConstraintLayout constructors, so it can be created in code or inflated from XML.
 */
package com.telbero.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class RetryLayout extends ConstraintLayout {

    public RetryLayout(Context context) {
        super(context);
    }

    public RetryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RetryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
