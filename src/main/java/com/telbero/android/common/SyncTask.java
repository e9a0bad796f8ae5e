/*
 * Mirrors the AsyncTask callback pair, but execute runs doInBackground and then onPostExecute
 * directly on the calling thread.
 */
package com.telbero.android.common;

/**
 * AsyncTask的同步版本
 */
public abstract class SyncTask<Params, Progress, Result> {

    public abstract Result doInBackground(Params... params);

    public abstract void onPostExecute(Result result);

    public final void execute(Params... params) {
        Result result = doInBackground(params);
        onPostExecute(result);
    }
}
