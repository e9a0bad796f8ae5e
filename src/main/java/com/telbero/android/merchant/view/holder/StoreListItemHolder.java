/*
 * Binds one store row with name, rating stars, comment count, distance and address. Tapping the
 * row posts a StoreClickEvent with the row's activity id. The call button opens a call dialog for
 * the store's contact number, using the item view's context as the Activity.
 */
package com.telbero.android.merchant.view.holder;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.common.list.holder.MultiTypeHolder;
import com.telbero.android.merchant.model.StoreListModel;
import com.telbero.android.merchant.view.event.StoreClickEvent;
import com.telbero.android.utils.FormatUtils;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.utils.view.CommentViewUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 门店列表
 */
public class StoreListItemHolder extends MultiTypeHolder<StoreListModel.StoreItem> implements View.OnClickListener {

    /**
     * The rating stars go into ratingLayout; the call button gets its listener on each bind.
     */
    public TextView
            branchNameText,
            addressText,
            commentCountText,
            distanceText;

    public LinearLayout ratingLayout;
    public View callButton;

    public StoreListItemHolder(View itemView) {
        super(itemView);

        branchNameText = itemView.findViewById(R.id.branch_name_text);
        ratingLayout = itemView.findViewById(R.id.store_rating_layout);
        commentCountText = itemView.findViewById(R.id.comment_count_text);
        distanceText = itemView.findViewById(R.id.store_distance_text);
        addressText = itemView.findViewById(R.id.address_text);

        callButton = itemView.findViewById(R.id.btn_call);

        itemView.setOnClickListener(this);
    }

    @Override
    public void setData2(StoreListModel.StoreItem item) {
        super.setData2(item);
        // String.valueOf turns a null branch name into the text "null" rather than failing.
        branchNameText.setText(String.valueOf(item.getBranchName()));

        // With comments, the count is shown as text and five stars are drawn. With none, a fixed
        // no-reviews text and a single star are drawn, and the rating is still passed through.
        if (item.getCommentCount() > 0) {
            commentCountText.setText(String.format("(%s人已评)", item.getCommentCount()));
            CommentViewUtils.fillRatingStarsSized(ratingLayout, (float) item.getRating(), 5, DipUtil.dip2px(itemView.getContext(), 14f));
        } else {
            commentCountText.setText("暂无评价");
            CommentViewUtils.fillRatingStarsSized(ratingLayout, (float) item.getRating(), 1, DipUtil.dip2px(itemView.getContext(), 14f));
        }
        // The distance is truncated to a whole number before formatting.
        distanceText.setText(FormatUtils.formatDistance((long) item.getDistance()));
        addressText.setText(item.getBranchAddress());
        // A new listener is set on every bind. It reads the holder's data field when tapped, not
        // the bound parameter.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the row was inflated with an Activity context; any other
                // context throws ClassCastException here.
                PhoneUtils.showCallDialog(String.valueOf(data.getContacterMobile()), (Activity) itemView.getContext());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The activity id comes from the holder's data field at tap time.
        EventBus.getDefault().post(new StoreClickEvent(data.getFxActivityId()));
    }
}
