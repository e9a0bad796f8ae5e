/*
 * Builds rule blocks for items and orders, and fills icon grids and tip lists inside layouts that
 * callers pass in. The three add*Rules methods each clear the parent and inflate a rules layout.
 * Each then passes its payment icons to addPaymentIcons, turns every tip string into a view
 * through createTipView, and attaches the result at full width. addPaymentIcons and
 * addServiceIcons share one row-wrapping scheme built from createRow and createIconText, while
 * addTipTexts and addTipArray reuse createTipView but recolour its text. No state is kept between
 * calls, and every view is built from the target container's Context.
 */
package com.telbero.android.utils.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.model.Item;
import com.telbero.android.model.Order;
import com.telbero.android.model.Services;
import com.telbero.android.ticket.payment.model.PrePayment;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.ui.widget.FixedTipTextView;

import java.util.ArrayList;

public class RulesViewUtils {
    /**
     * Replaces whatever parent holds with one freshly inflated view_rules block, and a null item
     * or parent leaves parent untouched. Each entry of tipsArray becomes one arrow-prefixed line,
     * while the single tips string fills the state line as plain text, not HTML.
     */
    public static void addItemRules(ViewGroup parent, Item item, boolean authorized) {
        if(item == null || parent == null)
            return;
        // Clearing first means a second call on the same parent swaps the block instead of
        // stacking another copy under it.
        if(parent.getChildCount() > 0)
            parent.removeAllViews();
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with no root drops the layout root's own params, so the MATCH_PARENT by
        // WRAP_CONTENT params given at the final addView decide its size.
        View v = inflater.inflate(R.layout.view_rules, null);
        TextView tvState = (TextView) v.findViewById(R.id.textview_state);
        LinearLayout paymentIconLayout = (LinearLayout) v.findViewById(R.id.layout_payment_icon);
        LinearLayout layoutTipLayout = (LinearLayout) v.findViewById(R.id.layout_tip);
        // Because this margin is positive, each icon wraps its content and gets a right margin
        // instead of sharing the row width by weight.
        addPaymentIcons(paymentIconLayout, item.specialTipsArray, DipUtil.dip2px(context, 10.0f));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String[] tips = item.tipsArray;
        // A null or empty array hides the tip container so it takes no space in the block.
        if (tips != null && tips.length != 0) {
            int length = tips.length;
            for (int i = 0; i < length; i++) {
                String tip = tips[i];
                layoutTipLayout.addView(createTipView(context, tip), params);
            }
        } else {
            layoutTipLayout.setVisibility(View.GONE);
        }
        // With no state text the line is hidden rather than left as a blank gap.
        if(!TextUtils.isEmpty(item.tips)) {
            tvState.setText(item.tips);
        }else{
            tvState.setVisibility(View.GONE);
        }
        parent.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    /**
     * Order version of addItemRules that inflates view_order_rules and takes its icons from
     * order.toPaymentTextIconList(). Its tips string goes through Html.fromHtml, so markup in it
     * is rendered as styling rather than shown as literal tags.
     */
    public static void addOrderRules(ViewGroup parent, Order order, boolean authorized) {
        if(order == null || parent == null)
            return;
        if(parent.getChildCount() > 0)
            parent.removeAllViews();
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.view_order_rules, null);
        TextView tvState = (TextView) v.findViewById(R.id.textview_state);
        LinearLayout paymentIconLayout = (LinearLayout) v.findViewById(R.id.layout_payment_icon);
        addPaymentIcons(paymentIconLayout, order.toPaymentTextIconList(),
                DipUtil.dip2px(context, 10.0f));
        // Text is only set when present; otherwise the state view keeps whatever the layout
        // defines.
        if(!TextUtils.isEmpty(order.tips)) {
            tvState.setText(Html.fromHtml(order.tips));
        }
        LinearLayout layoutTipLayout = (LinearLayout) v.findViewById(R.id.layout_tip);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String[] tips = order.tipsArray;
        if (tips != null && tips.length != 0) {
            int length = tips.length;
            for (int i = 0; i < length; i++) {
                String tip = tips[i];
                layoutTipLayout.addView(createTipView(context, tip), params);
            }
        } else {
            layoutTipLayout.setVisibility(View.GONE);
        }
        parent.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    /**
     * Lays icons out in horizontal rows appended to content, and a null or empty list adds
     * nothing, not even a row. The row break is tested after each add, when the index is a nonzero
     * multiple of four, so the first row holds five icons and later rows four. With seven icons,
     * indices 0 to 4 land in row one and 5 to 6 in row two.
     */
    public static void addPaymentIcons(LinearLayout content, ArrayList<PrePayment.TextIcon> lists, int margin) {
        if(lists == null || lists.isEmpty()) {
            return;
        }
        Context context = content.getContext();
        LinearLayout layout = createRow(context);
        content.addView(layout);
        int linePerLayout = 4;
        // When margin is zero or negative, every icon gets MATCH_PARENT width with weight 1, so
        // the icons in a row split its width evenly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // A positive margin switches to wrap-content icons packed from the left, each followed by
        // margin pixels of space.
        if (margin > 0) {
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = margin;
        }
        int length = lists.size();
        for(int i = 0 ; i < length ; i ++) {
            PrePayment.TextIcon item = lists.get(i);
            layout.addView(createIconText(context, item.getIcon(),
                    item.getText()), params);
            if(i % linePerLayout == 0 && i != 0) {
                layout = createRow(context);
                content.addView(layout);
            }
        }
    }

    /**
     * Rows are horizontal and full width with wrap-content height, so each one grows to its
     * tallest icon.
     */
    public static LinearLayout createRow(Context context) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * Builds one tip line: text in the black_66 colour at the pixel size of
     * right_direction_text_size, with an arrow drawable to its left.
     */
    public static TextView createTipView(Context context, String tip) {
        FixedTipTextView tv = new FixedTipTextView(context);
        tv.setAliganCenter(false);
        tv.setTextColor(context.getResources().getColor(R.color.black_66));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().
                getDimensionPixelSize(R.dimen.right_direction_text_size));
        Drawable image = context.getResources().getDrawable(R.drawable.ic_right_direction_12dp);
        // setCompoundDrawables draws with the bounds already on the drawable instead of computing
        // them, so they are set to its minimum size first.
        image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
        tv.setCompoundDrawables(image, null, null, null);
        // The value 10 is raw pixels, not dp, so the gap between arrow and text looks narrower on
        // denser screens.
        tv.setCompoundDrawablePadding(10);
        tv.setText(tip);
        return tv;
    }

