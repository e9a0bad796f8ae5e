/*
 * Shows a description that collapses to four lines when it is longer than that, with a toggle that
 * expands or collapses it. `setDescText` measures the full text after layout and decides whether
 * to show the toggle. The click handler flips the shared `expanded` flag and switches the line
 * limit, the label and the arrow icon to match.
 */
package com.telbero.android.ui.detail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbero.android.R;

/**
 * 特惠描述布局
 */
public class DetailDescLayout extends ConstraintLayout {
  public TextView descText;
  public View expandView;
  public TextView expandTextView;
  /**
   * Holds the toggle state read and flipped by the click handler. It starts as false, which means
   * collapsed.
   */
  public boolean expanded;

  public DetailDescLayout(Context context) {
    super(context);
    initView(context);
  }

  public DetailDescLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public DetailDescLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public final void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_detail_desc, this, true);
    descText = findViewById(R.id.tv_desc);
    expandView = findViewById(R.id.layout_expand);
    expandTextView = findViewById(R.id.tv_expand);
    expandView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Flips the state first, so the branch below applies the state the user just selected.
        // Expanding removes the line cap, and collapsing returns it to four lines.
        expanded = !expanded;
        if (expanded) {
          descText.setMaxLines(Integer.MAX_VALUE);
          expandTextView.setText(R.string.flash_expand);
          expandTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_up, 0);
        } else {
          descText.setMaxLines(4);
          expandTextView.setText(R.string.flash_expand_more);
          expandTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand, 0);
        }
      }
    });
  }

  /**
   * Null or empty text returns early, so whatever text was shown before stays on screen. The line
   * cap is lifted before the new text is set so that getLineCount reports the full length and not
   * a count already cut to four.
   */
  public void setDescText(String text) {
    if (TextUtils.isEmpty(text)) {
      return;
    }
    descText.setMaxLines(Integer.MAX_VALUE);
    descText.setText(text);
    // Posts the check so that it runs after the TextView has been laid out, because getLineCount
    // is only meaningful once a layout exists. For example, a six-line text is capped at four
    // lines and the toggle is shown, while a three-line text hides the toggle.
    descText.post(new Runnable() {
      @Override
      public void run() {
        if (descText.getLineCount() > 4) {
          descText.setMaxLines(4);
          expandView.setVisibility(VISIBLE);
        } else {
          expandView.setVisibility(GONE);
        }
      }
    });
  }
}
