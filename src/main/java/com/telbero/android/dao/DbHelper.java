/*
 * Opens telbero.db at schema version 2 with the orders and cities tables. On any version change,
 * onUpgrade drops both tables and recreates them, discarding cached orders and cities rather than
 * migrating them.
 */
package com.telbero.android.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        super(context, "telbero.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(OrderContract.CREATE_TABLE_SQL);
        sqLiteDatabase.execSQL(CityContract.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("drop table if exists orders");
        sqLiteDatabase.execSQL("drop table if exists cities");
        onCreate(sqLiteDatabase);
    }
}
