/*
 * Renders menus, each with an optional name and a list of priced items, into a container, capping
 * the number of rows and letting the more view toggle between a short and a long list. maxCount is
 * the shared state: 10 when collapsed and 100 when expanded. Tapping more flips it and rebuilds
 * from the stored menuList. While building, count adds one for each named title and one for each
 * item, and updateMoreVisibility is checked after each item and each menu to stop once the cap is
 * reached.
 */
package com.telbero.android.fxz.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbero.android.R;
import com.telbero.android.ticket.model.Menu;
import com.telbero.android.ticket.model.MenuItem;

import java.util.ArrayList;

public class ActivityMenuLayout extends ConstraintLayout {
    public LinearLayout menuContainer;
    public TextView moreView;
    public ArrayList<Menu> menuList;
    /**
     * Only 10 and 100 are ever assigned here; updateMoreVisibility treats exactly 10 as the
     * collapsed state.
     */
    public int maxCount = 10;

    public ActivityMenuLayout(Context context) {
        super(context);
        init(context);
    }

    public ActivityMenuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActivityMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        inflate(context, R.layout.activity_menu, this);
        TextView titleView = findViewById(R.id.title_view);
        menuContainer = findViewById(R.id.menu_container);
        moreView = findViewById(R.id.more_view);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing until setMenuList has stored a non-empty list to rebuild
                // from.
                if (menuList == null || menuList.isEmpty()) {
                    return;
                }
                // For example, collapsed at 10 a tap sets 100 and redraws the full list; a second
                // tap sets 10 again and cuts it back.
                maxCount = maxCount == 10 ? 100 : 10;
                setMenuList(menuList);
            }
        });
    }

    /**
     * Shows the "more" view once count reaches maxCount, or while expanded so the list can
     * collapse, and returns true when count reaches maxCount so the caller stops adding rows. With a cap of 10, a named menu with 12 items shows its title plus 9 items.
     */
    public final boolean updateMoreVisibility(int count) {
        if (count >= maxCount) {
            moreView.setVisibility(VISIBLE);
            return true;
        }
        moreView.setVisibility(maxCount == 10 ? GONE : VISIBLE);
        return false;
    }

    public void setMenuList(ArrayList<Menu> menuList) {
        // A null or empty list hides the view and returns before the stored list or existing rows
        // are touched.
        if (menuList == null || menuList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        this.menuList = menuList;
        int count = 0;
        // Old rows are cleared so that a rebuild after a more tap replaces the list instead of
        // appending to it.
        if (menuContainer.getChildCount() > 0) {
            menuContainer.removeAllViews();
        }
        for (int i = 0, size = menuList.size(); i < size; i++) {
            Menu menu = menuList.get(i);
            // Menus without items are skipped entirely, even if named, and add nothing to count.
            if (menu == null || menu.getItems() == null || menu.getItems().isEmpty()) {
                continue;
            }
            View menuLayout = View.inflate(getContext(), R.layout.activity_menu_item, null);
            LinearLayout menuItemListLayout = menuLayout.findViewById(R.id.menu_item_list);
            TextView menuTitle = menuLayout.findViewById(R.id.menu_item_title);
            if (!TextUtils.isEmpty(menu.getName())) {
                menuTitle.setVisibility(VISIBLE);
                menuTitle.setText(menu.getName());
                // A shown title takes up one row of the cap, just as an item does.
                count++;
            } else {
                menuTitle.setVisibility(GONE);
            }
            for (MenuItem item :
                    menu.getItems()) {
                if(item==null){
                    continue;
                }
                View menuItemLayout = View.inflate(getContext(), R.layout.activity_menu_item_sub, null);
                TextView menuItemName = menuItemLayout.findViewById(R.id.menu_item_name);
                TextView menuItemPrice = menuItemLayout.findViewById(R.id.menu_item_price);
                menuItemName.setText(String.valueOf(item.getName()));
                // The price goes through %s, so a null price is shown as the text null.
                menuItemPrice.setText(String.format("¥ %s", item.getPrice()));
                menuItemListLayout.addView(menuItemLayout);
                count++;
                // Breaking here still lets the partly filled menu be added below, and the outer
                // check then stops the loop too.
                if (updateMoreVisibility(count)) {
                    break;
                }
            }
            menuContainer.addView(menuLayout);
            if (updateMoreVisibility(count)) {
                break;
            }
        }
        // count stays 0 when every menu was skipped, in which case the view hides even though the
        // list was not empty.
        if (count <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            requestLayout();
        }
    }
}
