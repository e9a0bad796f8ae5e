/*
 * Shows a title, a struck-through old price, a current price and a stock status inflated from one
 * layout. Each constructor inflates the layout and caches the four text views, so the setters can
 * be called straight after construction. The setters turn null or empty input into blank text, and
 * the price setter also sizes parts of the price string differently.
 */
package com.telbero.android.ui.detail.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;

/**
 * 原价和价格 卡片布局
 */
public class DetailCardLayout extends ConstraintLayout {
  public TextView titleView;
  public TextView oldPriceView;
  public TextView priceView;
  public TextView stockStatusView;

  public DetailCardLayout(Context context) {
    super(context);
    initView(context);
  }

  public DetailCardLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public DetailCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Attaches the inflated children directly to this view (attachToRoot is true), so findViewById
   * on this view finds them. Each constructor calls this method, so the cached fields are set
   * before any setter runs.
   */
  public final void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_detail_card, this, true);
    titleView = findViewById(R.id.tv_title);
    priceView = findViewById(R.id.tv_price);
    oldPriceView = findViewById(R.id.tv_price_origin);
    stockStatusView = findViewById(R.id.tv_stock_status);
    // ORs the strike-through flag into the existing paint flags so that anti-aliasing and other
    // flags already set on the paint stay in place.
    oldPriceView.getPaint().setFlags(oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置划线
  }

  public TextView getPriceView() {
    return priceView;
  }

  public void setOldPriceText(String oldPrice) {
    oldPriceView.setText(TextUtils.isEmpty(oldPrice) ? "" : oldPrice);
  }

  /**
   * Null or empty input clears the view. Otherwise the string is split into three size bands: the
   * first character at 18dp, the middle at 30dp and the last three characters at 18dp. For
   * example, "¥12.50" (length 6) gives "¥" at 18dp, "12" (indices 1 to 3) at 30dp and ".50"
   * (indices 3 to 6) at 18dp. The ranges stay ordered only when the string has at least four
   * characters.
   */
  public void setPriceText(String price) {
    if (TextUtils.isEmpty(price)) {
      priceView.setText("");
      return;
    }
    SpannableStringBuilder priceSpannable = new SpannableStringBuilder(price);
    priceSpannable.setSpan(new AbsoluteSizeSpan(DipUtil.dipToPx(getContext(), 18)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    priceSpannable.setSpan(new AbsoluteSizeSpan(DipUtil.dipToPx(getContext(), 30)), 1, priceSpannable.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    priceSpannable.setSpan(new AbsoluteSizeSpan(DipUtil.dipToPx(getContext(), 18)), priceSpannable.length() - 3,
        priceSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    priceView.setText(priceSpannable);
  }

  public void setStockStatusText(String text) {
    // Parses the text as HTML, so markup in the status string is rendered as styled text rather
    // than shown literally.
    stockStatusView.setText(TextUtils.isEmpty(text) ? "" : Html.fromHtml(text));
  }

  public void setTitleText(String title) {
    titleView.setText(TextUtils.isEmpty(title) ? "" : title);
  }
}
