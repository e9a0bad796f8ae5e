/*
 * Base AsyncTask that loads one file by url. doInBackground runs loadContent, which first tries a
 * local copy on external storage through the subclass's decodeFromFile, then, for a valid url,
 * downloads the bytes with HttpChannel and passes them to decodeFromBytes. The task is itself the
 * download callback, so progress from HttpChannel is republished to the UI thread. The static
 * loadingUrls set is shared by all tasks: markLoading adds a url and onPostExecute removes the one
 * this task loaded.
 */
package com.alibaba.mobileim.ui.common;

import android.os.AsyncTask;
import android.os.Environment;
import android.webkit.URLUtil;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.utility.Constants;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 *从本地或者远端加载文件的异步任务
 *
 * @param <T> 加载结果类型
 */
public abstract class AsyncLoadFileTask<T> extends AsyncTask<String, Integer, T> implements IWxCallback {
	private static final String TAG = AsyncLoadFileTask.class.getSimpleName();

	/**
	 * 加载中的url集合
	 */
	protected static Set<String> loadingUrls = new HashSet<String>(8);

	protected static int maxLoading = 10;

	private String url;
	protected String cacheKey;
	protected String localPath;

	@Override
	protected T doInBackground(String... params) {
		return loadContent(params);
	}
	
	@Override
	public void onSuccess(Object... args){}
	
	@Override
	public void onError(int err, String info){
		
	}
	
	@Override
	public void onProgress(int progress) {
		// 进度
		publishProgress(progress);
	}

	@Override
	protected void onPostExecute(T result) {
		super.onPostExecute(result);
		// 加载完毕，移出当前任务
		loadingUrls.remove(url);

	}

	public AsyncLoadFileTask(String cacheKey) {
		this.cacheKey = cacheKey;

	}
	

	/**
	 * 加载远端or本地文件
	 */
	protected T loadContent(String... params){

		if (params == null || params.length != 1) {
			return null;
		}
		
		// url is kept so onPostExecute can remove it from loadingUrls; localPath is the cache name
		// subclasses use when saving downloaded data.
		url = params[0];
		String localCacheFileName = WXUtil.getLocalFileName(url);
		localPath = WXUtil.getCacheFileName(url);

		String sdState = Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(sdState)) {
			File f = new File(Constants.localFilePath, localCacheFileName);
			// Falls back to the name from getCacheFileName when the file named by getLocalFileName
			// is missing under Constants.localFilePath.
			if (!f.exists()) {
				localCacheFileName = localPath;
			}
			T result = decodeFromFile(url, localCacheFileName);
			// Boolean.FALSE counts the same as null, so a subclass whose T is Boolean can report a
			// failed local decode and still go on to the download.
			if (result != null && !result.equals(Boolean.FALSE)) {
				// 如果能够从本地加载，直接返回
				return result;
			}

		}

		if (!URLUtil.isValidUrl(url)) {
			return null;
		}

		// 如果不能从本地加载，则从远程服务器抓取
		sdState = Environment.getExternalStorageState();
		// The download is tried only while external storage is mounted; without it the task
		// returns null.
		if (android.os.Environment.MEDIA_MOUNTED.equals(sdState)) {
			byte[] data = HttpChannel.getInstance().download(null, url, this);
			if (data != null && data.length > 0) {
				T result = decodeFromBytes(url, data);
				if (result != null) {
					return result;
				}
			}
		}

		return null;
	}
	
	/**
	 * 从本地文件中加载，子类实现
	 */
	protected abstract T decodeFromFile(String url, String fileName);
	
	/**
	 * 从byte数组中加载，子类实现
	 */
	protected abstract T decodeFromBytes(String url,byte[] data);

	

	/**
	 * Returns true if url is already being loaded; otherwise it records the url and returns false,
	 * meaning this call claimed it.
	 */
	public static boolean markLoading(String url) {
		if (loadingUrls.contains(url)) {
			return true;
		}
		loadingUrls.add(url);
		return false;
	}
	
	
	
}
