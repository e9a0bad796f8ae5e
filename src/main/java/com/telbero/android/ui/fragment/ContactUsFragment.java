/*
 * Runs the contact screen, where each tapped section opens a way to reach the service or read its
 * terms. The phone and WeChat taps first show a SimpleDialogFragment that targets this fragment
 * with a request code. A positive answer returns through onPositiveButtonClicked, which picks the
 * dial or copy-and-open action by that code. Email, homepage and terms taps start an activity at
 * once. Slogan taps are counted in lastTime and clickCount, which keep their values between
 * clicks.
 */
package com.telbero.android.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbero.android.R;
import com.telbero.android.api.ApiRoot;
import com.telbero.android.model.Config;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.TermsActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.SystemUtils;
import com.telbero.android.utils.TelephonyUtils;
import com.telbero.android.utils.UuidHelper;
import com.telbero.android.utils.share.WeChatUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.Calendar;

public class ContactUsFragment extends BaseFragment implements ISimpleDialogListener {
	/**
	 * These request codes tell the two confirmation dialogs apart in onPositiveButtonClicked.
	 */
	private static final int DIALOG_PHONE_CODE = 1121;
	private static final int DIALOG_REQUEST_CODE = 111;
	@Bind(R.id.telephone_section)
	View mTelSection;
	@Bind(R.id.email_section)
	View mEmailSection;
	@Bind(R.id.homepage_section)
	View mHomepageSection;
	@Bind(R.id.terms_section)
	View mTermsSection;
	@Bind(R.id.slogan_section)
	TextView tvSloganSection;
	/**
	 * Time of the previous slogan tap in ms. It starts at 0, so the first tap is always far more
	 * than 500 ms later and sets clickCount to 1.
	 */
	private long lastTime;
	private int clickCount;

	public static Fragment newInstance() {
		return new ContactUsFragment();
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_contact_us, container, false);
		// Binding here, before onViewCreated runs, ensures tvSloganSection is set when its text is
		// filled in.
		ButterKnife.bind(this, root);
		return root;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tvSloganSection.setText(Config.getAboutUs());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@OnClick(R.id.telephone_section)
	public void onTelSectionClick() {
		// When TelephonyUtils.isTelephonyAvailable is false, no call can be started. Only an
		// informational dialog is shown.
		if (TelephonyUtils.isTelephonyAvailable(getActivity())) {
			// The dialog reports its buttons to this fragment with DIALOG_PHONE_CODE, so the call
			// starts only after the positive button is pressed.
			SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
					.setTitle(R.string.contact_us_title)
					.setMessage(Config.getServiceTime())
					.setPositiveButtonText(R.string.phone_call)
					.setNegativeButtonText(R.string.cancel)
					.setTargetFragment(this, DIALOG_PHONE_CODE)
					.show();
		} else {
			SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
					.setMessage(R.string.contact_us_telephone_not_supported_by_device)
					.show();
		}
	}

	@OnClick(R.id.email_section)
	public void onEmailSectionClick() {
		final User user = User.getLoggedInUser();
		// Logged-out users are identified by the UuidHelper.getUuid value, logged-in users by their
		// mobile number.
		final String identification = user == null ? UuidHelper.getUuid(getActivity()) : String.valueOf(user.mobile);
		final Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("plain/text");
		email.putExtra(Intent.EXTRA_EMAIL, new String[]{ getString(R.string.customer_service_email) });
		email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_us_email_subject_format));
		// The body format receives four values in order: device model, OS release, app version
		// name and the user identification.
		email.putExtra(Intent.EXTRA_TEXT, getString(R.string.contact_us_email_body_format,
				Build.MODEL, Build.VERSION.RELEASE, SystemUtils.getVersionName(getActivity()), identification));
		// Wrapping the intent in a chooser lets the user pick the mail app each time.
		startActivity(Intent.createChooser(email, getString(R.string.email_chooser_prompt)));
	}

	@OnClick(R.id.wechat_section)
	void onWechatSectionClick() {
		SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
				.setTitle("提示")
				.setPositiveButtonText("确定")
				.setNegativeButtonText("取消")
				.setMessage(getString(R.string.contact_wechat_number_note))
				.setTargetFragment(this, DIALOG_REQUEST_CODE)
				.show();
	}

	@OnClick(R.id.homepage_section)
	public void onHomepageSectionClick() {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		final Uri uri = Uri.parse(getString(R.string.contact_homepage_url));
		intent.setData(uri);
		startActivity(intent);
	}

	@OnClick(R.id.terms_section)
	public void onTermsSectionClick() {
		// Below API 11, the agreement URL from Config opens in whatever app handles ACTION_VIEW;
		// newer versions show TermsActivity inside the app.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(Config.getAgreeMent());
			intent.setData(uri);
			startActivity(intent);
		} else {
			startActivity(new Intent(getActivity(), TermsActivity.class));
		}
	}

	// Five taps on the slogan, each within 500 ms of the previous one, call ApiRoot.toggleApiSupportTag().
	@OnClick(R.id.slogan_section)
	public void onSologanClick() {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// Example: taps at 1000, 1300, 1600, 1900 and 2200 ms give counts 1 to 5 and trigger the
		// toggle. A gap of 500 ms or more starts the count over at 1.
		if (currentTime - lastTime >= 500) {
			clickCount = 1;
		} else {
			clickCount++;
		}
		// lastTime is updated on every tap, so each gap is measured from the previous tap, not
		// from the first tap of the run.
		lastTime = currentTime;
		if (clickCount >= 5) {
			ApiRoot.toggleApiSupportTag();
			// A fresh run of five quick taps is needed before ApiRoot.toggleApiSupportTag() is called again.
			clickCount = 0;
		}
	}

	@Override
	public void onPositiveButtonClicked(int requestCode) {
		// Request codes other than the two handled here do nothing.
		switch (requestCode) {
			case DIALOG_REQUEST_CODE:
				// The number is copied before the install check, so it reaches the clipboard even
				// when WeChat is missing.
				android.text.ClipboardManager cmb =
						(android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(getString(R.string.contact_wechat_number));
				if (WeChatUtils.getInstance(getActivity()).isWeChatInstalled()) {
					Intent intent = new Intent();
					// An explicit component starts the WeChat launcher activity, and
					// FLAG_ACTIVITY_NEW_TASK lets it run in its own task.
					ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(cmp);
					startActivity(intent);
				} else {
					ToastUtils.showStringResToast(R.string.wechat_not_installed);
				}
				break;

			case DIALOG_PHONE_CODE:
				// ACTION_CALL places the call directly rather than opening the dialer, which on
				// Android needs the CALL_PHONE permission.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ getString(R.string.customer_service_hotline))));
				UmengEventWrapper.onContactUsDial(getActivity());
				break;
		}
	}

	/**
	 * A negative answer on either dialog takes no action here.
	 */
	@Override
	public void onNegativeButtonClicked(int requestCode) {

	}

	@Override
	public void onNeutralButtonClicked(int requestCode) {

	}
}
