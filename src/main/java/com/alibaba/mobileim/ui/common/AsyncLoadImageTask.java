/*
 * Bitmap version of the file loader. Both decode paths read through FileTools, reshape the bitmap
 * by scaleMode and put it into the optional BitmapCache under its url. Bytes from the network also
 * pass through the postProcess hook. Once decoded, those bytes are written to
 * Constants.localFilePath under localPath, which the base class set from the url before
 * downloading, so the next load can use the local file.
 */
package com.alibaba.mobileim.ui.common;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.mobileim.utility.BitmapCache;
import com.alibaba.mobileim.utility.Constants;
import com.alibaba.mobileim.utility.FileTools;
import com.alibaba.mobileim.utility.ImageUtils;

import java.io.File;

public class AsyncLoadImageTask extends AsyncLoadFileTask<Bitmap> {
	private BitmapCache cache;
	/**
	 * 0 leaves bitmaps as decoded, 1 makes a rounded rectangle and 2 crops a circle; any other
	 * value acts like 0.
	 */
	private int scaleMode = 0;

	//图片圆角大小
	private int targetSize;
	// 圆角半径
	private int cornerRadius;
	// 圆形宽度的指定系数（直径）
	private int divisor = 2;

	@Override
	protected Bitmap decodeFromFile(String url, String fileName) {
		return loadBitmapFromFile(url, fileName);
	}

	@Override
	protected Bitmap decodeFromBytes(String url, byte[] data) {
		return loadBitmapFromBytes(url, data);
	}

	public AsyncLoadImageTask(BitmapCache cache, String cacheKey) {
		super(cacheKey);
		this.cache = cache;
	}

	public AsyncLoadImageTask(BitmapCache cache, String cacheKey, int scaleType) {
		super(cacheKey);
		this.cache = cache;
		this.scaleMode = scaleType;
	}

	/**
	 * 从本地获取Bitmap
	 */
	protected Bitmap loadBitmapFromFile(String url, String localCacheFileName) {
		Bitmap bitmap = null;
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(localCacheFileName)) {
			return null;
		}

		// Local files are always read from Constants.localFilePath, whichever of the two names the
		// base class chose.
		String fullPath = Constants.localFilePath + File.separator + localCacheFileName;
		bitmap = FileTools.decodeFileWithRetry(fullPath);
		bitmap = scaleBitmap(bitmap);
		if (bitmap != null) {
			if (cache != null) {
				cache.put(url, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * 从网络获取Bitmap
	 */
	protected Bitmap loadBitmapFromBytes(String url, byte[] data) {
		Bitmap bitmap = null;
		if (TextUtils.isEmpty(url) || data == null)
			return null;

		bitmap = FileTools.decodeByteArray(data);
		bitmap = scaleBitmap(bitmap);
		// postProcess runs after scaling, so subclasses get the reshaped bitmap together with the
		// raw bytes.
		bitmap = postProcess(bitmap, data);
		if (bitmap != null) {
			if (cache != null) {
				cache.put(url, bitmap);
			}

			// The raw bytes are saved, not the shaped bitmap, so later local loads shape again
			// from the original data; nothing is saved when decoding fails.
			FileTools.saveBytes(Constants.localFilePath, localPath, data);
		}

		return bitmap;
	}
	
	/**
	 * 按缩放模式处理图片：1为圆角矩形，2为圆形
	 */
	private Bitmap scaleBitmap(Bitmap originalBitmap) {
		Bitmap scaledBitmap;
		if (originalBitmap != null) {
			if (this.scaleMode == 1) {
				// A targetSize of 0 selects the default rounded shape from toRoundedRect; any
				// other value is passed as the corner radius.
				if (targetSize != 0) {
					scaledBitmap = ImageUtils
							.toRoundedRectWithRadius(originalBitmap,
									originalBitmap.getWidth(), (float) targetSize);
				} else {
					scaledBitmap = ImageUtils.toRoundedRect(originalBitmap,
							originalBitmap.getWidth());
				}
				// The source bitmap is recycled once the shaped copy exists, so only the returned
				// bitmap is valid afterwards.
				originalBitmap.recycle();
				originalBitmap = scaledBitmap;
			} else if (this.scaleMode == 2) {
				// With the default divisor 2 this is half the width; e.g. a 120-pixel-wide bitmap
				// gives 60, using integer division before the float cast.
				scaledBitmap = ImageUtils.cropCircle(originalBitmap,
						(float) (originalBitmap.getWidth() / divisor), cornerRadius);
				originalBitmap.recycle();
				originalBitmap = scaledBitmap;
			}
		}
		return originalBitmap;
	}

	/**
	 * 后续处理，需子类重载
	 */
	protected Bitmap postProcess(Bitmap originalBitmap, byte[] data) {
		return originalBitmap;

	}

}
