/*
 * Callbacks for a large-image viewer: receive a bitmap, or GIF frames with raw bytes, along with
 * the source url; report errors with a code and message; accept a file path.
 */
package com.alibaba.mobileim.ui.chat.view;

import android.graphics.Bitmap;

import com.alibaba.mobileim.fundamental.graphic.GifFrame;

import java.util.List;

public interface ILoadBigImageView {
	public void showImage(Bitmap maps,String imageUrl);
	/**gif大图*/
	public void showGifFrames(List<GifFrame> mGifFrames, byte[] mGifData, String imageUrl);
	public void onLoadError(int i, String errorInfo);
	
	/**
	 * 传入图片的路径
	 */
	public void setImagePath(String path);

}
