/*
 * A list dialog that shows a caller-supplied list of SelectBrowser entries, each row with an app
 * name and an icon, built on the inmite BaseDialogFragment. SimpleListDialogBuilder packs the
 * title, message, button text and items into the fragment's argument bundle under fixed keys and
 * shows the fragment. build then reads those keys back to set up the title, the message, a button
 * that dismisses the dialog, and the list. A row tap reports its position to the listener from the
 * base class and closes the dialog, so the caller maps that position back to its own list.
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
import com.telbero.android.model.SelectBrowser;

import eu.inmite.android.lib.dialogs.BaseDialogBuilder;
import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.IListDialogListener;

import java.util.ArrayList;

public class SelectBrowserDialogFragment extends BaseDialogFragment {
    /**
     * Bundle key shared by prepareArguments, through getItemsKey, and by getItems; the two must
     * match or the list comes back null.
     */
    public static String itemsKey = "items";

    public SelectBrowserDialogFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the builder supplies arguments, and every getter below reads them, so a fragment
        // made without it fails here.
        if (getArguments() == null) {
            throw new IllegalArgumentException("use SimpleListDialogBuilder to construct this dialog");
        }
    }

    /**
     * Static access used by the anonymous click handler in build.
     */
    public static IListDialogListener getListenerOf(SelectBrowserDialogFragment listDialogFragment) {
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


    /**
     * Returns the list the builder stored, or null if no items were set.
     */
    public final ArrayList<SelectBrowser> getItems() {
        return this.getArguments().getParcelableArrayList(itemsKey);
    }

    @Override
    public BaseDialogFragment.Builder build(BaseDialogFragment.Builder contentBuilder) {
        String title = this.getTitle();
        // A null or empty title, button text or message leaves that part out of the dialog.
        if (!TextUtils.isEmpty(title)) {
            contentBuilder.setTitle(title);
        }

        if (!TextUtils.isEmpty(this.getPositiveButton())) {
            contentBuilder.setPositiveButton(this.getPositiveButton(), new View.OnClickListener() {
                public void onClick(View v) {
                    // The button only closes the dialog; no listener is told.
                    SelectBrowserDialogFragment.this.dismiss();
                }
            });
        }

        CharSequence message = this.getMessage();
        if (!TextUtils.isEmpty(message)) {
            contentBuilder.setMessage(message);
        }

        ArrayList<SelectBrowser> items = getItems();
        // Rows follow the argument list in order, so position i corresponds to items.get(i).
        contentBuilder.setItems(new SpreadAdapter(items), 0, new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                IListDialogListener listener = SelectBrowserDialogFragment.getListenerOf(SelectBrowserDialogFragment.this);
                // With no listener the tap is ignored and the dialog stays open.
                if (listener != null) {
                    // Rows carry no string value, so null is passed along with the position.
                    listener.onListItemSelected((String) null, i);
                    SelectBrowserDialogFragment.this.dismiss();
                }

            }
        });
        return contentBuilder;
    }

    public class SpreadAdapter extends BaseAdapter {

        /**
         * The same list read from the arguments; row order follows it.
         */
        public ArrayList<SelectBrowser> items;

        private SpreadAdapter(ArrayList<SelectBrowser> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The position also serves as the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused, and only its text and icon are rewritten.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                view = inflater.inflate(R.layout.file_item_dialog, null, false);
            }
            TextView tv = (TextView) view.findViewById(R.id.tv_file_name);
            // The name and icon both come from the SelectBrowser entry at this position.
            tv.setText(items.get(i).getAppName());
            ImageView iv = (ImageView) view.findViewById(R.id.iv_icon);
            iv.setImageDrawable(items.get(i).getIcon());
            return view;
        }
    }

    public static class SimpleListDialogBuilder extends BaseDialogBuilder<SimpleListDialogBuilder> {
        public String title;
        public CharSequence message;
        public ArrayList<SelectBrowser> items;
        public String positiveButton;
        /**
         * When true and no button text was set, prepareArguments uses the R.string.ok text.
         */
        public boolean useDefaultPositive = true;

        public SimpleListDialogBuilder(Context ctx, FragmentManager fm) {
            super(ctx, fm, SelectBrowserDialogFragment.class);
        }

        public SimpleListDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public SimpleListDialogBuilder setItems(ArrayList<SelectBrowser> items) {
            this.items = items;
            return this;
        }

        @Override
        public Bundle prepareArguments() {
            // The default applies only when it is wanted and no text was given, so in that case
            // the dialog always gets a closing button.
            if (useDefaultPositive && positiveButton == null) {
                positiveButton = mContext.getString(R.string.ok);
            }

            // These keys must match the fragment's getters: title, message, positive_button and
            // itemsKey.
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putCharSequence("message", message);
            args.putString("positive_button", positiveButton);
            args.putParcelableArrayList(SelectBrowserDialogFragment.getItemsKey(), items);
            return args;
        }

        @Override
        public SimpleListDialogBuilder self() {
            return this;
        }

        public SelectBrowserDialogFragment build() {
            // show from the base builder creates and shows the fragment; the cast holds because
            // this class was passed to super.
            return (SelectBrowserDialogFragment) super.show();
        }
    }

    public static String getItemsKey() {
        return itemsKey;
    }
}
