/*
 * Shows a full-screen image popup that opens a link when tapped. show packs the image and link
 * into the fragment arguments and adds the dialog under a tag. onViewCreated reads the arguments,
 * loads the image and makes a tap on it open the link and dismiss. The close button and taps on
 * the root view only dismiss, while back presses and outside touches are disabled in onStart.
 */
package com.telbero.android.fxz.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.topic.widget.SimpleImageView;

/**
 * 分销赚的首页弹窗 Dialog
 */
public class FxzImageDialogFragment extends DialogFragment {

    public SimpleImageView imageView;

    /**
     * The data travels in the arguments, which the fragment framework keeps across recreation. The
     * commit is asynchronous, so the dialog appears after this method returns.
     */
    public static void show(AppCompatActivity activity, String image, String link) {
        Fragment fragment = new FxzImageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("image", image);
        bundle.putString("link", link);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(fragment, "fxz-image-dialog");
        fragmentTransaction.commit();
    }


    public final void initView(View view) {
        imageView = view.findViewById(R.id.imageView);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fxz_image_dialog, container, false);
        initView(view);
        // A tap anywhere on the root view outside the image also closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background leaves only the layout's own content visible.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Disabling cancel leaves the taps wired here as the only ways to close the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments no image is loaded and the image gets no click handler.
        if (bundle == null) {
            return;
        }
        final String image = bundle.getString("image");
        final String link = bundle.getString("link");
        imageView.setAnimImageURI(image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is opened first, then the dialog is dismissed.
                JumpService.openUrlFromApp(link);
                dismiss();
            }
        });
    }


}
