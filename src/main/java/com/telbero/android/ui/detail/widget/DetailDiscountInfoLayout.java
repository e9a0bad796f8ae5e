/*
 * Inflates a single text view for discount information and sets its text, using blank text when
 * the input is null or empty.
 */
package com.telbero.android.ui.detail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbero.android.R;

/**
 * 优惠信息布局
 */
public class DetailDiscountInfoLayout extends ConstraintLayout {
  public TextView discountInfoText;

  public DetailDiscountInfoLayout(Context context) {
    super(context);
    initView(context);
  }

  public DetailDiscountInfoLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public DetailDiscountInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public final void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_discount_info, this, true);
    discountInfoText = findViewById(R.id.tv_discount_info);
  }

  public void setText(String text) {
    discountInfoText.setText(TextUtils.isEmpty(text) ? "" : text);
  }
}
