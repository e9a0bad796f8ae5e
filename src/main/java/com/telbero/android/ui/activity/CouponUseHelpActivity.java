package com.telbero.android.ui.activity;

import android.os.Bundle;

import com.telbero.android.R;

/**
 * Web page on how to use coupons. The intent carries the url and a tag that picks the title.
 */
public class CouponUseHelpActivity extends WebActivity {

    public static final String COUPON_URL = "url";
    public static final String COUPON_URL_TAG = "tag";
    public static final String TAG_DISCOUNT = "discount";
    public static final String TAG_REDEEM = "redeem";
    public static final String TAG_VENDOR = "vendorCoupon";

    public String url;
    public String tag;

    @Override
    public String getLoadUrl() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // No extras means there is no url to load.
            return null;
        }
        url = bundle.getString(COUPON_URL);
        return url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // Without extras there is nothing to show, so the screen closes.
            finish();
            return;
        }
        tag = bundle.getString(COUPON_URL_TAG);
        if (tag == null) {
            // A missing or unrecognised tag keeps the default title.
            return;
        }
        // title depends on which kind of coupon help is shown
        switch (tag) {
            case TAG_DISCOUNT:
                getSupportActionBar().setTitle(getResources().getString(R.string.coupon_discount_title));
                break;
            case TAG_REDEEM:
                getSupportActionBar().setTitle(getResources().getString(R.string.coupon_redeem_title));
                break;
            case TAG_VENDOR:
                getSupportActionBar().setTitle(getResources().getString(R.string.coupon_vendor_title));
                break;
        }
    }
}
