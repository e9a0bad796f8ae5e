/*
 * Loads the file behind one chat message off the UI thread and refreshes the adapter when the task
 * ends. For an image message it first tries the local copy under Constants.fileDir and decodes it
 * into GIF frames or a single bitmap. The result goes into SmilyCache, keyed by the original url.
 * For an audio message, an existing file marks it downloaded. Otherwise a valid url goes to the
 * message loader with this task as callback, and onSuccess repeats the image decode. The static
 * loadingMessages set is shared by all tasks: tryMarkLoading adds a message and onLoadFinished
 * removes it.
 */
package com.alibaba.mobileim.ui.chat.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.webkit.URLUtil;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXFileTools;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWAudioMessageBody;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.fundamental.graphic.GifDecoder;
import com.alibaba.mobileim.fundamental.graphic.GifFrame;
import com.alibaba.mobileim.ui.common.WwAsyncBaseAdapter;
import com.alibaba.mobileim.utility.BitmapCache;
import com.alibaba.mobileim.utility.Constants;
import com.alibaba.mobileim.utility.FileTools;
import com.alibaba.mobileim.utility.SmilyCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class AsyncLoadMessageTask extends AsyncTask implements
		IWxCallback {

	
	/**
	 * Messages with a task in flight, shared by every instance; membership follows YWMessage
	 * equals and hashCode.
	 */
	protected static Set<YWMessage> loadingMessages = new HashSet<YWMessage>(8); 
	/**
	 * Progress must exceed lastProgress by more than this before the adapter refreshes: from 0,
	 * progress 11 refreshes and 10 does not.
	 */
	protected static int updateThreshold = 10;

	private SmilyCache smilyCache;
	protected int lastProgress;

	private static final String TAG = AsyncLoadMessageTask.class.getSimpleName();
	private WwAsyncBaseAdapter adapter;

	/**
	 * Set in loadMessageInBackground and read again in onSuccess and onLoadFinished, so one
	 * instance serves exactly one message.
	 */
	private YWMessage currentMessage;

	@Override
	protected Object doInBackground(Object[] params) {
		// loadMessageInBackground returns null on every path, so onPostExecute always receives
		// null.
		return loadMessageInBackground((YWMessage[]) params);
	}
	@Override
	protected void onPostExecute(Object result) {
		onLoadFinished((Void) result);
	}
	
	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgress((Integer[]) values);
	}
	
	/**
	 * Runs after the download finishes; only image messages are decoded into the smily cache,
	 * keyed by the original-content url.
	 */
	@Override
	public void onSuccess(Object... arg0) {
		// Url and file name are derived exactly as in loadMessageInBackground, so the file decoded
		// here is the one the loader was told to write.
		String url = currentMessage.getMessageBody().getContent();
		if (currentMessage.getSubType() == 4)
			url = ((YWImageMessageBody) currentMessage.getMessageBody()).getOriContent();
		String fileName = WXUtil.toFileName(url);
		
		// 图片消息
		if (currentMessage.getSubType() == 4)
			cacheMessageImage(url, fileName);
	}
	
	/**
	 * Returns false only when neither GIF frames nor a bitmap decode; with a null smilyCache it
	 * still returns true though nothing is stored.
	 */
	private boolean cacheMessageImage(String url, String fileName) {
		boolean isCached = true;
		// A null stream makes decodeGifFrames return null, which falls through to the plain bitmap
		// path.
		InputStream is = WXFileTools.openInputStream(Constants.fileDir + File.separator + fileName);
		List<GifFrame> gifs = decodeGifFrames(is);
		if(gifs != null && gifs.size() > 0) {
			if(smilyCache != null)
				smilyCache.put(url, gifs);
		} else {
			Bitmap bmp = FileTools.decodeFileWithRetry(fileName);
			if (bmp != null ) {
				List<GifFrame> smilys = new Vector<GifFrame>();
				// A still image is stored as a one-frame list so cache readers always get frames;
				// 50 matches the default delay set in decodeGifFrames.
				smilys.add(new GifFrame (bmp, 50));		
				if(smilyCache != null)
					smilyCache.put(url, smilys);
			} else {
				isCached = false;
			}
		}
		
		return isCached;
	}

	@Override
	public void onError(int arg0, String arg1) {
	}

	/**
	 * A null adapter is allowed; progress and completion then skip the refresh.
	 */
	public AsyncLoadMessageTask(WwAsyncBaseAdapter adapter) {
		this.adapter = adapter;
		smilyCache = SmilyCache.getInstance();
	}

	/**
	 * Called by the message loader while downloading; publishProgress hands the value to
	 * onProgressUpdate on the UI thread.
	 */
	@Override
	public void onProgress(int progress) {
		// 以Integer[]传入，onProgressUpdate中才能转换为Integer[]
		this.publishProgress(new Integer[]{progress});
	}

	/**
	 * 异步加载消息的图片或语音文件
	 */
	protected Void loadMessageInBackground(YWMessage... msgs) {

		// Exactly one message per task; any other count loads nothing and leaves currentMessage
		// unset.
		if (msgs == null || msgs.length != 1)
			return null;
		
		currentMessage = msgs[0];
		String url = currentMessage.getMessageBody().getContent();
		// 图片消息
		if (currentMessage.getSubType() == 4)
			url = ((YWImageMessageBody) currentMessage.getMessageBody()).getOriContent();
		String fileName = WXUtil.toFileName(url);
		
		// 先看本地是否已经存在该文件
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// An image that decodes locally skips the download; a missing or undecodable file
			// falls through to loading it again.
			if (currentMessage.getSubType() == 4) {
				if (cacheMessageImage(url, fileName))
					return null;
			} else if (currentMessage.getSubType() == 2){
				// 语音消息
				File file = new File(Constants.fileDir, fileName);
				if (file.exists()) {
					((YWAudioMessageBody)currentMessage.getMessageBody()).setHasDownload(YWMessageType.DownloadState.success);
					return null;
				}
			}
		}
		
		// Reached when storage is not mounted, no usable local file exists, or the subtype is
		// neither image nor audio; an invalid url loads nothing.
		if (URLUtil.isValidUrl(url))
			WXAPI.getInstance().getMessageLoader().loadMessageFile(currentMessage, Constants.fileDir,
				fileName, this);

		return null;
	}

	/**
	 * Returns null for a null stream. On OutOfMemoryError it keeps only the first frame and evicts
	 * all bitmap caches. If every frame has delay 0, each gets 50, so delays 0,0,0 become 50,50,50
	 * while 0,100,0 stay as they are.
	 */
	private List<GifFrame> decodeGifFrames(InputStream is) {
		List<GifFrame> gifs = null;
		if (is != null) {
			GifDecoder gifDecoder = new GifDecoder();
			try {
				gifDecoder.read(is);
				gifs = gifDecoder.getFrames();
			} catch (OutOfMemoryError e) {
				WxLog.logError(TAG, e.getMessage(), e);
				WxLog.logThrowable(TAG, e);
				gifs = gifDecoder.getFrames();
				//只保留一张gif帧
				if(gifs != null){
					// Walks down to index 1 so each removal leaves lower indices unchanged and
					// frame 0 survives.
					for (int i=gifs.size()-1; i>0; i--) {
						GifFrame gif = gifs.remove(i);
						if(gif!=null && gif.getImage()!=null)
							gif.getImage().recycle();
					}
				}
				
				//清空图片cache
				BitmapCache.evictAllCaches();
			}

			try {
				is.close();
			} catch (IOException e) {
				WxLog.logThrowable(TAG, e);
			}
		}

		if (gifs != null) {
			// An empty list leaves this true, but the loop below then has nothing to change.
			boolean hasZeroFrameDelay = true;
			for (GifFrame gif: gifs) {
				if (gif.getDelay() != 0) {// 存在非零的延时。
					hasZeroFrameDelay = false;
					break;
				}
			}
			// 无延时，需要把每帧图片的延时人为设置一个时间。
			if (hasZeroFrameDelay) {
				for (GifFrame gif: gifs) {
					gif.setDelay(50);// 每帧延时50
				}
			}
		}
		return gifs;
	}
	
	/**
	 * Runs on the UI thread after the background step returns; removing the message lets
	 * tryMarkLoading accept it again.
	 */
	protected void onLoadFinished(Void result) {
		super.onPostExecute(result);
		loadingMessages.remove(currentMessage);
		
		if (adapter != null)
			adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Returns true when a load is already in flight, so the caller should not start another;
	 * otherwise it records the message and returns false. A first call gives false, and a second
	 * gives true until onLoadFinished runs.
	 */
	public static boolean tryMarkLoading(YWMessage msg) {
		boolean isLoading = false;
		if (loadingMessages.contains(msg)) {
			isLoading = true;
		}
		
		if (!isLoading)
			loadingMessages.add(msg);
		
		return isLoading;
	}
	
	protected void updateProgress(Integer... values) {
		if (values.length == 1) {
			int progress = values[0];
			
			if (progress - lastProgress > updateThreshold) {
				if (adapter != null) {
					WxLog.log(TAG, "onProgressUpdate" + progress);
					adapter.notifyDataSetChanged();
				}
			}
		}
		
		super.onProgressUpdate(values);
	}
}
