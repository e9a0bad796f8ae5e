/*
 * Single-screen host for AIOBrowserFragment. start() builds an Intent with a url and an optional
 * title. onCreate checks the url, copies all Intent extras into the fragment's arguments and
 * places the fragment in fragment_host. The fragment is kept in mCurrentFragment so that back
 * presses can be offered to it first. A missing or empty url finishes the activity before any
 * fragment is created.
 */
package com.telbero.android.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welnelin.android.browser.WebBrowser;
import com.welnelin.android.browser.view.WebBrowserActivity;
import com.telbero.android.R;
import com.telbero.android.ui.activity.BaseActivity;

import timber.log.Timber;

public class AIOBrowserActivity extends BaseActivity {
    public static final String TAG = WebBrowserActivity.class.getSimpleName();

    public Fragment mCurrentFragment;

    @Override
    public void onBackPressed() {
        // When the fragment is a WebBrowser whose isReady() returns true, the back press is
        // consumed here and the activity stays open. In every other case the default back handling
        // runs.
        if (mCurrentFragment != null && mCurrentFragment instanceof WebBrowser) {
            if (((WebBrowser) mCurrentFragment).isReady()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webbrowser);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and getColor exist from API 23, so this window styling
        // is skipped on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flag = 0;
            flag |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flag);
            getWindow().setStatusBarColor(getColor(R.color.status_bar));
        }
        Bundle bundle = new Bundle();
        Intent data = getIntent();
        String url = "";
        if (data != null) {
            url = data.getStringExtra("url");
            // All extras, including url and title, become the fragment's arguments. getExtras()
            // can return null, which is why bundle is checked before setArguments.
            bundle = data.getExtras();
        }
        if (TextUtils.isEmpty(url)) {
            Timber.tag(TAG).e("'url' must not be null.");
            this.finish();
            return;
        }
        mCurrentFragment = new AIOBrowserFragment();
        if (bundle != null) {
            mCurrentFragment.setArguments(bundle);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_host, mCurrentFragment);
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static void start(Context context, String url) {
        AIOBrowserActivity.start(context, null, url);
    }

    public static void start(Context context, String title, String url) {
        // A null context is ignored silently and nothing is started.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AIOBrowserActivity.class);
        intent.putExtra("url", url);
        if (title != null) {
            intent.putExtra("title", title);
        }
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
