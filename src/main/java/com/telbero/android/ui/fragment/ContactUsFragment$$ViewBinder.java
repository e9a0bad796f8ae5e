/*
 * Connects a ContactUsFragment to the views of its inflated layout. bind finds each view by id in
 * the source and stores it in the target's field where one exists. It then gives the view a
 * debouncing click listener that calls the matching target method. unbind clears those fields
 * again, so bind has to run before any handler can fire, and unbind must come after the last use
 * of the fields.
 */
package com.telbero.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telbero.android.R;

public class ContactUsFragment$$ViewBinder<T extends ContactUsFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// If no view with this id exists, findRequiredView fails with a message that names the
		// field and method given in this string.
		view = finder.findRequiredView(source, R.id.telephone_section, "field 'mTelSection' and method 'onTelSectionClick'");
		target.mTelSection = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onTelSectionClick();
			}
		});
		view = finder.findRequiredView(source, R.id.email_section, "field 'mEmailSection' and method 'onEmailSectionClick'");
		target.mEmailSection = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onEmailSectionClick();
			}
		});
		view = finder.findRequiredView(source, R.id.homepage_section, "field 'mHomepageSection' and method 'onHomepageSectionClick'");
		target.mHomepageSection = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onHomepageSectionClick();
			}
		});
		view = finder.findRequiredView(source, R.id.terms_section, "field 'mTermsSection' and method 'onTermsSectionClick'");
		target.mTermsSection = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onTermsSectionClick();
			}
		});
		view = finder.findRequiredView(source, R.id.slogan_section, "field 'tvSloganSection' and method 'onSologanClick'");
		// castView gives the found view the TextView type of tvSloganSection, while the other
		// sections are kept as plain View.
		target.tvSloganSection = finder.castView(view, R.id.slogan_section, "field 'tvSloganSection'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSologanClick();
			}
		});
		// The WeChat section has a click method but no field, so unbind has nothing to clear for
		// it.
		view = finder.findRequiredView(source, R.id.wechat_section, "method 'onWechatSectionClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onWechatSectionClick();
			}
		});
	}

	/**
	 * Only the stored fields are cleared; the click listeners set in bind stay on the views.
	 */
	@Override
	public void unbind(T target) {
		target.mTelSection = null;
		target.mEmailSection = null;
		target.mHomepageSection = null;
		target.mTermsSection = null;
		target.tvSloganSection = null;
	}
}
