package com.telbero.android.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.telbero.android.R;
import com.telbero.android.model.SelectBrowser;
import com.telbero.android.ui.widget.SelectBrowserDialogFragment;
import com.telbero.android.ui.widget.toast.ToastUtils;

import eu.inmite.android.lib.dialogs.IListDialogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a URL in the WebActivity base with an optional action-bar title, both passed as intent
 * extras by start. When the title matches the transaction-detail string resource, a menu offers to
 * open the page in another app. The apps that can view the URL are collected into browserList and
 * shown in a SelectBrowserDialogFragment, and the chosen entry is launched by its package and
 * class.
 */
public class GeneralWebActivity extends WebActivity implements IListDialogListener {
    public static final String TITLE_TAG = "title";
    public static final String URL_TAG = "url";
    public String title;
    public String url;

    public ArrayList<SelectBrowser> browserList;

    /**
     * Does nothing for an empty URL, and adds the title only when it is non-empty. A non-Activity
     * context gets FLAG_ACTIVITY_NEW_TASK, because starting an activity from such a context
     * requires a new task.
     */
    public static void start(Context context, String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, GeneralWebActivity.class);
        intent.putExtra(URL_TAG, url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(TITLE_TAG, title);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getLoadUrl() {
        final Bundle extras = getIntent().getExtras();
        if (null == extras) {
            return null;
        }
        url = extras.getString(URL_TAG);
        return url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getIntent().getExtras();
        // Without extras there is nothing to show, so the screen closes.
        if (null == extras) {
            finish();
            return;
        }
        title = extras.getString(TITLE_TAG);
        if (!TextUtils.isEmpty(title) && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
                // Only the transaction-detail title gets the browser menu; other pages show no
                // menu items.
                if (getString(R.string.title_pay_transaction_detail).equals(title)) {
            getMenuInflater().inflate(R.menu.menu_general_web, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.browser:
                browserList = new ArrayList<>();
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                // MATCH_DEFAULT_ONLY keeps only apps that accept the URL through the default
                // category.
                List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(
                        intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo info : resolveInfoList) {
                    SelectBrowser browser = new SelectBrowser();
                    browser.setPackageName(info.activityInfo.packageName);
                    browser.setClassName(info.activityInfo.name);
                    browser.setAppName(info.activityInfo.loadLabel(getPackageManager()).toString());
                    browser.setIcon(info.activityInfo.loadIcon(getPackageManager()));
                    browserList.add(browser);
                }
                // When no app matches, a toast asks the user to install a browser instead of
                // showing an empty dialog.
                if (browserList.size() == 0) {
                    ToastUtils.showMessageToast("请先安装浏览器");
                } else {
                    SelectBrowserDialogFragment.SimpleListDialogBuilder builder = SelectBrowserDialogFragment.newBuilder(
                            this, getSupportFragmentManager());
                    builder.setTitle("用浏览器打开");
                    builder.setItems(browserList);
                    builder.build();
                }
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onListItemSelected(String value, int number) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(browserList.get(number).getPackageName(),
                browserList.get(number).getClassName()));
        startActivity(intent);
    }
}
