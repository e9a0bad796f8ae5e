/*
 * ButterKnife binder for CouponScanFragment: the constructor fills the preview surface, the
 * viewfinder and the description text from the inflated layout, and unbind sets those three fields
 * back to null and detaches the target.
 */
package com.telbero.android.ui.fragment;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;
import com.telbero.android.utils.zxing.camera.view.ViewfinderView;

public class CouponScanFragment_ViewBinding implements Unbinder {
  public CouponScanFragment target;

  @UiThread
  public CouponScanFragment_ViewBinding(CouponScanFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or the view is of a different class.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'surfaceView'", SurfaceView.class);
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
    target.captureTvDes = Utils.findRequiredViewAsType(source, R.id.capture_tv_des, "field 'captureTvDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponScanFragment target = this.target;
    // Unbinding twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.viewfinderView = null;
    target.captureTvDes = null;
  }
}
