/*
 * Renders one sale item card with cover, name, branch, distance, sale and struck-through market
 * price, commission, stock progress, discount and an end countdown. The constructor looks up
 * views, applies the style, and installs a rounded, bitmap-filled progress drawable scaled to a
 * 0–100 range. bindInfo stores the item, fills every field and then calls refresh. refresh
 * compares the item's end time in seconds with the current time and can be called again later to
 * update the countdown. A tap on the card or on the commission text opens the item's detail route
 * and, for styles 0 and 1, logs a tracking event.
 */
package com.telbero.android.fxz.view.holder;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.welnelin.android.arch.tracker.Tracker;
import com.welnelin.android.common.utils.DipUtil;
import com.welnelin.android.common.utils.TimeUtil;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.common.list.holder.MultiTypeHolder;
import com.telbero.android.common.share.BitmapUtils;
import com.telbero.android.fxz.model.FxzActivityItem;
import com.telbero.android.ticket.util.DateUtils;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.user.model.UserInfo;
import com.telbero.android.utils.FormatUtils;
import com.telbero.android.utils.MoneyUtils;

import java.text.DecimalFormat;

public class FxzActivityItemHolder extends MultiTypeHolder<FxzActivityItem> implements View.OnClickListener {

    public SimpleImageView ivCover;
    public View countdownLayout;
    public TextView hourText;
    public TextView minuteText;
    public TextView secondText;
    public TextView tvItemName;
    public TextView tvBranchName;
    public TextView tvDistance;
    public TextView tvSalePrice;
    public TextView tvMarketPrice;
    public TextView tvCommission;
    public TextView tvDiscount;
    public ProgressBar progressBar;
    public TextView tvStockStatus;
    public TextView tvCountdown;
    /**
     * The prefix is three characters (the earn label, a space, the currency sign), and the
     * commission span offsets in bindInfo depend on that. Example: 12.5 formats as "赚 ¥12.5" and
     * 12.0 as "赚 ¥12".
     */
    public DecimalFormat priceFormat = new DecimalFormat("赚 ¥0.##");
    /**
     * 0 is the default layout; 1 hides branch name and distance.
     */
    public int style = 0;

    public FxzActivityItemHolder(@NonNull View itemView) {
        this(itemView, 0);
    }

    public FxzActivityItemHolder(@NonNull View itemView, int style) {
        super(itemView);
        this.style = style;
        ivCover = itemView.findViewById(R.id.iv_cover);
        countdownLayout = itemView.findViewById(R.id.countdown_layout);
        hourText = itemView.findViewById(R.id.hour_text);
        minuteText = itemView.findViewById(R.id.minute_text);
        secondText = itemView.findViewById(R.id.second_text);
        tvItemName = itemView.findViewById(R.id.tv_item_name);
        tvBranchName = itemView.findViewById(R.id.tv_branch_name);
        tvDistance = itemView.findViewById(R.id.tv_distance);
        tvSalePrice = itemView.findViewById(R.id.tv_sale_price);
        tvMarketPrice = itemView.findViewById(R.id.tv_market_price);
        TextView tvMarketPriceLabel = itemView.findViewById(R.id.tv_market_price_label);
        tvCommission = itemView.findViewById(R.id.tv_commission);
        tvDiscount = itemView.findViewById(R.id.tv_discount);
        progressBar = itemView.findViewById(R.id.progress_bar);
        tvStockStatus = itemView.findViewById(R.id.tv_stock_status);
        tvCountdown = itemView.findViewById(R.id.tv_countdown);
        // INVISIBLE rather than GONE, so the hidden views keep their space in the layout.
        if(style == 1){
            this.tvDistance.setVisibility(View.INVISIBLE);
            this.tvBranchName.setVisibility(View.INVISIBLE);
        }
        progressBar.setProgressDrawable(buildProgressDrawable(R.drawable.style_fxz_item_progress_bar, R.drawable.bg_fxz_pb));
        // Matches the percentage computed in bindInfo.
        progressBar.setMax(100);
        itemView.setOnClickListener(this);
        tvCommission.setOnClickListener(this);
    }

