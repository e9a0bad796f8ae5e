/*
 * Shows a wrapping group of single-line tag chips under an optional title. Each constructor
 * inflates the tag layout and sets spacing through initView, so the title and flow fields are
 * filled before any other method runs. addTag builds one TextView per call and appends it to the
 * flow. Clicking a tag hands that tag's object to whatever listener is stored at click time, which
 * setOnItemClickListener may replace later.
 */
package com.telbero.android.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.widget.FlowLayout;

public class TagFlowLayout extends ConstraintLayout {

    public interface OnItemClickListener<T> {
        void onItemClick(T t);
    }

    public FlowLayout flowLayout;
    public TextView titleView;
    /**
     * Read on each tag click rather than captured when the tag is added; while it is null, clicks
     * do nothing.
     */
    public OnItemClickListener itemClickListener;

    public TagFlowLayout(Context context) {
        super(context);
        initView(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The title starts hidden and only appears once setTitle is called; the 30 dp minimum height
     * matches the height each tag gets, so an empty flow still keeps one row of space.
     */
    public final void initView(Context context) {
        View.inflate(context, R.layout.layout_tags, this);
        titleView = findViewById(R.id.tv_title);
        titleView.setVisibility(GONE);
        flowLayout = findViewById(R.id.flw_tags);
        flowLayout.setMinimumHeight(DipUtil.dip2px(context, 30));
        flowLayout.setChildSpacing(DipUtil.dip2px(context, 5)); //设置子组件的间距
        flowLayout.setRowSpacing(DipUtil.dip2px(context, 5));  //设置行间距
    }

    public void clearTags() {
        this.flowLayout.removeAllViews();
    }

    public FlowLayout getFlowLayout() {
        return flowLayout;
    }

    public void setMaxRows(int rows) {
        this.flowLayout.setMaxRows(rows);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    /**
     * The icon goes to the right of the title text; passing 0 leaves that side without a drawable.
     */
    public void setTitleIcon(@DrawableRes int icon) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
    }

    public void setTitleOnClickListener(OnClickListener onClickListener) {
        titleView.setOnClickListener(onClickListener);
    }

    /**
     * Uses the empty tag background as the default look.
     */
    public <T> void addTag(String title, final T object) {
        addTag(title, object, R.drawable.tag_background_empty);
    }

    /**
     * Each call appends one tag at the end with no duplicate check, so adding the same title twice
     * shows it twice.
     */
    public <T> void addTag(String title, final T object, @DrawableRes int bgResourceId) {
        TextView tv = new TextView(getContext());
        tv.setBackgroundResource(bgResourceId);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(DipUtil.dip2px(getContext(), 13), 0, DipUtil.dip2px(getContext(), 13), 0);
        tv.setTextSize(14);
        tv.setTextColor(Color.rgb(102, 102, 102));
        tv.setText(title);
        // Together with one line and an end ellipsis, this means a long title is cut with "…"
        // instead of making its tag wider than 195 dp.
        tv.setMaxWidth(DipUtil.dip2px(getContext(), 195));
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DipUtil.dip2px(getContext(), 30)
        ));

        // The object is captured per tag, while the listener field is looked up only when the tag
        // is clicked.
        tv.setOnClickListener(v -> {
            if (itemClickListener != null)
                itemClickListener.onItemClick(object);
        });

        flowLayout.addView(tv);

        // Asks for a new layout pass so this view's size follows the tag that was just added.
        requestLayout();
        invalidate();
    }
}
