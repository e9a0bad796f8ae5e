/*
 * Shows a headshot-options list dialog whose rows come from one of two string arrays, chosen by
 * whether the user already has a head image. build reads the title and positive-button text from
 * the fragment arguments, so onActivityCreated refuses to run without them. The inner adapter
 * supplies two or three rows. A row tap reports the position to the listener held by the base
 * class, then dismisses.
 */
package com.telbero.android.ui.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.model.User;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.IListDialogListener;

/**
 * 点击头像弹窗
 */
public class HeadImageDialogFragment extends BaseDialogFragment {

    /**
     * Static access to the listener, used from the anonymous item-click listener in build to reach
     * the outer instance.
     */
    public static IListDialogListener getListenerOf(HeadImageDialogFragment dialog) {
        return dialog.getListener();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialogTitle and getPositiveButton call getArguments().getString directly, so a
        // missing Bundle would fail there; this check fails earlier with a clearer message.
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
        // The button appears only when the "positive_button" argument is non-empty, and tapping it
        // just dismisses.
        if(!TextUtils.isEmpty(getPositiveButton())){
            builder.setPositiveButton(getPositiveButton(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // The adapter is built fresh on each build, so the row count reflects User.haveHead() at
        // that moment.
        builder.setItems(new SpreadAdapter(), 0, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener the tap is ignored and the dialog stays open; otherwise the
                // position is passed with a null first argument, then the dialog closes.
                IListDialogListener listener = getListenerOf(HeadImageDialogFragment.this);
                if (null != listener) {
                    listener.onListItemSelected(null, position);
                    dismiss();
                }
            }
        });
        return builder;
    }

    /**
     * listListener is not declared in this class, so it comes from BaseDialogFragment.
     */
    public final IListDialogListener getListener(){
        return listListener;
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
            // Two rows when a head image exists, three otherwise; getView indexes the matching
            // array by position, so head_image_change needs at least 2 entries and head_image_set
            // at least 3.
            return User.haveHead() ? 2 : 3;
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
                // Rows are inflated without a parent and reused through convertView; only the text
                // is reset on reuse.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_head_image_type,null,false);
            }
            TextView typeView = (TextView)convertView.findViewById(R.id.tv_type);
            // haveHead is read again per row, so the array choice follows the same condition as
            // getCount only if it has not changed in between.
            typeView.setText(getActivity().getResources().getStringArray(User.haveHead() ? R.array.head_image_change : R.array.head_image_set)[position]);
            return convertView;
        }
    }

}
