/*
 * Binds WechatBindActivity's avatar, name and mobile views, routes clicks on R.id.btnWechatBind to
 * toBindViewWechat, and undoes all of this in unbind.
 */
package com.telbero.android.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class WechatBindActivity_ViewBinding implements Unbinder {
    public WechatBindActivity target;

    /**
     * Kept so that unbind can remove the click listener from the button.
     */
    public View wechatBindView;

    @UiThread
    public WechatBindActivity_ViewBinding(final WechatBindActivity target, View source) {
        this.target = target;

        View view;
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.imgHead, "field 'imgHead'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvBindViewMobile = Utils.findRequiredViewAsType(source, R.id.tvBindViewMobile, "field 'tvBindViewMobile'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnWechatBind, "method 'toBindViewWechat'");
        wechatBindView = view;
        // DebouncingOnClickListener ignores a click that follows another one too closely, so fast
        // repeated taps do not each start a bind request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toBindViewWechat();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WechatBindActivity target = this.target;
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgHead = null;
        target.tvName = null;
        target.tvBindViewMobile = null;

        // The listener is removed so that the button no longer refers back to the activity.
        wechatBindView.setOnClickListener(null);
        wechatBindView = null;
    }
}
