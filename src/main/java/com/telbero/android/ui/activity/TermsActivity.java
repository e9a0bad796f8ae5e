/*
 * Shows the agreement address from Config.getAgreeMent in the inherited web screen.
 */
package com.telbero.android.ui.activity;

import com.telbero.android.model.Config;

public class TermsActivity extends WebActivity {

    @Override
    public String getLoadUrl() {
        return Config.getAgreeMent();
    }
}
