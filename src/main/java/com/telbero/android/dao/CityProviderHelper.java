/*
 * Converts City objects to and from cities rows and wraps ContentResolver calls on
 * CityContract.CONTENT_URI. Writes store the whole City as Gson JSON next to a few plain columns,
 * and reads ignore those columns and rebuild the City from the JSON. The bulk insert and delete
 * wrappers swallow any exception and report 0.
 */
package com.telbero.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.telbero.android.model.City;

import java.util.ArrayList;
import java.util.List;

public class CityProviderHelper {

    public static ContentValues toContentValues(City city) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(CityContract.ID, city.id);
        contentValues.put(CityContract.NAME, city.name);
        contentValues.put(CityContract.ADDRESS, city.address);
        contentValues.put(CityContract.WEIGHT, city.weight);
        // baidu_city_id is not filled here, so rows written through this helper leave it NULL.
        contentValues.put(CityContract.AMAP_CITY_ID, city.amapCityCode);
        String json = new Gson().toJson(city);
        contentValues.put(CityContract.JSON, json);
        return contentValues;
    }

    public static City cityFromCursor(Cursor cursor) {
        // Reads whichever row the cursor currently points at. The caller must have positioned the
        // cursor and included json in the projection.
        String json = cursor.getString(cursor.getColumnIndex(CityContract.JSON));
        return new Gson().fromJson(json, City.class);
    }

    public static int deleteAllCities(Context context) {
        try {
            return context.getContentResolver().delete(CityContract.CONTENT_URI, null, null);
        } catch (Throwable e) {
        }
        return 0;
    }

    public static int bulkInsertCities(Context context, ContentValues[] contentValues) {
        try {
            // CityProvider does not override bulkInsert, so the platform default calls insert once
            // per element. It returns the array length even for rows ignored as duplicate ids.
            return context.getContentResolver().bulkInsert(CityContract.CONTENT_URI, contentValues);
        } catch (Throwable e) {
        }
        return 0;
    }

    public static int insertCities(Context context, List<City> cities) {
        // An empty list yields an empty array, so the bulk insert writes nothing.
        List<ContentValues> list = new ArrayList<>();
        for (City city : cities) {
            list.add(toContentValues(city));
        }
        return bulkInsertCities(context, list.toArray(new ContentValues[list.size()]));
    }

    public static City getCityByAmapCityId(Context context, int amapCityId) {
        if (context == null) {
            return null;
        }

        City city = null;
        Cursor cursor = null;
        try {
            // Passing a null sort order lets the provider sort by weight, so if several rows share
            // this amap_city_id, the lowest-weight one is returned.
            cursor = context.getContentResolver().query(CityContract.CONTENT_URI,
                    new String[]{CityContract.AMAP_CITY_ID, CityContract.JSON},
                    CityContract.AMAP_CITY_ID + " = ?",
                    new String[]{String.valueOf(amapCityId)}, null);
            if ((null != cursor) && (cursor.moveToFirst())) {
                city = cityFromCursor(cursor);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return city;
    }
}
