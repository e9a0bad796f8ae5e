/*
 * Fills a container with one inflated comment card per Comment, replacing anything already in it.
 * For each comment it sets the card's avatar, name, body, time, reply, star rating and photo grid
 * from the model, and always hides the item-name line. Star drawing is handed to
 * CommentViewUtils.fillRatingStars and photo display to CommendPhotoListLayout. A public static
 * spacing value is filled in from the parent's context whenever it is not yet positive.
 */
package com.telbero.android.utils.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.model.Comment;
import com.telbero.android.ui.commend.widget.CommendPhotoListLayout;
import com.telbero.android.utils.DensityUtil;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class UserCommentViewUtils {
    /**
     * Shared by all calls; bindComments sets it to 5dp in pixels whenever it holds zero or less.
     */
    public static int itemSpacing;

    /**
     * Only parent is null-checked, so comments must be non-null because comments.size() is called
     * on it directly.
     */
    public static void bindComments(ViewGroup parent, ArrayList<Comment> comments) {
        if (parent == null) {
            return;
        }
        if (0 >= itemSpacing) {
            itemSpacing = DensityUtil.dipToPx(parent.getContext(), 5);
        }
        if (parent.getChildCount() > 0) {
            parent.removeAllViews();
        }
        Context context = parent.getContext();
        for (int i = 0; i < comments.size(); i++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.topic_commend_item, null);
            final TextView content = (TextView) itemView.findViewById(cn.udesk.R.id.content);
            final TextView name = (TextView) itemView.findViewById(R.id.name);
            CommendPhotoListLayout clNineGridPhotos = (CommendPhotoListLayout) itemView.findViewById(R.id.cl_nine_grid_photos);
            TextView time = (TextView) itemView.findViewById(R.id.time);
            TextView itemName = (TextView) itemView.findViewById(R.id.item_name);
            LinearLayout starlayout = (LinearLayout) itemView.findViewById(R.id.star_layout);
            TextView reply = (TextView) itemView.findViewById(R.id.reply);
            final ImageView avatar = (ImageView) itemView.findViewById(R.id.avatar);
            final Comment comment = comments.get(i);
            // The avatar is shown cropped to a circle, and if loading fails the default order-item
            // drawable is set instead.
            ImageUtils.getInstance().displayImageWithCallback(avatar, comment.avatar,  ImageUtils.DisplayType.CIRCLE,new ImageUtils.CallBack() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure() {
                    avatar.setImageResource(R.drawable.ic_defaul_order_item);
                }
            });
            // The mobile value is only the fallback name; it is overwritten below when nickName is
            // non-empty.
            name.setText(comment.mobile);
            if (TextUtils.isEmpty(comment.content)) {
                content.setVisibility(View.GONE);
            } else {
                content.setText(comment.content);
            }
            // time must parse as a long; any other string throws NumberFormatException, which
            // stops the cards that follow from being added.
            time.setText(FormatterUtils.formatDateTimeSlash(Long.parseLong(comment.time)));
            if (!TextUtils.isEmpty(comment.nickName)) {
                name.setText(comment.nickName);
            }
            itemName.setVisibility(View.GONE);
            if (TextUtils.isEmpty(comment.replyContent)) {
                reply.setVisibility(View.GONE);
            } else {
                // Visibility is set explicitly in both branches, and the reply is wrapped in the
                // commend_reply format string.
                reply.setVisibility(View.VISIBLE);
                reply.setText(context.getString(R.string.commend_reply, comment.replyContent));
            }
            CommentViewUtils.fillRatingStars(starlayout, comment.rating);
            // The grid gets photos only when both the thumbnail and full-size arrays exist, copied
            // into new lists in the same order. Otherwise null for both clears it.
            if (comment.thumbImages != null && comment.images != null) {
                clNineGridPhotos.setPhotos(new ArrayList<String>(Arrays.asList(comment.thumbImages)), new ArrayList<String>(Arrays.asList(comment.images)));
            } else {
                clNineGridPhotos.setPhotos(null, null);
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parent.addView(itemView, params);
        }
    }
}
