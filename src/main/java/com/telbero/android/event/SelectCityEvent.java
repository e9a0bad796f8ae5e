/*
 * Carries one City; the no-argument constructor leaves it null until setCity is called.
 */
package com.telbero.android.event;

import com.telbero.android.model.City;

public class SelectCityEvent {

    public City mCity;

    public SelectCityEvent(City city) {
        mCity = city;
    }

    public SelectCityEvent() {

    }

    public City getCity() {
        return mCity;
    }

    public void setCity(City city) {
        mCity = city;
    }
}
