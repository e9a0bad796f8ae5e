/*
 * Binds one coupon card with cover image, title, usage scope and price, and resets the grab
 * button's background, label and text colours on each bind. Tapping the card posts a NotifyEvent
 * of the coupon-intent type through EventBus. The event carries a map holding the coupon id and
 * branch id as strings.
 */
package com.telbero.android.merchant.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telbero.android.R;
import com.telbero.android.common.list.holder.MultiTypeHolder;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.merchant.model.OneDoallerCouponItem;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class TicketItemHolder extends MultiTypeHolder<OneDoallerCouponItem.OneDoallerCoupon> {
    public ImageView coverImage;
    public TextView titleText;
    public TextView usageScopeText;
    public TextView priceText;
    public TextView grabButton;

    public TicketItemHolder(View itemView) {
        super(itemView);

        coverImage = itemView.findViewById(R.id.logo_image);
        titleText = itemView.findViewById(R.id.title_text);
        usageScopeText = itemView.findViewById(R.id.usage_scope_text);
        priceText = itemView.findViewById(R.id.price_text);
        grabButton = itemView.findViewById(R.id.grab_button);
    }

    @Override
    public void setData2(OneDoallerCouponItem.OneDoallerCoupon coupon) {
        super.setData2(coupon);
        // Glide loads the head picture into the cover view using the item view's context.
        Glide.with(itemView.getContext()).load(coupon.getHeadpic()).into(coverImage);
        titleText.setText(coupon.getTitle());
        // The button's look is set again on each bind, so a recycled view always returns to this
        // state.
        grabButton.setBackgroundResource(R.drawable.bg_gradient_color_f08300_ef6521_5dp);
        grabButton.setText("立即抢");
        grabButton.setTextColor(itemView.getResources().getColorStateList(R.color.selector_oval_color_ffffff_fff2e1));

        usageScopeText.setText(coupon.getUsageScope());
        priceText.setText(coupon.getPriceText());
        // The click listener captures the coupon passed to this bind, so each rebind replaces it.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                // Both ids are converted with String.valueOf, so a null id is sent as the text
                // "null".
                map.put("id", String.valueOf(coupon.getId()));
                map.put("branchId", String.valueOf(coupon.getBranchId()));
                EventBus.getDefault().post(new NotifyEvent(NotifyEvent.TYPE_COUPON_INTENT, map));
            }
        });
    }
}
