package com.alibaba.mobileim.utility;

import android.os.Environment;

public interface Constants {
	
	/**
	 * Both paths are read from external storage once, when the interface is loaded.
	 */
	public static final String albumDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/alibaba/WXOPENIM/相册";

	public static final String fileDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/alibaba/WXOPENIM/file";

	/**
	 * Files loaded for messages (images, audio) are kept beside the other chat files.
	 */
	public static final String localFilePath = fileDir;

	
}
