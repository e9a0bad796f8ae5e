/*
 * Decodes bitmaps from files or byte arrays, retrying and emptying the shared bitmap caches when
 * memory runs out. It also creates uniquely named image and record files, writes bytes or bitmaps
 * to disk, and deletes files or directory trees while reporting the bytes removed. Decode helpers
 * return null instead of throwing, so the retry loops treat null as failure. Save helpers create
 * missing directories first, and errors are logged or printed rather than passed to the caller.
 */
package com.alibaba.mobileim.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WXFileTools;
import com.alibaba.mobileim.channel.util.WxLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileTools {
    public static final String LOG_TAG = FileTools.class.getSimpleName();

    public static Bitmap decodeFileWithRetry(String path) {
        return decodeWithRetry(path, null);
    }

    /**
     * Makes up to three attempts. A null result counts as a failure, so a missing or undecodable
     * file is opened three times. Only a thrown error, or an out-of-memory error during the
     * decode, evicts the bitmap caches before the next try.
     */
    private static Bitmap decodeWithRetry(String path, BitmapFactory.Options opts) {
        int decodeTryCount = 0;
        Bitmap bitmap = null;
        final int tryTime = 3;
        while(bitmap == null && decodeTryCount < tryTime) {
            try {
                decodeTryCount++;
                // decodeFileWithOptions already catches decode errors and returns null, so a
                // failed decode normally arrives here as a null result and the loop tries again.
                bitmap = decodeFileWithOptions(path, opts);
            } catch (OutOfMemoryError e) {
                WxLog.logError(LOG_TAG, "decodeBitmap", e);
                BitmapCache.evictAllCaches();
            } catch (Throwable e) {
                WxLog.logError(LOG_TAG, "decodeBitmap", e);
                BitmapCache.evictAllCaches();
            }
        }
        return bitmap;
    }

	/**
	 * File.createTempFile adds random digits between the prefix and suffix, so two calls in the
	 * same millisecond still get distinct names such as image_<millis><digits>.jpg. If the
	 * directory cannot be made or the file cannot be created, the IOException is logged and null
	 * is returned.
	 */
	public static File createImageFile(String dir) {
		String imageFileName = "image_";
		File file = new File(dir);
		if(!file.exists()){
			file.mkdirs();
		}
		File image = null;
		try {
			image = File.createTempFile(imageFileName + System.currentTimeMillis(), ".jpg", file);
		} catch (IOException e) {
			WxLog.logException(LOG_TAG, e);
			e.printStackTrace();
		}
		return image;
	}
	
	public static File createRecordFile(String dir) {
		String imageFileName = "record_";
		File file = new File(dir);
		if(!file.exists()){
			file.mkdirs();
		}
		File image = null;
		try {
			// An empty suffix is used as given, so record files carry no extension rather than the
			// default .tmp.
			image = File.createTempFile(imageFileName + System.currentTimeMillis(), "", file);
		} catch (IOException e) {
			WxLog.logException(LOG_TAG, e);
			e.printStackTrace();
		}
		return image;
	}
	
    public static Bitmap decodeByteArray(byte[] imageData) {
        return decodeByteArrayWithRetry(imageData, null);
    }

    /**
     * Only OutOfMemoryError is caught; between tries it empties the bitmap caches and requests a
     * GC. Data that BitmapFactory cannot decode yields null and is decoded three times before null
     * is returned.
     */
    private static Bitmap decodeByteArrayWithRetry(byte[] imageData, BitmapFactory.Options opts) {
        int decodeTryCount = 0;
        Bitmap bitmap = null;
        final int tryTime = 3;
        while(bitmap == null && decodeTryCount < tryTime) {
            try {
                decodeTryCount++;
                bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            } catch (OutOfMemoryError e) {
                WxLog.logError(LOG_TAG, "decodeBitmap", e);
                BitmapCache.evictAllCaches();
                System.gc();
            }
        }
        return bitmap;
    }

    public static Bitmap decodeFile(String path) {
        return decodeFileWithOptions(path, null);
    }

    /**
     * A null path or a stream that cannot be opened gives null. Every Throwable from decodeStream
     * is caught, so the stream is always closed afterwards. The options pass straight to
     * BitmapFactory; with inJustDecodeBounds set, for example, the result is null while the
     * options receive the image size.
     */
    public static Bitmap decodeFileWithOptions(String path, BitmapFactory.Options options) {
    	Bitmap bitmap = null;
        if (path != null) {
            InputStream in = WXFileTools.openInputStream(path);
            if (in != null) {
                try {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                    BitmapCache.evictAllCaches();
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
                try {
                    in.close();
                } catch (IOException e) {
                    WxLog.logException(LOG_TAG, e);
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Null or empty arrays write nothing. Any existing file is deleted first, so the new bytes
     * replace it rather than append. An I/O error is logged and can leave a partial file.
     */
    public static void saveBytes(String fileDir, String fileName, byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            FileOutputStream fos = null;
			File dir = new File(fileDir);
	        if (!dir.exists()) {
	        	dir.mkdirs();
	        }
            File file = new File(fileDir, fileName);
            if (file.exists()) file.delete();
            try {
                fos = new FileOutputStream(file);
                fos.write(bytes);
                fos.flush();
            } catch (FileNotFoundException e) {
                WxLog.logException(LOG_TAG, e);
                e.printStackTrace();
            } catch (IOException e) {
                WxLog.logException(LOG_TAG, e);
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Only the exact string "PNG" selects PNG; any other value, including "png" or null, writes
     * JPEG at quality 100. The result of compress is not checked, so a failed encode can leave an
     * empty file.
     */
    public static void saveBitmap(String fileDir, String fileName, Bitmap bitmap, String format) {
        if (TextUtils.isEmpty(fileDir) || TextUtils.isEmpty(fileName) || bitmap == null) {
            return;
        }
        Bitmap.CompressFormat cf = Bitmap.CompressFormat.JPEG;
        if ("PNG".equals(format)) {
            cf = Bitmap.CompressFormat.PNG;
        }
        FileOutputStream fos = null;
        File dir = new File(fileDir);
        if (!dir.exists()) {
        	dir.mkdirs();
        }
        File file = new File(fileDir, fileName);
        if (file.exists())
        {
            file.delete();
        }
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(cf, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void saveBitmapCompressed(String path, Bitmap bitmap, int compressRatio) {
        if (bitmap == null || path == null) {
            return;
        }
        boolean savePNG = path.endsWith(".png"); // only a lowercase ".png" suffix selects PNG
        File file = new File(path);
        boolean isFirstSave = true;
        if (file.exists()) {
            // an existing file is replaced through a temporary file
            isFirstSave = false;
            file = new File(path + ".tmp");
            file.delete();
        }
        FileOutputStream out = null;
        boolean saved = false;
        try {
            out = new FileOutputStream(file);
            if (savePNG) {
                bitmap.compress(Bitmap.CompressFormat.PNG, compressRatio, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, compressRatio, out);
            }
            saved = true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                    // The temp file is renamed over the target only after compress finished and
                    // the stream closed; if close throws, the rename is skipped and the .tmp file
                    // remains. Example: an existing a.jpg is written as a.jpg.tmp and then renamed
                    // to a.jpg.
                    if (saved && !isFirstSave) {
                        file.renameTo(new File(path));
                    }
                }
            } catch (IOException e) {
                ; // eat the exception
            }
        }
    }

    /**
     * Returns 0 if deletion throws before a size was computed.
     */
    static long deleteAndGetSize(String fileName) {
        long sizeDeleted = 0;
        try {
            sizeDeleted = deleteFileAt(fileName);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return sizeDeleted;
    }
    
    private static long deleteFileAt(String fileName) {
        File deleteFile = new File(fileName);
        return deleteRecursively(deleteFile);
    }
    
    /**
     * Sizes are read before delete because a deleted file reports length 0. A directory is deleted
     * only after its children, since a non-empty directory cannot be removed. Example: files of 10
     * and 20 bytes plus a subdirectory holding a 5-byte file return 35. A null listing covers
     * paths that are neither readable directories nor files, and those are deleted directly.
     */
    private static long deleteRecursively(File deleteFile) {
        long lengthDeleted = 0;
        if (deleteFile != null) {
            if (deleteFile.isFile()) {
                lengthDeleted = deleteFile.length();
                deleteFile.delete();
            } else {
                File[] list = deleteFile.listFiles();
                if (list == null) {
                    deleteFile.delete();
                } else {
                    for (int i = 0; i < list.length; i++) {
                        if (list[i].isDirectory()) {
                            lengthDeleted += deleteRecursively(list[i]);
                        } else {
                            lengthDeleted += list[i].length();
                            list[i].delete();
                        }
                    }
                    deleteFile.delete();
                }
            }
        }
        return lengthDeleted;
    }
}
