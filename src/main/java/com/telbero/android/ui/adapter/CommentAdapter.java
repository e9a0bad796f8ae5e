/*
 * Binds Comment objects to item_comment rows. A ViewHolder kept in the view's tag lets recycled
 * rows skip findViewById. Each bind fills the avatar, display name, formatted time, content,
 * merchant reply, rating stars and photo strip. Fields absent from a comment are hidden or
 * cleared, so a recycled row shows no stale data. The placeholder and padding sizes are static:
 * the first instance computes them from its context, and all later instances share them.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.udesk.R;

import com.telbero.android.model.Comment;
import com.telbero.android.ui.commend.widget.CommendPhotoListLayout;
import com.telbero.android.utils.DensityUtil;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.view.CommentViewUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class CommentAdapter extends BaseAdapter {

    /**
     * Both sizes are converted from dp once, through the first context's DensityUtil.dip2px, and
     * then kept for every adapter instance.
     */
    public static int placeholder;
    public static int padding = 0;
    public Context context;
    public ArrayList<Comment> commentList;

    public CommentAdapter(Context context, ArrayList<Comment> commentList) {
        this.context = context;
        this.commentList = commentList;
        if (placeholder <= 0) {
            placeholder = DensityUtil.dip2px(context, 5.0F);
        }
        if (padding <= 0) {
            padding = DensityUtil.dip2px(context, 15.0F);
        }
    }

    @Override
    public int getCount() {
        return commentList == null ? 0 : commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(com.telbero.android.R.layout.item_comment, null);
            // Padding is applied only when a row is created. Recycled rows keep it from their
            // first inflation.
            convertView.setPadding(padding, padding, padding, padding);
            // Unqualified R here is the imported cn.udesk.R, so the content id comes from that
            // resource class. The other ids name com.telbero.android.R explicitly.
            holder.contentText = (TextView) convertView.findViewById(R.id.content);
            holder.nameText = (TextView) convertView.findViewById(com.telbero.android.R.id.user_name);
            holder.photoList = (CommendPhotoListLayout) convertView.findViewById(com.telbero.android.R.id.mPhotoList);
            holder.timeText = (TextView) convertView.findViewById(com.telbero.android.R.id.time);
            holder.replyLabel = (TextView) convertView.findViewById(com.telbero.android.R.id.comment_reply_label);
            holder.ratingLayout = (LinearLayout) convertView.findViewById(com.telbero.android.R.id.rating_layout);
            holder.replyText = (TextView) convertView.findViewById(com.telbero.android.R.id.reply_text);
            holder.avatarView = (ImageView) convertView.findViewById(com.telbero.android.R.id.avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Comment comment = commentList.get(position);
        ImageUtils.getInstance().displayImageWithCallback(holder.avatarView, comment.avatar, ImageUtils.DisplayType.CIRCLE, new ImageUtils.CallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                // The default avatar replaces the image only when loading fails. On success the
                // loaded circle image stays.
                holder.avatarView.setImageResource(com.telbero.android.R.drawable.default_avatar);
            }
        });
        // The mobile is set first as a fallback and is replaced below whenever nickName is
        // non-empty.
        holder.nameText.setText(comment.mobile);
        holder.contentText.setText(comment.content);
        // comment.time must hold a numeric string. Long.parseLong throws NumberFormatException on
        // null or non-numeric text.
        holder.timeText.setText(FormatterUtils.formatDate(Long.parseLong(comment.time)));
        if (!TextUtils.isEmpty(comment.nickName)) {
            holder.nameText.setText(comment.nickName);
        }
        // The reply label is always hidden. A merchant reply is shown only through replyText.
        holder.replyLabel.setVisibility(View.GONE);
        if (TextUtils.isEmpty(comment.replyContent)) {
            holder.replyText.setVisibility(View.GONE);
        } else {
            holder.replyText.setVisibility(View.VISIBLE);
            // replyContent is inserted into the merchant_reply format string.
            holder.replyText.setText(context.getString(com.telbero.android.R.string.merchant_reply, comment.replyContent));
        }
        CommentViewUtils.fillRatingStars(holder.ratingLayout, comment.rating);
        // Photos are shown only when both arrays exist. They are copied into ArrayLists for
        // setPhotos. Passing null, null clears the photos a recycled row may still hold.
        if (comment.thumbImages != null && comment.images != null) {
            holder.photoList.setPhotos(new ArrayList<String>(Arrays.asList(comment.thumbImages)), new ArrayList<String>(Arrays.asList(comment.images)));
        } else {
            holder.photoList.setPhotos(null, null);
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView nameText;
        public TextView timeText;
        public TextView contentText;
        public CommendPhotoListLayout photoList;
        public TextView replyLabel;
        public LinearLayout ratingLayout;
        public TextView replyText;
        public ImageView avatarView;

        /**
         * The private constructor still allows CommentAdapter to create holders, because an outer
         * class can use its nested class's private members.
         */
        private ViewHolder() {}
    }
}
