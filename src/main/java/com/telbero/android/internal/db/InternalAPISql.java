/*
 * Wraps the Table_LogData queue in a process-wide singleton. Rows are inserted as JSON text with
 * upload_tag 0, and incrementUploadTag bumps every row at once. Rows at 10 or more are deleted,
 * and shouldUpload reports once 50 rows still sit at 0. readAllLogs parses the stored rows back
 * into one JSONArray.
 */
package com.telbero.android.internal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InternalAPISql {
    private static InternalAPISql instance;
    private InternalDBHelper dbHelper;

    private InternalAPISql(Context context) {
        dbHelper = InternalDBHelper.getInstance(context);
    }

    /**
     * The first caller's context builds the helper; later calls ignore their context.
     */
    public static InternalAPISql getInstance(Context context) {
        if (instance == null) {
            instance = new InternalAPISql(context);
        }
        return instance;
    }

    public synchronized void insertLog(String logData) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("log_data", logData);
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        // upload_tag is not set here, so the column default makes each new row count as fresh.
        writableDatabase.insert("Table_LogData", null, contentValues);
    }

    public void insertLog(JSONObject jsonObject) {
        insertLog(jsonObject.toString());
    }

    /**
     * 删除已经上传的
     */
    private void deleteUploaded(int maxUploadTag) {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        // Deletes every row whose counter has reached the threshold, which is 10 when called from
        // deleteOldUploaded.
        writableDatabase.delete("Table_LogData", "upload_tag>=" + maxUploadTag, null);
    }

    /**
     * 删除上传10次及以上的
     */
    public void deleteOldUploaded() {
        deleteUploaded(10);
    }


    /**
     * 上传次数+1
     *
     */
    public void incrementUploadTag() {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        // Has no where clause, so every row, fresh or old, goes up by one. After this call
        // shouldUpload counts zero fresh rows until new logs arrive.
        writableDatabase.execSQL("update Table_LogData set upload_tag=upload_tag+1");
    }


    private Cursor queryLogs(String where) {
        Cursor cursor;
        // A null or empty filter reads the whole table. A non-empty one is appended after where as
        // raw SQL; the shown callers pass only null or the fixed text upload_tag=0.
        if (TextUtils.isEmpty(where)) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from Table_LogData", null);
        } else {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from Table_LogData where " + where, null);
        }
        return cursor;

    }


    public boolean shouldUpload() {
        boolean flag;
        Cursor cursor = queryLogs("upload_tag=0");
        // 50 or more rows still at upload_tag 0 give true; 49 give false.
        flag = cursor.getCount() >= 50;
        cursor.close();
        return flag;
    }


    public JSONArray readAllLogs() {
        Cursor cursor = queryLogs(null);
        // An empty table returns null rather than an empty array, so callers must check for null,
        // as TestActivity does.
        if (cursor.moveToFirst()) {
            JSONArray jsonArray = new JSONArray();
            do {
                int index = cursor.getColumnIndex("log_data");
                String logData = cursor.getString(index);
                JSONObject jsonObject = null;
                try {
                    // A row whose text is not valid JSON is printed and skipped, so the array can
                    // hold fewer entries than the table.
                    jsonObject = new JSONObject(logData);
                    jsonArray.put(jsonObject);
                } catch (JSONException tr) {
                    ThrowableExtension.printStackTrace(tr);
                }
            } while (cursor.moveToNext());
            cursor.close();
            return jsonArray;
        }
        cursor.close();
        return null;
    }

}
