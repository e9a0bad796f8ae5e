// Plain stand-in for the OpenIM SDK's AsyncLoadMessageTaobaoItemTask (product pictures for links in messages),
// written from the app's calls (obfuscated names as called).
package com.alibaba.mobileim.ui.chat.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.mobileim.ui.common.WwAsyncBaseAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * Looks up the product behind a link in a message. There is no product service behind the
 * stand-in, so no picture is found; the link stays plain text.
 */
public class AsyncLoadMessageTaobaoItemTask extends AsyncTask<String, Void, Void> {
    /** The product-link rules. */
    public static final TaobaoItemUrlMatch a = new TaobaoItemUrlMatch();

    private static final Set<String> loading = new HashSet<String>();
    private final WwAsyncBaseAdapter adapter;
    private String url;

    public AsyncLoadMessageTaobaoItemTask(Object bitmapCache, WwAsyncBaseAdapter adapter, Context context) {
        this.adapter = adapter;
    }

    /** True when url is already being looked up; otherwise marks it and returns false. */
    public static synchronized boolean a(String url) {
        return !loading.add(url);
    }

    @Override
    protected Void doInBackground(String... params) {
        url = params != null && params.length > 0 ? params[0] : null;
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        synchronized (AsyncLoadMessageTaobaoItemTask.class) {
            loading.remove(url);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
