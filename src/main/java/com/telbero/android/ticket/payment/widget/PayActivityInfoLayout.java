/*
 * A white card that inflates a fixed layout into itself and shows the item image, the item name
 * and two price lines from a PrePayment. Each constructor calls initView, which binds the four
 * child views. setPayActivityInfo then fills them. The sale price, held in cents, is shown as
 * yuan. The price text is styled so its first character is small and the rest is large and bold.
 */
package com.telbero.android.ticket.payment.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.ticket.payment.model.PrePayment;
import com.telbero.android.topic.widget.SimpleImageView;

import java.util.Locale;

public class PayActivityInfoLayout extends ConstraintLayout {

    public SimpleImageView itemImageView;
    public TextView itemNameView;
    public TextView priceView;
    public TextView priceTextView;

    public PayActivityInfoLayout(Context context) {
        super(context);
        initView(context);
    }

    public PayActivityInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayActivityInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Attaches the layout to this view as parent; the findViewById calls must come after inflate
     * or they return null.
     */
    public final void initView(Context context) {
        setBackgroundColor(Color.WHITE);
        inflate(context, R.layout.fragment_pre_payment_info, this);
        itemImageView = findViewById(R.id.image_activity);
        itemNameView = findViewById(R.id.text_activity_name);
        priceView = findViewById(R.id.text_activity_price);
        priceTextView = findViewById(R.id.text_price);
    }

    public void setPayActivityInfo(PrePayment prePayment) {
        String image = prePayment.getItemImage();
        String itemName = prePayment.getItemName();
        // Divides the cent amount by 100.0 and keeps two decimals, e.g. getSalePrice() 1999 gives
        // "¥19.99".
        String price = String.format(Locale.getDefault(), "¥%.2f", prePayment.getSalePrice() / 100.0);
        String itemPrice = prePayment.getPriceText();

        itemImageView.setAnimImageURI(image);
        // String.valueOf renders a null name as the text "null" rather than throwing.
        itemNameView.setText(String.valueOf(itemName));
        priceView.setText(price);
        // Requires a non-null price text of at least one character, because the spans cover index
        // 0 to 1 and 1 to the end; e.g. "¥88" shows "¥" at 16dp and "88" at 22dp in bold.
        SpannableStringBuilder builder = new SpannableStringBuilder(itemPrice);
        builder.setSpan(new AbsoluteSizeSpan(DipUtil.dip2px(getContext(), 16)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DipUtil.dip2px(getContext(), 22)), 1, itemPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 1, itemPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTextView.setText(builder);
    }
}
