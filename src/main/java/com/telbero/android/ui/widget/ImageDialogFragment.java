/*
 * A dialog fragment that stores the image URLs, the start index and the image size in its
 * arguments bundle, which the framework keeps across recreation. onCreateDialog reads them back to
 * build a PhotoViewsDialog. The getters expect the fragment to have been made through newInstance,
 * because they read getArguments() without a null check.
 */
package com.telbero.android.ui.widget;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ImageDialogFragment extends DialogFragment {

    /**
     * Height is the third parameter and width the fourth, so callers must pass them in that order.
     */
    public static ImageDialogFragment newInstance(int index, String[] images, int height, int width) {

        ImageDialogFragment fragment = new ImageDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("widthTag", width);
        bundle.putInt("heightTag", height);
        bundle.putInt("indexTag", index);
        bundle.putStringArray("imgsTag", images);
        fragment.setArguments(bundle);

        return fragment;
    }

    public final String[] getImageUrls() {
        return getArguments().getStringArray("imgsTag");
    }

    public final int getIndex() {
        return getArguments().getInt("indexTag");
    }

    public final int getImageWidth() {
        return getArguments().getInt("widthTag");
    }

    public final int getImageHeight() {
        return getArguments().getInt("heightTag");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The size is given when the dialog is constructed, and the images are set on it
        // afterwards.
        PhotoViewsDialog photoViewsDialog = new PhotoViewsDialog(getActivity(), getImageWidth(), getImageHeight());
        photoViewsDialog.setImage(getIndex(), getImageUrls());
        return photoViewsDialog;
    }

}
