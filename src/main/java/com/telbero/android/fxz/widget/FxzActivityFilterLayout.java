/*
 * Builds a row of selectable filter chips, one per Sort entry, with an optional small icon before
 * each label. setSortData replaces all children with new chips, keeps them in the parallel arrays
 * views and textViews, and gives each chip a click handler. setSelected draws the selection by
 * recoloring the text and swapping the background of every chip. A click first calls setSelected
 * and then notifies the listener with the chip index and its Sort. setSelected has no effect until
 * setSortData has filled views, so a selection set earlier is not applied.
 */
package com.telbero.android.fxz.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.fxz.model.FxzSummaryIncome;
import com.telbero.android.topic.widget.SimpleImageView;

import java.util.ArrayList;

public class FxzActivityFilterLayout extends LinearLayout {
    public static final int DEFAULT_SELECTED = 0;
    /**
     * Holds one chip container per Sort, in list order, so an index here is the position reported
     * to the listener. It stays null until setSortData receives a non-empty list.
     */
    public LinearLayout[] views;
    public TextView[] textViews;
    /**
     * Index of the highlighted chip. It is not range-checked: a value outside 0..views.length-1
     * leaves every chip in the unselected style.
     */
    public int selected = DEFAULT_SELECTED;
    
    public OnItemSelectedListener listener;

    public FxzActivityFilterLayout(Context context) {
        super(context);
        init(context);
    }

    public FxzActivityFilterLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FxzActivityFilterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public FxzActivityFilterLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Creates a 10x14 dp image that loads the icon URI. Adding it before the text gives the chip
     * two children, which setSelected relies on to find the TextView.
     */
    private SimpleImageView getFireView(String uri) {
        int w = DipUtil.dpToPx(getContext(), 10);
        int h = DipUtil.dpToPx(getContext(), 14);
        SimpleImageView imageView = new SimpleImageView(getContext());
        imageView.setImageURI(Uri.parse(uri));
        imageView.setLayoutParams(new LayoutParams(w, h));
        return imageView;
    }

    /**
     * Starts with the orange text color that setSelected uses for the selected state. setSelected
     * then recolors every chip right after the row is built.
     */
    private TextView getItemView(String text) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.parseColor("#FF6D00"));
        textView.setTextSize(14);
        textView.setText(text);
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }

    /**
     * Gives each chip weight 1 with wrap_content width, so chips share the row's leftover width. A
     * 3 dp margin on each side puts 6 dp between neighbours. The initial background is the one
     * setSelected uses for the selected chip.
     */
    private LinearLayout getParentView() {
        int hPadding = DipUtil.dpToPx(getContext(), 10);
        int vPadding = DipUtil.dpToPx(getContext(), 5);
        int margin = DipUtil.dpToPx(getContext(), 3);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setBackgroundResource(2131230930);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(hPadding, vPadding, hPadding, vPadding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.f);
        params.leftMargin = margin;
        params.rightMargin = margin;
        layout.setLayoutParams(params);
        return layout;
    }

    private void init(Context context) {
        // Inflates a layout into this view. setSortData later calls removeAllViews, which discards
        // whatever this inflated.
        View.inflate(context, 2131493153, this);
    }

    public int getSelected() {
        return selected;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns before storing the index when no chips exist, so the selected field keeps its old
     * value in that case.
     */
    public void setSelected(int selected) {
        if (views == null || views.length <= 0) {
            return;
        }
        this.selected = selected;

        for (int i = 0; i < views.length; i++) {
            LinearLayout view = views[i];
            // the text follows the fire icon when one was added
            TextView tv;
            if (view.getChildCount() == 2) {
                tv = (TextView) view.getChildAt(1);
            } else {
                tv = (TextView) view.getChildAt(0);
            }

            // Every chip is restyled on each call, so the previously selected chip is reset
            // without being tracked separately.
            if (selected == i) {
                tv.setTextColor(Color.argb(0xFF, 0xFF, 0x6D, 0x00));
                view.setBackgroundResource(2131230930);
            } else {
                tv.setTextColor(Color.argb(0xFF, 0x33, 0x33, 0x33));
                view.setBackgroundResource(2131230929);
            }
        }
    }

    /**
     * Returns on a null or empty list and leaves the current chips and arrays untouched. Otherwise
     * it builds both arrays at the new size before clearing the old children.
     */
    public void setSortData(ArrayList<FxzSummaryIncome.Sort> sorts) {
        if (sorts == null || sorts.isEmpty()) {
            return;
        }

        int size = sorts.size();
        views = new LinearLayout[size];
        textViews = new TextView[size];

        removeAllViews();
        for (int i = 0; i < size; i++) {
            FxzSummaryIncome.Sort sort = sorts.get(i);
            TextView tv = getItemView(sort.getText());
            LinearLayout layout = getParentView();
            if (sort.getIcon() != null) {
                layout.addView(getFireView(sort.getIcon()));
            }
            layout.addView(tv);

            // Copies the loop index into a local so the lambda captures this chip's own position.
            // The lambda also captures this iteration's sort.
            int position = i;
            layout.setOnClickListener(v -> {
                setSelected(position);
                if (listener != null) {
                    listener.onItemSelected(position, sort);
                }
            });

            textViews[i] = tv;
            views[i] = layout;
            addView(layout);
        }
        // Each rebuild resets the highlight to the first chip and drops any earlier selection.
        setSelected(DEFAULT_SELECTED);
    }

    /**
     * The index i is the chip's position in the list passed to setSortData.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int i, FxzSummaryIncome.Sort sort);
    }
}
