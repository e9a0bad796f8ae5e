/*
 * Shows a web page whose address comes from the launching intent's "url" extra, and closes itself
 * when the intent carries no extras at all.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;

public class CoinRulesActivity extends WebActivity {

    public static final String URL = "url";
    public String url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() == null) {
            finish();
        }
    }

    @Override
    public String getLoadUrl() {
        if (getIntent().getExtras() == null) {
            return null;
        }
        url = getIntent().getExtras().getString(URL);
        return url;
    }


}
