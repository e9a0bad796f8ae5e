/*
 * Shows images in a full-screen black dialog, one per pager page, each loaded from its url by
 * ImageUtils. setImage installs a fresh adapter over the url array and then turns to the requested
 * index. Tapping an image dismisses the dialog. The width and height fixed in the constructor
 * apply to every page.
 */
package com.telbero.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telbero.android.utils.image.ImageUtils;

/**
 * Full-screen image viewer (ImageDialogFragment): the images side by side in a pager, opened at
 * the tapped one; a tap on an image closes it. A width and height above 0 size each image.
 */
public class PhotoViewsDialog extends Dialog {

    public final int imageWidth;
    public final int imageHeight;
    public final ViewPager viewPager;

    public PhotoViewsDialog(Context context, int imageWidth, int imageHeight) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        // Must run before setContentView below, because the window refuses feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        viewPager = new ViewPager(context);
        viewPager.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        setContentView(viewPager);
    }

    public void setImage(int index, final String[] urls) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null array gives an empty pager instead of failing.
                return urls == null ? 0 : urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                FrameLayout page = new FrameLayout(getContext());
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // When both sizes are above 0, the image has a fixed size and is centred, for
                // example 300 by 200 px. When either is 0 or less, the image fills the page.
                // FIT_CENTER keeps the image's proportions in both cases.
                FrameLayout.LayoutParams params = imageWidth > 0 && imageHeight > 0
                        ? new FrameLayout.LayoutParams(imageWidth, imageHeight, Gravity.CENTER)
                        : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                page.addView(imageView, params);
                // The listener sits on the image, so with a fixed size a tap on the black area
                // around it does not close the dialog.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                ImageUtils.getInstance().displayImage(imageView, urls[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Called after setAdapter so the index refers to the new pages; ViewPager clamps an index
        // outside the array.
        viewPager.setCurrentItem(index);
    }
}
