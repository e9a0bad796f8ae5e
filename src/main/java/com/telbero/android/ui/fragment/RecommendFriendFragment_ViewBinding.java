/*
 * Connects RecommendFriendFragment to its inflated layout. The constructor looks up four required
 * views by id, stores them in the fragment's fields and sends debounced clicks on the records
 * entry to toRecommendRecord. unbind undoes both the field assignments and the click listener, and
 * it may be called only once.
 */
package com.telbero.android.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class RecommendFriendFragment_ViewBinding implements Unbinder {
    public RecommendFriendFragment target;

    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    public View recordView;

    @UiThread
    public RecommendFriendFragment_ViewBinding(final RecommendFriendFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException when the id is absent or the view has the wrong
        // type, naming the field in the message.
        target.mShareImageView = Utils.findRequiredViewAsType(source, R.id.iv_share_image, "field 'mShareImageView'", ImageView.class);
        target.mLayoutBody = Utils.findRequiredViewAsType(source, R.id.layout_body, "field 'mLayoutBody'", LinearLayout.class);
        target.tvGainGold = Utils.findRequiredViewAsType(source, R.id.tv_gain_gold, "field 'tvGainGold'", TextView.class);
        target.mDescView = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_recommend_records, "method 'toRecommendRecord'");
        recordView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a fast double
        // tap opens the records screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toRecommendRecord();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendFriendFragment target = this.target;
        // A second unbind finds target already cleared and fails instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any later unbind hits the check above.
        this.target = null;

        target.mShareImageView = null;
        target.mLayoutBody = null;
        target.tvGainGold = null;
        target.mDescView = null;

        recordView.setOnClickListener(null);
        recordView = null;
    }
}
