/*
 * Binds WalletFragment's RecyclerView from the inflated fragment view and clears it on unbind. The
 * lookup fails if the layout lacks that id or the view is not a RecyclerView. A second unbind
 * throws, because target is nulled on the first.
 */
package com.telbero.android.wallet.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class WalletFragment_ViewBinding implements Unbinder {
  public WalletFragment target;

  @UiThread
  public WalletFragment_ViewBinding(WalletFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
