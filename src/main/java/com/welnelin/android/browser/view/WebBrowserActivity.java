/*
 * Hosts one WebBrowserFragment in a container that fills the window, and closes at once when the
 * intent has no "url" extra. The back button first steps back through the page history and closes
 * the screen only when there is none.
 */
package com.welnelin.android.browser.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a WebBrowserFragment over the whole window; the intent's extras ("url", "title") are its
 * arguments.
 */
public class WebBrowserActivity extends AppCompatActivity {

    public WebBrowserFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout host = new FrameLayout(this);
        // replace needs a container with an id, and a view built in code has none until it is
        // given one.
        host.setId(View.generateViewId());
        setContentView(host);
        if (getIntent().getStringExtra("url") == null) {
            finish();
            return;
        }
        fragment = new WebBrowserFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(host.getId(), fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // A true result means isReady has already moved the web view back one page, so the back
        // press is consumed.
        if (fragment != null && fragment.isReady()) {
            return;
        }
        super.onBackPressed();
    }
}