    /**
     * Appends one tip line per string to content without clearing what is already there. A null or
     * empty list adds nothing.
     */
    public static void addTipTexts(LinearLayout content, ArrayList<String> tips) {
        if(tips == null || tips.isEmpty()) {
            return;
        }
        Context context = content.getContext();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for(String tip : tips) {
            TextView textView = createTipView(context, tip);
            // Replaces the colour that createTipView set with an opaque dark grey, for every line
            // added here.
            textView.setTextColor(Color.argb(0xff, 0x33, 0x33, 0x33));
            content.addView(textView, params);
        }
    }

    /**
     * Array form of addTipTexts with the same dark-grey override. A null array adds nothing, and
     * an empty one loops zero times.
     */
    public static void addTipArray(LinearLayout content, String[] tips) {
        if (tips== null || tips.length < 0) {
            return;
        }
        Context context = content.getContext();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int length = tips.length;
        for (int i = 0; i < length; i++) {
            String tip = tips[i];
            TextView textView = createTipView(context, tip);
            textView.setTextColor(Color.argb(0xff, 0x33, 0x33, 0x33));
            content.addView(textView, params);
        }
    }

    /**
     * Runs the same steps as addOrderRules, but inflates view_rules, the layout addItemRules uses,
     * so order data appears in the item-style block.
     */
    public static void addOrderRulesView(ViewGroup parent, Order order, boolean authorized) {
        if(order == null || parent == null)
            return;
        if(parent.getChildCount() > 0)
            parent.removeAllViews();
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.view_rules, null);
        TextView tvState = (TextView) v.findViewById(R.id.textview_state);
        LinearLayout paymentIconLayout = (LinearLayout) v.findViewById(R.id.layout_payment_icon);
        addPaymentIcons(paymentIconLayout, order.toPaymentTextIconList(),
                DipUtil.dip2px(context, 10.0f));
        if(!TextUtils.isEmpty(order.tips)) {
            tvState.setText(Html.fromHtml(order.tips));
        }
        LinearLayout layoutTipLayout = (LinearLayout) v.findViewById(R.id.layout_tip);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String[] tips = order.tipsArray;
        if (tips != null && tips.length != 0) {
            int length = tips.length;
            for (int i = 0; i < length; i++) {
                String tip = tips[i];
                layoutTipLayout.addView(createTipView(context, tip), params);
            }
        } else {
            layoutTipLayout.setVisibility(View.GONE);
        }
        parent.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    /**
     * Uses the same row scheme as addPaymentIcons, with five icons in the first row and four in
     * each later row. The icon and label are read from the icon and text fields of each Services
     * entry.
     */
    public static void addServiceIcons(LinearLayout content, ArrayList<Services> lists, int margin) {
        if(lists == null || lists.isEmpty()) {
            return;
        }
        Context context = content.getContext();
        LinearLayout layout = createRow(context);
        content.addView(layout);
        int linePerLayout = 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        if (margin > 0) {
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = margin;
        }
        int length = lists.size();
        for(int i = 0 ; i < length ; i ++) {
            Services item = lists.get(i);
            layout.addView(createIconText(context, item.icon,
                    item.text), params);
            if(i % linePerLayout == 0 && i != 0) {
                layout = createRow(context);
                content.addView(layout);
            }
        }
    }

    /**
     * Builds one row holding a 13x13 remote icon followed by its label. All sizes here pass
     * through DipUtil.dip2px.
     */
    public static LinearLayout createIconText(Context context, String icon, String text) {
        int icWidth = 13;
        int icHeight= 13;
        icWidth = DipUtil.dip2px(context, icWidth);
        icHeight = DipUtil.dip2px(context, icHeight);
        // Gives 1dp of horizontal padding on both sides of each icon-label pair, so neighbouring
        // pairs never touch.
        int p = DipUtil.dip2px(context, 1);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(p, 0, p, 0);
        SimpleImageView imageView = new SimpleImageView(context);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(icWidth, icHeight);
        // A 2dp top margin shifts the icon down from the top edge of the horizontal pair.
        imageParams.topMargin = DipUtil.dip2px(context, 2);
        imageView.setLayoutParams(imageParams);
        layout.addView(imageView);
        // The image view already has its sized params and parent when its source is set from the
        // icon string.
        imageView.setAnimImageURI(icon);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(context.getResources().getColor(R.color.rule_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().
                getDimensionPixelSize(R.dimen.rule_textview_text_size));
        textView.setText(text);
        LinearLayout.LayoutParams wrapLayoutP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 3dp left margin keeps the label clear of the icon.
        wrapLayoutP.leftMargin = DipUtil.dip2px(context, 3);
        textView.setLayoutParams(wrapLayoutP);
        layout.addView(textView);
        return layout;
    }
}
