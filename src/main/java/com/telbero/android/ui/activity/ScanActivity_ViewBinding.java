/*
 * Binds the three views of ScanActivity from a source view and clears them again. The constructor
 * looks up each id and fails if it is missing or of the wrong type. unbind nulls the fields and
 * refuses a second call.
 */
package com.telbero.android.ui.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;
import com.telbero.android.utils.zxing.camera.view.ViewfinderView;

public class ScanActivity_ViewBinding implements Unbinder {
  public ScanActivity target;

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target, View source) {
    this.target = target;

    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
    target.captureTvDes = Utils.findRequiredViewAsType(source, R.id.capture_tv_des, "field 'captureTvDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanActivity target = this.target;
    // A second unbind throws, because the target reference is dropped on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.viewfinderView = null;
    target.captureTvDes = null;
  }
}
