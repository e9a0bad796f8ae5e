/*
 * Connects SettingsFragment's view fields and click handlers to the views in its inflated layout,
 * and undoes the connection on unbind. The constructor finds each view by id, casts it and assigns
 * it to the fragment's field. The four layout rows also get debounced click listeners that call
 * the fragment's handler methods. Those row views are kept in fields so unbind can later detach
 * their listeners. After unbind the fragment's fields are null, and a second unbind throws.
 */
package com.telbero.android.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind; that null is how a repeated unbind is detected.
     */
    private SettingsFragment target;

    /**
     * Kept only so unbind can remove the click listeners set on these rows.
     */
    private View layoutHeadView;
    private View layoutNicknameView;
    private View layoutPhoneView;
    private View layoutWechatView;

    @UiThread
    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        // The description string is used in the error thrown when the id is missing from the
        // layout or has the wrong type.
        target.mImgUserHead = Utils.findRequiredViewAsType(source, R.id.img_user_head, "field 'mImgUserHead'", ImageView.class);
        // One view serves both a field and a click method, so it is looked up once and then cast
        // for the field.
        layoutHeadView = Utils.findRequiredView(source, R.id.layout_head, "field 'mLayoutHead' and method 'changeHeadImg'");
        target.mLayoutHead = Utils.castView(layoutHeadView, R.id.layout_head, "field 'mLayoutHead'", RelativeLayout.class);
        // The debouncing listener ignores repeated clicks in quick succession, so a double tap
        // does not open two dialogs or screens.
        layoutHeadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeHeadImg();
            }
        });
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        layoutNicknameView = Utils.findRequiredView(source, R.id.layout_nickname, "field 'mLayoutNickname' and method 'changeNickName'");
        target.mLayoutNickname = Utils.castView(layoutNicknameView, R.id.layout_nickname, "field 'mLayoutNickname'", RelativeLayout.class);
        layoutNicknameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeNickName();
            }
        });
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
        layoutPhoneView = Utils.findRequiredView(source, R.id.layout_phone, "field 'mLayoutPhone' and method 'bindPhone'");
        target.mLayoutPhone = Utils.castView(layoutPhoneView, R.id.layout_phone, "field 'mLayoutPhone'", RelativeLayout.class);
        layoutPhoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindPhone();
            }
        });
        target.mTvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'mTvWechat'", TextView.class);
        layoutWechatView = Utils.findRequiredView(source, R.id.layout_wechat, "field 'mLayoutWechat' and method 'bindWechat'");
        target.mLayoutWechat = Utils.castView(layoutWechatView, R.id.layout_wechat, "field 'mLayoutWechat'", RelativeLayout.class);
        layoutWechatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindWechat();
            }
        });
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
        target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsFragment target = this.target;
        // Clearing target before anything else makes any later unbind call throw instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgUserHead = null;
        target.mLayoutHead = null;
        target.mTvNickname = null;
        target.mLayoutNickname = null;
        target.mTvPhone = null;
        target.mLayoutPhone = null;
        target.mTvWechat = null;
        target.mLayoutWechat = null;
        target.tvId = null;
        target.tvPassword = null;

        // Removing the listeners stops the row views from still calling into the fragment after
        // its bindings are cleared.
        layoutHeadView.setOnClickListener(null);
        layoutHeadView = null;
        layoutNicknameView.setOnClickListener(null);
        layoutNicknameView = null;
        layoutPhoneView.setOnClickListener(null);
        layoutPhoneView = null;
        layoutWechatView.setOnClickListener(null);
        layoutWechatView = null;
    }
}
