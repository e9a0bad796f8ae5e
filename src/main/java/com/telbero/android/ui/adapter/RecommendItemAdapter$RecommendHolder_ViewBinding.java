/*
 * Binds and releases the seven view fields of RecommendItemAdapter.RecommendHolder for one row.
 * The constructor stores the holder and looks up every field in the given row view. unbind later
 * clears those fields and the stored holder, so the two calls pair one-to-one per holder.
 */
package com.telbero.android.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;
import com.telbero.android.ui.widget.ProgressBarButton;

public class RecommendItemAdapter$RecommendHolder_ViewBinding
implements Unbinder
{

    /**
     * Each lookup throws if the id is absent from the view or the view found there is not of the
     * given class, and the quoted field description appears in the message. A layout missing any
     * of the seven ids therefore fails here rather than later.
     */
    @UiThread
    public RecommendItemAdapter$RecommendHolder_ViewBinding(RecommendItemAdapter.RecommendHolder holder, View view)
    {
        this.holder = holder;
        holder.ivItem = Utils.findRequiredViewAsType(view, R.id.iv_item, "field 'ivItem'", ImageView.class);
        holder.ivNew = Utils.findRequiredViewAsType(view, R.id.iv_new, "field 'ivNew'", ImageView.class);
        holder.tvItem = Utils.findRequiredViewAsType(view, R.id.tv_item, "field 'tvItem'", TextView.class);
        holder.tvNowPrice = Utils.findRequiredViewAsType(view, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
        holder.tvOldPrice = Utils.findRequiredViewAsType(view, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
        holder.tvMerchant = Utils.findRequiredViewAsType(view, R.id.tv_merchant, "field 'tvMerchant'", TextView.class);
        holder.btnBuy = Utils.findRequiredViewAsType(view, R.id.btn_buy, "field 'btnBuy'", ProgressBarButton.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        RecommendItemAdapter.RecommendHolder holder = this.holder;
        // Because this.holder is set to null just below, any second call to unbind reaches this
        // check and throws.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;
        holder.ivItem = null;
        holder.ivNew = null;
        holder.tvItem = null;
        holder.tvNowPrice = null;
        holder.tvOldPrice = null;
        holder.tvMerchant = null;
        holder.btnBuy = null;
    }

    public RecommendItemAdapter.RecommendHolder holder;
}
