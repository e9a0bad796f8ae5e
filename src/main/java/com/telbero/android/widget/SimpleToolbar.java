/*
 * A Toolbar that adds a centred, single-line title TextView at construction and rebuilds its menu
 * from MenuEntity lists. setMenuEntities is the single path that changes the menu: it clears the
 * Menu, the id-keyed SparseArray and the ordered list, then re-adds each entity. addTextMenu and
 * addIconMenu replace the whole menu with one entry, and removeMenu rebuilds it from the entries
 * that remain.
 */
package com.telbero.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SimpleToolbar extends Toolbar implements View.OnClickListener {
    public SparseArray<MenuEntity> menuEntities = new SparseArray<>();
    public ArrayList<MenuEntity> entityList = new ArrayList<>();
    public TextView titleView;


    public SimpleToolbar(Context context) {
        super(context);
        initView(context);
    }


    public TextView getInnerTitleView() {
        return titleView;
    }

    public void setInnerText(@StringRes int id) {
        titleView.setText(id);
    }

    public void setInnerTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setInnerTextSize(float size) {
        titleView.setTextSize(size);
    }

    public void setInnerText(CharSequence text) {
        if (text != null)
            titleView.setText(text);
    }

    /**
     * Zero content insets leave the full toolbar width for the centred title. The title defaults
     * to 17sp black text cut with an ellipsis at the end.
     */
    public final void initView(Context context) {
        setContentInsetsRelative(0, 0);
        titleView = new TextView(context);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setLines(1);
        titleView.setTextSize(17f);
        titleView.setTextColor(Color.BLACK);
        Toolbar.LayoutParams p2 = new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p2.gravity = Gravity.CENTER;
        addView(titleView, p2);
    }


    public SimpleToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SimpleToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Replaces every current menu entry with this single one rather than appending to them.
     */
    public void addTextMenu(int id, String text, int iconRes) {
        ArrayList<MenuEntity> entities = new ArrayList<>();
        MenuEntity entity = new MenuEntity();
        entity.text = text;
        if (iconRes != 0)
            entity.iconRes = iconRes;
        // Overwrites the id that the MenuEntity constructor took from the shared counter.
        entity.id = id;
        entities.add(entity);
        setMenuEntities(entities);
    }

    public void addIconMenu(int id, Drawable icon, int iconRes) {
        ArrayList<MenuEntity> entities = new ArrayList<>();
        MenuEntity entity = new MenuEntity();
        entity.text = "";
        entity.icon = icon;
        if (iconRes != 0)
            entity.iconRes = iconRes;
        entity.id = id;
        entities.add(entity);
        setMenuEntities(entities);
    }


    @Override
    public void onClick(View view) {
    }

    /**
     * A null menu returns before anything is cleared, so the stored entities stay as they were.
     */
    public void setMenuEntities(List<MenuEntity> entities) {
        Menu menu = getMenu();
        if (menu == null) return;
        menu.clear();
        menuEntities.clear();
        entityList.clear();
        if (entities == null || entities.isEmpty()) {
            return;
        }
        entityList.addAll(entities);
        for (MenuEntity entity : entities) {
            // With duplicate ids the SparseArray keeps the last entity, but the menu still
            // receives one item for each entity.
            menuEntities.put(entity.id, entity);
            MenuItem item = menu.add(Menu.NONE, entity.id, Menu.NONE, entity.text);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            // A Drawable takes precedence over a resource id; with neither set, only the text is
            // shown.
            if (entity.icon != null)
                item.setIcon(entity.icon);
            else if (entity.iconRes != 0) {
                item.setIcon(entity.iconRes);
            }
        }
    }


    /**
     * Drops every entry with this id; an unknown id rebuilds the same menu unchanged.
     */
    public void removeMenu(int id) {
        ArrayList<MenuEntity> updates = new ArrayList<>();
        for (MenuEntity entity : entityList) {
            if (entity.id != id) {
                updates.add(entity);
            }
        }
        setMenuEntities(updates);
    }


    public static class MenuEntity {
        /**
         * One counter shared by every toolbar, decremented on each construction, so ids run 1000,
         * 999, 998 and so on; being atomic, concurrent constructions never get the same id.
         */
        public static AtomicInteger idGenerator = new AtomicInteger(1000);
        public String text;
        public int iconRes;
        public Drawable icon;
        public int id;

        public MenuEntity() {
            id = idGenerator.getAndDecrement();
        }


    }


}
