/*
 * Opens internalApi.db at schema version 1 through one shared helper and creates Table_LogData on
 * first open. The autoincrement id orders the rows, log_data holds the JSON text, and upload_tag
 * is the counter InternalAPISql bumps and filters on.
 */
package com.telbero.android.internal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class InternalDBHelper extends SQLiteOpenHelper {
    private static InternalDBHelper instance;

    public InternalDBHelper(Context context) {
        super(context, "internalApi.db", null, 1);
    }

    public synchronized static InternalDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new InternalDBHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer logTableSql = new StringBuffer();
        logTableSql.append("CREATE TABLE ")
                .append("Table_LogData")
                .append("(")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("log_data TEXT NOT NULL,")
                .append("upload_tag INTEGER DEFAULT '0'")
                .append(");");
        db.execSQL(logTableSql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
