/*
 * Builds a dialog pinned to the bottom of the screen with confirm, action and cancel buttons and a
 * horizontal photo list, and passes every button tap and photo selection change to one
 * OnCommentDialogListener. The constructor stores the photo lists and the listener and reads the
 * default display. It then calls initView, which inflates the layout, wires the adapter and
 * buttons, and creates the Dialog. show, dismiss and setConfirmText all work on the views or the
 * dialog that initView created.
 */
package com.telbero.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.R;
import com.telbero.android.ui.adapter.CommentSelectPhotoAdapter;

import java.util.ArrayList;

public class CommentDialog implements View.OnClickListener {
    public Context context;
    public Dialog dialog;

    public TextView confirmText;
    public TextView cancelText, actionText;
    public RecyclerView photoList;
    public Display display;
    public OnCommentDialogListener listener;
    public ArrayList<Uri> photos, selectedPhotos;
    public ArrayList<String> photoNames;
    public CommentSelectPhotoAdapter photoAdapter;
    public LinearLayoutManager layoutManager;

    public CommentDialog(Context context, ArrayList<Uri> photos, ArrayList<Uri> selectedPhotos, ArrayList<String> photoNames, OnCommentDialogListener listener) {
        this.context = context;
        this.photos = photos;
        this.selectedPhotos = selectedPhotos;
        this.photoNames = photoNames;
        this.listener = listener;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // initView reads the display width to give the sheet the full screen width.
        display = windowManager.getDefaultDisplay();
        initView();
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                listener.cancel();
                break;
            case R.id.confirm:
                listener.onConfirm();
                break;
            case R.id.action_text:
                listener.onAction();
                break;
            default:
                break;
        }
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment_button_layout, null);

        view.setMinimumWidth(display.getWidth());

        confirmText = view.findViewById(R.id.confirm);
        actionText = view.findViewById(R.id.action_text);
        cancelText = view.findViewById(R.id.cancel);

        photoList = view.findViewById(R.id.photos);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoList.setHasFixedSize(true);
        photoList.setLayoutManager(layoutManager);
        // The adapter reports selection changes with its own lists, and they are passed straight
        // to the dialog's listener.
        photoAdapter = new CommentSelectPhotoAdapter(context, photos, selectedPhotos, photoNames, new CommentSelectPhotoAdapter.OnItemCheckListener() {
            @Override
            public void onSelectionChanged(ArrayList<Uri> _selectedPhotos, ArrayList<String> _photoNames) {
                listener.onPhotosChecked(_selectedPhotos, _photoNames);
            }
        });
        photoList.setAdapter(photoAdapter);
        // The list is hidden when nothing is preselected, even if photos is non-empty. The adapter
        // above still receives the null or empty list.
        if (selectedPhotos == null || selectedPhotos.size() == 0) {
            photoList.setVisibility(View.GONE);
        }

        confirmText.setOnClickListener(this);
        actionText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // With no window the method returns here, so neither the bottom-left placement nor the
        // dismiss listener below is set.
        if (dialogWindow == null) {
            return;
        }
        // Bottom-left gravity with zero offsets keeps the sheet flush with the bottom edge.
        // Together with the minimum width set from the display, it spans the full width.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Each dismiss clears the adapter's cached widths and asks the runtime for a
                // garbage collection.
                photoAdapter.clearWidthCache();
                System.gc();
            }
        });
    }

    public void setConfirmText(String text) {

        confirmText.setText(text);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Each button maps to one method by view id in onClick. onPhotosChecked receives the adapter's
     * current selection.
     */
    public interface OnCommentDialogListener {
        void cancel();

        void onAction();

        void onConfirm();

        void onPhotosChecked(ArrayList<Uri> selectPhotos, ArrayList<String> photoNames);
    }
}
