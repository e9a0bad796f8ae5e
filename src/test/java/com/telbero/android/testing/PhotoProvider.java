/*
 * A test media provider that reports every URI as a PNG, refuses inserts (null) and changes
 * nothing on delete or update (0 rows); a concrete subclass must supply query, which
 * ContentProvider leaves abstract.
 */
package com.telbero.android.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/** A read-only media provider for tests: the test's subclass answers query with its photos. */
public abstract class PhotoProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Returning true tells the system the provider started, so its query can be reached.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
