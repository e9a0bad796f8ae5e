/*
 * An EditText with a search icon on the left and a clear icon on the right. The clear icon shows
 * only while the field is focused and non-empty, and tapping it empties the text. Focus and
 * text-change callbacks toggle the right icon through setDrawableVisible, and onTouchEvent checks
 * whether an ACTION_UP lands in the icon's strip.
 */
package com.telbero.android.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.telbero.android.R;

/**
 * 为EditText设置一个可以删除文字的图标，点击图标后可以删除EditText里面的文字。
 */

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * 删除按钮的引用
     */
    public Drawable mClearDrawable;
    /**
     * Kept so that setDrawableVisible can put the left icon back each time it swaps the right
     * slot.
     */
    public Drawable mLeftDrawable;
    /**
     * 控件是否有焦点
     */
    public boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Both icons get their intrinsic size as bounds, because setCompoundDrawables draws each
     * drawable with the bounds it already has.
     */
    private void init() {
        //获取drawableRight
        mClearDrawable = getCompoundDrawables()[2];
        mLeftDrawable = getCompoundDrawables()[0];
        //如果没有设置drawableRight，就用默认的图片
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.ic_search_clear);
        }
        if (mLeftDrawable == null) {
            mLeftDrawable = getResources().getDrawable(R.drawable.ic_search);
        }
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        mLeftDrawable.setBounds(0, 0, mLeftDrawable.getIntrinsicWidth(), mLeftDrawable.getIntrinsicHeight());
        //设置焦点变化的监听
        setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
        //默认设置drawableRight为不可见
        setDrawableVisible(false);
    }


    /**
     * 因为我们不能直接给 EditText 设置点击事件，所以当用户松手的时候， 我们就需要根据动作坐标判断用户是否点击了此按钮,
     * 如果是，就清空 EditText 的内容
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit strip runs from the icon's left edge to the view's right edge. Example:
                // width 400, paddingRight 10, a 40-wide icon and no drawable padding give
                // getTotalPaddingRight 50, so x must lie between 360 and 400.
                boolean istouch = (event.getX() > (getWidth() - getTotalPaddingRight() + getPaddingRight())) && (event.getX() < (getWidth()));
                if (istouch) {
                    // Clearing fires onTextChanged, which hides the icon again; super still
                    // handles the event afterwards.
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // On gaining focus the icon appears only if text is already present; losing focus always
        // hides it.
        if (hasFocus) {
            //判断是否显示Clear的图标
            if (getText().length() > 0) {
                setDrawableVisible(true);
            } else {
                setDrawableVisible(false);
            }
        } else {
            setDrawableVisible(false);
        }
    }


    /**
     * 当输入内容变化时判断是否显示Clear的图标
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes while unfocused, such as setText from code, leave the icon as it is.
        if (hasFocus) {
            setDrawableVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //无需处理
    }

    @Override
    public void afterTextChanged(Editable s) {
        //无需处理
    }

    /**
     * The top and bottom drawables are kept; only the right slot changes between the clear icon
     * and nothing.
     */
    public void setDrawableVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        Drawable left = mLeftDrawable == null ? getCompoundDrawables()[0] : mLeftDrawable;

        setCompoundDrawables(left, getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }
}
