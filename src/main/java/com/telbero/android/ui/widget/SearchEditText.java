/*
 * A single-line search field with a search icon on the left and a clear icon on the right that
 * appears only while there is text. A text watcher set up in init swaps the compound drawables on
 * every edit and forwards the new text to an optional OnTextChanged callback. onTouchEvent clears
 * the text when a touch is released over the right edge, which in turn fires the watcher, hides
 * the clear icon and reports an empty keyword.
 */
package com.telbero.android.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.telbero.android.R;

/**
 * 自定义EditText
 */

public class SearchEditText extends EditText {
    /**
     * Two thirds of leftPadding with integer division: a 30-pixel dimension gives 20, and 31 also
     * gives 20.
     */
    public int topPadding;     //上下的pading

    // 左右的pading：决定了放大镜图标的位置以及光标的位置
    public int leftPadding;
    public Drawable searchDrawable; //放大镜
    public Drawable deleteDrawable; //取消按钮
    /**
     * Optional; while null, edits only update the icons.
     */
    public OnTextChanged onTextChanged;

    public SearchEditText(Context context) {
        super(context);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Both drawables are loaded once and reused by setDrawable on every text change.
        deleteDrawable = getResources().getDrawable(R.drawable.ic_delete);
        searchDrawable = getResources().getDrawable(R.drawable.ic_search);
        setSingleLine(true);   //只显示一行
        leftPadding = getResources().getDimensionPixelOffset(R.dimen.title_padding_small);
        topPadding = leftPadding * 2 / 3;

        initPadding();
        //默认将取消按钮隐藏,即不显示
        setDrawable(false);

        //监听文本框的文字变化，显示和隐藏取消按钮
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();

                // Non-empty text shows the clear icon; an empty field, including the one left
                // after a clear, hides it again.
                setDrawable(keyword.length() > 0 ? true : false);
                if (onTextChanged != null) {
                    // Called after every change, including the empty string produced by a clear.
                    onTextChanged.onTextChanged2(keyword);
                }
            }
        });
    }

    private void initPadding() {
        setPadding(leftPadding, topPadding, leftPadding, topPadding);
    }

    public void setOnTextChanged(OnTextChanged onTextChanged) {
        this.onTextChanged = onTextChanged;
    }

    private void setDrawable(boolean visible) {
        //画图，setCompoundDrawablesWithIntrinsicBounds(左上右下)
        if (visible) {
            // The search icon stays in the left slot in both branches; only the right slot
            // changes.
            setCompoundDrawablesWithIntrinsicBounds(searchDrawable, null, deleteDrawable, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(searchDrawable, null, null, null);
        }

        setCompoundDrawablePadding(topPadding);   //设置图片和text之间边框
    }

    /**
     * 判断触摸点在取消按钮范围内，即取消EditText的内容
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // Only the release of a touch is checked, so the field clears when the finger lifts inside
        // the zone, not when it goes down.
        if (action == MotionEvent.ACTION_UP) {
            //计算出抬起的位置
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();

            Rect rect = new Rect();
            getGlobalVisibleRect(rect);

            //设置取消按钮的位置 ->
            //rect.right是EditText右边距到屏幕左边的距离，getMinimumWidth是取消按钮的的宽度
            //这样相减就得到了取消按钮的左边缘到屏幕左边的距离
            rect.left = rect.right - deleteDrawable.getMinimumWidth();

            // Example: a visible rect with right edge 1000 and a 48-pixel-wide icon gives a hit
            // zone from 952 to 1000 across the view's full height.
            if (rect.contains(x, y)) {
                setText("");
            }
        }

        // The event is still passed to EditText afterwards, so cursor placement and focus work as
        // usual.
        return super.onTouchEvent(event);
    }

    public interface OnTextChanged {
        void onTextChanged2(String key);
    }
}
