/*
 * Shows up to three promotion titles as small bordered chips in a horizontal container.
 * Construction inflates the layout and caches the container. `setCouponData` builds one TextView
 * per promo, styles it with the price color and a stroke background, and appends it.
 */
package com.telbero.android.ui.detail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telbero.android.R;
import com.telbero.android.model.Promo;

public class DetailVendorCouponLayout extends LinearLayout {

  public LinearLayout mCouponLayout;

  public DetailVendorCouponLayout(Context context) {
    super(context);
    initView(context);
  }

  public DetailVendorCouponLayout(Context context,
                                  @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public DetailVendorCouponLayout(Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_detail_vendor_promo, this,
        true);
    mCouponLayout = findViewById(R.id.layout_coupon_info);
  }

  /**
   * A null or empty array returns without changes. Chips are appended, and existing children of
   * the container are not removed here.
   */
  public void setCouponData(Promo[] data) {

    if (data == null || data.length <= 0) {
      return;
    }
    int margin = getResources().getDimensionPixelSize(R.dimen.sp2);
    int height = getResources().getDimensionPixelSize(R.dimen.sp10);
    for (int i = 0; i < data.length; i++) {
      // Stops after index 2, so at most three chips are created. For example, five promos produce
      // chips only for data[0], data[1] and data[2].
      if (i > 2) {
        break;
      }
      LinearLayout.LayoutParams
          layoutParams =
          new LinearLayout.LayoutParams(

              LinearLayout.LayoutParams.WRAP_CONTENT, height);
      layoutParams.leftMargin = margin;
      TextView textView = new TextView(getContext());
      textView.setMaxLines(1);
      // Uses the same dimension for the horizontal padding and the left margin, so the space
      // around the text inside the border matches the gap between chips.
      textView.setPadding(margin, 0, margin, 0);
      textView.setEllipsize(TextUtils.TruncateAt.END);
      textView.setTextSize(10);
      textView.setGravity(Gravity.CENTER);
      textView.setTextColor(getResources().getColor(R.color.color_price));
      textView.setBackgroundResource(R.drawable.bg_coupon_stoke);
      textView.setLayoutParams(layoutParams);
      // Reads each promo's title directly, so every element up to index 2 must be non-null.
      textView.setText(data[i].getTitle());
      mCouponLayout.addView(textView);
    }
  }
}
