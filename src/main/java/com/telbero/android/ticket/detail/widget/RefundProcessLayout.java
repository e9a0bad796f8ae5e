/*
 * Shows one step of a refund progress timeline. The constructors inflate the step layout and cache
 * its date, title, description, icon and divider views. bindProcess fills these views from a
 * refund step and styles them by the step's checked state. Position 3 is treated as the final
 * step: its divider is hidden, and an unchecked final step gets its own unchecked icon.
 */
package com.telbero.android.ticket.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbero.android.R;
import com.telbero.android.fxz.model.FxzOrderDetail;

public class RefundProcessLayout extends ConstraintLayout {
    public RefundProcessLayout(Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        // attachToRoot is true, so the inflated children become children of this layout, and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.cell_refund_msecuess, this, true);
        dateView = findViewById(R.id.date);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.tv_desc);
        iconView = findViewById(R.id.icon);
        dividerView = findViewById(R.id.divider);
    }

    public TextView contentView;
    public View dividerView;

    public TextView titleView;
    public ImageView iconView;
    public TextView dateView;

    public RefundProcessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RefundProcessLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void bindProcess(FxzOrderDetail.RefundProess data, int position) {
        dateView.setText(data.getDate());
        titleView.setText(data.getTitle());
        contentView.setText(data.getText());
        // Only the step at position 3 loses its divider. No step after it needs a connecting line.
        if (position == 3) {
            dividerView.setVisibility(GONE);
        }
        // Checked steps show their date and use orange text and divider. Unchecked steps hide the
        // date and turn everything grey.
        if (data.isChecked()) {
            dateView.setVisibility(View.VISIBLE);
            dateView.setTextColor(getResources().getColor(R.color.color_ff6b08));
            titleView.setTextColor(getResources().getColor(R.color.color_ff6b08));
            contentView.setTextColor(getResources().getColor(R.color.color_ffc9b3));
            dividerView.setBackgroundColor(getResources().getColor(R.color.color_FF6B08_50a));
        } else {
            dateView.setVisibility(View.GONE);
            titleView.setTextColor(getResources().getColor(R.color.color_999999));
            contentView.setTextColor(getResources().getColor(R.color.color_999999));
            dividerView.setBackgroundColor((getResources().getColor(R.color.color_999999)));
        }
        // Only an unchecked final step gets the unchecked circle, with its background cleared.
        // Every other step, including an unchecked middle step, shows the checked icon and
        // background.
        if ((!data.isChecked() && position == 3)) {
            iconView.setBackground(null);
            iconView.setImageResource(R.drawable.bg_circle_process_unchecked);
        } else {
            iconView.setBackgroundResource(R.drawable.bg_circle_process_checked);
            iconView.setImageResource(R.drawable.ic_icon_process_checked);
        }
    }
}
