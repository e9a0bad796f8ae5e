/*
 * Horizontal sign-in timeline built from child views: setTimelineData rebuilds it with one
 * inflated label per SignCoin and a stretching line view after each one. Labels and lines are
 * styled by the entry's checked flag, and each line takes the flag of the entry to its left. init
 * runs from every constructor to fix the horizontal orientation and convert the line thickness
 * from dp to pixels before any data arrives.
 */
package com.telbero.android.coin.obtain.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telbero.android.R;
import com.telbero.android.coin.model.SignCoin;
import com.telbero.android.utils.DensityUtil;

import java.util.ArrayList;

/**
 * 签到时间轴view (线，文字)
 */
public class TimeLineView extends LinearLayout {

    /**
     * Line thickness in dp; init converts it into lineSize in pixels, so 2 dp becomes 4 px at
     * density 2.
     */
    public static final int DEFAULT_LINE_SIZE = 2;

    //默认字体颜色
    public static final int DEFAULT_TEXT_COLOR = Color.argb(255, 204, 204, 204);
    //选中字体颜色
    public static final int SELECTED_TEXT_COLOR = Color.argb(255, 255, 255, 255);

    //分割线宽度
    public int lineSize;
    //默认颜色
    public int defTextColor = DEFAULT_TEXT_COLOR;
    //选中颜色
    public int selTextColor = SELECTED_TEXT_COLOR;

    public TimeLineView(Context context) {
        super(context);
        init(context);
    }

    public TimeLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 构建文字
     *
     * @param text     文字
     * @param selected 是否高亮
     */
    private void addItemView(final String text, boolean selected) {
        // Inflated without a parent, so the item's root gets the wrap-content params passed to
        // addView below instead of any from its layout file.
        View view = View.inflate(getContext(),
                R.layout.cp_let_me_in_coin_seven_days, null);

        TextView textview = view.findViewById(R.id.timeline_item_text);
        ImageView imageView = view.findViewById(R.id.timeline_item_img);
        // The image is made visible only for checked entries; unchecked entries keep whatever
        // visibility the layout declares.
        if (selected) {
            imageView.setVisibility(View.VISIBLE);
            textview.setBackgroundResource(R.drawable.drawable_timeline_text_bg1);
            textview.setTextColor(this.selTextColor);
        } else {
            textview.setBackgroundResource(R.drawable.drawable_timeline_text_bg2);
            textview.setTextColor(this.defTextColor);
        }
        textview.setText(text);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(view, params);
    }

    /**
     * 创建线
     *
     * @param selected 是否高亮
     */
    private void addLineView(boolean selected) {
        TextView textview = new TextView(getContext());
        if (selected) {
            textview.setBackgroundResource(R.drawable.coin_time_line_color1);
        } else {
            textview.setBackgroundResource(R.drawable.coin_time_line_color2);
        }

        // Width 0 with weight 1 makes every line share the width left after the wrap-content
        // labels equally; the height is the pixel lineSize.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, lineSize, 1.0f);
        params.gravity = Gravity.CENTER_VERTICAL;
        // These margins are raw pixels, not dp, so they look narrower on denser screens.
        params.leftMargin = 10;
        params.rightMargin = 10;
        addView(textview, params);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        lineSize = DensityUtil.dip2px(context, DEFAULT_LINE_SIZE);
    }


    /**
     * 构建整个控件
     *
     * @param titles 签到数据列表
     */
    public void setTimelineData(ArrayList<SignCoin> titles) {
        // Null or empty input returns before removeAllViews, so the timeline already on screen
        // stays unchanged.
        if (null == titles || titles.isEmpty()) {
            return;
        }
        removeAllViews();

        int count = titles.size();
        for (int i = 0; i < count; i++) {
            SignCoin titem = titles.get(i);
            if (titem != null) {
                addItemView("+" + titem.getAmount(), titem.isChecked());
                // A line follows every non-null entry except the one at the last index: 7 entries
                // give 7 labels and 6 lines, while a null entry adds neither its label nor its
                // following line.
                if (i < count - 1) {
                    addLineView(titem.isChecked());
                }
            }
        }
    }
}
