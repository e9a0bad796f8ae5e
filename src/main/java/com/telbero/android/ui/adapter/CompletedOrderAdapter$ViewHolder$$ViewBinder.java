/*
 * Binds the eight view fields of a completed-order ViewHolder to the row's children that have
 * matching ids, and clears them again. bind looks up each id with findRequiredView, which fails
 * with the quoted field name when the id is missing, then casts the view to the field's type.
 * unbind nulls the same eight fields so the holder drops its view references.
 */
package com.telbero.android.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbero.android.R;

public class CompletedOrderAdapter$ViewHolder$$ViewBinder<T extends CompletedOrderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the row view passed to ButterKnife.bind from the ViewHolder constructor; finder
     * decides how ids are searched within it.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.thumbnail, "field 'thumbnail'");
        target.thumbnail = finder.castView(view, R.id.thumbnail, "field 'thumbnail'");
        view = finder.findRequiredView(source, R.id.thumnail_placeholder_text, "field 'thumbnailPlaceholderText'");
        target.thumbnailPlaceholderText = finder.castView(view, R.id.thumnail_placeholder_text, "field 'thumbnailPlaceholderText'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.total, "field 'total'");
        target.total = finder.castView(view, R.id.total, "field 'total'");
        view = finder.findRequiredView(source, R.id.note, "field 'note'");
        target.note = finder.castView(view, R.id.note, "field 'note'");
        view = finder.findRequiredView(source, R.id.outlet, "field 'outlet'");
        target.outlet = finder.castView(view, R.id.outlet, "field 'outlet'");
        view = finder.findRequiredView(source, R.id.skim_btn, "field 'skimButton'");
        target.skimButton = finder.castView(view, R.id.skim_btn, "field 'skimButton'");
        view = finder.findRequiredView(source, R.id.img_reviewed, "field 'imgReviewed'");
        target.imgReviewed = finder.castView(view, R.id.img_reviewed, "field 'imgReviewed'");
    }

    /**
     * Only the holder's references are cleared; the views themselves are not changed.
     */
    @Override public void unbind(T target) {
        target.thumbnail = null;
        target.thumbnailPlaceholderText = null;
        target.name = null;
        target.total = null;
        target.note = null;
        target.outlet = null;
        target.skimButton = null;
        target.imgReviewed = null;
    }
}
