/*
 * Binds CommentFragment's views and click handlers from its inflated layout, and undoes that
 * binding. The constructor looks up each required view by id and assigns it to the fragment's
 * field. It then attaches debounced click listeners to the capture and pick buttons, which call
 * toCaptrue and toPickPicture. unbind clears the fields and listeners and can run only once.
 */
package com.telbero.android.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class CommentFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the fragment; it is null after unbind, which is how a second call
     * is detected.
     */
    public CommentFragment fragment;
    /**
     * Kept so unbind can detach its listener.
     */
    public View captureButton;
    public View pickPictureButton;
    @UiThread
    public CommentFragment_ViewBinding(final CommentFragment target, View source) {
        this.fragment = target;

        // The description string names the field and appears in the error message if the lookup
        // fails.
        target.mItemThumbnail = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'mItemThumbnail'", ImageView.class);
        target.mItemName = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemName'", TextView.class);
        target.mOutletName = Utils.findRequiredViewAsType(source, R.id.outlet_title, "field 'mOutletName'", TextView.class);
        target.mCurrentPrice = Utils.findRequiredViewAsType(source, R.id.current_price, "field 'mCurrentPrice'", TextView.class);
        target.mListPrice = Utils.findRequiredViewAsType(source, R.id.list_price, "field 'mListPrice'", TextView.class);
        target.mItemRatingBar = Utils.findRequiredViewAsType(source, R.id.item_ratingbar, "field 'mItemRatingBar'", RatingBar.class);
        target.mServiceRatingBar = Utils.findRequiredViewAsType(source, R.id.service_ratingbar, "field 'mServiceRatingBar'", RatingBar.class);
        target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'mSubmitBtn'", Button.class);
        target.mReviewField = Utils.findRequiredViewAsType(source, R.id.review_edit, "field 'mReviewField'", EditText.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mImgBound = Utils.findRequiredViewAsType(source, R.id.frag_bound, "field 'mImgBound'", ImageView.class);
        target.mLayoutSelect = Utils.findRequiredViewAsType(source, R.id.lay_select, "field 'mLayoutSelect'", LinearLayout.class);
        target.mLayoutPictures = Utils.findRequiredViewAsType(source, R.id.lay_pics, "field 'mLayoutPictures'", RelativeLayout.class);
        target.mLayoutPoint = Utils.findRequiredViewAsType(source, R.id.lay_point, "field 'mLayoutPoint'", LinearLayout.class);
        target.tvThumnal = Utils.findRequiredViewAsType(source, R.id.tvThumnail, "field 'tvThumnal'", TextView.class);
        captureButton = Utils.findRequiredView(source, R.id.btnCapture, "method 'toCaptrue'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not
        // start two permission requests.
        captureButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.toCaptrue();
            }
        });
        pickPictureButton = Utils.findRequiredView(source, R.id.btnPick, "method 'toPickPicture'");
        pickPictureButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.toPickPicture();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentFragment target = this.fragment;
        // A second unbind throws, because the first one set fragment to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;
        target.mItemThumbnail = null;
        target.mItemName = null;
        target.mOutletName = null;
        target.mCurrentPrice = null;
        target.mListPrice = null;
        target.mItemRatingBar = null;
        target.mServiceRatingBar = null;
        target.mSubmitBtn = null;
        target.mReviewField = null;
        target.mViewPager = null;
        target.mImgBound = null;
        target.mLayoutSelect = null;
        target.mLayoutPictures = null;
        target.mLayoutPoint = null;
        target.tvThumnal = null;
        // Listeners are removed before the button references are dropped, so the views no longer
        // reach the fragment through the anonymous listeners.
        captureButton.setOnClickListener(null);
        captureButton = null;
        pickPictureButton.setOnClickListener(null);
        pickPictureButton = null;
    }
}
