/*
 * Shows one ticket title as a single red line inside a coupon container. Construction inflates the
 * layout and caches the container. Each call to `setTicketData` with a title clears the container
 * and adds one freshly built TextView.
 */
package com.telbero.android.ui.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telbero.android.R;
import com.telbero.android.ui.detail.model.TicketInfo;

public class DetailTicketInfoLayout extends LinearLayout {

  public LinearLayout mCouponLayout;

  public DetailTicketInfoLayout(Context context) {
    super(context);
    initView(context);
  }

  public DetailTicketInfoLayout(Context context,
                                @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public DetailTicketInfoLayout(Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_detail_ticket_info, this,
        true);
    mCouponLayout = findViewById(R.id.layout_coupon_info);
  }

  /**
   * Null data or an empty title returns before anything is cleared, so the previously shown ticket
   * stays on screen.
   */
  public void setTicketData(TicketInfo data) {

    if (data == null || TextUtils.isEmpty(data.getTitle())) {
      return;
    }

    mCouponLayout.removeAllViews();

    // Reads the margin and the height from dimension resources, so both are in pixels for the
    // current display. The height fixes the row, and the left margin sets the gap before the text.
    int margin = getResources().getDimensionPixelSize(R.dimen.sp2);
    int height = getResources().getDimensionPixelSize(R.dimen.sp15);
    LinearLayout.LayoutParams
        layoutParams =
        new LinearLayout.LayoutParams(

            LinearLayout.LayoutParams.WRAP_CONTENT, height);
    layoutParams.leftMargin = margin;
    TextView textView = new TextView(getContext());
    textView.setMaxLines(1);
    textView.setEllipsize(TextUtils.TruncateAt.END);
    // Uses a text size of 14 in the default unit of setTextSize, which is scaled pixels (sp).
    textView.setTextSize(14);
    textView.setGravity(Gravity.CENTER);
    textView.setTextColor(Color.parseColor("#F00000"));
    textView.setLayoutParams(layoutParams);
    // Prefixes the title with a middle dot, so a title "Voucher" is shown as "·Voucher".
    textView.setText(String.format("·%s", data.getTitle()));
    mCouponLayout.addView(textView);
  }
}
