/*
 * Shows the version update prompt with its detail text and two buttons, and passes each button
 * press to the listener given at construction. The constructor sets the content view before
 * looking up the views, because findViewById finds nothing until the layout is set.
 */
package com.telbero.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telbero.android.R;

/**
 * Description: 版本升级提示Dialog
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * Must not be null, since onClick calls it without a check.
     */
    public OnCustomDialogListener customDialogListener;

    public TextView dialogText;
    public TextView btnCancel;
    public TextView btnUpdate;

    public UpdateDialog(Context context,
                        OnCustomDialogListener customDialogListener,
                        String updateDetail) {
        super(context, R.style.dialog);
        this.customDialogListener = customDialogListener;
        setContentView(R.layout.app_version_update);

        // 设置Dialog
        dialogText = findViewById(R.id.content);
        btnCancel = findViewById(R.id.cancel);
        btnUpdate = findViewById(R.id.update);


        btnCancel.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        setDialogText(updateDetail);
    }

    private void setDialogText(String updateDetail) {
        dialogText.setText(updateDetail);
    }

    /**
     * Neither branch dismisses the dialog, so it stays open until the listener closes it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                customDialogListener.cancel();
                break;
            case R.id.update:
                customDialogListener.update();
                break;
            default:
                break;
        }
    }

    /**
     * 自定义的Dialog事件的接口
     */
    public interface OnCustomDialogListener {
        void cancel();

        void update();
    }
}