    /**
     * Swaps the progress layer of the given layer list for a ScaleDrawable around a rounded
     * rectangle painted with the resId drawable. ScaleDrawable with horizontal scale 1, start
     * gravity and no vertical scaling shrinks the width by level. ProgressBar sets the level from
     * the progress, so 40 of 100 gives level 4000 and a fill 40% of the bar's width, anchored at
     * the start edge.
     */
    public final LayerDrawable buildProgressDrawable(@DrawableRes int layerResId, @DrawableRes int resId) {
        LayerDrawable layerDrawable = (LayerDrawable) itemView.getResources().getDrawable(layerResId);
        float radiusPx = DipUtil.dpToPx(itemView.getContext(), 5);
        // RoundRectShape takes x and y radii for each of the four corners, so all eight entries
        // get the same 5dp radius.
        final float[] roundRects = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        for (int i = 0, length = roundRects.length; i < length; i++) {
            roundRects[i] = radiusPx;
        }
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(roundRects, null, null));
        shapeDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                Drawable drawable = itemView.getResources().getDrawable(resId);
                Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
                return new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            }
        });
        ScaleDrawable scaleDrawable = new ScaleDrawable(shapeDrawable, Gravity.START, 1, -1);
        layerDrawable.setDrawableByLayerId(android.R.id.progress, scaleDrawable);
        return layerDrawable;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void refresh(){
        super.refresh();
        // The end timestamp is treated as seconds, so current millis are divided by 1000. Example:
        // ending 3 days 2 hours from now gives diff 266400.
        long diff = data.getEndTimestamp() - (TimeUtil.currentTimeMillis() / 1000);
        if (diff > 0) {
            DateUtils.TimeResult timeResult = DateUtils.toTimeResult(diff);
            // With a null result nothing is changed, so the countdown keeps its earlier state.
            if (timeResult != null) {
                // Under one day, only the label plus hours, minutes and seconds are shown. From
                // one to six days, the label also carries the day count. From seven days on, the
                // whole countdown is hidden.
                if (timeResult.days > 0 && timeResult.days < 7) {
                    countdownLayout.setVisibility(View.VISIBLE);
                    tvCountdown.setText("距结束" + timeResult.days + "天");
                } else {
                    if (timeResult.days <= 0) {
                        countdownLayout.setVisibility(View.VISIBLE);
                        tvCountdown.setText("距结束");
                    } else if (timeResult.days >= 7) {
                        countdownLayout.setVisibility(View.GONE);
                    }
                }
                // Digits are written even when the layout was just hidden, so they are already
                // current if a later refresh shows it again.
                this.hourText.setText(DateUtils.padTwoDigits(timeResult.hours));
                this.minuteText.setText(DateUtils.padTwoDigits(timeResult.minutes));
                this.secondText.setText(DateUtils.padTwoDigits(timeResult.seconds));
            }
        } else {
            // An item that has already ended (diff zero or less) shows no countdown.
            this.countdownLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Styles 0 and 1 log the same event and parameter; any other style opens the page without
        // logging.
        String url = RouteMapped.buildUrl("/fxz-detail?id=%s", this.data.getId());
        JumpService.openUrlFromApp(url);
        if(style == 0){
            Tracker.trackEventParam("distribution_list", "id", String.valueOf(this.data.getId()));
        }else if(1 == style){
            Tracker.trackEventParam("distribution_list", "id", String.valueOf(this.data.getId()));
        }
    }

    public void bindInfo(FxzActivityItem item) {
        super.setData(item);
        ivCover.setAnimImageURI(item.getItemImage());
        tvItemName.setText(String.valueOf(item.getItemName()));
        tvBranchName.setText(String.valueOf(item.getBranchName()));
        tvDistance.setText(FormatUtils.formatDistance((long) item.getDistance()));
        String salePriceStr = MoneyUtils.formatFenWithPattern(item.getSalePrice(), "¥#0.##");
        // The empty check keeps the 0..1 span from being set on an empty string, which would throw
        // IndexOutOfBoundsException. The first character, the currency sign, gets 12dp and the
        // amount is bold.
        if (!TextUtils.isEmpty(salePriceStr)) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(salePriceStr);
            spannableString.setSpan(new AbsoluteSizeSpan(DipUtil.dpToPx(tvCommission.getContext(), 12)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, salePriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSalePrice.setText(spannableString);
        } else {
            tvSalePrice.setText("");
        }
        tvMarketPrice.setText(MoneyUtils.formatFenWithPattern(item.getMarketPrice(), "¥#0.##"));
        if (tvMarketPrice.getPaint() != null) {
            // The flag is ORed into the existing paint flags so the other paint settings stay.
            tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Commission is shown only to VIP members and only when it is not negative; everyone else
        // sees the grab label. The value is divided by 100.0 first, so 1250 becomes "赚 ¥12.5". The
        // label character gets 12dp, the space 10dp, the currency sign keeps the view's size, and
        // the digits from index 3 get 16dp and bold.
        if(item.getCommissionPrice() >= 0 && UserInfo.isMemberVIP()) {
            String commission = priceFormat.format(item.getCommissionPrice() / 100.0);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(commission);
            spannableString.setSpan(new AbsoluteSizeSpan(DipUtil.dpToPx(tvCommission.getContext(), 12)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DipUtil.dpToPx(tvCommission.getContext(), 10)), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DipUtil.dpToPx(tvCommission.getContext(), 16)), 3, commission.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 3, commission.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCommission.setText(spannableString);
        } else {
            tvCommission.setText("马上抢");
        }
        // Percent sold, rounded: 37 sold out of 120 gives 30.83, shown as 31. With zero stock the
        // float division gives Infinity, or NaN when nothing is sold, and Math.round turns these
        // into Integer.MAX_VALUE or 0.
        int progress = Math.round((100.0f * data.getSalesVolume()) / data.getStock());
        progressBar.setProgress(progress);
        //剩余不超过10份
        if(data.getLeftStock1() <= 10){
            tvStockStatus.setText("即将抢完");
        }
        else if(data.getStock() >= 500){
            tvStockStatus.setText("限量999份，疯抢中");
            progressBar.setProgress(0);
        }else {
            tvStockStatus.setText(String.format("已抢%s份", data.getSalesVolume()));
        }
        // The text is also cleared when the discount is hidden, so a reused holder shows nothing
        // stale.
        if (!TextUtils.isEmpty(data.getDiscount())) {
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText(data.getDiscount());
        } else {
            tvDiscount.setVisibility(View.GONE);
            tvDiscount.setText("");
        }
        // Runs last so the countdown uses the item that was just stored.
        refresh();
    }

}
