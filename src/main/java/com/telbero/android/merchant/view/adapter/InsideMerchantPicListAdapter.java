/*
 * Binds one horizontal row of activity cards for a merchant, where each card shows a picture, a
 * name, either a dish name or a formatted current price, a struck-through market price, a sold-out
 * label and an activity-type icon. The constructor takes the list once, and each
 * `onBindViewHolder` call reads the item at that position and rewrites every view in the recycled
 * row. A tap is routed by activity type: type 2 opens a URL route, type 1 starts
 * `ItemDescriptionActivity`, and any other type shows a toast.
 */
package com.telbero.android.merchant.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.merchant.model.BranchSearchActivityItem;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.user.model.UserInfo;
import com.telbero.android.utils.NumberUtils;
import com.telbero.android.utils.PaintUtils;
import com.telbero.android.utils.view.OnClickListenerWithCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * The holder is an empty `InsideArticlePicHolder`, so every child view is looked up again with
 * `findViewById` on each bind instead of being cached in the holder.
 */
public class InsideMerchantPicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LayoutInflater inflater;
    /**
     * Holds the caller's list reference, not a copy, so changes the caller makes later show up
     * here without any notify call from this class.
     */
    public List<BranchSearchActivityItem> items;

    public InsideMerchantPicListAdapter(Context context, List<BranchSearchActivityItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        // A null list becomes an empty list, so `getItemCount` returns 0 instead of throwing.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The cast holds because `onCreateViewHolder` creates only `InsideArticlePicHolder`
        // instances.
        final InsideArticlePicHolder holder2 = (InsideArticlePicHolder) holder;
        final SimpleImageView simpleImageView = holder2.itemView.findViewById(R.id.item_img);

        final TextView name = holder2.itemView.findViewById(R.id.item_name);
        final TextView dish_name = holder2.itemView.findViewById(R.id.dish_name);
        final TextView item_rebate_text = holder2.itemView.findViewById(R.id.item_rebate_text);
        final View item_rebate = holder2.itemView.findViewById(R.id.item_rebate);
        final ImageView item_type_img = holder2.itemView.findViewById(R.id.item_type_img);
        final ImageView sold_out_img = holder2.itemView.findViewById(R.id.sold_out_img);
        final TextView sell_by_dollar_txt = holder2.itemView.findViewById(R.id.sell_by_dollar_txt);
        final TextView unoff_by_dollar_txt = holder2.itemView.findViewById(R.id.unoff_by_dollar_txt);

        final BranchSearchActivityItem item = items.get(i);

        // Both branches write the image because rows are recycled; without the else branch, a row
        // reused from a sold-out item would keep its label.
        if (item.getSoldOut() == 1) {
            sold_out_img.setImageResource(R.drawable.icon_label_already_sold_out);
        } else {
            sold_out_img.setImageBitmap(null);
        }

        // Type 2 gets the share icon, and the commission badge appears only for VIP members, e.g.
        // a commission of "3.5" reads "赚3.5". Type 1 gets the tuangou icon and no badge, and any
        // other type clears both.
        if (item.getActivityType() == 2) {
            if (UserInfo.isMemberVIP()) {
                item_rebate.setVisibility(View.VISIBLE);
                item_rebate_text.setText(String.format("赚%s", item.getCommissionPrice()));
            } else {
                item_rebate.setVisibility(View.GONE);
            }
            item_type_img.setImageResource(R.drawable.icon_merchant_share_list_tip);
        } else if (item.getActivityType() == 1) {
            item_rebate.setVisibility(View.GONE);
            item_type_img.setImageResource(R.drawable.icon_merchant_tuangou_list_tip);
        } else {
            item_rebate.setVisibility(View.GONE);
            item_type_img.setImageBitmap(null);
        }

        // The URI is set in both branches so that each bind replaces the picture left over from
        // the row's previous item.
        if (item.getPicListItem() != null && !TextUtils.isEmpty(item.getPicListItem().getImage())) {
            simpleImageView.setAnimImageURI(item.getPicListItem().getImage());
        } else {
            simpleImageView.setAnimImageURI("");
        }

        // A missing pic-list item yields an empty name rather than a null dereference.
        name.setText(item.getPicListItem() != null ? item.getPicListItem().getName() : "");
        // A dish name takes the price slot: it is shown and the sell-price text is cleared, so at
        // most one of the two carries content.
        if (!TextUtils.isEmpty(item.getDishName())) {
            dish_name.setVisibility(View.VISIBLE);
            dish_name.setText(item.getDishName());
            sell_by_dollar_txt.setText("");
        } else {
            dish_name.setVisibility(View.GONE);
            // Only prices that contain a dot take the HTML path, which splits at the first dot and
            // styles the fraction smaller. A price without a dot, such as "12", falls to the plain
            // branch and becomes "¥12".
            if (!TextUtils.isEmpty(item.getCurrentPrice()) && item.getCurrentPrice().contains(".")) {
                try {
                    String priceColor;
                    // Orange marks an available item and grey marks a sold-out one; the
                    // plain-price branch below uses the same two colours through `setTextColor`.
                    if (item.getSoldOut() != 1) {
                        priceColor = "#FF6D00";
                    } else {
                        priceColor = "#999999";
                    }
                    // Integer part normal size, decimal part smaller
                    String[] prices = item.getCurrentPrice().split("\\.");
                    // For "12.50" this builds "¥12." at normal size followed by a smaller "50",
                    // both in the chosen colour. If there are more dots, only the first two parts
                    // are used, e.g. "1.2.3" shows "¥1." and "2".
                    String string = "<font color='" + priceColor + "'>" + "¥" + prices[0] + "." + "</font>" +
                            "<font color='" + priceColor + "'>" + "<small>" + prices[1] + "</small>" + "</font>";
                    Spanned text = Html.fromHtml(string);
                    sell_by_dollar_txt.setText(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // An empty current price produces an empty label instead of a lone "¥".
                String familyPrice = !TextUtils.isEmpty(item.getCurrentPrice()) ? String.format("¥%s", item.getCurrentPrice()) : "";
                sell_by_dollar_txt.setText(familyPrice);
                if (item.getSoldOut() == 1) {
                    sell_by_dollar_txt.setTextColor(Color.parseColor("#999999"));
                } else {
                    sell_by_dollar_txt.setTextColor(Color.parseColor("#FF6D00"));
                }
            }
        }

        // The market price is prefixed with "¥" when present and cleared otherwise, and
        // `PaintUtils` is then applied to the view on every bind.
        unoff_by_dollar_txt.setText(!TextUtils.isEmpty(item.getMarketPrice()) ? String.format("¥%s", item.getMarketPrice()) : "");
        PaintUtils.setStrikeThrough(unoff_by_dollar_txt);

        // The listener is replaced on every bind and closes over this bind's item and position
        // `i`, so a tap acts on the item that was last bound to the row.
        holder2.itemView.setOnClickListener(new OnClickListenerWithCheck() {
            @Override
            public void onCheckedClick(View v) {
                // This cast requires the RecyclerView to be inflated with an `Activity` context;
                // any other context type throws `ClassCastException` on tap.
                Activity activity = (Activity) holder2.itemView.getContext();

                if (item.getActivityType() == 2) {
                    JumpService.openUrlFromApp(RouteMapped.buildUrl("/fxz-detail?id=%s", item.getActivityId()));
                } else if (item.getActivityType() == 1) {
                    Intent intent = new Intent(holder2.itemView.getContext(), ItemDescriptionActivity.class);
                    // A non-numeric activity id is passed as item id 0 instead of throwing.
                    intent.putExtra("com.telbero.android.EXTRA_ITEM_ID", NumberUtils.parseIntOrDefault(item.getActivityId(), 0));
                    intent.putExtra("com.telbero.android.EXTRA_POSITION", i);
                    activity.startActivity(intent);
                } else {
                    // Activity types other than 1 and 2 cannot be opened and only produce a toast
                    // asking the user to upgrade.
                    ToastUtils.showDefaultToast("不支持的活动类型，请升级版本");
                }
            }
        });
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every position uses the same layout, and the view type argument is ignored.
        return new InsideArticlePicHolder(inflater.inflate(R.layout.holder_inside_merchant_pic_list, viewGroup, false));
    }

    public class InsideArticlePicHolder extends RecyclerView.ViewHolder {

        public InsideArticlePicHolder(@NonNull View view) {
            super(view);
        }
    }

}
