/*
 * Shows a tool card with online service, merchant join, contact and settings buttons. init
 * inflates the layout, finds the four buttons and makes this view their click listener, and
 * onClick picks the action by view id. Service goes through the URL router, contact and settings
 * start their own activities, and merchant join depends on the app configuration.
 */
package com.telbero.android.user.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnelin.android.arch.tracker.Tracker;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.model.AppConfig;
import com.telbero.android.model.MoreSection;
import com.telbero.android.ui.activity.ContactUsActivity;
import com.telbero.android.ui.activity.MerchantsInActivity;
import com.telbero.android.user.view.SettingsActivity;

public class MyToolCardLayout extends FrameLayout implements View.OnClickListener{
    public View mServiceBtn;//在线客服
    public View mMerchantJoinBtn;
    public View mConnectUsBtn;
    public View mSettingsBtn;


    public MyToolCardLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MyToolCardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyToolCardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_my_tool_card_layout, this);
        mServiceBtn = findViewById(R.id.my_tool_online_service);
        mMerchantJoinBtn = findViewById(R.id.my_tool_merchant_join);
        mConnectUsBtn = findViewById(R.id.my_tool_connect_us);
        mSettingsBtn = findViewById(R.id.my_tool_settings);
        mServiceBtn.setOnClickListener(this);
        mMerchantJoinBtn.setOnClickListener(this);
        mConnectUsBtn.setOnClickListener(this);
        mSettingsBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.my_tool_online_service:
                // Opened through the URL router with the "/service" route; there is no login
                // check.
                JumpService.openUrlFromApp(RouteMapped.buildUrl("/service"));
                Tracker.trackEvent("mine_customService");
                break;
            case R.id.my_tool_connect_us:
                // Contact and settings open for any user, and each is tracked with an empty value.
                getContext().startActivity(new Intent(getContext(), ContactUsActivity.class));
                Tracker.trackEventValue("mine_contactus","");
                break;
            case R.id.my_tool_merchant_join:

                // When the app config has no merchant join section, the tap returns without
                // opening or tracking anything.
                MoreSection info = AppConfig.getMerchantJoinInfo();
                if (info == null) {
                    return;
                }
                Intent intent = new Intent(v.getContext(), MerchantsInActivity.class);
                // putExtra needs MoreSection to be Serializable or Parcelable so the section can
                // reach MerchantsInActivity under "more_section".
                intent.putExtra("more_section", info);
                v.getContext().startActivity(intent);
                Tracker.trackEventValue("mine_cooperation","");
                break;
            case R.id.my_tool_settings:
                getContext().startActivity(new Intent(getContext(), SettingsActivity.class));
                Tracker.trackEventValue("mine_setting","");
                break;
            default:
                break;
        }
    }
}
