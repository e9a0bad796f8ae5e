/*
 * Enumerates three map apps by their Android package names. Each has a Chinese display name from
 * getName and an icon that stays null until setIconDrawable is called.
 */
package com.telbero.android.model;

import android.graphics.drawable.Drawable;

public enum MapProvider {
    AUTONAVI_MAP("com.autonavi.minimap"),
    BAIDU_MAP("com.baidu.BaiduMap"),
    TENCENT_MAP("com.tencent.map");

    public String mapPackageName;
    public Drawable icon;

    MapProvider(String packageName) {
        this.mapPackageName = packageName;
    }

    public Drawable getIconDrawable() {
        return icon;
    }

    public String getName() {
        if (this.equals(AUTONAVI_MAP)) {
            return "高德地图";
        } else if (this.equals(BAIDU_MAP)) {
            return "百度地图";
        } else if (this.equals(TENCENT_MAP)) {
            return "腾讯地图";
        }

        return null;
    }

    public String getPackageName() {
        return mapPackageName;
    }

    /**
     * Returns this for chaining. Enum constants are shared, so the icon set here is what every
     * later caller sees.
     */
    public MapProvider setIconDrawable(Drawable drawable) {
        this.icon = drawable;
        return this;
    }
}
