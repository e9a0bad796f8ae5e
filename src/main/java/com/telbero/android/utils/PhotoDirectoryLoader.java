/*
 * A CursorLoader over external-storage images that returns the id, file path, bucket id, bucket
 * name and date added of JPEG and PNG images, newest first.
 */
package com.telbero.android.utils;

import android.content.Context;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

public class PhotoDirectoryLoader extends CursorLoader {

    public final String[] IMAGE_PROJECTION = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
    };

    public PhotoDirectoryLoader(Context context) {
        super(context);
        setProjection(IMAGE_PROJECTION);
        setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);//图片
        // Index 4 is DATE_ADDED, so reordering IMAGE_PROJECTION changes the sort column.
        setSortOrder(IMAGE_PROJECTION[4] + " DESC");
        // The two placeholders are bound to image/jpeg and image/png by the next call.
        setSelection(MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?");
        setSelectionArgs(new String[]{"image/jpeg", "image/png"});
    }

}
