/*
 * Exposes the cities table through a ContentProvider and routes each call by UriMatcher code: 2
 * for the whole table and 1 for one row by numeric id. A row URI is turned into an _id clause
 * ANDed with any caller selection, then control falls through into the table branch. Writes that
 * change rows notify observers of the given URI, and query registers its cursor on that URI, so
 * watchers refresh. The DbHelper made in onCreate serves every call.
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

public class CityProvider extends ContentProvider {

    private DbHelper dbHelper;
    /**
     * Unregistered URIs give NO_MATCH, which lands in each method's default branch and throws
     * IllegalArgumentException.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(CityContract.AUTHORITY, CityContract.TABLE_NAME, 2);
        uriMatcher.addURI(CityContract.AUTHORITY, CityContract.TABLE_NAME + "/#", 1);
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        int ret;
        switch (uriMatcher.match(uri)) {
            case 1:
                StringBuilder where = new StringBuilder();
                long id = ContentUris.parseId(uri);
                where.append("_id=").append(id).append(TextUtils.isEmpty(s) ? "" : " and ( " + s + " )");
                s = where.toString();
            case 2:
                // A null selection becomes "1" so SQLite deletes every row and still reports how
                // many were removed.
                ret = dbHelper.getWritableDatabase().delete(CityContract.TABLE_NAME, s == null ? "1" : s, strings);
                if (ret > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return ret;
            default:
                throw new IllegalArgumentException("Illegal uri: " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.item/vnd.com.telbero.android.dao.provider.city";
            case 2:
                return "vnd.android.cursor.dir/vnd.com.telbero.android.dao.provider.city";
            default:
                throw new IllegalArgumentException("Illegal uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Uri ret = null;
        // Only the table URI accepts inserts. Any failure, including the illegal-URI exception, is
        // printed and yields null instead of propagating.
        try {
            switch (uriMatcher.match(uri)) {
                case 2:
                    long insertId = dbHelper.getWritableDatabase().insertWithOnConflict(CityContract.TABLE_NAME, null, contentValues,
                            SQLiteDatabase.CONFLICT_IGNORE);
                    if (insertId != -1) {
                        // The result URI is built from the _id in contentValues rather than the
                        // returned rowid, so inserts need that key. toContentValues always
                        // supplies it.
                        ret = ContentUris.withAppendedId(uri, contentValues.getAsLong(CityContract.ID));
                        getContext().getContentResolver().notifyChange(uri, null);
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Illegal uri: " + uri);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean onCreate() {
        // Constructing DbHelper does not open the database. The file is opened, and created or
        // upgraded, on the first getReadableDatabase or getWritableDatabase call.
        dbHelper = new DbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] s2, String s3) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables(CityContract.TABLE_NAME);

        switch (uriMatcher.match(uri)) {
            case 1:
                // The segment is concatenated unquoted; the # pattern in the matcher already
                // limits it to digits.
                sqLiteQueryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
            case 2:
                break;
            default:
                throw new IllegalArgumentException("Illegal uri: " + uri);
        }

        // Without an explicit sort order, rows come back by weight ascending.
        if (TextUtils.isEmpty(s3)) {
            s3 = CityContract.WEIGHT + " asc";
        }

        Cursor cursor = sqLiteQueryBuilder.query(dbHelper.getReadableDatabase(), strings, s, s2, null, null, s3);
        // Registers the cursor for change notifications on uri, so notifyChange calls from delete,
        // insert and update cause it to be re-queried.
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
                ret = dbHelper.getWritableDatabase().update(CityContract.TABLE_NAME, contentValues, s, strings);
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
