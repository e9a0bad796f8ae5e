/*
 * Shows a page whose background image is stretched to the screen width at a fixed 1242:2208 ratio;
 * it has no other behaviour.
 */
package com.telbero.android.ui.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telbero.android.R;

public class GuideTwoFragment extends BaseFragment
{
    public static Fragment newInstance()
    {
        return new GuideTwoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_guide_two, container, false);
        ImageView bgImage = (ImageView) rootView.findViewById(R.id.guide_background_image);
        adjustImageHeight(bgImage);
        return rootView;
    }

    public final void adjustImageHeight(View bgImage2)
    {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // The cast requires the image's layout params to be FrameLayout params; otherwise a
        // ClassCastException is thrown.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bgImage2.getLayoutParams();
        // Integer division truncates any fraction; a 720px wide screen gives 720 × 2208 / 1242 =
        // 1280.
        int height = width * 2208 / 1242;
        // 根据手机的屏幕宽度获取按比例后的高度
        params.height = height;
        params.width = width;
        bgImage2.setLayoutParams(params);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
