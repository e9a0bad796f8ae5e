/*
 * A vertical LinearLayout that shows one to five thumbnails as rows of square images.
 * displayImages clears the old rows and calls showImagesInline once per row. Each thumbnail is
 * loaded with Glide and, when tapped, opens an ImageDialogFragment over the full-size list at that
 * image's index. Lists longer than five are cleared and get no rows, because the switch has no
 * default case.
 */
package com.telbero.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.telbero.android.R;
import com.telbero.android.base.LogUtils;
import com.telbero.android.utils.PhoneUtils;

import java.util.List;

public class MultiImageView extends LinearLayout {
    public static final int MAX_TWO = 2;
    public static final int MAX_THREE = 3;
    public Context mContext;
    public List<ImageView> mImageViews;
    public int mMargin;
    public int mBoard;

    public MultiImageView(Context context) {
        super(context);
        init(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Each row has a bottom margin of mMargin, which separates it from the row below.
     */
    private LinearLayout createLine() {
        LinearLayout lineLayout = new LinearLayout(mContext);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, mMargin);
        lineLayout.setOrientation(HORIZONTAL);
        lineLayout.setGravity(Gravity.START);
        lineLayout.setLayoutParams(layoutParams);
        return lineLayout;
    }

    /**
     * Reads the gap between images and the side border from dimension resources before any layout
     * is done.
     */
    private void init(Context mContext) {
        this.mContext = mContext;
        mMargin = mContext.getResources().getDimensionPixelSize(R.dimen.thumbmail_margin_mid);
        mBoard = mContext.getResources().getDimensionPixelSize(R.dimen.global_margin_large);
        setOrientation(VERTICAL);
    }

    private LinearLayout initRootView(Context context) {
        LinearLayout rootLayout = new LinearLayout(context);
        LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootLayout.setOrientation(VERTICAL);
        rootLayout.setLayoutParams(rootParams);
        return rootLayout;
    }

    /**
     * +----+----+----+
     * | 1  |  2 |  3 |
     * +----+----+----+
     * start at zero
     */
    private void showImagesInline(final Context context, List<String> list, final List<String> bigList, int start, int end, int imagePerRow) {
        LinearLayout line = createLine();
        addView(line);

        // Tiles are sized so that imagePerRow squares, their gaps and the borders on both sides
        // fill the screen width. For example, with a width of 1080, a margin of 10 and a border of
        // 30, the size is (1080 - 20 - 60) / 3 = 333.
        int imageSize = (PhoneUtils.getPhoneWidth() - mMargin * (imagePerRow - 1) - mBoard * 2) / imagePerRow;
        List<String> urls = list.subList(start, end);
        for (int index = start; index < end; index++) {
            String url = list.get(index);
            ImageView imageView = new ImageView(mContext);

            LayoutParams params = new LayoutParams(imageSize, imageSize);
            params.setMargins(0, 0, mMargin, 0);
            imageView.setLayoutParams(params);
            line.addView(imageView);

            Glide.with(context).load(url).into(imageView);
            // The index into the full list is captured, so the dialog opens on the matching entry
            // of bigList.
            final int i = index;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageDialogFragment fragment = ImageDialogFragment.newInstance(i, bigList.toArray(new String[bigList.size()]), 0, 0);
                    // The cast needs context to be a FragmentActivity; any other context throws
                    // ClassCastException on tap.
                    fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
                }
            });
        }
    }

    public void displayImages(final Context context, List<String> list, final List<String> bigList) {
        if (list == null || list.size() == 0) {
            LogUtils.logError("image uri list should not be empty.");
            return;
        }
        removeAllViews();

        int length = list.size();
        switch (length) {
            case 1:
            case 2:
            case 3:
                // Every layout passes MAX_THREE as the row capacity, so tiles are always one third
                // of the width. Four images therefore form two rows of two, and five images form a
                // row of three and a row of two.
                showImagesInline(context, list, bigList, 0, list.size(), MAX_THREE);
                break;
            case 4:
                showImagesInline(context, list, bigList, 0, MAX_TWO, MAX_THREE);
                showImagesInline(context, list, bigList, MAX_TWO, 4, MAX_THREE);
                break;
            case 5:
                showImagesInline(context, list, bigList, 0, 3, MAX_THREE);
                showImagesInline(context, list, bigList, 3, 5, MAX_THREE);
                break;
        }
    }
}
