/*
 * A two-row share dialog built on the inmite BaseDialogFragment: row 0 shows the first send_type
 * string with a share icon, and row 1 the second string with a send-to-friend icon.
 * SimpleListDialogBuilder stores the title, message and button text in the argument bundle and
 * shows the fragment. build reads them back to add a title, a message and a button that dismisses
 * the dialog, then installs the fixed adapter. A row tap reports its position to the base class
 * listener and closes the dialog; in both handlers any failure from dismiss is swallowed.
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

public class SpreadDialogFragment extends BaseDialogFragment {
    /**
     * Bundle key under which the builder stores its items array.
     */
    public static String itemsKey = "items";

    public SpreadDialogFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every getter below reads the arguments, which only the builder sets, so a fragment made
        // without it stops here.
        if (getArguments() == null) {
            throw new IllegalArgumentException("use SimpleListDialogBuilder to construct this dialog");
        }
    }

    public static IListDialogListener getListenerOf(SpreadDialogFragment listDialogFragment) {
        return listDialogFragment.getListener();
    }

    public static SimpleListDialogBuilder newBuilder(Context ctx, FragmentManager fm) {
        return new SimpleListDialogBuilder(ctx, fm);
    }

    public final IListDialogListener getListener() {
        return listListener;
    }

    public final String getTitle() {
        return this.getArguments().getString("title");
    }

    public final String getPositiveButton() {
        return this.getArguments().getString("positive_button");
    }

    public CharSequence getMessage() {
        return this.getArguments().getCharSequence("message");
    }

    @Override
    public BaseDialogFragment.Builder build(BaseDialogFragment.Builder contentBuilder) {
        String title = this.getTitle();
        if (!TextUtils.isEmpty(title)) {
            contentBuilder.setTitle(title);
        }

        if (!TextUtils.isEmpty(this.getPositiveButton())) {
            // The text may be the cancel label from setNegativeButtonText; either way a click only
            // closes the dialog.
            contentBuilder.setPositiveButton(this.getPositiveButton(), new View.OnClickListener() {
                public void onClick(View v) {
                    // Any Throwable from dismiss is caught and dropped, so the click handler
                    // itself never throws.
                    try {
                        SpreadDialogFragment.this.dismiss();
                    } catch (Throwable ignored) {
                    }
                }
            });
        }

        CharSequence message = this.getMessage();
        if (!TextUtils.isEmpty(message)) {
            contentBuilder.setMessage(message);
        }

        // The adapter builds its rows from resources, not from the arguments.
        contentBuilder.setItems(new SpreadAdapter(), 0, new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                IListDialogListener listener = SpreadDialogFragment.getListenerOf(SpreadDialogFragment.this);
                // With no listener the tap is ignored and the dialog stays open.
                if (listener != null) {
                    // Rows carry no string value, so null is passed with position 0 or 1.
                    listener.onListItemSelected((String) null, i);

                    try {
                        SpreadDialogFragment.this.dismiss();
                    } catch (Throwable ignored) {
                    }
                }

            }
        });
        return contentBuilder;
    }

    public class SpreadAdapter extends BaseAdapter {
        private SpreadAdapter() {
        }

        public int getCount() {
            // Fixed at two to match the two icon cases in getView; the send_type array must hold
            // at least two entries.
            return 2;
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return (long) i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(SpreadDialogFragment.this.getActivity());
                view = inflater.inflate(R.layout.file_item_dialog, null, false);
            }

            TextView tv = (TextView) view.findViewById(R.id.tv_file_name);
            // The label is taken from the send_type array by position and is read again on every
            // bind.
            tv.setText(SpreadDialogFragment.this.getActivity().getResources().getStringArray(R.array.send_type)[i]);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_icon);
            // The position picks the icon; a recycled row always has its icon overwritten, since
            // only positions 0 and 1 occur.
            switch (i) {
                case 0:
                    iv.setImageResource(R.drawable.ic_share_icon);
                    break;
                case 1:
                    iv.setImageResource(R.drawable.ic_send_to_friend);
            }

            return view;
        }
    }

    public static class SimpleListDialogBuilder extends BaseDialogBuilder<SimpleListDialogBuilder> {
        public String title;
        public CharSequence message;
        public String[] items;
        public String positiveButton;
        /**
         * When true and no button text was set, prepareArguments uses the R.string.ok text.
         */
        public boolean useDefaultPositive = true;

        public SimpleListDialogBuilder(Context ctx, FragmentManager fm) {
            super(ctx, fm, SpreadDialogFragment.class);
        }

        public SimpleListDialogBuilder setTitle(int title) {
            // The resource id is turned into a string at once, through the builder's context.
            this.title = this.getResources().getString(title);
            return this;
        }

        public SimpleListDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * The dialog's one button dismisses it, so the cancel text is shown on that button.
         */
        public SimpleListDialogBuilder setNegativeButtonText(String text) {
            this.positiveButton = text;
            return this;
        }

        @Override
        public Bundle prepareArguments() {
            // Default text is filled in only when none was given, so text from
            // setNegativeButtonText takes precedence.
            if (this.useDefaultPositive && this.positiveButton == null) {
                this.positiveButton = this.mContext.getString(R.string.ok);
            }

            Bundle args = new Bundle();
            args.putString("title", this.title);
            args.putCharSequence("message", this.message);
            args.putString("positive_button", this.positiveButton);
            // Stored under the same key the fragment exposes through getItemsKey.
            args.putStringArray(SpreadDialogFragment.getItemsKey(), this.items);
            return args;
        }

        @Override
        public SimpleListDialogBuilder self() {
            return this;
        }

        public SpreadDialogFragment build() {
            // Shows the fragment through the base builder and returns it; the cast holds because
            // this class was passed to super.
            return (SpreadDialogFragment) super.show();
        }

        /**
         * Resources of the context given to the constructor.
         */
        public final Resources getResources() {
            return this.mContext.getResources();
        }
    }

    public static String getItemsKey() {
        return itemsKey;
    }
}
