/*
 * Fills a ListView of discounted countdown items from an in-memory list that callers extend
 * through add and addAll. getView reuses rows through a ViewHolder kept in the row's tag. It fills
 * in name, brand, prices, distance, stock label, flags and badges from one Countdown, then loads
 * that item's first image. Private helpers derive the current-price and lowest-price labels, the
 * status text and the seek bar progress from a Countdown. stopCountdowns sets a flag held in an
 * AtomicBoolean.
 */
package com.telbero.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbero.android.R;
import com.telbero.android.model.Countdown;
import com.telbero.android.model.Item;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.MoneyUtils;
import com.telbero.android.utils.PaintUtils;
import com.telbero.android.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public class CountdownAdapter extends BaseAdapter {
	/**
	 * Static, so these sizes are shared by every instance of the adapter.
	 */
	public static int sRowWidth;
	public static int sRowHeight;
	public static int sSeekbarWidth;
	public static int sSeekbarHeight;
	public static int sSeekBarPadding;
	public static int sCurrentPriceY;
	public static int sInfoSectionHeight;
	/**
	 * Held in an AtomicBoolean, so different threads can set and read it without locking.
	 */
	public AtomicBoolean mStopCountdowns = new AtomicBoolean(false);

	public Activity mActivity;
	public ArrayList<Countdown> mCountdowns;
	public ScheduledExecutorService mService;
	public boolean mIsDraggingSeekbar;

    /**
     * Inner class, so each holder also keeps a reference to its adapter; the context argument is
     * not stored.
     */
    public class ViewHolder {
        @BindView(R.id.preview_image)
        public ImageView previewImage;
        @BindView(R.id.user_time)
        public TextView userTime;
        @BindView(R.id.name)
        public TextView name;
        @BindView(R.id.name_trademark)
        public TextView trademarkName;
        @BindView(R.id.current_price)
        public TextView currentPrice;
        @BindView(R.id.start_price)
        public TextView startPrice;
        @BindView(R.id.distance)
        public TextView distance;
        @BindView(R.id.discount_left)
        public TextView discountLeft;
        @BindView(R.id.discount_content)
        public TextView discountContent;
        @BindView(R.id.new_flag)
        public ImageView newFlag;
        @BindView(R.id.ivBadgeCoupon)
        public ImageView ivBadgeCoupon;
        @BindView(R.id.ivBadgeBargain)
        public ImageView ivBadgeBargain;

        public ViewHolder(Context context, View view) {
            ButterKnife.bind(this, view);
        }
    }

    public CountdownAdapter(Activity activity) {
		mActivity = activity;
		mCountdowns = new ArrayList<Countdown>();
	}

	/**
	 * Neither add nor addAll notifies the list, so callers must call notifyDataSetChanged before
	 * new rows appear.
	 */
	public void add(Countdown countdown) {
		mCountdowns.add(countdown);
	}

	public void addAll(Collection<Countdown> countdowns) {
		mCountdowns.addAll(countdowns);
	}

	@Override
	public int getCount() {
		return mCountdowns.size();
	}

	@Override
	public Countdown getItem(int position) {
		return mCountdowns.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the model's id as the item id.
		return mCountdowns.get(position).id;
	}

	public ArrayList<Countdown> getItems() {
		// Returns the live list, so changes made through it affect the adapter directly.
		return mCountdowns;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when there is none to reuse; storing the holder as the tag means
        // the view lookups run once per row.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            convertView = inflater.inflate(R.layout.row_countdown, null);
            holder = new ViewHolder(mActivity, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Countdown countdown = mCountdowns.get(position);
        holder.name.setText(countdown.name);
        holder.trademarkName.setText(countdown.brand);
        holder.userTime.setText(countdown.getDiscountUserTime());
        holder.currentPrice.setText(FormatterUtils.formatMoney(countdown.currentPrice));
        holder.startPrice.setText(FormatterUtils.formatMoney(countdown.listPrice));
        // Applied on every bind, because the row and its text view may be reused.
        PaintUtils.setStrikeThrough(holder.startPrice);

        holder.distance.setText(FormatterUtils.formatDistance(countdown.distance));
        holder.discountContent.setText(countdown.getDiscount() + "折");
        // The stock label is decided in order: the stock count or sold-out text first, then
        // BUY_END, then OFF_SHELF overwrite it, so OFF_SHELF wins when several apply.
        if (countdown.inStock > 0) {
            holder.discountLeft.setText("仅剩" + countdown.inStock + "个");
            holder.discountLeft.setTextColor(mActivity.getResources().getColor(R.color.coral_red));
            holder.discountLeft.setBackgroundResource(R.drawable.discount_left_percent_bg);
        } else {
            holder.discountLeft.setText("抢完啦");
            holder.discountLeft.setTextColor(mActivity.getResources().getColor(R.color.gray_66));
            holder.discountLeft.setBackgroundResource(R.drawable.discount_left_bg);
        }

        if (countdown.status() == Item.Status.BUY_END) {
            holder.discountLeft.setText(mActivity.getString(R.string.stop_service));
            holder.discountLeft.setTextColor(mActivity.getResources().getColor(R.color.gray_66));
            holder.discountLeft.setBackgroundResource(R.drawable.discount_left_bg);
        }

        if (countdown.status() == Item.Status.OFF_SHELF) {
            holder.discountLeft.setText("已下架");
            holder.discountLeft.setTextColor(mActivity.getResources().getColor(R.color.gray_66));
            holder.discountLeft.setBackgroundResource(R.drawable.discount_left_bg);
        }

        // Reset first because a reused row may still show a flag; isTop is checked after isNew, so
        // its drawable wins when both are true.
        holder.newFlag.setVisibility(View.GONE);
        if (countdown.isNew) {
            holder.newFlag.setVisibility(View.VISIBLE);
            holder.newFlag.setBackgroundResource(R.drawable.listview_tag_new);
        }

        if (countdown.isTop()) {
            holder.newFlag.setVisibility(View.VISIBLE);
            holder.newFlag.setBackgroundResource(R.drawable.top);
        }

        // Any non-zero vendorCoupon, negative values included, shows the coupon badge.
        if (countdown.vendorCoupon == 0) {
            holder.ivBadgeCoupon.setVisibility(View.GONE);
        } else {
            holder.ivBadgeCoupon.setVisibility(View.VISIBLE);
        }

        boolean hasBargain = false;
        // The bargain badge shows if any entry of cbTypes equals 1; a null or empty array hides
        // it.
        if(countdown.cbTypes != null) {
            for (int i = 0; i < countdown.cbTypes.length; i++){
                if(countdown.cbTypes[i] == 1) {
                    hasBargain = true;
                }
            }
        }

        if(hasBargain) {
            holder.ivBadgeBargain.setVisibility(View.VISIBLE);
        } else {
            holder.ivBadgeBargain.setVisibility(View.GONE);
        }

        loadCountdownPreview(holder.previewImage, countdown);
        return convertView;
    }

	/**
	 * Only the first image is shown. With no images the view is cleared.
	 */
	private void loadCountdownPreview(ImageView imageView, Countdown countdown) {
        if(null != countdown.images && countdown.images.length > 0) {
            ImageUtils.getInstance().displayImage(imageView, countdown.images[0]);
        } else {
            imageView.setImageDrawable(null);
        }
	}

	private void updateCurrentPriceLabel(final TextView priceLabel, final Countdown countdown) {
        // The precise format is used only while the countdown has started, has not ended and still
        // has stock; otherwise the plain yuan format is used.
        if (countdown.isStarted() && !countdown.isEnded() && countdown.inStock != 0) {
            priceLabel.setText(MoneyUtils.formatYuanPrecise(countdown.getCurrentPrice()));
        } else {
            priceLabel.setText(MoneyUtils.formatYuan(countdown.getCurrentPrice()));
        }

        // The price turns gray when stock is zero or buying has ended; otherwise it uses the
        // primary text color.
        if (countdown.inStock == 0 || countdown.isEndBuy()) {
            priceLabel.setTextColor(mActivity.getResources().getColor(R.color.gray_66));
        } else {
            priceLabel.setTextColor(mActivity.getResources().getColor(R.color.text_primary));
        }
	}

	private void updateLowestPriceLabel(final TextView priceLabel, final Countdown countdown) {
        priceLabel.setText(mActivity.getString(R.string.lowest_price, FormatterUtils.formatMoney(countdown.lowestPrice)));

        // The label is hidden in the same two cases that turn the current price gray.
        if (countdown.inStock == 0 || countdown.isEndBuy()) {
            priceLabel.setVisibility(View.GONE);
        } else {
            priceLabel.setVisibility(View.VISIBLE);
        }
	}

	private void updateStatusLabel(final TextView statusLabel, final Countdown countdown) {
        // A stock of zero takes precedence over the not-started branch.
        if (countdown.inStock == 0) {
            statusLabel.setText(mActivity.getString(R.string.sold_out));
        } else if (!countdown.isStarted()) {
            long diff = countdown.startingSeconds;
            // For example, startingSeconds of 7200 shows the start time, 150 shows 2 minutes
            // (integer division) and 30 shows 30 seconds; 0 or less leaves the label unchanged.
            if (diff >= 3600) {
                statusLabel.setText(mActivity.getString(R.string.starting_soon, FormatterUtils.formatTime(countdown.countdownStartTime)));
            } else if (diff >= 60){
                statusLabel.setText(mActivity.getString(R.string.starting_after_minutes, (diff / 60)));
            } else if (diff > 0) {
                statusLabel.setText(mActivity.getString(R.string.starting_after_seconds, diff));
            }
        } else {
            statusLabel.setText(countdown.statusString());
        }
	}

	private void updateSeekBar(final SeekBar seekbar, final Countdown countdown) {
        int progress = 0;

        // With stock left, the model's countdownProgress is rounded to an int.
        if (countdown.inStock != 0) {
            progress = (int) Math.round(countdown.countdownProgress());
        } else {
            // When sold out, the bar is full if the price has reached the lowest price; otherwise
            // it shows how much of startPrice has been dropped, as a percentage.
            if (countdown.currentPrice == countdown.lowestPrice) {
                progress = 100;
            } else {
                progress = (int) Math.round((countdown.startPrice - countdown.currentPrice) / countdown.startPrice * 100);
            }
        }
        seekbar.setProgress(progress);
	}

	public void stopCountdowns() {
		// Once set, the flag stays true for this adapter, because no method here sets it back to
		// false.
		mStopCountdowns.set(true);
	}

}
