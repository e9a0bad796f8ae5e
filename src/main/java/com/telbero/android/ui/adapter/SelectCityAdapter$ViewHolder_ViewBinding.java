/*
 * Fills and clears the single city TextView of SelectCityAdapter.ViewHolder. The constructor looks
 * it up by id and throws if the row view lacks that id or the view there is not a TextView. unbind
 * nulls the field and the stored holder, and throws if called a second time.
 */
package com.telbero.android.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class SelectCityAdapter$ViewHolder_ViewBinding
implements Unbinder
{

    @UiThread
    public SelectCityAdapter$ViewHolder_ViewBinding(SelectCityAdapter.ViewHolder holder, View view)
    {
        this.holder = holder;
        holder.city = Utils.findRequiredViewAsType(view, R.id.city, "field 'city'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        SelectCityAdapter.ViewHolder holder = this.holder;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;
        holder.city = null;
    }

    public SelectCityAdapter.ViewHolder holder;
}
