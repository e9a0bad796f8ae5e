/*
 * Builds the comment summary block for an item or a vendor coupon and draws star-rating rows.
 * bindCommentView replaces the container's contents with a newly inflated comment layout. It then
 * shows either a no-comment prompt, when the count is below the threshold, or the stars plus a
 * count tip. Each clickable text opens CommentListActivity when itemId is not -1, or
 * VendorCouponCommentListActivity with only branchId otherwise. Clicks on the tip and on the
 * hidden label also log good_comments through UmengEventWrapper. The star helpers clear a
 * LinearLayout and add size ImageViews, choosing full, half or empty drawables from the rating.
 */
package com.telbero.android.utils.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.ui.activity.CommentListActivity;
import com.telbero.android.ui.activity.VendorCouponCommentListActivity;
import com.telbero.android.utils.umeng.UmengEventWrapper;

public class CommentViewUtils {
    /**
     * Returns true only when commentCount is positive, whichever branch is shown. For example,
     * count 0 with threshold 0 shows the stars yet returns false, while count 3 with threshold 5
     * shows the prompt and returns true.
     */
    public static boolean bindCommentView(final int branchId, final int itemId, final int commentCount, final float rating, int threshold, ViewGroup commentContainer) {
        // Clearing first means repeated binds on the same container leave exactly one comment
        // view.
        if (commentContainer.getChildCount() > 0) {
            commentContainer.removeAllViews();
        }
        final Context context = commentContainer.getContext();

        // Inflated with a null parent and then added, so the container applies its default layout
        // params rather than those of the XML root.
        View commentView = LayoutInflater.from(context).inflate(R.layout.layout_comment, null);
        commentContainer.addView(commentView);
        LinearLayout commentRating = (LinearLayout) commentView.findViewById(R.id.comment_rating);
        TextView commentTip = (TextView) commentView.findViewById(R.id.tv_comment_tip);
        TextView commentNoComment = (TextView) commentView.findViewById(R.id.tv_no_comment);
        // Below the threshold, the rating row and tip are hidden; with threshold 5 and count 3,
        // the prompt text is formatted with 5.
        if (commentCount < threshold) {
            commentRating.setVisibility(View.GONE);
            commentNoComment.setVisibility(View.VISIBLE);
            commentTip.setVisibility(View.GONE);
            commentNoComment.setText(context.getString(R.string.no_comment, threshold) + " >");
            // Guarded against rapid clicks; this path opens the list but logs no analytics event.
            commentNoComment.setOnClickListener(new OnClickListenerWithCheck() {
                @Override
                public void onCheckedClick(View v) {
                    // itemId 为 -1 时打开商家券评论列表
                    if (itemId != -1) {
                        Intent intent = new Intent(context, CommentListActivity.class);
                        intent.putExtra("branchId", branchId);
                        intent.putExtra("itemId", itemId);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, VendorCouponCommentListActivity.class);
                        intent.putExtra("branchId", branchId);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            commentRating.setVisibility(View.VISIBLE);
            commentNoComment.setVisibility(View.GONE);
            commentTip.setVisibility(View.VISIBLE);
            // The tip embeds the raw count, so 12 gives "(12条评论) >".
            commentTip.setText("(" + String.valueOf(commentCount) + "条评论) >");
            fillRatingStars(commentRating, rating);
            // A plain View.OnClickListener without the rapid-click check used by the other two
            // listeners; each tap opens the list and logs good_comments.
            commentTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemId != -1) {
                        Intent intent = new Intent(context, CommentListActivity.class);
                        intent.putExtra("branchId", branchId);
                        intent.putExtra("itemId", itemId);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, VendorCouponCommentListActivity.class);
                        intent.putExtra("branchId", branchId);
                        context.startActivity(intent);
                    }
                    UmengEventWrapper.onGoodComments(context, rating, commentCount);
                }
            });
        }
        // This label is set to GONE here, but it still receives count text and the same
        // open-and-log handler as the tip.
        TextView preselled = (TextView) commentView.findViewById(R.id.banner_uprise);
        preselled.setVisibility(View.GONE);
        preselled.setText(context.getString(R.string.discounted_prelled, commentCount));
        preselled.setOnClickListener(new OnClickListenerWithCheck() {
            @Override
            public void onCheckedClick(View v) {
                if (itemId != -1) {
                    Intent intent = new Intent(context, CommentListActivity.class);
                    intent.putExtra("branchId", branchId);
                    intent.putExtra("itemId", itemId);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, VendorCouponCommentListActivity.class);
                    intent.putExtra("branchId", branchId);
                    context.startActivity(intent);
                }
                UmengEventWrapper.onGoodComments(context, rating, commentCount);
            }

        });

        if (commentCount <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Shortcut that always draws five stars with the big drawables.
     */
    public static void fillRatingStars(LinearLayout commentRating, float rating) {
        fillRatingStarsCount(commentRating, rating, 5);
    }

    public static void fillRatingStarsCount(LinearLayout commentRating, float rating, int size) {
        final Context context = commentRating.getContext();
        if (commentRating.getChildCount() > 0) {
            commentRating.removeAllViews();
        }
        // Truncation gives the number of full stars, so 3.5 gives 3 and -0.5 gives 0.
        int numberOfWhole = (int) rating;
        ImageView imgView = null;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int starMargin = context.getResources().getDimensionPixelSize(R.dimen.f10_dp);
        // One params object with only a right margin is shared by every star added below.
        params.setMargins(0, 0, starMargin, 0);
        for (int i = 0; i < size; i++) {
            imgView = new ImageView(context);
            // With rating 3.5 and size 5, indexes 0-2 are full, index 3 is half because 3 < 3.5,
            // and index 4 is empty. A whole rating such as 4.0 never shows a half star, and a
            // rating of 7 makes all five stars full.
            if (i < numberOfWhole) {
                imgView.setImageResource(R.drawable.ic_star_big);
            } else if (i >= rating) {
                imgView.setImageResource(R.drawable.ic_star_empty_big);
            } else {
                imgView.setImageResource(R.drawable.ic_star_half_big);
            }
            commentRating.addView(imgView, params);
        }
    }

    /**
     * Same full, half and empty rule as fillRatingStarsCount, but with the small drawables and
     * each star forced to a starSize-pixel square.
     */
    public static void fillRatingStarsSized(LinearLayout commentRating, float rating, int size, int starSize) {
        final Context context = commentRating.getContext();
        if (commentRating.getChildCount() > 0) {
            commentRating.removeAllViews();
        }
        int numberOfWhole = (int) rating;
        ImageView imgView = null;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                starSize,
                starSize);
        int starMargin = context.getResources().getDimensionPixelSize(R.dimen.f10_dp);
        params.setMargins(0, 0, starMargin, 0);
        for (int i = 0; i < size; i++) {
            imgView = new ImageView(context);
            if (i < numberOfWhole) {
                imgView.setImageResource(R.drawable.ic_star_small_selected);
            } else if (i >= rating) {
                imgView.setImageResource(R.drawable.ic_star_small_empty);
            } else {
                imgView.setImageResource(R.drawable.ic_star_small_half);
            }
            commentRating.addView(imgView, params);
        }
    }
}
