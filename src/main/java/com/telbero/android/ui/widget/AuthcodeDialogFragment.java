/*
 * A list dialog built on the inmite dialogs library that offers the verification-code methods.
 * SimpleListDialogBuilder collects a title, a positive button label and items, packs them into the
 * fragment's argument Bundle in prepareArguments, and shows the fragment. build then reads the
 * title and button label back from the arguments to fill the dialog. Rows come from the
 * auth_code_methods string array through SpreadAdapter, and a tapped row's position is reported to
 * the listener before the dialog closes.
 */
package com.telbero.android.ui.widget;

import android.content.Context;
import android.content.res.Resources;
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

import eu.inmite.android.lib.dialogs.BaseDialogBuilder;
import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.IListDialogListener;

public class AuthcodeDialogFragment extends BaseDialogFragment {

    /**
     * Bundle key under which prepareArguments stores the items array.
     */
    public static String itemsKey = "items";

    public static class SimpleListDialogBuilder extends BaseDialogBuilder<SimpleListDialogBuilder> {
        public String title;
        public String[] items;
        public String positiveButton;
        /**
         * When true and no label was set, prepareArguments fills in a default positive label.
         */
        public boolean useDefaultPositive = true;

        public SimpleListDialogBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, AuthcodeDialogFragment.class);
        }

        public SimpleListDialogBuilder setTitleRes(int titleRes) {
            title = getRes().getString(titleRes);
            return this;
        }

        @Override
        public SimpleListDialogBuilder self() {
            return this;
        }

        @Override
        public AuthcodeDialogFragment show() {
            return (AuthcodeDialogFragment) super.show();
        }

        public final Resources getRes() {
            return mContext.getResources();
        }

        @Override
        public Bundle prepareArguments() {
            if (useDefaultPositive && positiveButton == null) {
                // The default label is looked up from this fixed string resource id through the
                // builder's context.
                positiveButton = mContext.getString(2131820716);
            }
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("positive_button", positiveButton);
            args.putStringArray(AuthcodeDialogFragment.getItemsKey(), items);
            return args;
        }
    }

    public static IListDialogListener listenerOf(AuthcodeDialogFragment dialog) {
        return dialog.getListener();
    }

    public static String getItemsKey() {
        return itemsKey;
    }

    public final IListDialogListener getListener() {
        return listListener;
    }

    public final String getPositiveText() {
        return getArguments().getString("positive_button");
    }

    public final String getDialogTitle() {
        return getArguments().getString("title");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fragment created without arguments, for example directly instead of through the
        // builder, fails here rather than later when build reads the title.
        if (getArguments() == null) {
            throw new IllegalArgumentException("use SimpleListDialogBuilder to construct this dialog");
        }
    }

    public static SimpleListDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleListDialogBuilder(context, fragmentManager);
    }

    @Override
    public Builder build(Builder builder) {
        String title = getDialogTitle();
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The positive button only dismisses the dialog, and no listener is told about it.
        if (!TextUtils.isEmpty(getPositiveText())) {
            builder.setPositiveButton(getPositiveText(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // Rows are drawn by SpreadAdapter from the string resource array, not from the items
        // passed to the builder.
        builder.setItems(new SpreadAdapter(), 0, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                IListDialogListener listener = listenerOf(AuthcodeDialogFragment.this);
                // Without a listener a tap does nothing and the dialog stays open; with one, the
                // row position is passed on and the dialog closes.
                if (listener != null) {
                    listener.onListItemSelected(null, which);
                    dismiss();
                }
            }
        });
        return builder;
    }

    public class SpreadAdapter extends BaseAdapter {

        private SpreadAdapter() {
        }

        @Override
        public int getCount() {
            // The count is fixed at two, matching the two colours set in getView, and the
            // auth_code_methods array must hold at least two entries or the lookup by position
            // throws.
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
            // Only new rows are inflated and recycled ones are reused. Each row's title, hidden
            // arrow and colour are set again so a reused view shows the right row.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                convertView = inflater.inflate(R.layout.list_item_spread, null, false);
            }
            TextView title = (TextView) convertView.findViewById(R.id.tv_title);
            title.setText(getActivity().getResources()
                    .getStringArray(R.array.auth_code_methods)[position]);
            ImageView subTitle = (ImageView) convertView.findViewById(R.id.img_arrow);
            subTitle.setVisibility(View.GONE);
            switch (position) {
                case 0:
                    title.setTextColor(getActivity().getResources().getColor(android.R.color.black));
                    break;
                case 1:
                    title.setTextColor(getActivity().getResources().getColor(R.color.common_orange));
                    break;
            }
            return convertView;
        }
    }
}
