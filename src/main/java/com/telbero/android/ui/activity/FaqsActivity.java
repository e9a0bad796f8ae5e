/*
 * Help center screen: a web page screen whose address comes from the configured FAQ URL, with no
 * setup of its own.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;

import com.telbero.android.model.Config;

/**
 * 帮助中心界面
 */
public class FaqsActivity extends WebActivity {

    /**
     * 设置加载的地址
     *
     * @return String
     */
    @Override
    public String getLoadUrl() {
        return Config.getFaqUrl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
