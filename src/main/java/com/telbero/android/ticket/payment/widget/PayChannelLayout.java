/*
 * A vertical list of payment channels that acts as a single-choice group, with one check-box image
 * per row. setPaymentChannel rebuilds all rows with a 1px divider between rows. It preselects the
 * first valid channel and reports it to the listener. Each row's OnInnerItemClickListener sets
 * every check box to normal, marks its own and reports the choice. mCheckBoxArray is the state the
 * rows share, indexed by row position. The listener must be set before setPaymentChannel for the
 * default choice to be reported.
 */
package com.telbero.android.ticket.payment.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.ticket.payment.model.PaymentChannel;

import java.util.ArrayList;

public class PayChannelLayout extends LinearLayout {

    /**
     * One check box per channel at the channel's list position; replaced on every non-empty
     * setPaymentChannel call.
     */
    public ImageView[] mCheckBoxArray;
    public OnItemChannelClickListener listener;
    /**
     * Public drawable ids for the two check states; a change takes effect only where an image is
     * set afterwards.
     */
    public int selectedResId = R.drawable.check_box_selected_circle;
    public int normalResId = R.drawable.checkbox_normal;

    public PayChannelLayout(Context context) {
        super(context);
        init(context);
    }

    public PayChannelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PayChannelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PayChannelLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(DipUtil.dip2px(context, 16), 0, 0, 0);
    }

    public void setOnItemChannelClickListener(OnItemChannelClickListener listener) {
        this.listener = listener;
    }

    public void setPaymentChannel(ArrayList<PaymentChannel> channels) {
        removeAllViews();
        // An empty or null list leaves only an empty layout; mCheckBoxArray is left as it was.
        if (channels == null || channels.isEmpty()) {
            requestLayout();
            return;
        }
        mCheckBoxArray = new ImageView[channels.size()];
        int pos = 0;

        boolean hasDefaultSelected = false;
        for (PaymentChannel channel : channels) {
            // A divider goes before every row except the first, so 3 channels give row, line, row,
            // line, row.
            if (pos > 0) {
                View lineView = new View(getContext());
                lineView.setBackgroundColor(getResources().getColor(R.color.line));
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
                addView(lineView, layoutParams);
            }

            // Inflated without a parent; the layout params are given when the row is added below.
            View inflate = View.inflate(getContext(), R.layout.payment_channel_item_layout, null);
            // Each row gets its own listener that captures its position and channel, so a click
            // knows which entry to mark.
            OnInnerItemClickListener itemClickListener = new OnInnerItemClickListener(pos, channel);
            inflate.setOnClickListener(itemClickListener);
            ImageView iconView = inflate.findViewById(R.id.image_icon);
            TextView nameView = inflate.findViewById(R.id.text_name);
            ImageView checkBox = inflate.findViewById(R.id.imageView_checkbox);
            checkBox.setTag(String.valueOf(pos));
            // Only the first valid channel is marked and reported. E.g. for [invalid, valid,
            // valid], position 1 is checked and reported, and positions 0 and 2 stay normal. If no
            // channel is valid, nothing is selected or reported.
            if (channel.isValid() && !hasDefaultSelected) {
                if (listener != null) {
                    listener.onChannelSelected(pos, channel);
                }
                checkBox.setImageResource(selectedResId);
                hasDefaultSelected = true;
            } else {
                checkBox.setImageResource(normalResId);
            }
            mCheckBoxArray[pos] = checkBox;
            nameView.setText(channel.getName());
            addView(inflate, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // 加载图标
            if (!TextUtils.isEmpty(channel.getIcon())) {
                // Glide loads the icon asynchronously; with an empty icon the image view keeps
                // what the layout set.
                Glide.with(getContext()).load(channel.getIcon()).into(iconView);
            }
            pos++;
        }
        requestLayout();
    }

    public class OnInnerItemClickListener implements OnClickListener {

        public int position;
        public PaymentChannel channel;

        public OnInnerItemClickListener(int position, PaymentChannel channel) {
            this.position = position;
            this.channel = channel;
        }

        @Override
        public void onClick(View view) {
            // Clears every check box before marking the clicked one, keeping at most one selected.
            if (mCheckBoxArray != null && mCheckBoxArray.length > 0) {
                for (ImageView imageView : mCheckBoxArray) {
                    imageView.setImageResource(normalResId);
                }
                // The listener is told only when the stored position lies inside the current
                // array.
                if (mCheckBoxArray.length > position) {
                    ImageView imageView = mCheckBoxArray[position];
                    if (imageView != null) {
                        imageView.setImageResource(selectedResId);
                    }

                    if (listener != null) {
                        listener.onChannelSelected(position, channel);
                    }
                }
            }
        }
    }

    /**
     * 选中某个支付方式回调接口
     */
    public interface OnItemChannelClickListener {
        /**
         * Called once for the default choice during setPaymentChannel and again on each row tap,
         * with the row index and its channel.
         */
        void onChannelSelected(int position, PaymentChannel channel);
    }
}
