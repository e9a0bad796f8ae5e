/*
 * Loads the device's images through a LoaderManager and groups them by folder for a photo picker.
 * loadPhotoDirectories registers the callbacks under a fixed loader id. The loader's cursor then
 * reaches onLoadFinished, which makes a single pass over it, adding each image to its folder's
 * directory and also to the leading "all" directory. The finished list goes to the caller's
 * callback on each load.
 */
package com.telbero.android.utils;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.telbero.android.model.PhotoDirectory;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the device's JPEG and PNG images with {@link PhotoDirectoryLoader}, grouped by folder. The
 * result starts with a directory whose id is "ALL" holding every image, newest first, followed by
 * one directory per folder.
 */
public class MediaStoreHelper {

    public static final String ALL_PHOTOS_ID = "ALL";
    /**
     * Because the id is fixed, calling initLoader again on the same activity reuses the existing
     * loader and replaces its callbacks, and data that has already loaded is delivered again right
     * away.
     */
    public static final int LOADER_ID = 0;

    public interface PhotosResultCallback {
        void onResult(List<PhotoDirectory> directories);
    }

    public static void loadPhotoDirectories(FragmentActivity activity, PhotosResultCallback callback) {
        LoaderManager.getInstance(activity).initLoader(LOADER_ID, null, new PhotoDirLoaderCallbacks(activity, callback));
    }

    public static void loadPhotos(FragmentActivity activity, PhotosResultCallback callback) {
        loadPhotoDirectories(activity, callback);
    }

    private static class PhotoDirLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        private final FragmentActivity activity;
        private final PhotosResultCallback callback;

        PhotoDirLoaderCallbacks(FragmentActivity activity, PhotosResultCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
            return new PhotoDirectoryLoader(activity);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
            List<PhotoDirectory> directories = new ArrayList<>();
            PhotoDirectory all = new PhotoDirectory();
            all.setId(ALL_PHOTOS_ID);
            all.setName("所有图片");
            directories.add(all);
            if (data != null) {
                // A reused loader can return the same cursor with its position already at the end,
                // so it is rewound before reading, or the loop would read no rows.
                data.moveToPosition(-1);
                while (data.moveToNext()) {
                    int imageId = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                    String bucketName = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    long dateAdded = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));

                    PhotoDirectory directory = null;
                    // A linear search, so grouping costs roughly images times folders. Skipping
                    // `all` stops a bucket whose id is "ALL" from being merged into the all-images
                    // directory.
                    for (PhotoDirectory d : directories) {
                        if (d != all && d.getId() != null && d.getId().equals(bucketId)) {
                            directory = d;
                            break;
                        }
                    }
                    // A folder's cover and date come from its first image in cursor order.
                    if (directory == null) {
                        directory = new PhotoDirectory();
                        directory.setId(bucketId);
                        directory.setName(bucketName);
                        directory.setCoverPath(path);
                        directory.setDateAdded(dateAdded);
                        directories.add(directory);
                    }
                    directory.addPhoto(imageId, path);
                    // The first row of the cursor sets the cover and date of the all-images
                    // directory.
                    if (all.getCoverPath() == null) {
                        all.setCoverPath(path);
                        all.setDateAdded(dateAdded);
                    }
                    all.addPhoto(imageId, path);
                }
            }
            // The callback runs even for a null or empty cursor, and then gets a list holding only
            // the all-images directory, with a null cover.
            callback.onResult(directories);
        }

        /**
         * Nothing is done here: the directories hold only ids and paths copied out of the cursor,
         * not the cursor itself.
         */
        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        }
    }
}
