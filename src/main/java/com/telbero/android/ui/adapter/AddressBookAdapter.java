/*
 * Lists saved addresses by name, each with a delete button. getView sets the button's tag to that
 * row's Address, and all buttons share one listener that reads the address back from the tag. The
 * listener reports the address to the OnAddressDeleteListener, then removes it from the list and
 * refreshes the adapter. The callback therefore runs while the address is still in the list.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.model.Address;

import java.util.List;

public class AddressBookAdapter extends BaseAdapter {
    public Context mContext;
    public List<Address> list;
    public OnAddressDeleteListener mListener;

    public AddressBookAdapter(Context context, List<Address> list, OnAddressDeleteListener listener) {
        this.mListener = listener;
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int positon, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address_book, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.item_addressbook_name);
        textView.setText(getItem(positon).addressBookName);
        Button deleteButton = (Button) convertView.findViewById(R.id.item_addressbook_delete);
        // The tag is rewritten on every bind, so a recycled button deletes the address currently
        // in its row.
        deleteButton.setOnClickListener(onAddressDeleteButtonClick);
        deleteButton.setTag(getItem(positon));
        return convertView;
    }

    public View.OnClickListener onAddressDeleteButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Address address = (Address) view.getTag();
            mListener.onAddressDelete(address);
            // List.remove(Object) drops only the first element equal to this address.
            list.remove(address);
            AddressBookAdapter.this.notifyDataSetChanged();
        }
    };

    @Override
    public Address getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it shifts when an earlier address is deleted.
        return i;
    }

    public interface OnAddressDeleteListener {
        void onAddressDelete(Address address);
    }
}
