/*
 * Shows a full-width slogan image as the list's title banner. Its height is scaled from a 750-wide
 * design in which it is 84 tall. bind rebuilds the content each time, and scaleByScreenWidth does
 * the width-based scaling.
 */
package com.telbero.android.ticket.list.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telbero.android.R;
import com.telbero.android.common.list.holder.MultiTypeHolder;

public class TitleBarHolder extends MultiTypeHolder<String> {
    public TitleBarHolder(View itemView) {
        super(itemView);

        itemView.setBackgroundResource(2131231117);
        itemView.setPadding(0, 0, 0, 1);
    }

    public void bind(String data) {
        super.setData(data);

        LinearLayout itemView = (LinearLayout) this.itemView;
        // Removing old children keeps a rebound holder from stacking a second image.
        itemView.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemView.getContext().getResources().getDisplayMetrics().widthPixels,
                scaleByScreenWidth(itemView.getContext(), 750, 84));
        ImageView imageView = new ImageView(itemView.getContext());
        itemView.addView(imageView, params);
        imageView.setImageResource(R.drawable.ac_slogon);
    }

    /**
     * 按设计稿宽度将尺寸换算为屏幕像素
     */
    public static int scaleByScreenWidth(Context context, int designPx, int px) {
        if (context == null || designPx <= 0 || px <= 0) {
            return 0;
        }
        // Multiplies before dividing so integer division loses less: a 1080-pixel-wide screen
        // gives 1080 * 84 / 750 = 120.
        return context.getResources().getDisplayMetrics().widthPixels * px / designPx;
    }
}
