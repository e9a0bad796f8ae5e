/*
 * Looks up the eight views of the discovery header row and stores them in an
 * ExplanationViewHolder: the banner frame, the banner, and the invite, footprint, shake and
 * countdown buttons with their containers. unbind later sets every one of them to null. Each
 * lookup goes through Utils.findRequiredViewAsType, which throws and names the field if a view is
 * missing or has the wrong class, so the layout must contain all eight ids.
 */
package com.telbero.android.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;
import com.telbero.android.ui.widget.BannerView;

public class NewDiscoveryAdapter$ExplanationViewHolder_ViewBinding implements Unbinder {
    public NewDiscoveryAdapter.ExplanationViewHolder target;

    @UiThread
    public NewDiscoveryAdapter$ExplanationViewHolder_ViewBinding(NewDiscoveryAdapter.ExplanationViewHolder target, View source) {
        this.target = target;

        // mFrameLayout and bannerView are kept as separate fields because the adapter toggles
        // visibility on the frame but hands its data to the banner.
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'mFrameLayout'", FrameLayout.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
        target.btnInvite = Utils.findRequiredViewAsType(source, R.id.btn_invite, "field 'btnInvite'", ImageButton.class);
        target.btnFootprint = Utils.findRequiredViewAsType(source, R.id.btn_footprint, "field 'btnFootprint'", ImageButton.class);
        target.llShake = Utils.findRequiredViewAsType(source, R.id.ll_shake, "field 'llShake'", LinearLayout.class);
        target.btnShake = Utils.findRequiredViewAsType(source, R.id.btn_shake, "field 'btnShake'", ImageButton.class);
        target.llCountdown = Utils.findRequiredViewAsType(source, R.id.ll_countdown, "field 'llCountdown'", LinearLayout.class);
        target.btnCountdown = Utils.findRequiredViewAsType(source, R.id.btn_countdown, "field 'btnCountdown'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewDiscoveryAdapter.ExplanationViewHolder target = this.target;
        // Clearing target first means a second call throws instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFrameLayout = null;
        target.bannerView = null;
        target.btnInvite = null;
        target.btnFootprint = null;
        target.llShake = null;
        target.btnShake = null;
        target.llCountdown = null;
        target.btnCountdown = null;
    }
}
