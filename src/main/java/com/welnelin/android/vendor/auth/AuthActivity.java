/*
 * Hosts a blank, transparent activity that starts a Weibo sign-in when launched with the
 * "action.auth.weibo" intent action, and finishes for any other action or a missing one. onCreate
 * picks the channel and creates a SinaAuthHandler. The SDK's login screen returns to
 * onActivityResult, which passes the result to that handler and then schedules finish. A tap
 * anywhere on the window also closes it.
 */
package com.welnelin.android.vendor.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.welnelin.android.vendor.auth.helper.SinaAuthHandler;

import timber.log.Timber;

public class AuthActivity extends Activity {

    public View root;

    public SinaAuthHandler mSinaAuthHandler;

    public String shareChannel;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.tag("vendor.auth").d("requestCode: " + requestCode + ", resultCode: " + resultCode);

        // Only the Weibo channel has a handler, and shareChannel is set only in onCreate's Weibo
        // branch, so an activity that finished there forwards nothing.
        if ("action.auth.weibo".equals(shareChannel)) {
            if (mSinaAuthHandler != null) {
                mSinaAuthHandler.handleActivityResult(requestCode, resultCode, data);
            }
        }

        // Close this transparent host shortly after the result has been handed over
        if (root != null && !isFinishing()) {
            // The 200 ms delay gives the handler's callback time to run before the host goes away.
            // The second isFinishing check skips finish when a callback has already ended the
            // activity.
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }, 200);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new View(this);
        setContentView(root);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        getWindow().getDecorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A null action ends the activity at once, and so does any action the switch does not
        // list.
        String action = getIntent().getAction();
        if (action == null) {
            finish();
        } else {
            switch (action) {
                case "action.auth.weibo": {
                    shareChannel = "action.auth.weibo";
                    mSinaAuthHandler = new SinaAuthHandler(this);
                    mSinaAuthHandler.startAuth();
                    break;
                }
                default: {
                    finish();
                }
            }
        }
    }
}
