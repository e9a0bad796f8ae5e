/*
 * Draws one row of the refund timeline: a dot with a line above and a line below, plus title, time
 * and description text. bind styles the row from its position and the current refund step. The
 * first row drops its top line and the last drops its bottom line. The row at the step gets a
 * large dot, earlier rows get a small normal dot, and later rows get a small grey dot with grey
 * lines and dimmed text.
 */
package com.telbero.android.ticket.order.refund.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbero.android.R;
import com.telbero.android.ticket.order.model.RefundProgress;
import com.telbero.android.utils.DensityUtil;

public class TimelineItemLayout extends ConstraintLayout {
    public View dotView;
    public View topLineView;
    public View bottomLineView;

    public TextView titleView;
    public TextView timeView;
    public TextView descView;

    /**
     * These pixel sizes are computed once in initViews from 12, 8 and 2 dp.
     */
    public int largeDotSize;
    public int smallDotSize;
    /**
     * Starts at the large size, so a dot with no layout params gets a large placeholder before
     * bind sets its final size.
     */
    public int currentDotSize;
    public int lineMargin;
    public int lineColor = Color.rgb(204, 204, 204);
    public int dimTextColor = Color.rgb(153, 153, 153);

    public TimelineItemLayout(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Every constructor calls this, so the child views and sizes exist before bind.
     */
    public final void initViews(Context context) {
        inflate(context, R.layout.layout_timeline_item, this);
        dotView = findViewById(R.id.v_timeline_item_dot);
        topLineView = findViewById(R.id.v_timeline_item_top_line);
        bottomLineView = findViewById(R.id.v_timeline_item_bottom_line);
        titleView = findViewById(R.id.tv_timeline_item_title);
        timeView = findViewById(R.id.tv_timeline_item_time);
        descView = findViewById(R.id.tv_timeline_item_desc);
        smallDotSize = DensityUtil.dip2px(context, 8.0F);
        largeDotSize = DensityUtil.dip2px(context, 12.0F);
        lineMargin = DensityUtil.dip2px(context, 2.0F);
        currentDotSize = largeDotSize;
    }

    public TimelineItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TimelineItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Example with dataSize 3 and refundStep 1. Index 0 loses its top line and gets a small normal
     * dot with a 2 dp left margin. Index 1 gets a 12 dp dot with no margin. Index 2 loses its
     * bottom line and gets a small grey dot, grey lines and a dim title and description.
     */
    public void bind(int index, int dataSize, RefundProgress data, int refundStep) {
        titleView.setText(data.getTitle());
        timeView.setText(data.getTime());
        descView.setText(data.getDesc());

        ViewGroup.LayoutParams lp = dotView.getLayoutParams();

        FrameLayout.LayoutParams layoutParams;

        if (lp == null) {
            layoutParams = new FrameLayout.LayoutParams(currentDotSize, currentDotSize);
        } else {
            // The cast requires the dot's parent in the inflated layout to be a FrameLayout. Any
            // other parent type throws ClassCastException here.
            layoutParams = (FrameLayout.LayoutParams) lp;
        }

        //第一个的上线条隐藏
        if (index == 0) {
            topLineView.setVisibility(View.GONE);
        }
        //仅有一条数据的时候隐藏下线条
        if (index == 0 && dataSize == 1) {
            bottomLineView.setVisibility(View.GONE);
        }
        //最后一个数据隐藏下线条
        if (index == dataSize - 1) {
            bottomLineView.setVisibility(View.GONE);
        }

        //当前高亮
        if (index == refundStep) {
            bottomLineView.setBackgroundColor(lineColor);
            currentDotSize = largeDotSize;
            //设置DOT左边距
            layoutParams.leftMargin = 0;
        } else {
            // The 2 dp lineMargin is half of the 4 dp difference between the 12 dp and 8 dp dot
            // sizes.
            currentDotSize = smallDotSize;
            //设置DOT左边距
            layoutParams.leftMargin = lineMargin;
        }

        //未启用的效果
        if (index > refundStep) {
            topLineView.setBackgroundColor(lineColor);
            bottomLineView.setBackgroundColor(lineColor);
            dotView.setBackgroundResource(R.drawable.shape_timeline_dot_gray);
            titleView.setTextColor(dimTextColor);
            descView.setTextColor(dimTextColor);
        } else {
            dotView.setBackgroundResource(R.drawable.shape_timeline_dot);
        }

        //重新设置DOT大小
        layoutParams.height = currentDotSize;
        layoutParams.width = currentDotSize;

        dotView.setLayoutParams(layoutParams);
    }

}
