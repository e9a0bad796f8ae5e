/*
 * Renders a CoinList as a ledger with an optional header row. When coinHeaderDes is non-null,
 * position 0 shows coinList.total with the description, and item rows shift down by one. When it
 * is null, positions map straight onto coinItemList. The int type picks how both the header number
 * and each row are formatted. CoinEndlessAdapter wraps this adapter and appends pages to the same
 * coinItemList, so getCount grows as pages arrive.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.model.CoinItem;
import com.telbero.android.model.CoinList;
import com.telbero.android.utils.PaintUtils;

public class CoinAdapter extends BaseAdapter {
    public Context context;
    /**
     * The cases handled are 0, 1, 2 and 5 for rows, and 1 and 5 for the header. Any other value
     * leaves the texts as they come from the layout.
     */
    public int type;
    public CoinList coinList;
    public String coinHeaderDes;


    public CoinAdapter(Context context, String coinHeaderDes, CoinList coinList, int type) {
        super();
        this.coinList = coinList;
        this.context = context;
        this.coinHeaderDes = coinHeaderDes;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Examples: with 3 items and a header, the count is 4. With 3 items and no header, it is
        // 3. A null item list gives 0 even when a header is set.
        if (coinList.coinItemList == null) {
            return 0;
        }
        if (coinHeaderDes == null) {
            return coinList.coinItemList.size();
        }
        return coinList.coinItemList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return null;
        }
        return coinList.coinItemList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored. Formatting set for
        // one type or row therefore never leaks into another, which is why no branch resets
        // visibility, colour or size.
        View view = null;
        if (position == 0 && coinHeaderDes != null) {
            view = LayoutInflater.from(context).inflate(R.layout.coin_list_header, null);
            TextView headerNumTxt = (TextView) view.findViewById(R.id.coin_number);
            // For example, a total of 30 shows as "+30" for type 1 and as "30" for type 5. Other
            // types leave the header number untouched.
            switch (type) {
                case 1:
                    headerNumTxt.setText("+" + String.valueOf(coinList.total));
                    break;

                case 5:
                    headerNumTxt.setText(String.valueOf(coinList.total));
                    break;

                default:
                    break;
            }
            PaintUtils.setBold(headerNumTxt);
            TextView headerDesTxt = (TextView) view.findViewById(R.id.coin_header_des);
            headerDesTxt.setText(coinHeaderDes);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.coin_list_item, null);
            // With a header, position 3 maps to item 2. Without one, it maps to item 3.
            CoinItem coinItem = coinHeaderDes == null ? coinList.coinItemList.get(position) : coinList.coinItemList.get(position - 1);
            TextView date = (TextView) view.findViewById(R.id.coin_date);
            TextView coinAmount = (TextView) view.findViewById(R.id.coin_amount);
            TextView expiredTip = (TextView) view.findViewById(R.id.tv_coin_expired);
            switch (type) {
                // Type 2 shows the remark line, or an empty string when remark is empty, and
                // always prefixes "+" whatever the amount's sign.
                case 2:
                    expiredTip.setVisibility(View.VISIBLE);
                    expiredTip.setText(TextUtils.isEmpty(coinItem.remark) ? "" : coinItem.remark);
                    date.setText(coinItem.getCreateDate());
                    coinAmount.setText("+" + coinItem.amount);
                    break;
                case 1:
                    date.setText(coinItem.getCreateDate());
                    date.setTextColor(context.getResources().getColor(R.color.color_text_uncheck));
                    // The unit is COMPLEX_UNIT_PX because getDimensionPixelSize already returns
                    // pixels. The default sp unit would scale the value a second time.
                    date.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.text_size_13));
                    // A "+" is added only for positive amounts: 10 gives "+10", -5 gives "-5" and
                    // 0 gives "0".
                    if (coinItem.amount > 0) {
                        coinAmount.setText("+" + coinItem.amount);
                    } else {
                        coinAmount.setText(String.valueOf(coinItem.amount));
                    }
                    break;
                // In type 0, a non-empty typeName wins as the label. Otherwise the label is chosen
                // by coinItem.type.
                case 0:
                    expiredTip.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(coinItem.typeName)) {
                        expiredTip.setText(coinItem.typeName);
                        date.setText(coinItem.getCreateDate());
                        if (coinItem.amount > 0) {
                            coinAmount.setText("+" + coinItem.amount);
                        } else {
                            coinAmount.setText(String.valueOf(coinItem.amount));
                        }
                    } else {
                        // These checks are independent, but type holds one value, so at most one
                        // matches. Types 1 through 7 and 9 are covered. Any other type, such as 8,
                        // leaves the label, date and amount as inflated.
                        if (coinItem.type == 1) {
                            expiredTip.setText(context.getString(R.string.coin_code_invitation_friends));
                            date.setText(coinItem.getCreateDate());
                            coinAmount.setText("+" + coinItem.amount);
                        }
                        if (coinItem.type == 5) {
                            expiredTip.setText(context.getString(R.string.coin_code_use));
                            // Type 5 is the only one that uses getCreateDate2, and it shows the
                            // amount without a "+".
                            date.setText(coinItem.getCreateDate2());
                            coinAmount.setText(String.valueOf(coinItem.amount));
                        }
                        if (coinItem.type == 2) {
                            expiredTip.setText("推荐好友");
                            date.setText(coinItem.getCreateDate());
                            coinAmount.setText("+" + coinItem.amount);
                        }
                        if (coinItem.type == 4) {
                            expiredTip.setText("活动");
                            date.setText(coinItem.getCreateDate());
                            coinAmount.setText("+" + coinItem.amount);
                        }
                        if (coinItem.type == 3) {
                            expiredTip.setText("评论");
                            date.setText(coinItem.getCreateDate());
                            coinAmount.setText("+" + coinItem.amount);
                        }
                        if (coinItem.type == 9) {
                            expiredTip.setText("纠错赠送");
                            date.setText(coinItem.getCreateDate());
                            coinAmount.setText("+" + coinItem.amount);
                        }
                        if (coinItem.type == 6) {
                            expiredTip.setText("金币充值");
                            date.setText(coinItem.getCreateDate());
                            coinAmount.setText("+" + coinItem.amount);
                        }
                        if (coinItem.type == 7) {
                            expiredTip.setText("首单赠送");
                            date.setText(coinItem.getCreateDate());
                            coinAmount.setText("+" + coinItem.amount);
                        }
                    }
                    break;

                // Type 5 matches type 1 in date styling but never adds "+". For example, 10 shows
                // as "10".
                case 5:
                    date.setText(coinItem.getCreateDate());
                    date.setTextColor(context.getResources().getColor(R.color.color_text_uncheck));
                    date.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.text_size_13));
                    date.setText(coinItem.getCreateDate());
                    coinAmount.setText(String.valueOf(coinItem.amount));
                    break;

                default:
                    break;
            }
        }
        return view;
    }
}
