/*
 * Models one selectable payment option together with the row view that displays it.
 * getAllPayChannels turns the server's supported type codes into an ordered list of channels, and
 * each constructor inflates its own row and fills in icon, name and formatted price. A click on a
 * row reports its Type to the OnChannelSelected listener. The caller then marks the choice through
 * setSelected, which updates the check mark and price visibility, and the static helpers scan the
 * list for the selected, balance or coupon channel.
 */
package com.telbero.android.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.utils.FormatterUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayChannel implements Serializable {
    public double price;
    public boolean isSelected;
    public TextView tvName;
    public ImageView imgIcon;
    public TextView tvPrice;
    public ImageView imgSelect;
    public View channelView;
    public Context context;
    public Type currentType;

    public enum Type {
        NONE(0x00),
        BALANCE(0x01),
        ALIPAY_WALLET(0x02),
        ALIPAY_WAP_PAY(0x08),
        WECHAT_PAY(0x04),
        BAICHUAN_PAY(0x10),
        COUPON(0x20);

        public int typeCode;

        Type(int typeCode) {
            this.typeCode = typeCode;
        }

        /**
         * Maps one code back to its constant, e.g. 0x08 gives ALIPAY_WAP_PAY. Any code not listed,
         * including a combined value such as 0x03, gives NONE.
         */
        public static Type getTypeByValue(int typeCode) {
            switch (typeCode) {
                case 0x01:
                    return BALANCE;
                case 0x02:
                    return ALIPAY_WALLET;
                case 0x08:
                    return ALIPAY_WAP_PAY;
                case 0x04:
                    return WECHAT_PAY;
                case 0x10:
                    return BAICHUAN_PAY;
                case 0x20:
                    return Type.COUPON;
                default:
                    return NONE;
            }
        }

        public int getTypeCode() {
            return typeCode;
        }
    }

    public interface OnChannelSelected {
        void onChannelSelected(Type type);
    }

    /**
     * Inflates a fresh row with no parent and sets icon and name for the four external channels.
     * BALANCE, COUPON and NONE keep whatever the layout defines, and BAICHUAN_PAY reuses the
     * Alipay icon. The price is only formatted into tvPrice here; the price field keeps its
     * default until setPrice is called.
     */
    public PayChannel(Context context, Type type, double price) {
        this.context = context;
        this.currentType = type;
        channelView = LayoutInflater.from(context).inflate(R.layout.mutil_pay_list_item, null);
        imgIcon = (ImageView) channelView.findViewById(R.id.img_pay_channel);
        tvName = (TextView) channelView.findViewById(R.id.tv_pay_channel_name);
        tvPrice = (TextView) channelView.findViewById(R.id.tv_pay_channel_price);
        imgSelect = (ImageView) channelView.findViewById(R.id.img_pay_channel_checked);
        switch (type) {
            case ALIPAY_WALLET:
                imgIcon.setImageResource(R.mipmap.ic_pay_channel_alipay);
                tvName.setText(context.getString(R.string.block_pay_alipay_name));
                break;
            case ALIPAY_WAP_PAY:
                imgIcon.setImageResource(R.mipmap.ic_pay_channel_alipay);
                tvName.setText(context.getString(R.string.block_pay_alipay_wap_name));
                break;
            case WECHAT_PAY:
                imgIcon.setImageResource(R.mipmap.ic_pay_channel_wechat);
                tvName.setText(context.getString(R.string.block_pay_wechat_name));
                break;
            case BAICHUAN_PAY:
                imgIcon.setImageResource(R.mipmap.ic_pay_channel_alipay);
                tvName.setText(context.getString(R.string.block_pay_baichuan_name));
                break;
        }
        tvPrice.setText(FormatterUtils.formatMoney(price));
    }

    /**
     * The click handler only forwards currentType to the listener and never changes isSelected.
     * With a null listener, clicks do nothing.
     */
    public PayChannel(Context context, Type type, double price, final OnChannelSelected onChannelSelected) {
        this(context, type, price);
        channelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChannelSelected != null) {
                    onChannelSelected.onChannelSelected(currentType);
                }
            }
        });
    }

    /**
     * Build all pay channels according to the given type codes.
     *
     * @param context    context.
     * @param totalPrice total price need to pay.
     * @param typeCodes  supported pay channels (type code array); all channels when null or empty.
     * @return list of all supported pay channels.
     */
    public static List<PayChannel> getAllPayChannels(Context context, double totalPrice,
                                                     OnChannelSelected onChannelSelected, int[] typeCodes) {
        List<PayChannel> list = new ArrayList<>();
        // With no codes the list holds five channels: BALANCE, ALIPAY_WALLET, ALIPAY_WAP_PAY,
        // WECHAT_PAY and COUPON, in that order. BAICHUAN_PAY is never added on this path.
        if (typeCodes == null || typeCodes.length == 0) {
            list.add(new PayChannel(context, Type.BALANCE, totalPrice, onChannelSelected));
            list.add(new PayChannel(context, Type.ALIPAY_WALLET, totalPrice, onChannelSelected));
            list.add(new PayChannel(context, Type.ALIPAY_WAP_PAY, totalPrice, onChannelSelected));
            list.add(new PayChannel(context, Type.WECHAT_PAY, totalPrice, onChannelSelected));
            list.add(new PayChannel(context, Type.COUPON, totalPrice, onChannelSelected));
            return list;
        }

        // Codes are comma-delimited so that e.g. "1" does not match inside "16".
        String supportItems = ",";
        // For typeCodes {1, 2, 16} this builds ",1,2,16,". A duplicate code just repeats a
        // segment, and codes that match no Type are ignored by the checks below.
        for (int i=0; i<typeCodes.length; i++) {
            supportItems += typeCodes[i] + ",";
        }

        // The checks run in a fixed order, so the list comes out as balance, then Baichuan or
        // Alipay, then WeChat, then coupon, whatever the order of typeCodes.
        if (supportItems.contains("," + Type.BALANCE.getTypeCode() + ",")) {
            list.add(new PayChannel(context, Type.BALANCE, totalPrice, onChannelSelected));
        }
        // Baichuan replaces both Alipay entries. With {1, 2, 16} the list is BALANCE then
        // BAICHUAN_PAY, and ALIPAY_WALLET is left out even though 2 was supplied.
        if (supportItems.contains("," + Type.BAICHUAN_PAY.getTypeCode() + ",")) {
            list.add(new PayChannel(context, Type.BAICHUAN_PAY, totalPrice, onChannelSelected));
        } else {
            if (supportItems.contains("," + Type.ALIPAY_WALLET.getTypeCode() + ",")) {
                list.add(new PayChannel(context, Type.ALIPAY_WALLET, totalPrice, onChannelSelected));
            }
            if (supportItems.contains("," + Type.ALIPAY_WAP_PAY.getTypeCode() + ",")) {
                list.add(new PayChannel(context, Type.ALIPAY_WAP_PAY, totalPrice, onChannelSelected));
            }

        }
        if (supportItems.contains("," + Type.WECHAT_PAY.getTypeCode() + ",")) {
            list.add(new PayChannel(context, Type.WECHAT_PAY, totalPrice, onChannelSelected));
        }
        if (supportItems.contains("," + Type.COUPON.getTypeCode() + ",")) {
            list.add(new PayChannel(context, Type.COUPON, totalPrice, onChannelSelected));
        }
        return list;
    }


    public static boolean hasPayCoupon(List<PayChannel> list) {
        for (PayChannel payChannel: list) {
            if (payChannel.currentType == Type.COUPON) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the type of the first channel whose isSelected is set, or null when none is selected
     * or the list is empty.
     */
    public static Type getSelectedType(List<PayChannel> list) {
        for (PayChannel payChannel: list) {
            if (payChannel.isSelected) {
                return payChannel.getCurrentType();
            }
        }
        return null;
    }

    public static boolean supportBalance(List<PayChannel> list) {
        for (PayChannel payChannel: list) {
            if (payChannel.currentType == Type.BALANCE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first BALANCE channel and then returns at once. Returning right away also
     * stops the for-each from advancing its iterator after the list has been modified.
     */
    public static void removeBalance(List<PayChannel> list) {
        for (PayChannel payChannel: list) {
            if (payChannel.currentType == Type.BALANCE) {
                list.remove(payChannel);
                return;
            }
        }
    }

    /**
     * A selected row shows the check mark and the price. An unselected row hides the price with
     * GONE but hides the check mark with INVISIBLE, so the check mark's space is kept.
     */
    public void changeState() {
        if (isSelected) {
            imgSelect.setVisibility(View.VISIBLE);
            tvName.setText(tvName.getText().toString());
            tvPrice.setVisibility(View.VISIBLE);
        } else {
            tvName.setText(tvName.getText().toString());
            tvPrice.setVisibility(View.GONE);
            imgSelect.setVisibility(View.INVISIBLE);
        }
    }

    public View getChannelView() {
        return channelView;
    }

    public Type getCurrentType() {
        return currentType;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Keeps the stored price and the shown price text in step.
     */
    public void setPrice(double price) {
        this.price = price;
        tvPrice.setText(FormatterUtils.formatMoney((price)));
    }

    /**
     * Only this path refreshes the row's views through changeState; assigning isSelected directly
     * leaves the row looking as it did.
     */
    public void setSelected(boolean state) {
        this.isSelected = state;
        changeState();
    }
}
