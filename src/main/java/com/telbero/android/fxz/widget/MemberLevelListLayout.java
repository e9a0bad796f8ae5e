/*
 * Shows one member level as a row with its name, upgrade conditions and scale. init inflates the
 * row and binds the three TextViews in every constructor, and setlevedata fills them.
 */
package com.telbero.android.fxz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbero.android.fxz.model.MemberHomemodel;

public class MemberLevelListLayout extends LinearLayout {
    public TextView levelName;
    public TextView Upgrade;
    public TextView Scale;

    public MemberLevelListLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, 2131493168, this);
        levelName = findViewById(2131297551);
        Upgrade = findViewById(2131297558);
        Scale = findViewById(2131297557);
    }

    /**
     * Returns on null and leaves the previously shown values in place.
     */
    public void setlevedata(MemberHomemodel.MemberLevelLists lists) {
        if (lists == null) {
            return;
        }
        levelName.setText(lists.getLevelName());
        Upgrade.setText(lists.getUpgradeConditions());
        // A scale of 0 shows "/" instead of a percentage; otherwise the number gets a percent
        // sign, so 15 shows "15%".
        String scale = lists.getScale() == 0 ? "/" : lists.getScale() + "%";
        Scale.setText(scale);

    }

    public MemberLevelListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public MemberLevelListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
