/*
 * Binds one favourited merchant row and drives its checkbox through EventBus. The checkbox state
 * lives on the bound MerchantCollectItem, so bind must run before any click handler or refresh
 * reads it. State 0 means normal mode: a tap opens the merchant page and a long press offers
 * removal. States 1 and 2 mean selection mode: any tap flips between off and on and posts a select
 * or unselect event carrying the item id. The single-delete event from the long-press dialog goes
 * out the same way.
 */
package com.telbero.android.merchant.view.holder;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelin.android.arch.platform.BaseApplication;
import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.merchant.model.MerchantCollectItem;
import com.telbero.android.merchant.view.event.ItemCheckEvent;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.utils.FormatUtils;
import com.telbero.android.utils.view.CommentViewUtils;
import com.telbero.android.widget.FlowLayout;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("ConstantConditions")
public class MerchantCollectItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * The item last passed to bind; every handler reads its checkbox state and ids from here.
     */
    public MerchantCollectItem collectItem;
    public ImageView checkboxImage;
    public SimpleImageView logoImage;
    public TextView nameText;
    public LinearLayout ratingLayout;
    public View noRatingView;
    public TextView distanceText;
    public View statusView;

    public MerchantCollectItemHolder(@NonNull View itemView) {
        super(itemView);

        checkboxImage = itemView.findViewById(R.id.checkbox_image);
        logoImage = itemView.findViewById(R.id.logo_image);
        nameText = itemView.findViewById(R.id.name_text);
        ratingLayout = itemView.findViewById(R.id.rating_layout);
        noRatingView = itemView.findViewById(R.id.no_rating_view);
        FlowLayout tagsLayout = itemView.findViewById(R.id.tags);
        distanceText = itemView.findViewById(R.id.distance_text);
        statusView = itemView.findViewById(R.id.status_view);

        checkboxImage.setOnClickListener(this);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    /**
     * 刷新选择框状态
     */
    public void refreshCheckbox() {
        // Unknown state values fall into the default branch with 0 and hide the box.
        switch (collectItem.getCheckbox()) {
            case ItemCheckEvent.TYPE_CHECK_0:
            default:
                checkboxImage.setVisibility(View.GONE);
                break;
            case ItemCheckEvent.TYPE_CHECK_1:
                checkboxImage.setImageResource(R.drawable.ic_check_off);
                checkboxImage.setVisibility(View.VISIBLE);
                break;
            case ItemCheckEvent.TYPE_CHECK_2:
                checkboxImage.setImageResource(R.drawable.ic_check_on);
                checkboxImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // In selection mode a tap anywhere on the row, not only on the box, toggles the selection.
        if (collectItem.getCheckbox() != ItemCheckEvent.TYPE_CHECK_0) {
            toggleCheckbox();
        } else {
            // With state 0, toggleCheckbox matches neither branch, so the state stays 0 and the
            // box is just refreshed as hidden.
            if (view.getId() == R.id.checkbox_image) {
                toggleCheckbox();

            } else {
                // The branch id, not the favourite id, fills the merchant route.
                JumpService.openUrlFromApp(RouteMapped.buildUrl("/merchant?id=%s", collectItem.getBranchId()));
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (collectItem.getCheckbox() != ItemCheckEvent.TYPE_CHECK_0) {
            // Returning false leaves the long press unconsumed in selection mode, so no removal
            // dialog is shown.
            return false;
        }
        // The dialog is built on the top activity, not the holder's context. Only the positive
        // button hands an EVENT_DELETE_ONCE for this item's id to EventBus.getDefault().post. Cancel does
        // nothing.
        new AlertDialog.Builder(BaseApplication.getInstance().getTopActivity())
                .setMessage("移除收藏")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new ItemCheckEvent(String.valueOf(collectItem.getId()), ItemCheckEvent.EVENT_DELETE_ONCE));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        // Returning true consumes the long press so the ordinary click does not also fire.
        return true;
    }

    public void bind(MerchantCollectItem collectItem) {
        this.collectItem = collectItem;

        // An empty logo leaves the image view as it was.
        if (!TextUtils.isEmpty(collectItem.getLogo()))
            logoImage.setAnimImageURI(collectItem.getLogo());
        nameText.setText(collectItem.getName());
        float rating = collectItem.getRating();
        // A positive rating draws five stars filled to that rating. Zero or less draws a single
        // empty star and shows the no-rating view instead.
        if (rating > 0f) {
            CommentViewUtils.fillRatingStarsSized(ratingLayout, collectItem.getRating(), 5, DipUtil.dip2px(itemView.getContext(), 16f));
            noRatingView.setVisibility(View.GONE);
        } else {
            CommentViewUtils.fillRatingStarsSized(ratingLayout, 0f, 1, DipUtil.dip2px(itemView.getContext(), 16f));
            noRatingView.setVisibility(View.VISIBLE);
        }
        // An enabled value of 0 shows the status view; any other value hides it.
        statusView.setVisibility(collectItem.getEnabled() == 0 ? View.VISIBLE : View.GONE);
        // The distance is cast to long before formatting, so a fraction is dropped, e.g. 1234.9
        // becomes 1234.
        distanceText.setText(FormatUtils.formatDistance((long) collectItem.getDistance()));
        refreshCheckbox();
    }

    /**
     * 切换选择框开关
     */
    public final void toggleCheckbox() {
        // The state is written to the item before the event is posted, so subscribers see the new
        // value. State 0 matches neither branch and posts nothing.
        if (collectItem.getCheckbox() == ItemCheckEvent.TYPE_CHECK_1) {
            collectItem.setCheckbox(ItemCheckEvent.TYPE_CHECK_2);
            EventBus.getDefault().post(new ItemCheckEvent(String.valueOf(collectItem.getId()), ItemCheckEvent.EVENT_SELECTED));
        } else if (collectItem.getCheckbox() == ItemCheckEvent.TYPE_CHECK_2) {
            collectItem.setCheckbox(ItemCheckEvent.TYPE_CHECK_1);
            EventBus.getDefault().post(new ItemCheckEvent(String.valueOf(collectItem.getId()), ItemCheckEvent.EVENT_UNSELECTED));
        }
        refreshCheckbox();
    }
}
