/*
 * Binds the views of NewCommentActivity: the constructor looks up each id in the given root view
 * and assigns it to the matching public field, and unbind later clears those fields.
 * ButterKnife.bind in the activity finds this class by its name and creates it with the activity's
 * decor view as the source.
 */
package com.telbero.android.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.widget.PhotoUploadLayout;
import com.telbero.android.widget.SimpleToolbar;

public class NewCommentActivity_ViewBinding implements Unbinder {
  public NewCommentActivity target;

  @UiThread
  public NewCommentActivity_ViewBinding(NewCommentActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the quoted field
    // name appears in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.image_toolbar, "field 'mToolbar'", SimpleToolbar.class);
    target.ivItemPicture = Utils.findRequiredViewAsType(source, R.id.image_product, "field 'ivItemPicture'", SimpleImageView.class);
    target.rlItemPicture = Utils.findRequiredViewAsType(source, R.id.relative_product, "field 'rlItemPicture'", RelativeLayout.class);
    target.itemRatingBar = Utils.findRequiredViewAsType(source, R.id.rb_pingfenxing, "field 'itemRatingBar'", RatingBar.class);
    target.serviceRatingBar = Utils.findRequiredViewAsType(source, R.id.rb_fuwuxing, "field 'serviceRatingBar'", RatingBar.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.edittext1, "field 'etComment'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvProductTitle = Utils.findRequiredViewAsType(source, R.id.tv_input_product, "field 'tvProductTitle'", TextView.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvPublish'", TextView.class);
    target.mUploadLayout = Utils.findRequiredViewAsType(source, R.id.layout_photo_upload, "field 'mUploadLayout'", PhotoUploadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCommentActivity target = this.target;
    // A second unbind throws, because the first one clears target before it nulls the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mToolbar = null;
    target.ivItemPicture = null;
    target.rlItemPicture = null;
    target.itemRatingBar = null;
    target.serviceRatingBar = null;
    target.etComment = null;
    target.tvCount = null;
    target.tvProductTitle = null;
    target.tvPublish = null;
    target.mUploadLayout = null;
  }
}
