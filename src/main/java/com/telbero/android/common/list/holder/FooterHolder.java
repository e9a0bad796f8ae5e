/*
 * Footer row of a paged list that turns a numeric footer state into which of a text and a progress
 * bar is visible, and passes clicks to a listener. bind stores the state as its decimal text
 * through setData, which picks the visible views and decides whether the row takes clicks. onClick
 * then hands that same text to the listener, so states must match the exact String.valueOf form.
 */
package com.telbero.android.common.list.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class FooterHolder extends MultiTypeHolder<String> implements View.OnClickListener {

    public interface OnFooterClickListener {
        void onFooterClick(String data);
    }

    public TextView textView;
    public ProgressBar progressBar;
    public OnFooterClickListener listener;

    public FooterHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(2131297783);
        progressBar = itemView.findViewById(2131297297);
    }

    public void bind(int state, String text) {
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
        setData(String.valueOf(state));
    }
    @Override
    public void onClick(View v) {
        // The listener gets the stored state text, e.g. "-9002" after bind(-9002, text).
        if (listener != null && data != null) {
            listener.onFooterClick(data);
        }
    }

    @Override
    public void setData(String data) {
        super.setData(data);
        // Null data leaves the views and click handling as they were.
        if (this.data == null) {
            return;
        }
        if (this.data.equals(String.valueOf(-9003))) {
            // loading: show only the progress bar
            itemView.setOnClickListener(null);
            textView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else if (this.data.equals(String.valueOf(-9002))) {
            itemView.setOnClickListener(this);
            textView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else if (this.data.equals(String.valueOf(-9004))) {
            itemView.setOnClickListener(this);
            textView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            itemView.setOnClickListener(null);
            textView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setListener(OnFooterClickListener listener) {
        this.listener = listener;
    }
}
