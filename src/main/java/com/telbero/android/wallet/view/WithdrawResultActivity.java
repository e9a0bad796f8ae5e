/*
 * Shows the outcome of a withdrawal. The tip text comes from the "content" extra of the launching
 * intent, and both the toolbar arrow and the bottom button close the screen.
 */
package com.telbero.android.wallet.view;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.telbero.android.R;
import com.telbero.android.widget.SimpleToolbar;

public class WithdrawResultActivity extends TrackerActivity {

    public SimpleToolbar mToolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_result);
        initView();
        Bundle extras = getIntent().getExtras();
        // With no extras at all, the tip view keeps the text defined in the layout.
        if(extras != null) {
            ((TextView)(findViewById(R.id.tv_tip))).setText(extras.getString("content"));
        }
    }


    private void initView() {
        mToolbar = (SimpleToolbar) findViewById(R.id.toolbar);

        mToolbar.setInnerText("提现结果");
        mToolbar.setBackgroundColor(Color.WHITE);
        mToolbar.setNavigationOnClickListener(v -> finish());

       // The confirm button does the same as the back arrow: it finishes the activity and does not
       // start another screen.
       findViewById(R.id.tv_button).setOnClickListener(v -> finish());
    }


}
