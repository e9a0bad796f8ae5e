/*
 * Keeps process-wide LRU caches of decoded bitmaps keyed by string, one lazily built instance per
 * cache model, each capped at a share of the heap counted in bitmap bytes. Callers get an instance
 * from getCache, then put and get through it. Each instance registers with WxMemoryManager, which
 * can read its size and empty it. evictAllCaches empties every built instance; clearAllCaches also
 * forgets them, so the next getCache builds new ones. A default avatar is decoded once and kept in
 * a circular and a grayscale form.
 */
package com.alibaba.mobileim.utility;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import androidx.collection.LruCache;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;

/**
 * In-memory bitmap caches backed by an {@link LruCache}, one per cache type,
 * sized by the byte count of the stored bitmaps.
 *
 * @see LruCache
 */
public class BitmapCache implements WxMemoryManager.MemoryManagerListener {
	/**
	 * Models 1, 2 and any unlisted value get maxMemory/32 bytes and model 4 gets maxMemory/16, so
	 * a 256 MiB heap gives 8 MiB and 16 MiB. Every unlisted model shares defaultCache, whose
	 * listener name carries whichever model first built it.
	 */
	public static synchronized BitmapCache getCache(int cacheModel) {
		switch(cacheModel){
		case 1:
			if(cacheType1==null){
				final int maxMemory = (int) Runtime.getRuntime().maxMemory();
				final int maxSize = maxMemory / 32;
				cacheType1 = new BitmapCache(maxSize, cacheModel);
			}
			return cacheType1;
		case 2:
			if(cacheType2==null){
				final int maxMemory = (int) Runtime.getRuntime().maxMemory();
				final int maxSize = maxMemory / 32;
				cacheType2 = new BitmapCache(maxSize, cacheModel);
			}
			return cacheType2;
		case 4:
			if(cacheType4==null){
				final int maxMemory = (int) Runtime.getRuntime().maxMemory();
				final int maxSize = maxMemory / 16;
				cacheType4 = new BitmapCache(maxSize, cacheModel);
			}
			return cacheType4;
		default:
			if(defaultCache==null){
				final int maxMemory = (int) Runtime.getRuntime().maxMemory();
				final int maxSize = maxMemory / 32;
				defaultCache = new BitmapCache(maxSize, cacheModel);
			}
			return defaultCache;								
		}
		
	}
	public static synchronized void evictAllCaches(){
		if(cacheType1!=null)
			cacheType1.evictAll();
		if(cacheType2!=null)
			cacheType2.evictAll();
		if(defaultCache!=null)
			defaultCache.evictAll();
		if(cacheType4!=null)
			cacheType4.evictAll();
	}
	private static   BitmapCache cacheType1;
	private static   BitmapCache cacheType2;
	private static   BitmapCache defaultCache; 
	private static   BitmapCache cacheType4; 
	
	private LruCache<String, Bitmap> lruCache;
	private int cacheType;
	private BitmapCache(int size, int cacheType) {
		// sizeOf returns bytes, so the size given to the LruCache is a byte budget: a 100x100
		// ARGB_8888 bitmap weighs 40,000 bytes. Below API 12 getByteCount is missing, and row
		// bytes times height gives the same figure.
		lruCache = new LruCache<String, Bitmap>(size) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return sizeOfBitmap(key, bitmap);
			}
			
			@SuppressLint("NewApi")
			protected int sizeOfBitmap(String key, Bitmap bitmap) {
			    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
			        return bitmap.getRowBytes() * bitmap.getHeight();
			      } else {
			        return bitmap.getByteCount();
			      }
			}
		};
		WxMemoryManager.getInstance().registerListener("BitmapCache"+cacheType, this);
		this.cacheType=cacheType;
	}

	/**
	 * Empty keys and null bitmaps are dropped without notice; an existing key is replaced, and
	 * least recently used entries are evicted to stay under the byte limit.
	 */
	public synchronized void put(String key, Bitmap value) {
		if (TextUtils.isEmpty(key) || value == null) {
			return;
		}
		lruCache.put(key, value);
	}

	public synchronized Bitmap get(String key) {
		if (!TextUtils.isEmpty(key)) {
			return lruCache.get(key);
		}
		return null;
	}

	private synchronized void evictAll() {
		lruCache.evictAll();
	}
	private static volatile Bitmap roundHeadBitmap;
	private static volatile Bitmap squareHeadBitmap;
	private static volatile Object headLock = new Object();
	/**
	 * Double-checked locking on volatile fields decodes the resource once and cuts it to a circle
	 * of radius width/2, using integer halving, so a 121 px image gives radius 60. The decoded
	 * source is recycled because the circle is a new bitmap. The non-round result is a grayscale
	 * copy of that circle. If decoding fails, both fields stay null and the next call tries again.
	 */
	public static Bitmap getDefaultHead(boolean isRound) {
		if (roundHeadBitmap == null || squareHeadBitmap == null) {
			synchronized (headLock) {
				if (roundHeadBitmap == null) {
					Bitmap headBitmap = BitmapFactory.decodeResource(
							YWChannel.getApplication().getResources(),
							ResourceLoader.getIdByName(YWChannel.getApplication(),
									"drawable", "aliwx_head_default"));
					if (headBitmap != null) {
						roundHeadBitmap = ImageUtils.toCircle(headBitmap,
								(float) (headBitmap.getWidth() / 2));
						headBitmap.recycle();
					}
				}
				if (squareHeadBitmap == null && roundHeadBitmap != null) {
					squareHeadBitmap = ImageUtils.toGrayscale(roundHeadBitmap);
				}
			}
		}
		if (isRound) {
			return roundHeadBitmap;
		} else {
			return squareHeadBitmap;
		}
	}
	
	@Override
	public synchronized int getSize() {
		return lruCache!=null?lruCache.size():0;
	}
	@Override
	public synchronized void trimMemory() {
		if(lruCache!=null){
			lruCache.evictAll();
		}
	}
	public static synchronized void clearAllCaches() {
		BitmapCache.evictAllCaches();
		cacheType1 = null;
		cacheType2 = null;
		defaultCache = null;
		cacheType4 = null;
	}
}
