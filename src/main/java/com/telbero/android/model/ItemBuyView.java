/*
 * Binds an Item to a buy bar layout. The constructor stores the context, item, listener and root
 * view, then initBuyView finds the child views by id, attaches the listener to the buy button and
 * calls refresh. refresh fills in the price, the struck-through list price, the name and the stock
 * text. Depending on the countdown flag it shows either a like icon or a discount badge, and it
 * sets the button text and enabled state from Item.status(). Callers can call refresh again with a
 * newer Item.
 */
package com.telbero.android.model;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.ui.widget.ProgressBarButton;
import com.telbero.android.utils.FormatterUtils;

import java.io.Serializable;

public class ItemBuyView implements Serializable {

    public TextView tvCurrentPrice;
    public TextView tvOriginalPrice;
    public TextView tvItemName;
    public TextView tvLikes;
    public ProgressBarButton buyBtn;
    public RelativeLayout rlDiscountContent;
    public TextView tvDiscountContent;
    public Context context;
    public Item item;
    public boolean mIsCountdownItem;
    public View buyVew;
    public View.OnClickListener onClickListener;

    public ItemBuyView(Context context, View buyView, Item item, boolean countdownItem, View.OnClickListener onClickListener) {
        this.context = context;
        this.item = item;
        this.onClickListener = onClickListener;
        this.buyVew = buyView;
        mIsCountdownItem = countdownItem;
        // Runs last because initBuyView reads buyVew, onClickListener and item, all set above.
        initBuyView();
    }

    public ProgressBarButton getProgressBarButton() {
        return buyBtn;
    }

    public void initBuyView() {
        buyBtn = (ProgressBarButton) buyVew.findViewById(R.id.item_bt_buy);
        tvCurrentPrice = (TextView) buyVew.findViewById(R.id.tv_item_current_price);
        tvOriginalPrice = (TextView) buyVew.findViewById(R.id.tv_item_origin_price);
        tvItemName = (TextView) buyVew.findViewById(R.id.tv_item_name);
        tvLikes = (TextView) buyVew.findViewById(R.id.tv_item_like);
        rlDiscountContent = (RelativeLayout) buyVew.findViewById(R.id.discount_content);
        tvDiscountContent = (TextView) buyVew.findViewById(R.id.discount_content_a);
        // The listener is attached once here; later refresh calls only change text and state.
        buyBtn.setListener(onClickListener);

        refresh(item);
    }

    public void refresh(Item item) {
        // A null item leaves both the views and the stored item as they were.
        if (item == null) {
            return;
        }
        this.item = item;

        tvCurrentPrice.setText(FormatterUtils.formatMoney(item.getBuyPrice()));
        // ORing in the strike-through flag keeps the paint's other flags, and repeating it on each
        // refresh changes nothing.
        tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOriginalPrice.setText(FormatterUtils.formatMoney(item.listPrice));
        tvItemName.setText(item.name);

        // Regular items show a like icon and hide the discount badge, while countdown items show
        // the badge with the discount.
        if (!mIsCountdownItem) {
            Drawable like = context.getResources().getDrawable(R.drawable.ic_like);
            like.setBounds(0, 0, like.getMinimumWidth(), like.getMinimumHeight());
            tvLikes.setCompoundDrawables(like, null, null, null);
            rlDiscountContent.setVisibility(View.GONE);
        } else {
            // getDiscount drops trailing zeros, so a discount of 8.0 shows as 8折.
            tvDiscountContent.setText(item.getDiscount() + "折");
            rlDiscountContent.setVisibility(View.VISIBLE);
        }
        // Stock text goes into the likes view by default; below, BUY_END replaces it and OFF_SHELF
        // hides it.
        tvLikes.setText(item.stockStatus);
        tvLikes.setVisibility(View.VISIBLE);
        // Enabled again before the switch, so a button disabled by an earlier refresh works again
        // when the new status allows it.
        this.buyBtn.setEnabled(true);
        // SOLD changes the background and text but leaves the button enabled; LOWEST, SKIM and
        // SPREAD take the default text.
        switch (item.status()) {
            case BUY_END:
                buyBtn.setText(R.string.item_buy_end);
                buyBtn.setEnabled(false);
                buyBtn.getButton().setBackgroundResource(R.drawable.selecctor_no_hover);
                tvLikes.setText(context.getResources().getString(R.string.hint_buy_end));
                break;
            case ONGOING:
                buyBtn.setText("购买");
                break;
            case SOLD:
                buyBtn.getButton().setBackgroundResource(R.drawable.selecctor_no_hover);
                buyBtn.setText(R.string.takeable_sold_out);
                break;
            case OFF_SHELF:
                buyBtn.setEnabled(false);
                buyBtn.setText(R.string.takeable_off_shelves);
                tvLikes.setVisibility(View.GONE);
                break;
            default:
                buyBtn.setText("购买");
        }
    }
}
