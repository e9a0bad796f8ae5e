/*
 * Shows one step of a member-level progress display: a level icon, a number text and a line
 * container that can hold a colored bar. init inflates the layout and binds the three views in
 * every constructor. The setters then change the icon, the text, the line's color or visibility,
 * or add a fill bar.
 */
package com.telbero.android.fxz.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnelin.android.common.utils.DipUtil;

public class MemberProgressLayout extends LinearLayout {
    public ImageView imgLv;
    public TextView textLv;
    public LinearLayout lineLv;

    public MemberProgressLayout(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        View.inflate(context, 2131493170, this);
        imgLv = findViewById(2131296814);
        textLv = findViewById(2131297552);
        lineLv = findViewById(2131297075);
    }

    public void setImgLv(Drawable drawable) {
        imgLv.setImageDrawable(drawable);
    }
    /**
     * Colors the whole line container, unlike setlineview, which adds a bar inside it.
     */
    public void setlineprogress() {
        lineLv.setBackgroundColor(getResources().getColor(2131099722));
    }

    public void setlineshow(boolean lineisShow) {
        // GONE removes the line from the layout instead of leaving an empty gap.
        lineLv.setVisibility(lineisShow ? VISIBLE : GONE);

    }

    /**
     * Each call adds another child to the line. Its width is progress taken as raw pixels, not dp,
     * and its height is 10 dp. Calling it twice leaves two bars in the container.
     */
    public void setlineview(int progress) {
        LinearLayout progressView=new LinearLayout(getContext());
        int width= progress;
        LayoutParams layoutParams=new LayoutParams(width, DipUtil.dpToPixelSize(getContext(),10));
        progressView.setLayoutParams(layoutParams);
        progressView.setBackgroundColor(getResources().getColor(2131099722));
        lineLv.addView(progressView);
    }
    /**
     * Shows the number as plain text, so 3 shows "3".
     */
    public void setmemberProgressData(int textLv1) {
        textLv.setText(textLv1 + "");
    }


    public MemberProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MemberProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
