/*
 * Shows a two-row list dialog for an order: row 0 triggers deletion through a caller-supplied
 * callback, and row 1 only closes. Callers get a SimpleListDialogBuilder from createBuilder, set
 * the item name, which becomes the only argument, then show() and chain setOrder and
 * setOnDeleteClick on the returned fragment. The order and callback live in plain fields, not in
 * the argument Bundle. A tap only deletes when both are set by then. build reads the title from
 * the arguments, which onActivityCreated requires to exist.
 */
package com.telbero.android.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.telbero.android.R;
import com.telbero.android.model.Order;

import eu.inmite.android.lib.dialogs.BaseDialogBuilder;
import eu.inmite.android.lib.dialogs.BaseDialogFragment;

public class OrderDeleteDialogFragment extends BaseDialogFragment {

    /**
     * Held only in the field, not in the arguments. A fragment instance that never had setOrder
     * called keeps it null, and row 0 then does nothing.
     */
    public Order order;
    public OnDeleteClick onDeleteClick;

    public interface OnDeleteClick{
        void onDelete(Order order);
    }


    /**
     * Entry point for callers; the builder registers this class so that show() creates an
     * OrderDeleteDialogFragment.
     */
    public static SimpleListDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleListDialogBuilder(context, fragmentManager);
    }

    /**
     * Returns this so the fragment returned by show() can be configured in one chain.
     */
    public OrderDeleteDialogFragment setOrder(Order order) {
        this.order = order;
        return this;
    }

    public OrderDeleteDialogFragment setOnDeleteClick(OnDeleteClick onDeleteClick) {
        this.onDeleteClick = onDeleteClick;
        return this;
    }

    /**
     * Static accessors used by the anonymous item-click listener to read the outer instance's
     * fields.
     */
    public static OnDeleteClick getOnDeleteClick(OrderDeleteDialogFragment dialog) {
        return dialog.onDeleteClick;
    }

    public static Order getOrder(OrderDeleteDialogFragment dialog) {
        return dialog.order;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialogTitle and getPositiveButton dereference getArguments(), so a fragment created
        // without the builder is rejected here.
        if (getArguments() == null) {
            throw new IllegalArgumentException("use SimpleListDialogBuilder to construct this dialog");
        }
    }

    @Override
    public Builder build(Builder builder) {
        final String title = getDialogTitle();
        if(!TextUtils.isEmpty(title)){
            builder.setTitle(title);
        }
        // prepareArguments below puts only "title", so with this builder the key is absent and no
        // positive button is added.
        if(!TextUtils.isEmpty(getPositiveButton())){
            builder.setPositiveButton(getPositiveButton(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        builder.setItems(new SpreadAdapter(), 0, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissal happens on every tap, before the checks, so tapping row 1 or tapping
                // with no order or callback just closes the dialog.
                dismiss();
                if(getOrder(OrderDeleteDialogFragment.this) != null){
                    if(getOnDeleteClick(OrderDeleteDialogFragment.this) != null){
                        // Only row 0, the deletion label in getView, reaches onDelete; e.g.
                        // tapping position 1 skips it.
                        if(position == 0){
                            getOnDeleteClick(OrderDeleteDialogFragment.this).onDelete(getOrder(OrderDeleteDialogFragment.this));
                        }
                    }
                }
            }
        });
        return builder;
    }

    public final String getPositiveButton() {
        return getArguments().getString("positive_button");
    }

    public final String getDialogTitle() {
        return getArguments().getString("title");
    }

    private class SpreadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Fixed at two rows, matching the two labels getView chooses between.
            return 2;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_delete,null,false);
            }
            TextView typeView = (TextView)convertView.findViewById(R.id.tv_delete);
            // Position 0 gets the deletion text; every other position, here only 1, gets the
            // second label.
            if(position == 0){
                typeView.setText(R.string.order_deletion);
            }else {
                typeView.setText(R.string.take_app_callback_later);
            }
            ImageView more = (ImageView)convertView.findViewById(R.id.right_arrow);
            // The row layout's arrow is hidden for every row in this list.
            more.setVisibility(View.GONE);
            return convertView;
        }
    }

    /**
     * The dialog's title is the order's item name; show() returns the fragment, which is then
     * given the order and the delete callback.
     */
    public static class SimpleListDialogBuilder extends BaseDialogBuilder<SimpleListDialogBuilder> {
        /**
         * Copied into the "title" argument by prepareArguments; if never set, the title is null
         * and build skips setTitle.
         */
        public String itemName;

        public SimpleListDialogBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, OrderDeleteDialogFragment.class);
        }

        public SimpleListDialogBuilder setItemName(String itemName) {
            this.itemName = itemName;
            return this;
        }

        @Override
        public Bundle prepareArguments() {
            Bundle args = new Bundle();
            args.putString("title", itemName);
            return args;
        }

        @Override
        public SimpleListDialogBuilder self() {
            return this;
        }

        @Override
        public OrderDeleteDialogFragment show() {
            // Narrows the base result so callers can call setOrder and setOnDeleteClick without
            // casting.
            return (OrderDeleteDialogFragment) super.show();
        }
    }

}
