package com.telbero.android.ui.widget;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;
    private static final float LESS_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        final float scale;
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        // Pages beyond ±1 only get alpha 0; their scale and translation keep whatever was set
        // last.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            ViewHelper.setAlpha(view, 0);
        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Example: width 1080, height 1920, position -0.1 gives scale 0.9, vertMargin 96,
            // horzMargin 54, translationX 54 - 48 = 6.
            float vertMargin = pageHeight * (1 - scale) / 2;
            float horzMargin = pageWidth * (1 - scale) / 2;
            if (position < 0) {
                ViewHelper.setTranslationX(view, horzMargin - vertMargin / 2);
            } else {
                ViewHelper.setTranslationX(view, -horzMargin + vertMargin / 2);
            }
            // Scale the page down (between MIN_SCALE and 1)
            ViewHelper.setScaleX(view,scale);
            // Scale bottoms out at 0.85 once |position| reaches 0.15, so alpha runs from 1 at the
            // centre to 0.5; scale 0.9 gives 0.5 + 0.05/0.15 × 0.5 ≈ 0.67.
            ViewHelper.setScaleY(view,scale);
            // Fade the page relative to its size.
            ViewHelper.setAlpha(view,MIN_ALPHA +
                    (scale - MIN_SCALE) / (1 - MIN_SCALE) * LESS_ALPHA);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            ViewHelper.setAlpha(view,0);
        }
    }
}
