/*
 * Shows the text of a scanned code, or, for a coupon link, claims the coupon through a network
 * request. onCreate picks the branch from the SCAN_RESULT extra. The coupon path shows a progress
 * dialog, sends a CouponAddRequest and parses the reply off the main thread. It then shows either
 * the success text or the server's message. A long press on the result text copies it to the
 * clipboard.
 */
package com.telbero.android.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.CouponAddRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.VolleyErrorHandler;

public class ScanResultsActivity extends BaseActivity {
    @BindView(R.id.tv_result)
    public TextView tvResult;
    @BindView(R.id.tv_coupon)
    public TextView tvCoupon;
    @BindView(R.id.tv_coupon_result)
    public TextView tvCouponResult;
    public RequestManager mRequestManager;
    public static final String SCAN_RESULT = "result";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_results);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        // Finishing and returning here skips the request and the long-press listener.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        String result = getIntent().getExtras().getString(SCAN_RESULT);
        mRequestManager = RequestManager.getInstance();
        // Only links with this prefix trigger the coupon request; any other text is shown as is.
        if (result.startsWith("dealapp://promote/coupon/")) {
            getSupportActionBar().setTitle("添加券");
            // Takes the last slash-separated segment, e.g. a link ending in /coupon/123 gives 123.
            // split drops trailing empty strings, so a trailing slash still gives 123.
            String couponId = result.split("/")[result.split("/").length - 1];
            tvCoupon.setVisibility(View.VISIBLE);
            showProgressDialog(getResources().getString(R.string.scan_results_loading));
            CouponAddRequest addRequest = buildAddRequest(couponId);
            mRequestManager.execute(addRequest);
        } else {
            tvResult.setVisibility(View.VISIBLE);
            tvResult.setText(result);
        }
        tvResult.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only tvResult gets this listener, and it is visible only on the plain-text path.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(tvResult.getText());
                toast("文本已复制");
                return true;
            }
        });
    }

    /**
     * Wires both outcomes before the id is set. Success parses the JSON in an AsyncTask and then,
     * through delayedDismissAndPost, shows the success text or toasts the envelope's status
     * message. A network error is passed to VolleyErrorHandler.
     */
    private CouponAddRequest buildAddRequest(String couponId) {
        CouponAddRequest addRequest = new CouponAddRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(final String jsonData) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<Object>>() {
                    @Override
                    public Envelope<Object> doInBackground(Object... params) {
                        // The anonymous TypeToken subclass keeps the generic type
                        // Envelope<Object>, which a plain class literal cannot carry.
                        return new Gson().fromJson(
                                jsonData, new TypeToken<Envelope<Object>>() {
                                }.getType()
                        );
                    }

                    @Override
                    public void onPostExecute(final Envelope<Object> envelope) {
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                                if (envelope.isSuccess()) {
                                    tvCouponResult.setVisibility(View.VISIBLE);
                                    tvCouponResult.setText(getResources().getString(R.string.add_coupon_success));
                                } else {
                                    ToastUtils.showMessageToast(envelope.status.message);
                                }
                            }
                        });
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                        VolleyErrorHandler.handleError(ScanResultsActivity.this, error);
                    }
                });
            }
        });
        // Set before the request is returned, so the id is in place before execute sends it.
        addRequest.setCouponId(couponId);
        return addRequest;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }
}
