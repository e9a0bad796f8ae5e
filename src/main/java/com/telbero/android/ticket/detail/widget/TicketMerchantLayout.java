/*
 * Shows a branch's name and address, with actions to phone the branch and to navigate to it.
 * setMerchantData fills in the texts and wires two click listeners. The call button asks for
 * confirmation in a dialog on the app's top activity, and confirming opens the dialer through a
 * tel: URI. Tapping the address passes the name, address, longitude and latitude to MapUtils. Both
 * taps ignore rapid repeats and catch any exception.
 */
package com.telbero.android.ticket.detail.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnelin.android.arch.platform.BaseApplication;
import com.telbero.android.R;
import com.telbero.android.ticket.model.Branch;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.FastClickUtils;
import com.telbero.android.utils.MapUtils;

public class TicketMerchantLayout extends ConstraintLayout {
    public TextView nameView;
    public TextView addressView;
    public View callButton;

    public TicketMerchantLayout(Context context) {
        super(context);
        initViews(context);
    }

    public TicketMerchantLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TicketMerchantLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_merchant_detail_view, this, true);
        TextView titleView = findViewById(R.id.merchantTitleView);
        nameView = findViewById(R.id.merchantNameView);
        addressView = findViewById(R.id.merchantAddressView);
        callButton = findViewById(R.id.phoneCButton);
    }

    public final void showCallDialog(final String phone, final Activity activity) {
        // A dialog needs a live activity window, so it is not shown for a null or finishing
        // activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("拨打电话：" + phone)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The check is repeated at confirm time because the activity may have
                        // started finishing while the dialog was open.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        try {
                            // ACTION_VIEW with a tel: URI opens a dialer with the number filled
                            // in, rather than placing the call directly.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone));
                            activity.startActivity(intent);
                        } catch (Throwable throwable) {
                            // Reached when no app can handle the intent. The user gets a message
                            // instead of a crash.
                            ToastUtils.showStringResToast(R.string.detail_no_call_app_error);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void setMerchantData(final Branch branch) {
        // branch must not be null, because its getters are called directly here before any
        // listener is set.
        nameView.setText(branch.getName());
        addressView.setText(branch.getAddress());
        // The number is read once at bind time. Changing the branch later has no effect until
        // setMerchantData is called again.
        final String mobile = branch.getMobile();
        callButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within the fast-click window are ignored, so the dialog cannot
                // open twice.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(mobile)) {
                        // The app's top activity is used because showCallDialog needs an Activity,
                        // and this view holds only a Context.
                        showCallDialog(mobile, BaseApplication.getInstance().getTopActivity());
                    } else {
                        ToastUtils.showStringResToast(R.string.common_no_phone_msg);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
        addressView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                try {
                    // Navigation starts only when the branch has a name. Longitude is passed
                    // before latitude, both converted to strings.
                    if (branch != null && !TextUtils.isEmpty(branch.getName())) {
                        MapUtils.navigateWithPermission(getContext(),
                                branch.getName(), branch.getAddress(),
                                String.valueOf(branch.getLng()), String.valueOf(branch.getLat()));
                    }
                } catch (Throwable throwable) {
                    // Any failure in navigation is only logged, so a tap can never crash the
                    // screen.
                    throwable.printStackTrace();
                }
            }
        });
    }

}
