/*
 * Inflates a location layout and sets its location text, using blank text when the input is null
 * or empty.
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
 * 店铺位置 布局
 */
public class DetailLocationLayout extends ConstraintLayout {
  public TextView locationText;

  public DetailLocationLayout(Context context) {
    super(context);
    initView(context);
  }

  public DetailLocationLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public DetailLocationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public final void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_detail_location, this, true);
    locationText = findViewById(R.id.tv_location);
    findViewById(R.id.image_view_launcher);
  }

  public void setLocationText(String location) {
    locationText.setText(TextUtils.isEmpty(location) ? "" : location);
  }
}
