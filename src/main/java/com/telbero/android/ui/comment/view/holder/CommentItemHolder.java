/*
 * Fills one comment row from a CommentItem: user name, formatted time, star rating, optional text
 * and photos, the item name, and a round-cornered avatar. The constructor looks up the child views
 * once, and bind() refills them each time the row is reused. Both the text view and the photo list
 * have their visibility set on every bind, so a recycled row does not keep text or photos from a
 * previous item.
 */
package com.telbero.android.ui.comment.view.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.common.list.holder.MultiTypeHolder;
import com.telbero.android.ui.commend.widget.CommendPhotoListLayout;
import com.telbero.android.ui.comment.model.CommentItem;
import com.telbero.android.utils.DensityUtil;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.view.CommentViewUtils;

public class CommentItemHolder extends MultiTypeHolder<CommentItem> implements View.OnClickListener {
	public ImageView avatar;
	public TextView userNameView, timeView;
	public TextView contentView;
	public LinearLayout ratingLayout;
	public CommendPhotoListLayout photoList;
	public ConstraintLayout container;
	public TextView itemNameView;
	/**
	 * Shared by all instances. The first constructed holder computes it from its own context as 30
	 * dp in pixels, and it is used as the avatar corner radius.
	 */
	public static int cornerRadius;

	public CommentItemHolder(View view) {
		super(view);
		// A static int starts at 0, so only the first construction runs the conversion. Later
		// holders reuse the stored value.
		if (cornerRadius <= 0) {
			cornerRadius = DensityUtil.dpToPx(view.getContext(), 30f);
		}
		avatar = view.findViewById(R.id.comment_avatar_view);
		userNameView = view.findViewById(R.id.comment_user_name_view);
		timeView = view.findViewById(R.id.comment_time);
		ratingLayout = view.findViewById(R.id.user_score_layout);
		contentView = view.findViewById(R.id.comment_content_view);
		photoList = view.findViewById(R.id.comment_photo_list_view);
		container = view.findViewById(R.id.comment_container);
		ImageView iconView = view.findViewById(2131296899);
		itemNameView = view.findViewById(R.id.title_view);
		TextView deleteView = view.findViewById(R.id.delete_view);
	}

	@Override
	public void onClick(View v) {
	}

	public void bind(CommentItem item) {
		super.bind(item);
		// If data is still null after the base bind, nothing is updated and every view keeps what
		// it showed before.
		if (data == null) {
			return;
		}
		userNameView.setText(data.getUserName());
		// The time arrives as a string and is parsed to a long before formatting. A non-numeric
		// string makes Long.parseLong throw NumberFormatException.
		timeView.setText(FormatterUtils.formatDateTimeSlash(Long.parseLong(data.getTime())));
		// Draws the rating into ratingLayout, passing 5 as the star count and a star size of 14 dp
		// converted to pixels.
		CommentViewUtils.fillRatingStarsSized(ratingLayout, data.getRating(), 5, DipUtil.dipToPx(itemView.getContext(), 14f));
		if (!TextUtils.isEmpty(data.getContent())) {
			contentView.setText(data.getContent());
			contentView.setVisibility(View.VISIBLE);
		} else {
			contentView.setVisibility(View.GONE);
		}

		// The photo list is shown only when the thumbnail list is non-null and non-empty. The full
		// image list is passed along with the thumbnails.
		if (data.getThumb() != null && !data.getThumb().isEmpty()) {
			photoList.setPhotos(data.getThumb(), data.getImage());
			photoList.setVisibility(View.VISIBLE);
		} else {
			photoList.setVisibility(View.GONE);
		}

		container.setOnClickListener(this);
		itemNameView.setText(data.getItemName());
		// Glide shows the default user icon both while the avatar loads and if loading fails, and
		// rounds the bitmap using the shared cornerRadius.
		RequestOptions requestOptions = RequestOptions
				.bitmapTransform(new RoundedCorners(cornerRadius))
				.placeholder(R.drawable.default_ic_user)
				.error(R.drawable.default_ic_user);
		Glide.with(avatar).load(data.getAvatar()).apply(requestOptions).into(avatar);
	}

}
