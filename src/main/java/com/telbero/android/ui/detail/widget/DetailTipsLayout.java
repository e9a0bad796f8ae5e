/*
 * Inflates a tips section and fills its rules group from an `Item` by delegating to
 * `RulesViewUtils.addItemRules`. The group is looked up at call time, not cached at construction.
 */
package com.telbero.android.ui.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbero.android.R;
import com.telbero.android.model.Item;
import com.telbero.android.utils.view.RulesViewUtils;

/**
 * 注意信息布局
 */
public class DetailTipsLayout extends ConstraintLayout {
  public DetailTipsLayout(Context context) {
    super(context);
    initView(context);
  }

  public DetailTipsLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public DetailTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public final void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_detail_tips, this, true);
  }

  public void setTips(Item item) {
    LinearLayout tipRulesGroup = findViewById(R.id.group_tip_rules);
    RulesViewUtils.addItemRules(tipRulesGroup, item, false);
  }
}
