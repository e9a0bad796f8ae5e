/*
 * Inflates a bottom bar with a home entry, a collect icon and three buttons, each button with a
 * title and a description, and lets the hosting screen fill them through setters. Every
 * constructor runs init first, which resolves the child views, so the setters can be called as
 * soon as the view exists. The home entry opens the home screen by default until setHomeButton
 * replaces its click listener. The setters only ever switch views to VISIBLE and never hide them
 * again, so a part stays shown once its setter has been called.
 */
package com.telbero.android.fxz.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbero.android.R;
import com.telbero.android.common.JumpService;

public class ActivityDetailBottomButtonLayout extends ConstraintLayout {
    /**
     * Public child views are looked up by id in init and stay null until the layout has been
     * inflated there.
     */
    public LinearLayout button1;
    public LinearLayout button2;
    public LinearLayout button3;
    public View homeView;
    public ImageView homeIcon;
    public TextView homeText;
    public TextView title1;
    public TextView title2;
    public TextView title3;
    public TextView desc1;
    public TextView desc2;
    public TextView desc3;
    public ImageView collectIcon;

    public ActivityDetailBottomButtonLayout(Context context) {
        super(context);
        init(context);
    }

    public ActivityDetailBottomButtonLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActivityDetailBottomButtonLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * inflate attaches the layout to this view, which is why findViewById on this can resolve the
     * children that follow.
     */
    public final void init(Context context) {
        inflate(context, R.layout.activity_detail_bottom_buttons, this);
        setBackgroundColor(Color.WHITE);
        homeView = findViewById(R.id.button_home);
        homeIcon = findViewById(R.id.iv_home_icon);
        homeText = findViewById(R.id.home_text);
        collectIcon = findViewById(R.id.iv_collect);

        //底部按钮
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        button3 = findViewById(R.id.button3);

        title1 = findViewById(R.id.button_title1);
        title2 = findViewById(R.id.button_title2);
        title3 = findViewById(R.id.button_title3);

        desc1 = findViewById(R.id.button_desc1);
        desc2 = findViewById(R.id.button_desc2);
        desc3 = findViewById(R.id.button_desc3);

        // A view keeps only one click listener, so a later setHomeButton call replaces this
        // default jump home.
        homeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpService.openHome();
            }
        });
    }

    /**
     * The button is made visible, given the drawable as its background and the title text, and its
     * click listener replaces any earlier one; setButton2 and setButton3 follow the same steps.
     */
    public void setButton1(@DrawableRes int background, String text, OnClickListener onClickListener) {
        button1.setVisibility(VISIBLE);
        button1.setBackgroundResource(background);
        setButtonTitle1(text);
        button1.setOnClickListener(onClickListener);
    }

    public void setButton2(@DrawableRes int background, String text, OnClickListener onClickListener) {
        button2.setVisibility(VISIBLE);
        button2.setBackgroundResource(background);
        setButtonTitle2(text);
        button2.setOnClickListener(onClickListener);
    }

    public void setButton3(@DrawableRes int background, String text, OnClickListener onClickListener) {
        button3.setVisibility(VISIBLE);
        button3.setBackgroundResource(background);
        setButtonTitle3(text);
        button3.setOnClickListener(onClickListener);
    }

    /**
     * The drawable passed as background becomes the home icon's image rather than a background,
     * and the listener replaces the default jump home.
     */
    public void setHomeButton(@DrawableRes int background, String text, OnClickListener onClickListener) {
        homeIcon.setImageResource(background);
        homeText.setText(text);
        homeView.setOnClickListener(onClickListener);
    }

    /**
     * Null or empty text leaves the description as it was, with its old text and visibility, so
     * this setter cannot clear a description; the other two description setters behave the same.
     */
    public void setButtonDesc1(String text) {
        if (!TextUtils.isEmpty(text)) {
            desc1.setVisibility(VISIBLE);
            desc1.setText(text);
        }
    }

    public void setButtonDesc2(String text) {
        if (!TextUtils.isEmpty(text)) {
            desc2.setVisibility(VISIBLE);
            desc2.setText(text);
        }
    }

    public void setButtonDesc3(String text) {
        if (!TextUtils.isEmpty(text)) {
            desc3.setVisibility(VISIBLE);
            desc3.setText(text);
        }
    }

    /**
     * Only the enabled state changes, while visibility, title and listener stay as they are.
     */
    public void setButtonEnabled1(boolean enabled) {
        button1.setEnabled(enabled);
    }

    public void setButtonEnabled2(boolean enabled) {
        button2.setEnabled(enabled);
    }

    public void setButtonEnabled3(boolean enabled) {
        button3.setEnabled(enabled);
    }

    public void setButtonTitle1(String text) {
        title1.setText(text);
    }

    public void setButtonTitle2(String text) {
        title2.setText(text);
    }

    public void setButtonTitle3(String text) {
        title3.setText(text);
    }

    /**
     * The given listener is wrapped, so each tap on the collect icon calls collectClick; calling
     * this also makes the icon visible.
     */
    public void setCollectListener(final CollectListener listener){
        collectIcon.setVisibility(VISIBLE);
        collectIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.collectClick();
            }
        });
    }

    /**
     * Sets the icon image and shows it, but attaches no click handling, so setCollectListener is
     * still needed for taps.
     */
    public void setCollectView(@DrawableRes int icon) {
        collectIcon.setVisibility(VISIBLE);
        collectIcon.setImageResource(icon);
    }

    /**
     * Callback for taps on the collect icon, registered through setCollectListener.
     */
    public interface CollectListener{
        void collectClick();
    }

}
