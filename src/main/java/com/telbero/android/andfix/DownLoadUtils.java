/*
 * Callback type DownLoadTask uses to report the saved path or null.
 */
package com.telbero.android.andfix;

public class DownLoadUtils {
    public interface OnDownloadFinishListener {
       void onDownloadFinished(String patchPath);
    }
}
