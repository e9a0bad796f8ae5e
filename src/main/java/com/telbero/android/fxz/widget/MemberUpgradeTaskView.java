/*
 * A constraint-layout container that inflates its task layout into itself when constructed,
 * through any of the three constructors. It binds no data.
 */
package com.telbero.android.fxz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbero.android.R;

public class MemberUpgradeTaskView extends ConstraintLayout {
    public MemberUpgradeTaskView(Context context) {
        super(context);
        initViews(context);
    }

    public MemberUpgradeTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MemberUpgradeTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The layout is inflated with this view as its root, so its children become direct children
     * here. The five lookups are held only in locals, so nothing outside this method can reach
     * them.
     */
    public final void initViews(Context context) {
        inflate(context, R.layout.layout_member_upgrade_task_view, this);

        TextView titleView = findViewById(R.id.tv_title);
        TextView statView = findViewById(R.id.tv_stat);
        TextView targetView = findViewById(R.id.tv_target);
        TextView bottomTv = findViewById(R.id.tv_bottom);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
    }
}
