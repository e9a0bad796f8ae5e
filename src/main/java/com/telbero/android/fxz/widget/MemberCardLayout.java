/*
 * Extends ProfileMemberCardLayout with a fixed background drawable. Each constructor applies it
 * after the superclass constructor finishes.
 */
package com.telbero.android.fxz.widget;

import android.content.Context;
import android.util.AttributeSet;

public class MemberCardLayout extends ProfileMemberCardLayout {
    public MemberCardLayout(Context context) {
        super(context);
        initBackground(context);
    }

    /**
     * Replaces any background set by the superclass or by XML attributes, since it runs after
     * super.
     */
    private void initBackground(Context context) {
        setBackgroundResource(2131231239);
    }

    public MemberCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground(context);
    }

    public MemberCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground(context);
    }
}
