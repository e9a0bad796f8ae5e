/*
 * Listens for download-complete broadcasts and acts only on the one whose id matches
 * UpdateManager.downloadId. It queries DownloadManager for that download's row. When the status is
 * successful, it passes the local URI and media type to UpdateManager.installApk, and the cursor
 * is closed whatever happens.
 */
package com.welnelin.android.arch.platform.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

/**
 * When the download UpdateManager started completes successfully, opens the downloaded APK.
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        // A missing extra gives -1; downloads other than UpdateManager's fail the match and are
        // ignored.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        if (id != UpdateManager.downloadId) {
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = manager.query(new DownloadManager.Query().setFilterById(id));
            // When there is no row, or the status is anything but successful, nothing is
            // installed.
            if (cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                UpdateManager.installApk(context,
                        cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)),
                        cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
