/*
 * Binds one recommendation to a list row, and opens the recommended item's detail screen when its
 * item block is tapped. The constructor looks up every child view once, and bind() fills them from
 * the inherited data field: text and rating, a content block and photo strip that are hidden when
 * they have nothing to show, and two Glide image loads. onClick reads the same data field, so a
 * tap always acts on the recommendation bound at that moment. The corner radius is static, so the
 * first holder built sets it for all later ones.
 */
package com.telbero.android.ui.commend.view.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welnelin.android.arch.tracker.Tracker;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.common.list.holder.MultiTypeHolder;
import com.telbero.android.model.City;
import com.telbero.android.model.Recommend;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.telbero.android.ui.commend.widget.CommendPhotoListLayout;
import com.telbero.android.ui.home.helper.RoundCornersTransformation;
import com.telbero.android.utils.DensityUtil;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.view.CommentViewUtils;

public class CommendHolder extends MultiTypeHolder<Recommend> implements View.OnClickListener {

    // computed once and shared by all holders
    public static int cornerRadius;
    public ImageView avatar;
    public TextView userName;
    public TextView time;
    public LinearLayout ratingLayout;
    public TextView content;
    public CommendPhotoListLayout photoList;
    public ConstraintLayout itemLayout;
    public ImageView itemImage;
    public TextView itemName;

    public TextView branchName;

    public CommendHolder(View itemView) {
        super(itemView);
        // Only the first holder converts 30 dp with its own context, since later holders see a
        // positive value and skip this step.
        if (cornerRadius <= 0) {
            cornerRadius = DensityUtil.dpToPx(itemView.getContext(), 30.0F);
        }
        avatar = itemView.findViewById(R.id.avatar);
        userName = itemView.findViewById(R.id.userName);
        time = itemView.findViewById(R.id.time);
        ratingLayout = itemView.findViewById(R.id.ratingLayout);
        content = itemView.findViewById(R.id.content);
        photoList = itemView.findViewById(R.id.photoList);
        // This block is the only view given a click listener, so taps elsewhere on the row do
        // nothing here.
        itemLayout = (ConstraintLayout) itemView.findViewById(R.id.itemLayout);
        itemImage = itemView.findViewById(R.id.itemImage);
        itemName = itemView.findViewById(R.id.itemName);
        branchName = itemView.findViewById(R.id.branchName);
    }

    @Override
    public void bind(Recommend recommend) {
        super.bind(recommend);
        // The null check runs after super.bind and reads the inherited field. When it returns
        // early, the recycled views keep whatever the holder showed last.
        if (data == null) {
            return;
        }
        userName.setText(data.getUserName());
        time.setText(FormatterUtils.formatTime(data.getTime()));
        CommentViewUtils.setRating(ratingLayout, data.getRating());
        // TextUtils.isEmpty treats both null and "" as empty, so either one collapses the text
        // view with GONE and takes away its space.
        if (!TextUtils.isEmpty(data.getContent())) {
            content.setText(data.getContent());
            content.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.GONE);
        }
        // The strip is shown only when the thumbnail list is non-null and has at least one entry.
        // The full photo list is passed along with it unchecked.
        if (data.getThumbPhotos() != null && !data.getThumbPhotos().isEmpty()) {
            photoList.setDataList(data.getThumbPhotos(), data.getPhotos());
            photoList.setVisibility(View.VISIBLE);
        } else {
            photoList.setVisibility(View.GONE);
        }
        // The listener is set again on every bind. That does no harm, because onClick takes
        // everything from the data bound at click time.
        itemLayout.setOnClickListener(this);
        itemName.setText(data.getItemName());
        branchName.setText(data.getBranchName());
        // Only the left corners are rounded, using the shared radius. The same drawable is used
        // for the placeholder while loading and for a failed load.
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundCornersTransformation(itemView.getContext(), cornerRadius, RoundCornersTransformation.CornerType.LEFT))
                .placeholder(2131231367)
                .error(2131231367);
        // Both requests are tied to the item image view through Glide.with, and the avatar is
        // loaded plain, without the rounding options.
        Glide.with(itemImage).load(data.getAvatar()).into(avatar);
        Glide.with(itemImage).load(data.getItemImage()).apply(options).into(itemImage);
    }

    @Override
    public void onClick(View v) {
        City city = AiQGApplication.getInstance().getCity();
        // If the application has no current city, the event is sent with an empty string as the
        // city value.
        Tracker.trackEvent("aipinglun-lianjie", "city", city != null ? city.name : "");
        Intent intent = new Intent(itemView.getContext(), ItemDescriptionActivity.class);
        intent.putExtra("com.telbero.android.EXTRA_ITEM_ID", data.getCampaignBranchId());
        // The two flags are always opposites: a countdown item sends IS_COUNTDOWN true and
        // IS_FROM_BARGIN false, and any other item sends the reverse.
        intent.putExtra("com.telbero.android.EXTRA_IS_COUNTDOWN", data.isCountDown());
        intent.putExtra("com.telbero.android.EXTRA_IS_FROM_BARGIN", !data.isCountDown());
        intent.putExtra("is_from_recommend", true);
        Context context = itemView.getContext();
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
