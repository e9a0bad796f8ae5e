/*
 * Base RecyclerView adapter holding a list of items plus an optional last footer row, whose state
 * subclasses read through getFooterState. Changes to the items and refresh notifications go
 * through one shared main-thread handler, so setItems changes items only on the main thread.
 */
package com.telbero.android.ui.common.list.adapter;

import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class BaseFooterListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so every adapter instance posts through the same main-thread handler.
     */
    protected static Handler mainHandler = new Handler (Looper.getMainLooper ());
    protected final Object lock = new Object();
    protected boolean footerShown = false;
    protected int footerState = 0;
    protected String footerMessage = null;
    protected ArrayList<T> items = new ArrayList<> ();

    protected Runnable refreshFooterRunnable = new Runnable () {
        @Override
        public void run() {
            try {
                // While the footer is shown it is the last row, at getItemCount() - 1. Any
                // exception from the notify call is swallowed.
                BaseFooterListAdapter.this.notifyItemChanged (getItemCount() - 1);
            } catch (Throwable ignore) {
            }
        }
    };

    protected Runnable refreshAllRunnable = new Runnable () {
        @Override
        public void run() {
            try {
                BaseFooterListAdapter.this.notifyDataSetChanged ();
            } catch (Throwable ignore) {
            }
        }
    };

    /**
     * 显示列表底端的 footer，并记录其状态
     * @param state footer 状态
     */
    public void showFooter(final int state) {
        // Showing the footer for the first time adds a row, so the whole set is refreshed. If the
        // footer was already shown, only its row is redrawn.
        boolean wasShown = footerShown;
        footerShown = true;
        footerState = state;
        mainHandler.post (wasShown ? refreshFooterRunnable : refreshAllRunnable);
    }

    public boolean isFooterShown() {
        return footerShown;
    }

    public int getFooterState() {
        return footerState;
    }

    public void setItems(ArrayList<T> itemsToSet, boolean reset) {
        if (Looper.myLooper () == Looper.getMainLooper ()) {
            applyItems (itemsToSet, reset);
            mainHandler.post (refreshAllRunnable);
            return;
        }
        // Off the main thread the list is copied now, so later changes by the caller do not reach
        // the posted update. A null list stays null, and then items change only when reset is
        // true.
        final ArrayList<T> copy = itemsToSet == null ? null : new ArrayList<> (itemsToSet);
        final boolean doReset = reset;
        mainHandler.post (new Runnable () {
            @Override
            public void run() {
                applyItems (copy, doReset);
                refreshAllRunnable.run ();
            }
        });
    }

    private void applyItems(ArrayList<T> itemsToSet, boolean reset) {
        if (reset) {
            items.clear();
        }
        // Null or empty input adds nothing. With reset false, the new items are appended after the
        // existing ones.
        if (itemsToSet != null && !itemsToSet.isEmpty ()) {
            items.addAll (itemsToSet);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The footer type applies only to the last position, and only while the footer is shown.
        // For example, 3 items with the footer give a count of 4, position 3 gets -110 and
        // positions 0 to 2 get -101.
        return isFooterShown() && position  == getItemCount() - 1 ?
                -110 : -101;
    }

    @Override
    public int getItemCount() {
        return (items == null ? 0 : items.size ()) + (isFooterShown() ? 1 : 0);
    }
}
