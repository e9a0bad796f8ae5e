/*
 * Connects a WechatRegisterFrament's inflated layout to the fragment's view fields and sends
 * clicks on four views to its methods, then undoes all of it in unbind. The constructor looks up
 * each required view in source by id and casts it to the expected widget type. It also keeps its
 * own reference to each clickable view so that unbind can detach that view's listener. Create one
 * instance per inflated view and call unbind at most once, since a second call throws
 * IllegalStateException.
 */
package com.telbero.android.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.telbero.android.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WechatRegisterFrament_ViewBinding implements Unbinder {

    /**
     * Fragment whose fields are filled in here; unbind sets this to null, and that is how a
     * repeated unbind is detected.
     */
    public WechatRegisterFrament target;
    /**
     * These four fields keep the clickable views so unbind can clear their listeners; the eula
     * link and user agreement views are not stored on the target at all.
     */
    public View bindViewButtonView;
    public View intoButtonView;
    public View eulaLinkView;
    public View userAgreementView;

    @UiThread
    public WechatRegisterFrament_ViewBinding(final WechatRegisterFrament target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if source has no view with this id or it is the wrong
        // type, and the quoted description appears in that error message.
        target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImgHead'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        // Looked up once as a plain View, because the same view both fills mBtnBindView and
        // receives the click listener.
        View bindViewButton = Utils.findRequiredView(source, R.id.btn_bindview, "field 'mBtnBindView' and method 'toBindViewAccout'");
        target.mBtnBindView = Utils.castView(bindViewButton, R.id.btn_bindview, "field 'mBtnBindView'", Button.class);
        bindViewButtonView = bindViewButton;
        // DebouncingOnClickListener ignores repeat clicks in quick succession, so a fast double
        // tap reaches toBindViewAccout once.
        bindViewButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toBindViewAccout();
            }
        });
        View intoButton = Utils.findRequiredView(source, R.id.btn_into, "field 'mBtnInto' and method 'into'");
        target.mBtnInto = Utils.castView(intoButton, R.id.btn_into, "field 'mBtnInto'", Button.class);
        intoButtonView = intoButton;
        intoButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.into();
            }
        });
        target.mTvBindViewTag = Utils.findRequiredViewAsType(source, R.id.tv_tag_bindview, "field 'mTvBindViewTag'", TextView.class);
        target.mTvIntoTag = Utils.findRequiredViewAsType(source, R.id.tv_tag_into, "field 'mTvIntoTag'", TextView.class);
        target.eulaCheckbox = Utils.findRequiredViewAsType(source, R.id.cb_eula, "field 'eulaCheckbox'", CheckBox.class);
        target.loginNote = Utils.findRequiredViewAsType(source, R.id.tv_note_login, "field 'loginNote'", TextView.class);
        // Only a click handler is bound here; no target field refers to this view.
        View eulaLink = Utils.findRequiredView(source, R.id.cb_clickable_eula, "method 'onEulaLinkClick'");
        eulaLinkView = eulaLink;
        eulaLink.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEulaLinkClick();
            }
        });
        View userAgreement = Utils.findRequiredView(source, R.id.tv_user_agreement, "method 'toUserAgreement'");
        userAgreementView = userAgreement;
        userAgreement.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toUserAgreement();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        WechatRegisterFrament target = this.target;
        // target is cleared before any other work, so a second call fails here instead of running
        // the cleanup twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgHead = null;
        target.mTvName = null;
        target.mBtnBindView = null;
        target.mBtnInto = null;
        target.mTvBindViewTag = null;
        target.mTvIntoTag = null;
        target.eulaCheckbox = null;
        target.loginNote = null;

        // Removing the listeners drops the anonymous listener objects, each of which holds the
        // fragment.
        bindViewButtonView.setOnClickListener(null);
        bindViewButtonView = null;
        intoButtonView.setOnClickListener(null);
        intoButtonView = null;
        eulaLinkView.setOnClickListener(null);
        eulaLinkView = null;
        userAgreementView.setOnClickListener(null);
        userAgreementView = null;
    }
}
