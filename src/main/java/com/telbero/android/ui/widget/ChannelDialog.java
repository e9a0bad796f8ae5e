/*
 * Shows a dialog whose editable code field is prefilled from the constructor, and passes the
 * field's current text to OnCustomDialogListener when tv_ok is tapped.
 */
package com.telbero.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbero.android.R;

public class ChannelDialog extends Dialog implements View.OnClickListener  {
    public OnCustomDialogListener customDialogListener;
    public TextView tvOk;
    public EditText etCode;
    /**
     * The views are looked up right after setContentView, so setCode can fill etCode inside the
     * constructor.
     */
    public ChannelDialog(Context context, OnCustomDialogListener customDialogListener, String code) {
        super(context, R.style.CustomDialog);//指定自定义样式
        this.customDialogListener = customDialogListener;
        setContentView(R.layout.dialog_channel);
        this.etCode=findViewById(R.id.et_code);
        this.tvOk=findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this);
        setCode(code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    private void setCode(String text){
        etCode.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // customDialogListener must be non-null here. The dialog stays open after the
                // callback and does not dismiss itself.
                customDialogListener.onCodeConfirm(String.valueOf(etCode.getText()));
                break;
        }
    }
    //自定义接口
    public interface OnCustomDialogListener {
        public void onCodeConfirm(String address);
    }
}
