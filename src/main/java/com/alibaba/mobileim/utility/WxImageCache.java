/*
 * A process-wide in-memory bitmap cache for the Volley image loader. URLs become keys through
 * WXUtil.getKeyForUrl, and bitmaps sit in an LRU whose capacity is counted in bytes, up to a
 * twelfth of the maximum heap. The single instance registers itself with WxMemoryManager when
 * built, and clearCache empties the LRU.
 */
package com.alibaba.mobileim.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import androidx.collection.LruCache;
import android.text.TextUtils;

import com.alibaba.android.volley.toolbox.ImageLoader;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;

/**
 * 管理图片内存缓存，默认大小为程序最大可用内存的1/12。在回收内存时会被清空
 * 
 */
public class WxImageCache implements ImageLoader.ImageCache, WxMemoryManager.MemoryManagerListener {

	private static WxImageCache instance;
	/**
	 * Computed once at class load. Since sizeOf returns bytes, this is a byte budget; e.g. a 192
	 * MB heap gives 16 MB.
	 */
	private static final int maxSize = (int) (Runtime.getRuntime().maxMemory() / 12);
	private LruCache<String, Bitmap> cache;

	private static class ImageCacheParams {

		public int maxSize = WxImageCache.maxSize;
		public boolean memoryCacheEnabled = true;

		private ImageCacheParams(String uniqueName) {
		}
	}

	public static WxImageCache getInstance(Context context, String uniqueName) {
		ImageCacheParams cacheParams = new ImageCacheParams(uniqueName);
		return getOrCreateInstance(context, cacheParams);
	}

	/**
	 * Only the first call builds the instance; later calls return it unchanged, whatever params
	 * they pass.
	 */
	private synchronized static WxImageCache getOrCreateInstance(Context context, ImageCacheParams cacheParams) {
		if (instance == null) {
			instance = new WxImageCache(context, cacheParams);
		}
		return instance;
	}

	public WxImageCache(Context context, ImageCacheParams cacheParams) {
		initCache(context, cacheParams);
	}

	private void initCache(Context context, ImageCacheParams cacheParams) {
		if (cacheParams.memoryCacheEnabled) {
			cache = new LruCache<String, Bitmap>(cacheParams.maxSize) {

				@Override
				protected int sizeOf(String key, Bitmap value) {
					return getBitmapSize(key, value);
				};

				@SuppressLint("NewApi")
				protected int getBitmapSize(String key, Bitmap bitmap) {
					// Before API 12 getByteCount is unavailable, so the size is derived as row
					// bytes times height, which is the same byte count.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
						return bitmap.getRowBytes() * bitmap.getHeight();
					} else {
						return bitmap.getByteCount();
					}
				}
			};
		}
		WxMemoryManager.getInstance().registerListener("WxImageCache", this);
	}

	public Bitmap getBitmapFromMemory(String data) {
		if (cache != null) {
			final Bitmap memBitmap = (Bitmap) cache.get(data);
			if (memBitmap != null) {
				return memBitmap;
			}
		}
		return null;
	}

	@Override
	public Bitmap getBitmap(String url) {
		String key = WXUtil.getKeyForUrl(url);
		Bitmap bmpMem = getBitmapFromMemory(key);
		if (bmpMem != null) {
			return bmpMem;
		}
		WxLog.debug("test1", "bitmap memory cache not hit");
		return null;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		String key = WXUtil.getKeyForUrl(url);
		if (key != null && bitmap != null && cache != null) {
			// An existing entry is kept and the new bitmap dropped, so a put never replaces a
			// cached key. The get also marks that entry as recently used.
			if (cache.get(key) == null) {
				cache.put(key, bitmap);
			}
		}
	}

	public void removeBitmap(String url) {
		if (!TextUtils.isEmpty(url)) {
			String key = WXUtil.getKeyForUrl(url);
			if (cache != null) {
				cache.remove(key);
			}

		}
	}

	@Override
	public synchronized int getSize() {
		// Returns the LruCache's summed sizeOf values, so this is bytes in use, not the number of
		// bitmaps.
		return cache.size();
	}

	@Override
	public synchronized void clearCache() {
		cache.evictAll();
	}

}
