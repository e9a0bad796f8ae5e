/*
 * Fills one list row from an FxzActivityItem: image, distance, name, sale price and a
 * struck-through market price. Tapping the row opens the item's detail route. The child views are
 * looked up inside bind on each call, so these fields stay null until the first bind. onClick
 * reads the data kept by the base bind.
 */
package com.telbero.android.ui.detail.holder;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.common.list.holder.MultiTypeHolder;
import com.telbero.android.fxz.model.FxzActivityItem;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.utils.FormatUtils;
import com.telbero.android.utils.MoneyUtils;

public class FxzItemHolder extends MultiTypeHolder<FxzActivityItem> implements View.OnClickListener {
	public SimpleImageView imageView;
	public TextView distanceView, nameView, priceView, marketPriceView;

	public FxzItemHolder(@NonNull View itemView) {
		super(itemView);

	}

	@SuppressLint("SetTextI18n")
	@Override
	public void bind(FxzActivityItem item) {
		super.bind(item);
		imageView = itemView.findViewById(R.id.img_item);
		distanceView = itemView.findViewById(R.id.tv_dis);
		nameView = itemView.findViewById(R.id.tv_title);
		priceView = itemView.findViewById(R.id.tv_price);
		marketPriceView = itemView.findViewById(R.id.tv_orig_price);
		// The Fresco controller has auto-play enabled, so animated images start playing in the row
		// without further calls.
		AbstractDraweeController builder = Fresco.newDraweeControllerBuilder()
				.setUri(Uri.parse(item.getItemImage()))
				.setAutoPlayAnimations(true)
				.build();
		imageView.setController(builder);
		// The distance is cast to long before formatting, which drops any fraction; for example,
		// 1234.7 becomes 1234.
		distanceView.setText("距我" + FormatUtils.formatDistance((long) item.getDistance()));
		nameView.setText(item.getItemName());
		// The pattern ¥#0.## always prints at least one integer digit and at most two decimals,
		// dropping trailing zeros. A formatted value of 12.5 shows as ¥12.5, and 12 shows as ¥12.
		String price = MoneyUtils.formatFenWithPattern(item.getSalePrice(), "¥#0.##");
		// An empty or null formatted price clears the view, so a recycled row does not keep the
		// previous price.
		if (!TextUtils.isEmpty(price)) {
			SpannableStringBuilder priceStr = new SpannableStringBuilder(price);
			priceView.setText(priceStr);
		} else {
			priceView.setText("");
		}
		marketPriceView.setText(MoneyUtils.formatFenWithPattern(item.getMarketPrice(), "¥#0.##"));
		if (marketPriceView.getPaint() != null) {
			// The strike-through flag is ORed into the existing paint flags, so other flags stay
			// set, and repeating this on every bind changes nothing further.
			marketPriceView.getPaint().setFlags(marketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
		}
		itemView.setOnClickListener(this);
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onRecycle() {
		super.onRecycle();

	}

	@Override
	public void onClick(View v) {
		// Passes the route template and the bound item's id to RouteMapped.buildUrl, then opens
		// the resulting URL through JumpService.
		JumpService.openUrlFromApp(RouteMapped.buildUrl("/fxz-detail?id=%s", data.getId()));
	}
}
