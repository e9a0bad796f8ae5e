/*
 * Shows a two-button activity card: the left button opens the ticket list route and the right
 * button opens the promotion list screen. Every constructor calls init, which inflates the layout
 * and makes this view the click listener for both buttons.
 */
package com.telbero.android.user.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnelin.android.arch.tracker.Tracker;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.fxz.view.FxzActivityListActivity;
import com.telbero.android.model.User;

public class MyActivityCardLayout extends FrameLayout implements View.OnClickListener {
    public View mLeftBtn;
    public View mRightBtn;

    public MyActivityCardLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MyActivityCardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyActivityCardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_activity_card_layout, this);
        mLeftBtn = findViewById(R.id.my_ticket_record);
        mRightBtn = findViewById(R.id.my_promotion_list);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.my_ticket_record:
                // The ticket list opens for any user through the URL router with the "/yyqlist"
                // path, and the tap is tracked with an empty value.
                JumpService.openUrlFromApp(RouteMapped.buildUrl("/yyqlist"));
                Tracker.trackEventValue("mine_ticket-list_icon","");
                break;
            case R.id.my_promotion_list:
                // The promotion list opens and is tracked only for a logged-in user; a logged-out
                // tap does nothing.
                if(User.isLogined()) {
                    getContext().startActivity(new Intent(getContext(), FxzActivityListActivity.class));
                    Tracker.trackEventValue("mine_distribution","");
                }
                break;
            default:
                break;
        }
    }
}
