/*
 * Builds a grouped menu from model data. Each group gets a name header and one row per item
 * showing the item's name and its price after "¥". `setMenuList` rebuilds the container from
 * scratch on each call that has data. Group views and item views are inflated per entry, filled
 * in, and added in list order.
 */
package com.telbero.android.ui.detail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbero.android.R;
import com.telbero.android.ui.detail.model.DetailMenu;
import com.telbero.android.ui.detail.model.DetailMenuItem;

import java.util.ArrayList;

/**
 * 菜单布局
 */
public class DetailMenuLayout extends ConstraintLayout {
  public LinearLayout menuContainer;

  public DetailMenuLayout(Context context) {
    super(context);
    initView(context);
  }

  public DetailMenuLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public DetailMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public final void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_detail_menu, this, true);
    menuContainer = findViewById(R.id.list_menu);
  }

  /**
   * A null or empty list returns before the container is cleared, so the menu shown last stays
   * visible.
   */
  public void setMenuList(ArrayList<DetailMenu> menuList) {
    if (menuList == null || menuList.isEmpty()) {
      return;
    }
    if (menuContainer.getChildCount() > 0) {
      menuContainer.removeAllViews();
    }
    int listSize = menuList.size();
    for (int i = 0; i < listSize; i++) {
      DetailMenu detailMenu = menuList.get(i);
      // Skips a group when it is null, has no name, or has no items. A group whose items are all
      // null still passes this check and is added showing only its name.
      if (detailMenu == null || TextUtils.isEmpty(detailMenu.getName()) || detailMenu.getItems() == null ||
          detailMenu.getItems().isEmpty()) {
        continue;
      }
      // Inflates with a null parent, so each row is detached until addView places it in its
      // container.
      View menuGroupView = View.inflate(getContext(), R.layout.layout_detail_menu_group, null);
      LinearLayout menuItemList = menuGroupView.findViewById(R.id.list_menu_item);
      TextView menuName = menuGroupView.findViewById(R.id.tv_menu_name);
      menuName.setText(detailMenu.getName());
      ArrayList<DetailMenuItem> detailMenuItemList = detailMenu.getItems();
      for (DetailMenuItem detailMenuItem : detailMenuItemList) {
        if (detailMenuItem == null) {
          continue;
        }
        View menuItemView = View.inflate(getContext(), R.layout.layout_detail_menu_item, null);
        TextView itemName = menuItemView.findViewById(R.id.tv_item_name);
        TextView itemPrice = menuItemView.findViewById(R.id.tv_item_price);
        itemName.setText(detailMenuItem.getName());
        // Prefixes the price with "¥". For example, a price of 25 is shown as "¥25".
        itemPrice.setText("¥" + detailMenuItem.getPrice());
        menuItemList.addView(menuItemView);
      }
      menuContainer.addView(menuGroupView);
    }
    // Requests a new layout once, after all groups have been added.
    requestLayout();
  }
}
