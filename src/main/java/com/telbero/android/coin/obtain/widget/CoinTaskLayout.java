/*
 * Custom row that inflates a task item layout into itself, fills it from a CoinTask and forwards
 * taps on its claim button to a listener. Every constructor calls initView, so the child views
 * exist before setCoinTaskData is called. The click handler reads the task and listener fields at
 * click time, so the two can be set in either order.
 */
package com.telbero.android.coin.obtain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbero.android.R;
import com.telbero.android.coin.model.CoinTask;

public class CoinTaskLayout extends ConstraintLayout {

    public ImageView icon;
    public TextView titleView;
    public TextView amountView;
    public TextView descView;
    public TextView claimView;
    public CoinTask task;
    public OnItemTaskClickListener listener;

    public CoinTaskLayout(Context context) {
        super(context);
        initView(context);
    }

    public CoinTaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CoinTaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setCoinTaskData(CoinTask task) {
        this.task = task;
        // task must be non-null here, since each of its getters is called without a check.
        icon.setImageResource(task.getResId());
        titleView.setText(task.getTitle());
        // The amount gets a leading plus sign, so an amount of 5 shows "+5".
        amountView.setText(String.format("+%s", task.getAmount()));
        descView.setText(task.getDesc());
    }

    public void setOnItemTaskClickListener(OnItemTaskClickListener listener) {
        this.listener = listener;
    }

    public final void initView(Context context) {
        inflate(context, R.layout.cp_coin_task_item, this);
        icon = findViewById(R.id.iciv_icon);
        titleView = findViewById(R.id.tv_title);
        amountView = findViewById(R.id.tv_amount);
        descView = findViewById(R.id.tv_desc);
        claimView = findViewById(R.id.btn_claim);
        claimView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that arrive before both a listener and task data are set are ignored.
                if (listener != null && task != null) {
                    listener.onItemTaskClick(task);
                }
            }
        });
    }

    public interface OnItemTaskClickListener {
        void onItemTaskClick(CoinTask task);
    }
}
