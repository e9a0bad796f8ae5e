/*
 * Keeps the user's location choices in static fields shared across the app. The located city is
 * held only in memory. The selected city and selected area are also saved as Gson JSON under
 * preference keys and reloaded lazily while their field is still null. getCurrentCity combines the
 * three to pick the city in use. Setters write under the shared lock, and the getters use
 * double-checked locking on the volatile fields.
 */
package com.telbero.android.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.telbero.android.model.City;
import com.telbero.android.utils.PreferenceUtils;

public class LocateUtils {

    public static City locatedCity;
    public static volatile City selectedCity;
    public static volatile City selectedArea;

    public static final Object lock = new Object();


    /**
     * When a located city exists, the selected city is returned only if its amapCityCode differs
     * from the located one; otherwise the located city is returned. Without a location, the
     * selected area is preferred, then the selected city, and the result may be null.
     */
    public static City getCurrentCity() {
        if (LocateUtils.getLocatedCity() != null) {
            if (LocateUtils.getSelectedCity() != null) {
                if (LocateUtils.getLocatedCity().amapCityCode != LocateUtils.getSelectedCity().amapCityCode) {
                    return LocateUtils.getSelectedCity();
                } else {
                    return locatedCity;
                }
            } else {
                return locatedCity;
            }
        } else {
            if (LocateUtils.getSelectedArea() != null) {
                return selectedArea;
            } else {
                return LocateUtils.getSelectedCity();
            }
        }
    }

    public static City getLocatedCity() {
        return locatedCity;
    }

    public static void setSelectedCity(City city) {
        synchronized (lock) {
            selectedCity = city;
        }
        // The save happens outside the lock. Gson writes a null city as the text "null", which
        // reads back as null, so the getter then keeps reloading on each call.
        PreferenceUtils.putString2("selected_city_pref", new Gson().toJson(city));
    }

    public static City getSelectedCity() {
        // The field is checked again inside the lock so that two threads racing on a null field
        // parse the stored JSON only once.
        if (selectedCity == null) {
            synchronized (lock) {
                if (selectedCity == null) {
                    String selectedCityPrefJson =
                            PreferenceUtils.getString("selected_city_pref", null);
                    if (!TextUtils.isEmpty(selectedCityPrefJson)) {
                        selectedCity = new Gson().fromJson(selectedCityPrefJson, City.class);
                    }
                }
            }
        }
        return selectedCity;
    }


    public static void setSelectedArea(City area) {
        synchronized (lock) {
            selectedArea = area;
        }
        PreferenceUtils.putString2("selected_area_pref", new Gson().toJson(area));
    }

    public static City getSelectedArea() {
        if (selectedArea == null) {
            synchronized (lock) {
                if (selectedArea == null) {
                    String selectedAreaPrefJson =
                            PreferenceUtils.getString("selected_area_pref", null);
                    if (!TextUtils.isEmpty(selectedAreaPrefJson)) {
                        selectedArea = new Gson().fromJson(selectedAreaPrefJson, City.class);
                    }
                }
            }
        }
        return selectedArea;
    }

    public static void setLocatedCity(City locatedCity) {
        synchronized (lock) {
            LocateUtils.locatedCity = locatedCity;
        }
    }
}
