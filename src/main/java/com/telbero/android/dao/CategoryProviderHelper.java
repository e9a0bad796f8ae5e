/*
 * Converts Category objects to and from provider rows and sends bulk writes to CategoryProvider
 * through the content resolver. toContentValues fills the _id, name and icon_url columns plus a
 * json column holding the whole object serialized by Gson. fromCursor rebuilds a Category from
 * that json column alone, so the other columns serve only for lookup and display. insertAll maps a
 * list through toContentValues and hands the resulting array to bulkInsert2.
 */
package com.telbero.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.telbero.android.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryProviderHelper {
    /**
     * Map a category object to ContentValues using gson
     */
    public static ContentValues toContentValues(Category category) {
        //Map plain data to ContentValues
        ContentValues values = new ContentValues();
        values.put("_id", category.id);
        values.put("name", category.name);
        values.put("icon_url", category.iconUrl);
        //Map JSON string
        values.put("json", new Gson().toJson(category));
        return values;
    }

    /**
     * Map a cursor to category object
     */
    public static Category fromCursor(Cursor cursor) {
        //Map object from JSON
        return new Gson().fromJson(cursor.getString(cursor.getColumnIndex("json")), Category.class);
    }

    public static int deleteAll(Context context) {
        // A null selection reaches the provider's table branch, which replaces it with "1", so
        // every category is removed and the removed count is returned.
        return context.getContentResolver().delete(CategoryContract.CONTENT_URI, null,
                null);
    }

    public static int bulkInsert2(Context context, ContentValues[] categories) {
        // CategoryProvider does not override bulkInsert, so the framework default calls its insert
        // once per element, and rows whose _id already exists are skipped by the conflict-ignore
        // rule.
        return context.getContentResolver().bulkInsert(CategoryContract.CONTENT_URI, categories);
    }

    public static int insertAll(Context context, List<Category> categories) {
        List<ContentValues> valuesList = new ArrayList<ContentValues>();
        for (Category category : categories) {
            valuesList.add(CategoryProviderHelper.toContentValues(category));
        }
        return CategoryProviderHelper.bulkInsert2(context, valuesList.toArray(new ContentValues[valuesList.size()]));
    }
}
