/*
 * Lists menu groups and their priced items, capped at 10 rows when collapsed and 100 when
 * expanded. setMenuList rebuilds the container and counts each group title and each item as one
 * row. updateExpandVisibility sets the expand button's visibility and tells the loops to stop once
 * the cap is reached. The expand button switches the cap and rebuilds the list from the stored
 * menuList.
 */
package com.telbero.android.ticket.detail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbero.android.R;
import com.telbero.android.ui.detail.model.DetailMenu;
import com.telbero.android.ui.detail.model.DetailMenuItem;

import java.util.ArrayList;

public class TicketMenuLayout extends ConstraintLayout {
    public LinearLayout menuContainer;
    public TextView expandButton;
    public ArrayList<DetailMenu> menuList;
    /**
     * Row cap covering both group titles and items. Any value other than 10 switches to 10 on the
     * next tap.
     */
    public int maxCount = 10;

    public TicketMenuLayout(Context context) {
        super(context);
        initViews(context);
    }

    public TicketMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TicketMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        inflate(context, R.layout.fg_detail_menu, this);
        TextView titleView = findViewById(R.id.menuTitleView);
        menuContainer = findViewById(R.id.menuContainer);
        expandButton = findViewById(R.id.expandMenuView);
        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored list there is nothing to rebuild, so the tap does nothing.
                if (menuList == null || menuList.isEmpty()) {
                    return;
                }
                maxCount = maxCount == 10 ? 100 : 10;
                setMenuList(menuList);
            }
        });
    }

    public void setMenuList(ArrayList<DetailMenu> menuList) {
        // A null or empty list returns early, leaving the previous rows and the previously stored
        // menuList in place.
        if (menuList == null || menuList.isEmpty()) {
            return;
        }
        this.menuList = menuList;
        // Clearing first stops a rebuild after an expand or collapse from duplicating rows.
        if (menuContainer.getChildCount() > 0) {
            menuContainer.removeAllViews();
        }

        int length = menuList.size();
        int showCount = 0;
        for (int i = 0; i < length; i++) {
            DetailMenu menu = menuList.get(i);
            // Groups with no name or no items are skipped and add nothing to the row count.
            if (menu == null
                    || TextUtils.isEmpty(menu.getName())
                    || menu.getItems() == null || menu.getItems().isEmpty()) {
                continue;
            }
            View groupView = View.inflate(getContext(), R.layout.layout_detail_menu_group, null);
            LinearLayout groupContainer = groupView.findViewById(R.id.menuItemContainer);
            TextView titleView = groupView.findViewById(R.id.menuGroupTitleView);
            titleView.setText(menu.getName());
            // The group title counts as one row.
            showCount++;
            for (DetailMenuItem detailMenuItem : menu.getItems()) {
                if (detailMenuItem == null) {
                    continue;
                }
                View itemView = View.inflate(getContext(), R.layout.layout_detail_menu_item, null);
                TextView nameView = itemView.findViewById(R.id.menuItemTitleView);
                TextView priceView = itemView.findViewById(R.id.menuItemPriceView);
                nameView.setText(String.valueOf(detailMenuItem.getName()));
                // The price is shown after a yuan sign, as in "¥ 12.5".
                priceView.setText(String.format("¥ %s", detailMenuItem.getPrice()));
                groupContainer.addView(itemView);
                showCount++;
                // Collapsed example: group A's title and 3 items make 4 rows, and group B's title
                // is row 5. B's fifth item reaches 10, which breaks this loop. B is still added
                // below, and the outer check then ends the whole list.
                if (updateExpandVisibility(showCount)) {
                    break;
                }
            }
            menuContainer.addView(groupView);
            if (updateExpandVisibility(showCount)) {
                break;
            }
        }
        // When no group qualifies, the whole view is hidden rather than showing only a title.
        if (showCount <= 0) {
            setVisibility(GONE);
        } else {
            requestLayout();
        }
    }

    public final boolean updateExpandVisibility(int showCount) {
        if (showCount >= maxCount) {
            expandButton.setVisibility(VISIBLE);
            return true;
        } else {
            // Below the cap, collapsed mode hides the button because no rows are cut. Expanded
            // mode keeps it visible so the user can collapse again.
            expandButton.setVisibility(maxCount == 10 ? GONE : VISIBLE);
            return false;
        }
    }

}
