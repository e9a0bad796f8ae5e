/*
 * Shows a static about screen: a toolbar that closes the activity, the launcher icon, and three
 * rows that each open an in-app browser page whose URL comes from Config, plus a long-press on a
 * text view that displays the stored client_id preference.
 */
package com.telbero.android.user.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.telbero.android.R;
import com.telbero.android.browser.AIOBrowserActivity;
import com.telbero.android.model.Config;
import com.telbero.android.user.widget.TextArrowView;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.widget.SimpleToolbar;

public class AboutActivity extends TrackerActivity {

    public SimpleToolbar mToolbar;
    public ImageView mLogoView;
    public TextArrowView mAgreementView;
    public TextArrowView mPrivacyView;
    public TextArrowView mIPCInfoView;

    /**
     * Looks up every view before wiring it, so it must run after setContentView; each row's
     * setContent receives an empty string as its second argument.
     */
    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mLogoView = findViewById(R.id.logo);
        mAgreementView = findViewById(R.id.agreement);
        mPrivacyView = findViewById(R.id.privacy);
        mIPCInfoView = findViewById(R.id.ipc);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.setInnerText("示例商城");
        mLogoView.setImageResource(R.mipmap.ic_launcher);
        mPrivacyView.setContent("示例商城隐私政策", "", true);
        mAgreementView.setContent("示例商城用户协议", "", true);
        mIPCInfoView.setContent("证照信息", "", true);

        // The URL is read from Config at click time, not when the view is built, so the next tap
        // picks up the value Config returns then.
        mPrivacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AIOBrowserActivity.start(AboutActivity.this, "隐私政策", Config.getPrivateAgree());
            }
        });
        mAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AIOBrowserActivity.start(AboutActivity.this, "用户协议", Config.getAgreeMent());
            }
        });
        mIPCInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AIOBrowserActivity.start(AboutActivity.this, "证照信息", Config.getIPCInfoUrl());
            }
        });
        // Long-pressing shows the client_id preference, or an empty message when none is stored;
        // returning false leaves the long press unconsumed, so the view may also treat the touch
        // as a normal click on release.
        findViewById(R.id.textview).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(AboutActivity.this)
                        .setMessage(PreferenceUtils.getString("client_id", ""))
                        .setPositiveButton(R.string.ok, null).show();
                return false;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView because findViewById finds nothing until a content
        // view exists.
        setContentView(R.layout.account_about);
        initView();
    }
}
