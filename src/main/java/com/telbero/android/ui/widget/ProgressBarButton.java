/*
 * Wraps a button and a progress bar, inflated from one layout, into a single frame so a caller can
 * swap the button's label for a spinner while work runs. The label last given through either
 * setText is kept in mText. startProgress blanks the button but leaves mText as it is, and
 * stopProgress writes mText back, so calls are meant to alternate startProgress then stopProgress.
 */
package com.telbero.android.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.StringRes;

import com.telbero.android.R;

public class ProgressBarButton extends FrameLayout {
    public Button mButton;
    public ProgressBar mBar;
    public String mText;

    public ProgressBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        View root = LayoutInflater.from(context).inflate(R.layout.widget_progress_bar_button, this);
        mButton = (Button) root.findViewById(R.id.button);
        mBar = (ProgressBar) root.findViewById(R.id.progress);
        // Elevation exists from Lollipop on; lifting the bar by 10 keeps it drawn above the
        // button, which may have an elevation of its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBar.setTranslationZ(10);
        }
        // Starts hidden so the button shows its label until startProgress is called.
        mBar.setVisibility(View.INVISIBLE);
    }

    public ProgressBarButton(Context context) {
        this(context, null);
    }

    public Button getButton() {
        return mButton;
    }

    @Override
    public void setBackgroundColor(int color) {
        mButton.setBackgroundColor(color);
    }

    public void setListener(View.OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }

    public void setText(@StringRes int id) {
        mText = getResources().getString(id);
        mButton.setText(id);
    }

    public void setText(String text) {
        mText = text;
        mButton.setText(text);
    }

    public void startProgress() {
        mButton.setText("");
        mBar.setVisibility(VISIBLE);
    }

    /**
     * If neither setText ran, mText is null and the button is left without a label.
     */
    public void stopProgress() {
        mButton.setText(mText);
        mBar.setVisibility(INVISIBLE);
    }
}
