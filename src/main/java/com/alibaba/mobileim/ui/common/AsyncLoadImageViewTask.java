/*
 * Image loader that also shows its result. On the UI thread, onPostExecute hands the bitmap to
 * displayBitmap, which puts it on the target view either unchanged or as a grayscale copy. An
 * ImageView gets it as its image and any other view gets it as its background. It then calls the
 * base onPostExecute so the url leaves the shared loading set.
 */
package com.alibaba.mobileim.ui.common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.mobileim.utility.BitmapCache;
import com.alibaba.mobileim.utility.ImageUtils;

public class AsyncLoadImageViewTask extends AsyncLoadImageTask {
	private View targetView;
	//是否显示原图，否则显示灰度图
	private boolean useOriginal = true;

	public AsyncLoadImageViewTask(BitmapCache cache, View v,
			String cacheKey) {
		super(cache, cacheKey);
		this.targetView = v;
	}

	public AsyncLoadImageViewTask(BitmapCache cache, View v,
			String cacheKey, boolean useOriginal, int scaleMode) {
		super(cache, cacheKey, scaleMode);
		this.targetView = v;
		this.useOriginal = useOriginal;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		displayBitmap(result);
	}
	
	/**
	 * 将图片设置到目标View
	 * @param scaledBitmap
	 */
	protected void displayBitmap(Bitmap scaledBitmap) {
		
		if (targetView != null && scaledBitmap != null) {
			if (useOriginal) {
				// 设置图片
				if (targetView instanceof ImageView) {
					((ImageView) targetView).setImageBitmap(scaledBitmap);
				} else {
					targetView
							.setBackgroundDrawable(new BitmapDrawable(scaledBitmap));
				}

			} else {
				// Grayscale is applied only at display time, after the bitmap was stored in the
				// cache.
				Bitmap grey = ImageUtils.toGrayscale(scaledBitmap);
				// 设置图片
				if (targetView instanceof ImageView) {
					((ImageView) targetView).setImageBitmap(grey);
				} else {
					targetView
							.setBackgroundDrawable(new BitmapDrawable(
									grey));
				}
			}
			
			targetView.invalidate();
		}
		
		// Runs even when the view or bitmap is null, so a failed load still clears its url from
		// the loading set.
		super.onPostExecute(scaledBitmap);
	}
	
	
}
