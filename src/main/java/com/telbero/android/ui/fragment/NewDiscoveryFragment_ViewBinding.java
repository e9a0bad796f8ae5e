/*
 * Connects NewDiscoveryFragment to its layout. The constructor looks up lvHome in the given root
 * view and assigns it to the fragment, and unbind clears that field along with the binding's own
 * reference to the fragment.
 */
package com.telbero.android.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;

public class NewDiscoveryFragment_ViewBinding implements Unbinder {
  public NewDiscoveryFragment target;

  @UiThread
  public NewDiscoveryFragment_ViewBinding(NewDiscoveryFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lvHome, "field 'mListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewDiscoveryFragment target = this.target;
    // A second unbind finds the target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
