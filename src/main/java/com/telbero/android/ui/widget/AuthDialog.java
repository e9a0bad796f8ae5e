/*
 * Shows an image verification code in a dialog and forwards user actions to an
 * OnCustomDialogListener: cancel, refresh, and submit with the typed code. Refresh comes from the
 * refresh text or from a tap on the image. The caller supplies the first image as Base64 text and
 * can switch the dialog to a loading state with setLoadingImage while fetching a new one. It then
 * passes the new image to setImageCode.
 */
package com.telbero.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telbero.android.R;

public class AuthDialog extends Dialog implements View.OnClickListener {
    public TextView tvCancel;
    public TextView tvOk;
    public TextView tvRefresh;
    public ImageView ivCode;
    public EditText etCode;
    public ProgressBar progressBar;
    public OnCustomDialogListener customDialogListener;

    /**
     * The listener must be non-null, because each handled click calls it without a check.
     */
    public AuthDialog(Context context, OnCustomDialogListener customDialogListener, String imageData) {
        super(context, R.style.Custom_Dialog);
        this.customDialogListener = customDialogListener;
        setContentView(R.layout.dialog_auth);
        etCode = (EditText) findViewById(R.id.et_code);
        ivCode = (ImageView) findViewById(R.id.iv_code);
        tvRefresh = (TextView) findViewById(R.id.tv_refresh);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        progressBar = (ProgressBar) findViewById(R.id.authProgressbar);
        tvCancel.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        ivCode.setOnClickListener(this);
        setImageCode(imageData);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                customDialogListener.cancel();
                break;
            case R.id.tv_refresh:
                customDialogListener.refresh();
                break;
            case R.id.tv_ok:
                // String.valueOf gives the field's text, so an empty field is submitted as an
                // empty string.
                customDialogListener.onCodeSubmit(String.valueOf(etCode.getText()));
                break;
            case R.id.iv_code:
                customDialogListener.refresh();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置图片验证码
     */
    public void setImageCode(String imageData) {
        Bitmap bitmap = null;
        try {
            // A decoding failure, or bytes BitmapFactory can't read, leaves bitmap null, which
            // clears the image. The spinner is still hidden and the image re-enabled, so a tap can
            // ask for a fresh code.
            byte[] decodedByte = Base64.decode(imageData, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressBar.setVisibility(View.GONE);
        ivCode.setImageBitmap(bitmap);
        ivCode.setClickable(true);
    }

    public void setLoadingImage() {
        ivCode.setImageResource(R.drawable.default_auth_image);
        progressBar.setVisibility(View.VISIBLE);
        // The image stops taking taps while loading, so it can't trigger another refresh until
        // setImageCode runs.
        ivCode.setClickable(false);
    }

    public interface OnCustomDialogListener {
        void cancel();

        void refresh();

        void onCodeSubmit(String authStr);

    }
}
