/*
 * Lazily creates one shared manager that reads the saved latitude and longitude from preferences.
 */
package com.telbero.android.base;

import com.telbero.android.model.Location;
import com.telbero.android.utils.PreferenceUtils;

/**
 * 城市管理器
 */
public class CityManager {

    public static CityManager instance;

    public CityManager() {
        loadSavedLocation();
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized CityManager getInstance() {
        if (instance == null) {
            instance = new CityManager();
        }
        return instance;
    }

    public final Location loadSavedLocation() {
        Location l = new Location();

        // If no value is saved, each coordinate defaults to 0.0, which gives the location (0, 0).
        double lat = PreferenceUtils.getDouble("lat_pref", 0.0);
        l.setLat(lat);
        double lng = PreferenceUtils.getDouble("lng_pref", 0.0);
        l.setLng(lng);

        return l;
    }

    public void saveLocation(Location location) {
    }
}
