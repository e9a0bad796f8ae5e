/*
 * Serves the orders table through a ContentProvider with the same URI scheme as CityProvider: code
 * 2 for the table and 1 for a single _id. A row URI becomes an _id clause ANDed with the caller's
 * selection before control falls through to the table branch. Changed rows trigger notifyChange on
 * the given URI, and query cursors watch that URI. Unlike CityProvider, insert lets exceptions
 * propagate, and the default sort puts the newest _id first.
 */
package com.telbero.android.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class OrderProvider extends ContentProvider {

    private DbHelper dbHelper;
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(OrderContract.AUTHORITY, OrderContract.TABLE_NAME, 2);
        uriMatcher.addURI(OrderContract.AUTHORITY, OrderContract.TABLE_NAME + "/#", 1);
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        int ret;
        switch (uriMatcher.match(uri)) {
            // There is no break here. For …/orders/42 with selection type=?, s becomes _id=42 and
            // ( type=? ), and control falls into case 2.
            case 1:
                StringBuilder where = new StringBuilder();
                long id = ContentUris.parseId(uri);
                where.append("_id=").append(id).append(TextUtils.isEmpty(s) ? "" : " and ( " + s + " )");
                s = where.toString();
            case 2:
                // Only a table URI can reach this point with a null selection. Replacing it with
                // "1" makes SQLite delete every order and return the count.
                if (s == null) {
                    s = "1";
                }
                break;
            default:
                throw new IllegalArgumentException("Illegal uri: " + uri);
        }

        // The delete runs once after the switch, whichever URI shape set the selection.
        ret = dbHelper.getWritableDatabase().delete(OrderContract.TABLE_NAME, s, strings);
        if (ret > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return ret;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.item/vnd.com.telbero.android.dao.provider.order";
            case 2:
                return "vnd.android.cursor.dir/vnd.com.telbero.android.dao.provider.order";
            default:
                throw new IllegalArgumentException("Illegal uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Uri ret;
        switch (uriMatcher.match(uri)) {
            case 2:
                // An existing _id makes insertWithOnConflict return -1 under CONFLICT_IGNORE. The
                // old row stays unchanged and null is returned.
                long insertId = dbHelper.getWritableDatabase().insertWithOnConflict(OrderContract.TABLE_NAME, null, contentValues,
                        SQLiteDatabase.CONFLICT_IGNORE);
                // The result URI uses the supplied _id. If contentValues lacks that key, getAsLong
                // gives null and unboxing throws out of insert.
                ret = (insertId != -1) ? ContentUris.withAppendedId(uri, contentValues.getAsLong(OrderContract.ID)) : null;
                if (insertId != -1) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            default:
                throw new IllegalArgumentException("Illegal uri: " + uri);
        }
        return ret;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] s2, String s3) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables(OrderContract.TABLE_NAME);

        switch (uriMatcher.match(uri)) {
            case 1:
                // The # pattern has already limited this segment to digits before it is
                // concatenated into the clause.
                sqLiteQueryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
            case 2:
                break;
            default:
                throw new IllegalArgumentException("Illegal uri: " + uri);
        }

        // With no sort given, the highest _id comes first.
        if (TextUtils.isEmpty(s3)) {
            s3 = OrderContract.ID + " desc";
        }

        Cursor cursor = sqLiteQueryBuilder.query(dbHelper.getReadableDatabase(), strings, s, s2, null, null, s3);
        // Ties the cursor to uri so later notifyChange calls from this provider cause it to be
        // re-queried.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        int ret;
        switch (uriMatcher.match(uri)) {
            // Uses the same _id rewrite and fall-through as delete. A null selection on the table
            // URI updates every row.
            case 1:
                StringBuilder where = new StringBuilder();
                long id = ContentUris.parseId(uri);
                where.append("_id=").append(id).append(TextUtils.isEmpty(s) ? "" : " and ( " + s + " )");
                s = where.toString();
            case 2:
                ret = dbHelper.getWritableDatabase().update(OrderContract.TABLE_NAME, contentValues, s, strings);
                if (ret > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            default:
                throw new IllegalArgumentException("Illegal uri: " + uri);
        }
        return ret;
    }
}
