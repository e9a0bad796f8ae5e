/*
 * Builds a bottom tab bar from a navigation description. loadNavigation reads a JSON layout from
 * the app_config shared preferences when a stored flag allows it, otherwise keeps a built-in
 * three-tab default, and sorts the items by position. createItemView inflates one tab view per
 * item, sets its label and text colors, records a small red-dot badge under the tab index, and
 * passes icon loading to loadItemIcon. loadItemIcon reads cached bitmaps on a network thread,
 * falls back to the resource ids given to init, and sets a selector drawable on the main thread.
 * The singleton and the static icon arrays are shared state, so init should run before any icons
 * load.
 */
package com.welnelin.android.nav;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelin.android.arch.platform.BaseApplication;
import com.welnelin.android.arch.platform.executor.TaskExecutors;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.telbero.android.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NavigationManager {

    /**
     * Resource ids of the bundled unselected icons, indexed by the tab index passed to
     * createItemView. The array is empty until init runs, so no resource fallback can happen
     * before then.
     */
    public static int[] normalIconIds = new int[0];

    /**
     * Selected-state counterpart of normalIconIds, read the same way by loadItemIcon.
     */
    public static int[] selectedIconIds = new int[0];

    //---------------------------------------------------------------------------------------------

    /**
     * 初始化
     */
    public static void init(File cacheDir, int[] normalIconIds, int[] selectedIconIds) {
        // Sets where SmartLoader looks for cached icon files. loadItemIcon reads from this
        // directory, so this call must come first.
        SmartLoader.setCacheDir(cacheDir);
        NavigationManager.normalIconIds = normalIconIds;
        NavigationManager.selectedIconIds = selectedIconIds;
    }

    public static int[] getNormalIconIds() {
        return normalIconIds;
    }

    public static int[] getSelectedIconIds() {
        return selectedIconIds;
    }

    //---------------------------------------------------------------------------------------------

    public static class Navigation implements Serializable {
        /**
         * 背景色
         */
        @SerializedName("bg")
        public String background;

        /**
         * Tab items. loadNavigation replaces a parsed layout that has no list with the default.
         */
        public ArrayList<NavigationItem> list;
    }

    /**
     * One tab entry. It is filled either by Gson from the JSON keys in the annotations or by the
     * constructors used for the defaults. After loadNavigation sorts the list, position decides
     * the order.
     */
    public static class NavigationItem implements Serializable {
        public int position;

        public String action;

        public String text;

        public String url;

        @SerializedName("text_color_normal")
        public String textColorNormal;

        @SerializedName("text_color_selected")
        public String textColorSelected;

        @SerializedName("text_color_pressed")
        public String textColorPressed;

        @SerializedName("icon_normal")
        public String iconNormal;

        @SerializedName("icon_selected")
        public String iconSelected;

        @SerializedName("icon_pressed")
        public String iconPressed;


        public NavigationItem() {
        }

        public NavigationItem(int position, String action, String text, String url) {
            this.position = position;
            this.action = action;
            this.text = text;
            this.url = url;
        }

        /**
         * Used for the built-in defaults. The pressed text color is copied from the selected
         * color, and the icon fields stay null, so loadItemIcon falls back to bundled resources.
         */
        public NavigationItem(int position,
                              String action,
                              String text,
                              String url,
                              String textColorNormal,
                              String textColorSelected) {
            this.position = position;
            this.action = action;
            this.text = text;
            this.url = url;
            this.textColorNormal = textColorNormal;
            this.textColorSelected = textColorSelected;
            this.textColorPressed = textColorSelected;
        }

        public String getAction() {
            return action;
        }

        public String getIconNormal() {
            return iconNormal;
        }

        public String getIconPressed() {
            return iconPressed;
        }

        public String getIconSelected() {
            return iconSelected;
        }

        public int getPosition() {
            return position;
        }

        public String getText() {
            return text;
        }

        public String getTextColorNormal() {
            return textColorNormal;
        }

        public String getTextColorPressed() {
            return textColorPressed;
        }

        public String getTextColorSelected() {
            return textColorSelected;
        }

        public String getUrl() {
            return url;
        }


        public void setAction(String action) {
            this.action = action;
        }

        public void setIconNormal(String iconNormal) {
            this.iconNormal = iconNormal;
        }

        public void setIconPressed(String iconPressed) {
            this.iconPressed = iconPressed;
        }

        public void setIconSelected(String iconSelected) {
            this.iconSelected = iconSelected;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextColorNormal(String textColorNormal) {
            this.textColorNormal = textColorNormal;
        }

        public void setTextColorPressed(String textColorPressed) {
            this.textColorPressed = textColorPressed;
        }

        public void setTextColorSelected(String textColorSelected) {
            this.textColorSelected = textColorSelected;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    //---------------------------------------------------------------------------------------------
    public static final Object lock = new Object();

    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile NavigationManager instance;

    public static NavigationManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                // Checked again under the lock, so two threads that both pass the first test still
                // create only one instance.
                if (instance == null) {
                    instance = new NavigationManager();
                }
            }
        }
        return instance;
    }

    //---------------------------------------------------------------------------------------------
    public Navigation navigation = null;

    /**
     * All field initializers, including context and preferences, run before this body. navigation
     * is still null here, so defaultNavigation builds fresh defaults that later calls return
     * again.
     */
    public NavigationManager() {
        navigation = defaultNavigation();
    }

    /**
     * 读取导航信息
     */
    public synchronized Navigation loadNavigation() {
        // Starts from the default, so any failure below still returns a usable layout.
        Navigation navInfo = defaultNavigation();
        try {
            String shouldUpdateNavigation = getPreference("before.update.navigation");
            String navString = getPreference("before.updated.framework.data");
            // The stored layout is used only when the flag parses as true, and Boolean.valueOf
            // ignores case. For example, "TRUE" enables it, while "false", "yes" or a missing key
            // keeps the default.
            if (!TextUtils.isEmpty(shouldUpdateNavigation) && Boolean.valueOf(shouldUpdateNavigation)) {
                if (!TextUtils.isEmpty(navString)) {
                    // Malformed JSON throws here and is caught below, which leaves the default in
                    // place.
                    navInfo = new Gson().fromJson(navString, Navigation.class);
                    // A JSON object without a list key parses to a null list, so it falls back to
                    // the default as well.
                    if (navInfo == null || navInfo.list == null) {
                        navInfo = defaultNavigation();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (navInfo != null && navInfo.list != null && !navInfo.list.isEmpty()) {
            // Sorts in place by ascending position, so positions 2, 0, 1 become 0, 1, 2.
            // Collections.sort is stable, so equal positions keep their stored order. When the
            // default is in use, this reorders the shared navigation list itself.
            Collections.sort(navInfo.list, new Comparator<NavigationItem>() {
                @Override
                public int compare(NavigationItem o1, NavigationItem o2) {
                    if (o1.getPosition() > o2.getPosition()) {
                        return 1;
                    } else if (o1.getPosition() < o2.getPosition()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }
        return navInfo;
    }

    public final String getPreference(String key) {
        // A missing key reads as an empty string, which loadNavigation treats as absent.
        return preferences.getString(key, "");
    }

    /**
     * 默认导航栏
     */
    public final Navigation defaultNavigation() {
        // Once construction has stored a non-empty layout in navigation, that same object is
        // returned every time instead of a new one.
        if (navigation != null && navigation.list != null && !navigation.list.isEmpty()) {
            return navigation;
        }
        Navigation info = new Navigation();
        info.background = "#FFFFFF";
        info.list = new ArrayList<>();
        // The three default tabs at positions 0 to 2 share the same normal and selected text
        // colors and carry no icon URLs.
        info.list.add(new NavigationItem(0, "scheme", "往下拍", "https://m.shop.example/index", "#333333", "#FF6600"));
        info.list.add(new NavigationItem(1, "scheme", "超值购", "https://m.shop.example/fxz-list", "#333333", "#FF6600"));
        info.list.add(new NavigationItem(2, "scheme", "我的", "https://m.shop.example/profile", "#333333", "#FF6600"));
        return info;
    }



    //---------------------------------------------------------------------------------------------
    public Context context = BaseApplication.getInstance().getApplicationContext();

    /**
     * Private preferences file holding the update flag and the stored layout JSON that
     * loadNavigation reads.
     */
    public SharedPreferences preferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);

    /**
     * Badges are keyed as "nav-" plus the tab index. Creating a second view for the same index
     * replaces the earlier entry.
     */
    public Map<String, BadgeView> badgeViews = new HashMap<>();

    public View createItemView(final Context context, final int index, NavigationItem item) {
        final View tabButton = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // generateViewId exists from API 17 and yields ids that do not collide with build-time
            // R.id values. Older devices use the hash of a random UUID string instead.
            tabButton.setId(View.generateViewId());
        } else {
            tabButton.setId(UUID.randomUUID().toString().hashCode());
        }

        // The item_tab layout is expected to hold btnLogo, btnLabel and red_dot views, and the
        // casts assume ImageView and TextView types.
        final ImageView imageView = (ImageView) tabButton.findViewById(R.id.btnLogo);
        loadItemIcon(imageView, item, index);

        final TextView titleView = (TextView) tabButton.findViewById(R.id.btnLabel);
        // A null or empty label hides the text view entirely, leaving only the icon.
        if (!TextUtils.isEmpty(item.getText())) {
            titleView.setText(item.getText());
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            // The single-argument setTextSize uses scaled pixels, so this is 10sp.
            titleView.setTextSize(10);
            // Only the normal and selected colors feed this list, so textColorPressed has no
            // effect on the label.
            titleView.setTextColor(NavigationSelectorUtils.createColorStateList(item.getTextColorNormal(), item.getTextColorSelected()));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        View redDotLayout = tabButton.findViewById(R.id.red_dot);
        BadgeView redDot = new BadgeView(context, redDotLayout);
        redDot.setBackgroundResource(R.drawable.red_dot);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 5dp to pixels with rounding. At density 2.0, 5*2+0.5 = 10.5, which truncates to
        // 10px. At density 3.0 the result is 15px. Height equals width, giving a square dot.
        int width = (int) (5 * density + 0.5f);
        int height = width;
        redDot.setBadgeMargin(0, 2);
        redDot.setHeight(height);
        redDot.setWidth(width);

        badgeViews.put("nav-"+index, redDot);

        return tabButton;
    }

    public final void loadItemIcon(final ImageView view, final NavigationItem item, final int index) {
        // Without a target view or item nothing is loaded, and the view keeps whatever image the
        // layout gave it.
        if (view == null || item == null) {
            return;
        }
        TaskExecutors
                .getInstance()
                .getNetworkExecutor()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        // Both lookups read local cache files only. A null or empty icon URL gives
                        // null.
                        Bitmap normalBitmap = SmartLoader.loadBitmap(item.getIconNormal());
                        Bitmap selectedBitmap = SmartLoader.loadBitmap(item.getIconSelected());
                        // Falls back to the bundled icon only when the cache missed and init
                        // supplied an id at this index. For example, with three ids, index 3 gets
                        // no fallback.
                        if (normalBitmap == null && index < getNormalIconIds().length) {
                            normalBitmap = BitmapFactory.decodeResource(view.getContext().getResources(), getNormalIconIds()[index]);
                        }

                        if (selectedBitmap == null && index < getSelectedIconIds().length) {
                            selectedBitmap = BitmapFactory.decodeResource(view.getContext().getResources(), getSelectedIconIds()[index]);
                        }

                        final BitmapDrawable normalDrawable = new BitmapDrawable(view.getContext().getResources(), normalBitmap);
                        final BitmapDrawable selectedDrawable = new BitmapDrawable(view.getContext().getResources(), selectedBitmap);

                        // Combines both bitmaps into one drawable that switches on the selected
                        // state, so selecting a tab changes the icon without reloading.
                        final StateListDrawable stateDrawable = NavigationSelectorUtils.createStateListDrawable(normalDrawable, selectedDrawable);
                        // Views may only be changed on the main thread, so the finished drawable
                        // is posted there.
                        TaskExecutors
                                .getInstance()
                                .getMainThreadExecutor()
                                .execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (view != null) {
                                            if (stateDrawable != null) {
                                                view.setImageDrawable(stateDrawable);
                                            }
                                        }
                                    }
                                });
                    }
                });
    }

}
