/*
 * Exposes the categories table through the content resolver, using one DbHelper that onCreate
 * creates and every later call shares. Each operation first matches the uri: code 2 addresses the
 * whole table, code 1 addresses a single row whose id is the last path segment, and anything else
 * raises IllegalArgumentException. insert accepts only code 2. For single-row uris, query turns
 * the id into an _id condition, and update and delete AND it with any caller selection. Queries
 * register their uri for change notification, and writes that change at least one row notify that
 * uri so observers can reload.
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
import android.util.Log;

public class CategoryProvider extends ContentProvider {
    private static final String TAG = CategoryProvider.class.getSimpleName();
    /**
     * Maps the provider's two uri shapes to the codes the switch statements test; an unmatched uri
     * yields NO_MATCH and reaches their default branches.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Assigned once in onCreate; every read and write opens its database through it.
     */
    private DbHelper dbHelper;

    // 2: all categories, 1: a single category
    static {
        URI_MATCHER.addURI("com.telbero.android.dao.CategoryProvider", "categories", 2);
        URI_MATCHER.addURI("com.telbero.android.dao.CategoryProvider", "categories/#", 1);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DbHelper(getContext());
        Log.d(TAG, "onCreate");
        // Returning true reports the provider as successfully loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Starts from the whole table; only the single-row case narrows it before the caller's
        // selection is applied.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("categories");
        switch (URI_MATCHER.match(uri)) {
            case 2: {
                break;
            }
            case 1: {
                // The # pattern matches only numeric segments, so categories/7 yields the
                // condition _id=7.
                builder.appendWhere("_id" + "=" + uri.getLastPathSegment());
                break;
            }
            default: {
                throw new IllegalArgumentException("Illegal uri: " + uri);
            }
        }
        // Without a caller sort order rows come back by ascending weight, e.g. weights 3, 1, 2 are
        // returned as 1, 2, 3.
        String orderBy = TextUtils.isEmpty(sortOrder) ? "weight asc" : sortOrder;
        Cursor cursor = builder.query(dbHelper.getReadableDatabase(),
                projection, // projection fields
                selection, // selection clause
                selectionArgs, // selection arguments
                null, // group by
                null, // having
                orderBy // sort order
        );
        // Registering the request uri lets the notifyChange calls in insert, update and delete
        // tell observers of this cursor that its data changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        Log.d(TAG, "queried records: " + cursor.getCount());
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Both types share one subtype; the prefix tells a row set (dir) from a single row (item).
        String type = null;
        switch (URI_MATCHER.match(uri)) {
            case 2: {
                type = "vnd.android.cursor.dir/vnd.com.telbero.android.dao.provider.category";
                Log.d(TAG, "gotType: " + type);
                break;
            }
            case 1: {
                type = "vnd.android.cursor.item/vnd.com.telbero.android.dao.provider.category";
                Log.d(TAG, "gotType: " + type);
                break;
            }
            default: {
                throw new IllegalArgumentException("Illegal uri: " + uri);
            }
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Uri insertedUri = null;
        // Rows can be inserted only through the table uri; a single-row uri is rejected.
        if (URI_MATCHER.match(uri) != 2) {
            throw new IllegalArgumentException("Illegal uri: " + uri);
        }
        SQLiteDatabase sqliteDb = dbHelper.getWritableDatabase();
        // With CONFLICT_IGNORE a row whose _id already exists leaves the stored row untouched and
        // returns -1, so no uri is built, no change is announced and null is returned.
        long rowId = sqliteDb.insertWithOnConflict("categories", null,
                contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        if (rowId != -1) {
            // The returned uri uses the _id supplied in contentValues, not rowId, e.g. _id 7 gives
            // .../categories/7.
            insertedUri = ContentUris.withAppendedId(uri, contentValues.getAsLong("_id"));
            Log.d(TAG, "inserted uri: " + insertedUri);
            getContext().getContentResolver().notifyChange(uri,
                    null);
        }
        return insertedUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowAffected = 0;
        switch (URI_MATCHER.match(uri)) {
            case 1: {
                // The id condition is ANDed with any caller selection, then the delete falls
                // through to the table's.
                long id = ContentUris.parseId(uri);
                // For example categories/7 with selection "weight>0" becomes "_id=7 and ( weight>0
                // )".
                selection = "_id" + "=" + id
                        + (TextUtils.isEmpty(selection) ? "" : " and ( " + selection + " )")
                        ;
            }
            case 2: {
                // Only the table uri can arrive here with a null selection, since the single-row
                // branch always builds one.
                if (selection == null) {
                    // Supplying "1" as the selection deletes all rows and returns their count
                    selection = "1";
                }
                rowAffected = dbHelper.getWritableDatabase().delete("categories",
                        selection, selectionArgs);
                // Observers are notified only when something was removed, so a delete that matches
                // nothing triggers no reload.
                if (rowAffected > 0) {
                    getContext().getContentResolver().notifyChange(uri,
                            null);
                }
                Log.d(TAG, "deleted records: " + rowAffected);
                return rowAffected;
            }
            default: {
                break;
            }
        }
        // Any unmatched uri ends here.
        throw new IllegalArgumentException("Illegal uri: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        switch (URI_MATCHER.match(uri)) {
            case 2: {
                break;
            }
            case 1: {
                long id = ContentUris.parseId(uri);
                // This is the same id-plus-selection merge as in delete; the table uri passes the
                // caller's selection through unchanged, so a null selection updates every row.
                selection = "_id" + "=" + id
                        + (TextUtils.isEmpty(selection) ? "" : " and ( " + selection + " )");
                break;
            }
            default: {
                throw new IllegalArgumentException("Illegal uri: " + uri);
            }
        }
        int updatedCount = dbHelper.getWritableDatabase().update("categories", contentValues, selection, selectionArgs);
        if (updatedCount > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        Log.d(TAG, "updated records: " + updatedCount);
        return updatedCount;
    }
}
