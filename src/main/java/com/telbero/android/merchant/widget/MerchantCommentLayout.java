/*
 * Renders a store's review section: a title with the total count, one inflated row per comment, an
 * empty placeholder and a more button that opens the full comment list. setComments is the entry
 * point. It stores the store id the more button reads at click time, chooses between the
 * placeholder and rows, and hands the list to renderComments, which rebuilds the container from
 * scratch on each call.
 */
package com.telbero.android.merchant.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.ui.commend.widget.CommendPhotoListLayout;
import com.telbero.android.ui.comment.model.CommentItem;
import com.telbero.android.utils.DensityUtil;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.view.CommentViewUtils;

import java.util.ArrayList;

public class MerchantCommentLayout extends ConstraintLayout {
    public TextView titleView;
    public View moreButton;
    public String storeId;
    /**
     * Static, so the 5dp margin is converted to pixels once on the first render and shared by
     * every instance afterwards.
     */
    public static int itemMarginPx;
    public LinearLayout commentContainer;
    public View emptyView;

    public MerchantCommentLayout(Context context) {
        super(context);
        initView(context);
    }

    public MerchantCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MerchantCommentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        inflate(context, R.layout.widget_merchant_comment, this);
        this.titleView = findViewById(R.id.title);
        this.commentContainer = findViewById(R.id.commentContainer);
        this.moreButton = findViewById(R.id.more);
        this.emptyView = findViewById(R.id.llHasNoData);
        // storeId is read when clicked, so the route uses the id from the latest setComments call.
        moreButton.setOnClickListener(v ->
                JumpService.openUrlFromApp(RouteMapped.buildUrl("/comment-list?id=%s", storeId)));
    }

    /**
     * Always makes the section visible. For a null or empty list it shows the placeholder and
     * clears old rows but leaves the title and more button as they were. Otherwise the more button
     * shows only while fewer comments are loaded than the total: 3 of 10 shows it, 10 of 10 hides
     * it.
     */
    public void setComments(String storeId, ArrayList<CommentItem> comments, int totalComment) {
        this.setVisibility(View.VISIBLE);
        this.storeId = storeId;
        if (comments == null || comments.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
            commentContainer.removeAllViews();
            return;
        }
        emptyView.setVisibility(GONE);
        titleView.setText(String.format("餐厅评价(%s)", totalComment));
        renderComments(commentContainer, comments);
        if (comments.size() >= totalComment) moreButton.setVisibility(GONE);
        else moreButton.setVisibility(VISIBLE);
    }

    /**
     * Clears any previous rows, then builds each row from a fresh inflation, so fields hidden in
     * one call never carry into the next.
     */
    public void renderComments(ViewGroup container, ArrayList<CommentItem> comments) {
        if (container == null) {
            return;
        }
        if (itemMarginPx <= 0) {
            itemMarginPx = DensityUtil.dip2px(container.getContext(), 5);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        for (int i = 0; i < comments.size(); ++i) {
            LayoutInflater inflater = LayoutInflater.from(MerchantCommentLayout.this.getContext());
            // Passing this with attachToRoot false only supplies parent layout params for the
            // inflation; the row is attached below with explicit match-parent width and
            // wrap-content height.
            View commentItem = inflater.inflate(R.layout.fragment_comment_item, this, false);
            TextView content = commentItem.findViewById(cn.udesk.R.id.content);
            TextView mobile = commentItem.findViewById(R.id.mobile);
            CommendPhotoListLayout photoLayout = commentItem.findViewById(R.id.photo_list_layout);
            TextView time = commentItem.findViewById(R.id.time);
            TextView itemName = commentItem.findViewById(R.id.item_name);
            LinearLayout stars = commentItem.findViewById(R.id.stars_container);
            TextView merchantReply = commentItem.findViewById(R.id.shop_reply_text_view);
            ImageView avatar = commentItem.findViewById(R.id.avatar);

            CommentItem model = comments.get(i);

            ImageUtils.getInstance().displayImageWithCallback(avatar, model.getAvatar(), ImageUtils.DisplayType.CIRCLE, new ImageUtils.CallBack() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure() {
                    // A failed avatar load falls back to the default head image.
                    avatar.setImageResource(R.drawable.ic_def_head_small_new);
                }
            });
            mobile.setText(model.getMobile());
            if (TextUtils.isEmpty(model.getContent())) {
                content.setVisibility(View.GONE);
            } else {
                content.setText(model.getContent());
            }
            // Long.parseLong throws NumberFormatException if the comment time is null or not a
            // plain decimal long.
            time.setText(FormatterUtils.formatDateTimeSlash(Long.parseLong(model.getTime())));

            // The user name, when present, overwrites the mobile text set above, so the mobile
            // number is shown only as a fallback.
            if (!TextUtils.isEmpty(model.getUserName()))
                mobile.setText(model.getUserName());

            if (TextUtils.isEmpty(model.getItemName())) {
                itemName.setVisibility(GONE);
            } else {
                itemName.setVisibility(VISIBLE);
                itemName.setText(model.getItemName());
            }

            if (TextUtils.isEmpty(model.getReplyContent())) {
                merchantReply.setVisibility(GONE);
            } else {
                merchantReply.setVisibility(VISIBLE);
                merchantReply.setText(getContext().getString(R.string.comment_merchant_style, model.getReplyContent()));
            }
            // Fills the stars container for the rating on a five-star scale with 14dp stars.
            CommentViewUtils.fillRatingStarsSized(stars, model.getRating(), 5, DipUtil.dip2px(getContext(), 14));

            // Photos are shown only when both the thumbnail and full-image lists are present;
            // otherwise the photo layout is cleared.
            if (null != model.getThumb() && null != model.getImage()) {
                photoLayout.setPhotos(model.getThumb(), model.getImage());
            } else {
                photoLayout.setPhotos(null, null);
            }
            container.addView(commentItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
