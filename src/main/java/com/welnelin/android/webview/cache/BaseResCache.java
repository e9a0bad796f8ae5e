/*
 * Downloads a URL on a shared pool and copies the body at once into a cache file and a pipe read
 * by the WebView. fetchTo applies request headers and opens the connection and the file, then
 * transfer hands off to copyData. The streams are closed whatever happens, which ends the pipe for
 * its reader, and a failed download deletes the file. Subclasses supply the URL, the cache file
 * and the pipe.
 */
package com.welnelin.android.webview.cache;

import android.content.Context;
import android.text.TextUtils;

import com.welnelin.android.webview.utils.FileUtil;
import com.welnelin.android.webview.utils.IOUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BaseResCache {

    private static final int THREAD_POOL_SIZE = 1;
    private static final int BUFFER_SIZE = 8 * 1024;
    /**
     * Starts with one core thread and grows to twice the processor count, capped at 10; extra
     * threads end after 60 idle seconds. The SynchronousQueue hands each task straight to a
     * thread, so when all threads are busy, execute throws RejectedExecutionException.
     */
    public static final Executor executor = new ThreadPoolExecutor(
            THREAD_POOL_SIZE,
            Math.min(10, Runtime.getRuntime().availableProcessors() * 2),
            60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>()
    );

    public BaseResCache(Context context) {
        new WeakReference<>(context);
    }

    public void fetchTo(final String url, final Map<String, String> headers, final File outputFile, final PipedOutputStream toResponse) {
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                HttpURLConnection connection = null;
                InputStream inputStream = null;
                FileOutputStream toFile = null;
                try {
                    URL urlConn = new URL(url);
                    connection = (HttpURLConnection) urlConn.openConnection();
                    if (headers != null && !headers.isEmpty()) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            // Entries with a null or empty name are skipped.
                            if (TextUtils.isEmpty(entry.getKey())) {
                                continue;
                            }
                            connection.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    toFile = new FileOutputStream(outputFile);
                    inputStream = connection.getInputStream();

                    // getContentLength is -1 when the server sends no length, and then copyData
                    // reads until end of stream.
                    transfer(BaseResCache.this, connection.getContentLength(), new BufferedInputStream(inputStream), toFile, toResponse);
                    success = true;
                } catch (Throwable ignored) {
                } finally {
                    // Closing the pipe's output lets the WebView's reader see end of stream, also
                    // on failure.
                    IOUtil.closeQuietly(inputStream, toFile, toResponse);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                // drop the partially written cache file
                if (!success && outputFile != null) {
                    FileUtil.deleteFile(outputFile);
                }
            }
        };

        executor.execute(task);
    }

    public final void copyData(int length, BufferedInputStream in, FileOutputStream toFile, PipedOutputStream toResponse) throws Throwable {
        Throwable error = null;
        final byte[] temp = new byte[BUFFER_SIZE];
        int count = 0;
        int byteOfRead = 0;
        // For example, with length 20000 and an 8 KB buffer the reads total 8192, 16384 and 20000,
        // and the loop stops without waiting for end of stream.
        do {
            byteOfRead = in.read(temp);
            if (byteOfRead < 0) {
                break;
            }

            count += byteOfRead;
            // A failing write to one target is remembered and the copy goes on to the other, so a
            // closed pipe does not stop the file from being filled. The last error is thrown after
            // the loop.
            if (toResponse != null) {
                try {
                    toResponse.write(temp, 0, byteOfRead);
                } catch (Throwable e) {
                    error = e;
                }
            }

            if (toFile != null) {
                try {
                    toFile.write(temp, 0, byteOfRead);
                } catch (Throwable e) {
                    error = e;
                }
            }
        } while (length < 0 || count < length);

        if (error != null) {
            throw error;
        }
    }

    public static void transfer(BaseResCache baseResCache, int length, BufferedInputStream in, FileOutputStream toFile, PipedOutputStream toResponse) throws Throwable {
        baseResCache.copyData(length, in, toFile, toResponse);
    }
}
