/*
 * Shows merchant search results under an optional header view and above an optional footer. It
 * maps adapter positions to data positions by subtracting one when a header is set. Each result's
 * view type comes from its content: a recommendation title, a merchant with named activity
 * pictures, a merchant with activities, or a plain merchant. The three merchant types share one
 * layout, which `ViewHolder.bind` fills and which embeds a horizontal
 * `InsideMerchantPicListAdapter` for the activities. Tapping a merchant opens its route and
 * records a tracking event.
 */
package com.telbero.android.merchant.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelin.android.arch.tracker.Tracker;
import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.common.list.adapter.BaseFooterListAdapter;
import com.telbero.android.common.list.holder.FooterHolder;
import com.telbero.android.merchant.model.BranchSearchActivityItem;
import com.telbero.android.merchant.model.BranchSearchItem;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.utils.FormatUtils;
import com.telbero.android.utils.NumberUtils;
import com.telbero.android.utils.view.CommentViewUtils;
import com.telbero.android.utils.view.OnClickListenerWithCheck;

import java.util.List;

public class MerchantSearchAdapter extends BaseFooterListAdapter<BranchSearchItem> {
    public View headerView;

    public MerchantSearchAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public void setFooterState(int state) {
        // The footer text is overwritten on every call before delegating, so any text set
        // elsewhere is replaced by "没有更多了" whenever the footer state changes.
        this.footerText = "没有更多了";
        super.setFooterState(state);
    }

    // -102: recommend title, 4: item with named pictures, -101: item with activities, 5: plain item
    public int getDataViewType(int pos) {
        // `pos` is a data index, not an adapter position; callers convert it with `toDataPosition`
        // first.
        final BranchSearchItem item = this.items.get(pos);
        final List<BranchSearchActivityItem> activityItemList = this.items.get(pos).getActivityItemList();

        // A recommendation title takes priority over everything else, even when the item also
        // carries activities.
        if (!TextUtils.isEmpty(item.getRecommendTitle())) {
            return -102;
        }

        // One activity whose picture has a non-empty name is enough for type 4. For example,
        // activities [no pic, pic named "A"] give 4, while activities whose pictures all have
        // empty names give -101.
        if (activityItemList != null && activityItemList.size() > 0) {
            for (BranchSearchActivityItem it : activityItemList) {
                if (it.getPicListItem() != null && !TextUtils.isEmpty(it.getPicListItem().getName()))  {
                   return 4;
                }
            }
        }

        // The list is non-empty only when no named picture was found above, so that case gives
        // -101, and a null or empty list gives 5.
        return (activityItemList != null && !activityItemList.isEmpty()) ? -101 : 5;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView picList;
        public SimpleImageView image;
        public TextView nameText;
        public TextView ratingText;
        public TextView districtText;
        public TextView categoryText;
        public TextView distanceText;
        public BranchSearchItem item;
        public View couponLayout;
        public LinearLayout ratingStars;
        public TextView couponText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.picList = itemView.findViewById(R.id.pic_list);
            this.image = itemView.findViewById(R.id.image);
            this.nameText = itemView.findViewById(R.id.name);
            this.distanceText = itemView.findViewById(R.id.distance);
            this.ratingStars = itemView.findViewById(R.id.rating_stars);
            this.ratingText = itemView.findViewById(R.id.rating);
            this.couponLayout = itemView.findViewById(R.id.coupon_layout);
            this.districtText = itemView.findViewById(R.id.district);
            this.categoryText = itemView.findViewById(R.id.category);
            this.couponText = itemView.findViewById(R.id.coupon_txt);
        }

