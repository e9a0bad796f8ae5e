/*
 * View holder for the list footer that shows either a progress bar or a message, depending on a
 * numeric state kept as its decimal string in value. updateFooter sets the message and the state.
 * setValue chooses visibility and clickability, and a click reports the state string to the
 * registered listener.
 */
package com.telbero.android.ui.common.list.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telbero.android.R;

public class FooterHolder extends MultiTypeHolder<String> implements View.OnClickListener {
    private TextView messageView;
    private ProgressBar progressBar;
    private OnFooterClickListener footerClickListener;

    public FooterHolder(View itemView) {
        super(itemView);
        messageView = (TextView) itemView.findViewById(R.id.tv_message);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
    }

    public void updateFooter(int state, String message) {
        // A null or empty message is shown as an empty string.
        messageView.setText(TextUtils.isEmpty (message) ? "" : message);
        setValue (String.valueOf(state));
    }


    @Override
    public void setValue(String value) {
        super.setValue(value);

        // A null state leaves the views as they were.
        if (this.value == null) {
            return;
        }

        // -9003 shows only the progress bar with no click handler. -9002 and -9004 show the
        // message and make the row clickable. Any other state hides both views and removes the
        // click handler.
        if (this.value.equals(String.valueOf(-9003))) {
            itemView.setOnClickListener(null);
            messageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else if (this.value.equals(String.valueOf(-9002))) {
            itemView.setOnClickListener(this);
            messageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else if (this.value.equals(String.valueOf(-9004))) {
            itemView.setOnClickListener(this);
            messageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            itemView.setOnClickListener(null);
            messageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are only wired up in the clickable states, and the listener receives that state
        // string, for example "-9002".
        if (footerClickListener != null && value != null) {
            footerClickListener.onFooterClick(value);
        }
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        this.footerClickListener = listener;
    }

    public interface OnFooterClickListener {
        void onFooterClick(String state);
    }
}
