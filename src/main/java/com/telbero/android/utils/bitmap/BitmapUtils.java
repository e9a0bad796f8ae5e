/*
 * Static helpers for MediaStore images and shared screenshots. createImageUri inserts an empty
 * image entry, deleteImageUri removes an entry, and loadRotatedBitmap chains getBitmapFromUri,
 * getImagePath and getExifRotation to return an image at most 1000 pixels on its longer side and
 * turned upright. captureView renders a view and caps it with scaleBitmap, and saveBitmapToFile
 * writes a bitmap as JPEG into the directory from getShareDir. Failures come back as null or
 * empty-string results rather than exceptions.
 */
package com.telbero.android.utils.bitmap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapUtils {

	public static Uri createImageUri(Context context) {
	    // The title is the local time to the second, so two calls within one second get equal
	    // titles, although each insert still makes its own row.
	    SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
	    Date date = new Date(System.currentTimeMillis());

	    String imageDate = format.format(date);

	    ContentValues values = new ContentValues();
	    values.put(MediaStore.Images.Media.TITLE, imageDate);
	    return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	public static Bitmap getBitmapFromUri(Context context, Uri uri) {
	    Bitmap bitmap = null;
	    try {
	        // Any failure to open or decode the Uri is caught and yields null.
	        bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return bitmap;
	}

	public static String getImagePath(Context context, Uri uri) {
	    try {
	        String[] filePathColumn = {MediaStore.Images.Media.DATA};
	        // Reads the file-system path from the DATA column of the first row; a null cursor, an
	        // empty result or a missing column all throw inside the outer try and end in null.
	        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
	        try {
	            cursor.moveToFirst();
	            return cursor.getString(cursor.getColumnIndexOrThrow(filePathColumn[0]));
	        } finally {
	            cursor.close();
	        }
        } catch (Exception e) {
            // 无法解析该Uri时返回null
            return null;
        }
	}

	public static Bitmap loadRotatedBitmap(Context context, Uri uri) {
	    Bitmap bitmap = getBitmapFromUri(context, uri);
	    if (bitmap == null) {
	        return null;
	    }

	    // A Uri whose path cannot be resolved yields null even though the bitmap decoded, because
	    // the EXIF rotation is read from the file path.
	    String imagePath = getImagePath(context, uri);
	    if (TextUtils.isEmpty(imagePath)) {
	        return null;
	    }

	    int rotation = getExifRotation(imagePath);
	    int originWidth = bitmap.getWidth();
	    int originHeight = bitmap.getHeight();

	    //根据原图的长或高是否大于最大值，计算新的长高
	    float reqWidth = 1000.0F;
	    float reqHeight;
	    // Worked cases: 800x600 keeps its size at scale 1; 4000x3000 gets width 1000 and height
	    // 1000/(4000/3000) = 750, a uniform 0.25 scale; 1200x1200 reaches the last branch with
	    // reqWidth left at 1000, so both sides become 1000. A side of exactly 1000 is not below
	    // 1000, so 1000x500 takes the width branch and stays 1000x500.
	    if (originWidth < 1000 && originHeight < 1000) {
	        reqWidth = originWidth;
	        reqHeight = originHeight;
	    } else if (originWidth > originHeight) {
	        //如果长要比高大，已长为基础计算高
	        reqHeight = 1000.0F / ((float) originWidth / originHeight);
	    } else {
	        if (originWidth < originHeight) {
	            //如果高比长大，已高为基础计算长
	            reqWidth = 1000.0F / ((float) originHeight / originWidth);
	        }
	        reqHeight = 1000.0F;
	    }

	    float xScale = reqWidth / originWidth;
	    float yScale = reqHeight / originHeight;

	    // Scaling comes before rotation, so the target sizes above refer to the unrotated image; a
	    // 90 or 270 degree turn swaps the output sides, e.g. 1000x750 becomes 750x1000.
	    Matrix matrix = new Matrix();
	    matrix.postScale(xScale, yScale);
	    matrix.postRotate(rotation);

	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

	    bitmap = Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, true);

	    try {
	        baos.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }

	    return bitmap;
	}

	public static void deleteImageUri(Context context, Uri imageUri) {
	    if (context == null || imageUri == null) {
	        return;
	    }
	    SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
	    Date date = new Date(System.currentTimeMillis());

	    String imageDate = format.format(date);

	    ContentValues values = new ContentValues();
	    values.put(MediaStore.Images.Media.TITLE, imageDate);
	    // The number of rows removed is not passed back to the caller.
	    context.getContentResolver().delete(imageUri, null, null);
	}


	public static int getExifRotation(String imagePath)   {
	    // Stays 0 for normal, flipped, transposed or missing orientation values and when the file
	    // cannot be read, so no rotation is applied then.
	    int rotation = 0;
	    try {
	        ExifInterface exif = new ExifInterface(imagePath);
	        // We only recognize a subset of orientation tag values
	        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
	        case ExifInterface.ORIENTATION_ROTATE_90:
	            rotation = 90;
	            break;

	        case ExifInterface.ORIENTATION_ROTATE_180:
	            rotation = 180;
	            break;

	        case ExifInterface.ORIENTATION_ROTATE_270:
	            rotation = 270;
	            break;
	        }

	    } catch (IOException e) {
	        e.printStackTrace();
	    }

	    return rotation;
	}
	
	/**
	 * Downscales so the longer side equals size while keeping the aspect ratio, e.g. 2160x1080
	 * with size 1080 gives ratio 0.5 and 1080x540. When the longer side is already at most size,
	 * the same instance is returned unchanged, so callers cannot assume a new bitmap.
	 */
	public static Bitmap scaleBitmap(Bitmap bm, int size) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        int maxLength = width;

        if (width < height) {
            maxLength = height;
        }

        if (maxLength <= size) {
            return bm;
        }

        float ratio;
        // A square image matches width here, and either ratio would be the same.
        if (maxLength == width) {
            ratio = ((float) size) / width;
        } else {
            ratio = ((float) size) / height;
        }

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(ratio, ratio);

        bm = Bitmap.createBitmap(bm, 0, 0, width, height, scaleMatrix, true);

        return bm;
    }
	
	public static Bitmap captureView(View view){
		// Uses the measured size, so the view must have been measured; a zero width or height
		// makes Bitmap.createBitmap throw. RGB_565 has no alpha channel.
		Bitmap bmp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmp);
		view.draw(canvas);
		// The capture is capped at 1080 pixels on its longer side.
		return scaleBitmap(bmp, 1080);
	}
	
	/**
	 * Returns the absolute path of the written file, or an empty string when bm is null or any
	 * step fails, so callers test for an empty result rather than null.
	 */
	public static String saveBitmapToFile(Context context, Bitmap bm){
		if(bm == null){
			return "";
		}
		final String filePath;
		try {
			final String shareDir = getShareDir(context, "image");
			final long now = System.currentTimeMillis();
			// The name carries the current time in milliseconds, so saves in different
			// milliseconds never share a file name; the JPEG is written at quality 100.
			filePath = shareDir + File.separator + "picture_" + now + ".jpg";
			try (FileOutputStream fos = new FileOutputStream(filePath)) {
				final BufferedOutputStream bos = new BufferedOutputStream(fos);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			}
			return filePath;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Builds the path <external files>/telbero/share/<name> and creates the directory when it is
	 * absent.
	 */
	public static String getShareDir(Context context,String name) {
		String dirPath = context.getExternalFilesDir("telbero").getAbsolutePath() + File.separator + "share" + File.separator + name;
		File dir = new File(dirPath);
		if(!dir.exists()){
			dir.mkdirs();
		}
		return dirPath;
	}
}