        public void bind(BranchSearchItem item) {
            this.item = item;
            this.image.setAnimImageURI(item.getPic());
            this.nameText.setText(item.getBranchName());
            this.ratingText.setText(item.getRatingDesc());
            // A distance that is missing or not a number is formatted as 0.
            this.distanceText.setText(FormatUtils.formatDistance((NumberUtils.parseLongOrDefault(item.getDistance(), 0L))));
            // An empty coupon text hides the whole coupon row instead of showing an empty label.
            if (TextUtils.isEmpty(this.item.getCoupActivityInfo())) {
                this.couponLayout.setVisibility(View.GONE);
            } else {
                this.couponLayout.setVisibility(View.VISIBLE);
                this.couponText.setText(this.item.getCoupActivityInfo());
            }
            // A positive rating draws five stars at 16dp and overwrites the text set from
            // `getRatingDesc` with "%s分". A rating of 0 or less draws one star at rating 0 and
            // shows "无评分".
            if (this.item.getRating() > 0.0f) {
                CommentViewUtils.fillRatingStarsSized(this.ratingStars, this.item.getRating(), 5, DipUtil.dipToPx(itemView.getContext(), 16.0f));
                this.ratingText.setText(String.format("%s分", this.item.getRating()));
            } else {
                CommentViewUtils.fillRatingStarsSized(this.ratingStars, 0.0f, 1, DipUtil.dipToPx(itemView.getContext(), 16.0f));
                this.ratingText.setText("无评分");
            }
            if (!TextUtils.isEmpty(this.item.getBusinessDistrict())) {
                this.districtText.setText(this.item.getBusinessDistrict());
                this.districtText.setVisibility(View.VISIBLE);
            } else {
                this.districtText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(this.item.getBranchCategory())) {
                this.categoryText.setText(this.item.getBranchCategory());
                this.categoryText.setVisibility(View.VISIBLE);
            } else {
                this.categoryText.setVisibility(View.GONE);
            }
            // A new horizontal layout manager and inner adapter are created on each bind, so a
            // recycled row never shows the previous merchant's activities. Nested scrolling is
            // turned off for the inner list.
            if (item.getActivityItemList() != null && !item.getActivityItemList().isEmpty()) {
                this.picList.setVisibility(View.VISIBLE);
                this.picList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
                this.picList.setAdapter(new InsideMerchantPicListAdapter(itemView.getContext(), item.getActivityItemList()));
                this.picList.setNestedScrollingEnabled(false);
            } else {
                this.picList.setVisibility(View.GONE);
            }
            // The listener reads the `item` parameter of this bind, so a tap opens the merchant
            // currently bound to the row.
            itemView.setOnClickListener(new OnClickListenerWithCheck() {

                @Override
                public void onCheckedClick(View v) {
                    JumpService.openUrlFromApp(RouteMapped.buildUrl("/merchant?id=%s", item.getBranchId()));
                    Tracker.trackEventValue("searchResult_list", item.getBranchId());
                }
            });
        }
    }

    /**
     * Rows of type -102 use this holder, and `onBindViewHolder` leaves them as inflated from the
     * title layout without binding any data.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps the caller-supplied header view directly instead of inflating a layout, so only one
     * header row can be on screen at a time.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    // Adapter position minus the optional header
    public int toDataPosition(int i) {
        // With a header, adapter position 3 maps to item 2; without one, positions map to
        // themselves.
        return this.headerView != null ? i - 1 : i;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header and one for the footer, e.g. 10 items with a header and a
        // visible footer give 12. Null items give 0 even when a header is set.
        return this.items == null ? 0 : this.items.size() + (this.headerView != null ? 1 : 0) + (isFooterShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int i) {
        // The order of checks matters: the header at position 0 is handled first, then the base
        // class's footer type -110, and only the remaining positions are shifted and classified by
        // content.
        if (i == 0 && this.headerView != null) {
            return -1;
        }
        if (super.getItemViewType(i) == -110) {
            return -110;
        }
        return getDataViewType(toDataPosition(i));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof MerchantSearchAdapter.ViewHolder) {
            ((MerchantSearchAdapter.ViewHolder) viewHolder).bind(this.items.get(toDataPosition(i)));
        } else if (viewHolder instanceof FooterHolder) {
            ((FooterHolder) viewHolder).bind(this.footerState, this.footerText);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Types 4, 5 and any other data type all inflate `holder_inside_item_list` into the same
        // `ViewHolder`; only -1, -110 and -102 get different holders.
        return -1 == i ? new MerchantSearchAdapter.HeaderViewHolder(this.headerView) : -110 == i ? new FooterHolder(this.inflater.inflate(R.layout.holder_item_list_footer, viewGroup, false)) :
                (-102 == i ? new MerchantSearchAdapter.TitleViewHolder(this.inflater.inflate(R.layout.holder_merchant_search_title, viewGroup, false)) :
                        (4 == i ? new MerchantSearchAdapter.ViewHolder(this.inflater.inflate(R.layout.holder_inside_item_list, viewGroup, false)) :
                                (5 == i ? new MerchantSearchAdapter.ViewHolder(this.inflater.inflate(R.layout.holder_inside_item_list, viewGroup, false)) :
                                        new MerchantSearchAdapter.ViewHolder(this.inflater.inflate(R.layout.holder_inside_item_list, viewGroup, false))
                                )
                        )
                );
    }

    /**
     * Only stores the view; `getItemCount` and `getItemViewType` read it on their next call.
     */
    public void setHeaderView(View view) {
        this.headerView = view;
    }
}
