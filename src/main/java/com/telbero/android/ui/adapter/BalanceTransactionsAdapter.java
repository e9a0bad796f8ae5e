/*
 * ArrayAdapter whose items the caller adds. Each row reuses or inflates item_balance_transaction
 * and fills three text views from one BalanceTransaction.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.model.BalanceTransaction;

/**
 * Rows of the balance history (TopupHistoryFragment): what the entry was, when, and the signed
 * amount.
 */
public class BalanceTransactionsAdapter extends ArrayAdapter<BalanceTransaction> {

    public BalanceTransactionsAdapter(Context context) {
        // Resource 0 is never inflated by the superclass, because getView is overridden and
        // inflates its own layout.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_balance_transaction, parent, false);
        }
        // The amount text comes already formatted from getAmoutnText. The row's three views are
        // looked up again on every bind, with no view holder.
        BalanceTransaction transaction = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_type_name)).setText(transaction.typeName);
        ((TextView) convertView.findViewById(R.id.tv_created_at)).setText(transaction.createdAt);
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText(transaction.getAmoutnText());
        return convertView;
    }
}
