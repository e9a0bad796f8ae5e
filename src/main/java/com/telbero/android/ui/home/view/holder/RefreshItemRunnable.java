/*
 * Redraws the holder with the skimmed item, but only if the holder still shows that same object;
 * SkimParseTask posts it with a 300 ms delay.
 */
package com.telbero.android.ui.home.view.holder;

public class RefreshItemRunnable implements Runnable {
    final SkimParseTask parseTask;

    public RefreshItemRunnable(SkimParseTask parseTask) {
        this.parseTask = parseTask;
    }

    @Override
    public void run() {
        if (parseTask.listener.holder.data == parseTask.listener.item) {
            parseTask.listener.holder.setData2(parseTask.listener.item);
        }
    }
}
