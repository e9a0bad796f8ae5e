/*
 * Lets the user enter a coupon code and submit it to the server. The submit button is enabled only
 * while the field has text, and a click shows a progress dialog and executes a CouponAddRequest
 * carrying the code typed at that moment. The JSON response is parsed in a background task, and
 * its outcome, like any network error, is handed to delayedDismissAndPost. On success a toast is
 * shown, RESULT_OK is set and the activity finishes; on failure a toast shows the server's
 * message.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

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
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.VolleyErrorHandler;

/**
 * 优惠码界面
 */
public class CouponCodeFragment extends BaseFragment {
    private RequestManager requestManager;

    @BindView(R.id.et_coupon_code)
    EditText etCouponCode;

    @BindView(R.id.btn_coupon_code)
    Button btnCouponCode;

    public static CouponCodeFragment newInstance() {
        return new CouponCodeFragment();
    }

    /**
     * Both listeners pass their UI work to delayedDismissAndPost as a Runnable, and the branches
     * that use the activity check getActivity() first, since the fragment may be detached by then.
     */
    private CouponAddRequest buildCouponRequest() {
        CouponAddRequest couponAddRequest = new CouponAddRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<Object>>() {
                    @Override
                    protected Envelope<Object> doInBackground(Object... params) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic type Envelope<Object>
                        // available to Gson.
                        TypeToken<Envelope<Object>> token = new TypeToken<Envelope<Object>>() {};
                        return gson.fromJson(response, token.getType());
                    }

                    @Override
                    protected void onPostExecute(final Envelope<Object> envelope) {
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                                if (envelope.isSuccess()) {
                                    // The activity may be gone by the time the response is handled.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    ToastUtils.showMessageToast(getActivity().getResources().getString(R.string.coupon_code_success));
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                } else {
                                    // A failure shows the message text returned in the envelope's
                                    // status.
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
                        if (getActivity() == null) {
                            return;
                        }
                        VolleyErrorHandler.handleError(getActivity(), error);
                    }
                });
            }
        });
        // The code is read when the request is built, which is at click time.
        couponAddRequest.setCouponCode(etCouponCode.getText().toString());
        return couponAddRequest;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_code_enter, null);
        ButterKnife.bind(this, rootView);
        requestManager = RequestManager.getInstance();

        etCouponCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Example: deleting the last character makes the length 0 and disables the button,
                // and typing one character enables it again.
                if (etCouponCode.getText().toString().length() > 0) {
                    btnCouponCode.setEnabled(true);
                } else {
                    btnCouponCode.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etCouponCode.requestFocus(); //获取焦点
        final InputMethodManager inputManager = (InputMethodManager) etCouponCode.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown 200 ms after focus is requested rather than at once.
        etCouponCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputManager.showSoftInput(etCouponCode, 0);
            }
        }, 200);

        btnCouponCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a progress dialog, then sends a request built from the field's current
                // text.
                showProgressDialog(getActivity().getResources().getString(R.string.coupon_code_loading));
                CouponAddRequest couponRequest = buildCouponRequest();
                requestManager.execute(couponRequest);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
