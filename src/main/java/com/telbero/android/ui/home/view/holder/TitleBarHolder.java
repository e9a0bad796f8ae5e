/*
 * Binds the home title bar. It sizes the bar to the full screen width with a height scaled from a
 * 1125:120 ratio and loads the given image URL. It also wires a filter button that switches the
 * shared HomeAdapter's column count between 0 and 1, restyles the button, and reports the new
 * count to the optional menu listener.
 */
package com.telbero.android.ui.home.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telbero.android.R;
import com.telbero.android.common.list.holder.MultiTypeHolder;
import com.telbero.android.ui.home.view.HomeAdapter;

public class TitleBarHolder extends MultiTypeHolder<String> {

    public HomeAdapter.IOnMenuItemClickListenerInvoker menuClickListener;
    public HomeAdapter homeAdapter;

    public TitleBarHolder(HomeAdapter homeAdapter, View itemView, HomeAdapter.IOnMenuItemClickListenerInvoker invoker) {
        super(itemView);
        itemView.setBackgroundResource(R.drawable.home_bg_title_layout);
        itemView.setPadding(0, 0, 0, 1);
        menuClickListener = invoker;
        this.homeAdapter = homeAdapter;
    }

    @Override
    public void setData2(String o) {
        super.setData2(o);
        int screenWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
        itemView.getLayoutParams().width = screenWidth;
        // The height follows a 1125:120 ratio of the screen width; for example, a 1080px screen
        // gives 1080 * 120 / 1125 = 115 after integer truncation.
        int scaleHeight = computeScaledHeight(itemView.getContext(), 1125, 120);
        itemView.getLayoutParams().height = scaleHeight;

        ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
        // A null or empty string falls back to a fixed default image address.
        Glide.with(itemView.getContext()).load(TextUtils.isEmpty(o) ? "http://img2.shop.example/ma43515d55785d6bf55c6c30ffe9606c0c.jpg" : o).into(imageView);

        final TextView filterBtn = (TextView) itemView.findViewById(R.id.filterStock);
        // The listener is replaced on every bind; any nonzero count switches to 0, and 0 switches
        // to 1.
        filterBtn.setOnClickListener(v -> {
            if (homeAdapter.getColumnCount() == 0) {
                homeAdapter.setColumnCount(1);
            } else {
                homeAdapter.setColumnCount(0);
            }
            updateFilterButton(filterBtn);
            if (menuClickListener != null) {
                menuClickListener.onMenuItemClick(homeAdapter.getColumnCount());
            }
        });

        // Sets the button style for the current count right away, because the click handler only
        // restyles the button after a toggle.
        updateFilterButton(filterBtn);
    }

    public final void updateFilterButton(TextView btn) {
        if (homeAdapter.getColumnCount() == 0) {
            btn.setBackgroundResource(R.drawable.home_btn_bg_white);
            btn.setTextColor(itemView.getResources().getColor(R.color.searchTextColor));
            btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_filtericon_white, 0, 0, 0);
            btn.setText("全部");
        } else {
            btn.setBackgroundResource(R.drawable.home_btn_bg);
            btn.setTextColor(itemView.getResources().getColor(R.color.titleTextColor));
            btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_filtericon, 0, 0, 0);
            btn.setText("有货");
        }
    }


    public static int computeScaledHeight(Context con, int w, int sh) {
        int screenWidth, scaledHeight = 0;
        // Returns 0 for a null context or a width or height that is not positive, so it never
        // divides by zero.
        if (con == null || (w <= 0) || (sh <= 0)) {
            return scaledHeight;
        }
        screenWidth = con.getResources().getDisplayMetrics().widthPixels;
        scaledHeight = screenWidth * sh / w;
        return scaledHeight;
    }

}
