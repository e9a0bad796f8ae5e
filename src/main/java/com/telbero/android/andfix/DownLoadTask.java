/*
 * Downloads a hot-fix patch from a URL into external storage on a background thread and reports
 * the saved file path, or null, to a listener. doInBackground takes the file name from the last
 * URL path segment. If a file with that name already exists it skips the network; otherwise it
 * streams the response into a ".tmp" file and renames that file into place only after the whole
 * body is written. onPostExecute and onCancelled both forward to the same listener, so the caller
 * hears back whether the task finishes or is cancelled.
 */
package com.telbero.android.andfix;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.telbero.android.base.LogUtils;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadTask extends AsyncTask<Void, Void, String> {

    /**
     * Source URL; its last "/" segment also becomes the local file name.
     */
    private String patchUrl;
    private DownLoadUtils.OnDownloadFinishListener finishListener;
    /**
     * Shared patch directory, computed once when the class loads and created on demand by
     * doInBackground.
     */
    public static final String patchDirectory
            = Environment.getExternalStorageDirectory().getAbsolutePath() + "/telbero/patch/";


    public DownLoadTask(String patchUrl, DownLoadUtils.OnDownloadFinishListener finishListener) {
        this.patchUrl = patchUrl;
        this.finishListener = finishListener;
    }

    private String getFileName() {
        String[] split = patchUrl.split("/");
        LogUtils.debug("last path is :" + split.length + ",split last:" + split[split.length - 1]);
        return split[split.length - 1];
    }

    @Override
    protected String doInBackground(Void... params) {
        LogUtils.debug("start download hotfix. patchUrl = " + patchUrl);
        // A null or empty URL returns null, which onPostExecute hands to the listener as a failed
        // download.
        if (TextUtils.isEmpty(patchUrl)) {
            return null;
        }

        InputStream input = null;
        FileOutputStream output = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(patchUrl);
            File file = new File(patchDirectory);
            // A mkdirs failure is only logged; the later FileOutputStream then throws an
            // IOException, the catch handles it, and the method returns null.
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    LogUtils.debug("make dir failed.");
                }
            }
            LogUtils.debug("下载的路径是:" + patchUrl);
            file = new File(patchDirectory, getFileName());
            LogUtils.debug("文件的路径是:" + file.getAbsolutePath());
            // An existing file with the target name counts as already downloaded, and its path is
            // returned without contacting the server or checking its contents.
            if (file.exists()) {
                LogUtils.debug("file exists.");
            } else {
                urlConnection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
                urlConnection.connect();
                input = urlConnection.getInputStream();
                // Writing under a ".tmp" name and renaming afterwards means the final name appears
                // only for a complete download, so the exists() check above never matches a
                // partial file.
                File tmpFile = new File(patchDirectory, getFileName() + ".tmp");
                output = new FileOutputStream(tmpFile);
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.close();
                output.flush();
                input.close();
                // A failed rename becomes an IOException, so the caller gets null instead of a
                // path to a file that is not there.
                if (!tmpFile.renameTo(file)) {
                    throw new IOException("rename temp file failed.");
                }
                LogUtils.debug("write file finish.");
            }
            return file.getAbsolutePath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            LogUtils.error("下载出现异常:" + e.getMessage());

        } catch (IOException e) {
            LogUtils.error("下载出现异常:" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Reached only after a caught exception; null means failure.
        return null;
    }

    @Override
    protected void onCancelled() {
        // Cancellation reports null, which the listener treats the same as a failed download.
        if (null != finishListener) finishListener.onDownloadFinished(null);
    }

    @Override
    protected void onPostExecute(String result) {
        notifyDownloadFinished(result);
    }

    /**
     * Called from onPostExecute, so the listener runs on the main thread; a null result means
     * failure.
     */
    protected void notifyDownloadFinished(String result) {
        super.onPostExecute(result);
        if (null != finishListener) finishListener.onDownloadFinished(result);
    }
}
