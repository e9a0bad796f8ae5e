/*
 * Shows one item's detail page inside a pull-to-refresh scroll view and lets the user buy it,
 * bargain on it, share it, call or navigate to its outlet, and open related lists. The shared
 * `item` field either comes from the fragment arguments or is loaded by `onRefresh`, which
 * replaces it, writes it into the host activity's result and calls `fillItemViews`.
 * `fillItemViews` in turn runs `refreshViews` and `refreshSections`. A buy goes through
 * `onBuyButtonClick` and `placeOrder` to `CheckoutActivity`, and an OK result from checkout lowers
 * local stock and finishes the host. The status dialog's positive button (request code 100) runs
 * `startBargain`, which can lead on to a captcha dialog and `verifyCaptcha`. Every reply is parsed
 * with Gson in an `AsyncTask` and dropped once the fragment has no activity.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshYDistanceScrollView;
import com.handmark.pulltorefresh.library.extras.YDistanceScrollView;
import com.telbero.android.R;
import com.telbero.android.api.CaptchaCodeRequest;
import com.telbero.android.api.CaptchaCodeVerifyRequest;
import com.telbero.android.api.ItemCommentListRequest;
import com.telbero.android.api.ItemRequest;
import com.telbero.android.api.PlaceOrderRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.api.SkimRequest;
import com.telbero.android.model.CaptchaCode;
import com.telbero.android.model.Comment;
import com.telbero.android.model.Countdown;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Item;
import com.telbero.android.model.ItemBuyView;
import com.telbero.android.model.ItemWithSkimInfo;
import com.telbero.android.model.Order;
import com.telbero.android.model.Outlet;
import com.telbero.android.model.SpreadChannel;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.AMapActivity;
import com.telbero.android.ui.activity.CheckoutActivity;
import com.telbero.android.ui.activity.CommentListActivity;
import com.telbero.android.ui.activity.GeneralWebActivity;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.telbero.android.ui.activity.LoginActivity;
import com.telbero.android.ui.activity.MoreInfoActivity;
import com.telbero.android.ui.activity.OutletsActivity;
import com.telbero.android.ui.activity.PromoActivity;
import com.telbero.android.ui.activity.RecommendDiscountActivity;
import com.telbero.android.ui.activity.RecommendItemActivity;
import com.telbero.android.ui.adapter.ImagePagerAdapter;
import com.telbero.android.ui.adapter.ItemUserShareGridAdapter;
import com.telbero.android.ui.widget.AuthDialog;
import com.telbero.android.ui.widget.NoScrollGridView;
import com.telbero.android.ui.widget.PointWidget;
import com.telbero.android.ui.widget.ProgressBarButton;
import com.telbero.android.ui.widget.SpreadDialogFragment;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.ClassNameUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.utils.TelephonyUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.WindowUtils;
import com.telbero.android.utils.animation.AnimationUtils;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.logdata.LogDataUtils;
import com.telbero.android.utils.share.QQUtils;
import com.telbero.android.utils.share.WeChatUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;
import com.telbero.android.utils.view.CommentViewUtils;
import com.telbero.android.utils.view.LandscapeImgPagerUtils;
import com.telbero.android.utils.view.OnClickListenerWithCheck;
import com.telbero.android.utils.view.RulesViewUtils;
import com.telbero.android.utils.view.UserCommentViewUtils;

import eu.inmite.android.lib.dialogs.IListDialogListener;
import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;

/**
 * Acts as its own listener for pull-to-refresh, scroll offsets, the share channel list
 * (`onListItemSelected`) and simple dialog buttons, where request code 114 dials the outlet and
 * 100 starts a bargain.
 */
public class ItemDescriptionFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<YDistanceScrollView>,
		YDistanceScrollView.OnScrollListener, IListDialogListener, ISimpleDialogListener {

	/**
	 * Stays -1 when the caller passed a parcelable `Item` instead; every request then falls back
	 * to `item.id`.
	 */
	private int itemId;
	/**
	 * Echoed back under `EXTRA_POSITION` in each result intent, next to the updated item.
	 */
	private int position;

	@BindView(R.id.pull_to_refresh_scroll_view) PullToRefreshYDistanceScrollView mP2RScrollView;
	@BindView(R.id.body) FrameLayout layoutBody;
	@BindView(R.id.item_info_section) RelativeLayout layoutInfo;
	@BindView(R.id.top_buy_view) RelativeLayout mTopBuyView;
	@BindView(R.id.pager_item_image) ViewPager pagerItemImage;
	@BindView(R.id.layout_item_image) FrameLayout layoutItemImage;
	@BindView(R.id.item_gallery_section_countdown) RelativeLayout mItemGallerySectionCountdown;
	@BindView(R.id.pager_point) PointWidget pagerPoint;
	@BindView(R.id.countdown_viewPager) ViewPager mCountdownViewPager;
	@BindView(R.id.countdown_tagPanel) LinearLayout mCountdownTagPanel;
	@BindView(R.id.current_price) TextView mCurrentPriceText;
	@BindView(R.id.original_price) TextView mOriginalPriceText;
	@BindView(R.id.divider_3) View mDivider3;
	@BindView(R.id.likes) TextView mLikesText;
	@BindView(R.id.name) TextView mItemNameText;
	@BindView(R.id.buy_btn) ProgressBarButton mBuyButton;
	@BindView(R.id.layout_description) RelativeLayout layoutDescription;
	@BindView(R.id.description) TextView mDescriptionText;
	@BindView(R.id.description_more) TextView tvDescriptionMore;
	@BindView(R.id.divider_coupon) View dividerCoupon;
	@BindView(R.id.rl_vendor_coupon) RelativeLayout rlVendorCoupon;
	@BindView(R.id.ll_vendor_coupon) LinearLayout llVendorCoupon;
	@BindView(R.id.divider_recommend) View dividerRecommend;
	@BindView(R.id.rl_recommend) RelativeLayout rlRecommend;
	@BindView(R.id.tv_recommend_title) TextView tvRecommendTitle;
	@BindView(R.id.tv_recommend_content) TextView tvRecommendContent;
	//商家信息
	@BindView(R.id.divider_2) View divider2;
	@BindView(R.id.outlet_section) LinearLayout mOutletSection;
	@BindView(R.id.loc_btn) ImageView mLocBtn;
	@BindView(R.id.dial_btn) ImageView mDialBtn;
	@BindView(R.id.shop_name) TextView mShopName;
	@BindView(R.id.shop_address) TextView mShopAddress;
	@BindView(R.id.shop_telephone) TextView mShopTelephone;
	@BindView(R.id.open_hours) TextView mOpenHours;
	@BindView(R.id.outlet_section_allshops_btn) Button mOutletSectionAllshopsBtn;
	//活动规则
	@BindView(R.id.rules) LinearLayout mRules;
	@BindView(R.id.discount_section) RelativeLayout mDiscountSection;
	@BindView(R.id.divider_5) View divider5;
	@BindView(R.id.layout_comment) LinearLayout layoutComment;
	@BindView(R.id.discount_title) TextView mDiscountTitle;
	@BindView(R.id.discount_content_tv) TextView mDiscountContentTv;
	@BindView(R.id.discount_url) TextView discountUrl;
	@BindView(R.id.rl_discount_content) RelativeLayout rlDiscountContent;
	@BindView(R.id.discount_content) TextView tvDiscountContent;
	//用户评论
	@BindView(R.id.layout_user_comment) RelativeLayout layoutUserComment;
	@BindView(R.id.user_comment) LinearLayout userComment;
	@BindView(R.id.user_comment_more) TextView userCommentMore;
	@BindView(R.id.user_share_title) TextView userShareTitle;
	@BindView(R.id.layout_user_share) RelativeLayout layoutUserShare;
	@BindView(R.id.user_share_grid) NoScrollGridView userShareGrid;
	@BindView(R.id.divider_6) View divider6;
	@BindView(R.id.divider_share) View dividerShare;

	/**
	 * Stays null until the first comment reply; after that the same list is cleared and refilled,
	 * so `updateUserComments` always binds the latest page.
	 */
	private ArrayList<Comment> comments;
	private ImagePagerAdapter imagePagerAdapter;
	/**
	 * Built once by `LandscapeImgPagerUtils.setupPager`, then only fed new images on later fills;
	 * `onDestroyView` clears it so a recreated view gets a fresh pager.
	 */
	private LandscapeImgPagerUtils.MyAdapter imgPagerAdapter;
	private ItemUserShareGridAdapter shareGridAdapter;

	/**
	 * Taken in `onCreateView` and measured against the first successful load to log the page load
	 * time once.
	 */
	private long startTime;
	private String pageName;

	private RequestManager requestManager;
	private ItemRequest itemRequest;
	private Item item;

	/**
	 * Cleared after the first successful item load, so the load time is logged only once per
	 * fragment instance.
	 */
	private boolean firstLoad = true;

	/**
	 * Selects countdown mode: `Countdown` parsing, the buy price, the share message, the discount
	 * label, the recommendation target and the price sent with an order.
	 */
	private boolean isCountdown = false;
	private boolean isRecommendTag = false;
	private String tagFromType;
	private boolean isBargainTag = false;
	/**
	 * Passed to `AnimationUtils.animateBargainPrice` for its timed price steps.
	 */
	private Handler handler = new Handler();

	/**
	 * Floating buy bar made lazily by `onScroll`; `refreshViews` and `placeOrder` push the latest
	 * item into it, and `onDestroyView` drops it.
	 */
	private ItemBuyView itemBuyView;
	/**
	 * The last status dialog shown, kept so `showStatusDialog` can dismiss it before showing the
	 * next one.
	 */
	private SimpleDialogFragment dialogFragment;
	private AuthDialog authDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, `onCreateOptionsMenu` is never called and the share action never appears.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Start of the load-time measurement that `onRefresh` logs on its first successful reply.
		startTime = System.currentTimeMillis();
		pageName = ClassNameUtils.getShortName(getClass().getName());
		View rootView = inflater.inflate(R.layout.fragment_item_description, container, false);
		// Binding must come before `setListener`, because `mBuyButton` is only injected here.
		ButterKnife.bind(this, rootView);
		// Passes this button into `onBuyButtonClick` so that its own spinner runs; the floating
		// bar passes its button the same way.
		mBuyButton.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBuyButtonClick(mBuyButton);
			}
		});
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must be set before `reloadItem` below, since `onRefresh` queues requests on it.
		requestManager = RequestManager.getInstance();
		mP2RScrollView.setOnRefreshListener(this);
		mP2RScrollView.getRefreshableView().setOnScrollListener(this);
		mP2RScrollView.setPullToRefreshOverScrollEnabled(false);
		// Reads the launch arguments; missing keys fall back to -1, false or null.
		itemId = getArguments().getInt("param_item_id", -1);
		position = getArguments().getInt("param_position", -1);
		isCountdown = getArguments().getBoolean("isCountDownTag", false);
		isRecommendTag = getArguments().getBoolean("isRecommendTag", false);
		tagFromType = getArguments().getString("tagFromType");
		isBargainTag = getArguments().getBoolean("isBarginTag", false);
		// With no id, the page is drawn at once from the passed item and then refreshed from the
		// server by its id. In countdown mode, `initBuyPrice` runs first so the price shown and
		// later kept across refreshes is the buy price.
		if (itemId == -1) {
			item = (Item) getArguments().getParcelable("param_item");
			if (isCountdown) item.initBuyPrice();
			fillItemViews();
			reloadItem();
		} else {
			// Hidden until a successful `onRefresh` reply makes it visible.
			layoutBody.setVisibility(View.INVISIBLE);
		}
		// A local item has already triggered `reloadItem`, so the scroll view's own refresh after
		// init is switched off.
		if (itemId == -1) mP2RScrollView.setNeedRefreshAfterinit(false);
	}

	private void reloadItem() {
		// `onRefresh` ignores its argument, so null is passed.
		onRefresh(null);
	}

	/**
	 * Returns quietly when there is no item yet. Otherwise it sizes and fills the image pager,
	 * price, name and description, then runs the status and section updates.
	 */
	private void fillItemViews() {
		if (item == null) return;
		// The plain gallery is shown and the countdown gallery hidden, whichever mode is active.
		layoutItemImage.setVisibility(View.VISIBLE);
		mItemGallerySectionCountdown.setVisibility(View.GONE);
		FrameLayout.LayoutParams params =
				(FrameLayout.LayoutParams) pagerItemImage.getLayoutParams();
		params.height = PhoneUtils.getImageHeight();
		pagerItemImage.setLayoutParams(params);
		// The first fill creates the adapter through `setupPager`; later fills only swap in the
		// new image list.
		if (imgPagerAdapter == null)
			imgPagerAdapter = (LandscapeImgPagerUtils.MyAdapter) LandscapeImgPagerUtils.setupPager(layoutItemImage,
					pagerItemImage, pagerPoint, item.images);
		else
			imgPagerAdapter.updateImages(pagerPoint, item.images);
		// `refreshViews`, called below, overwrites this text with `getCurrentPrice`.
		mCurrentPriceText.setText(FormatterUtils.formatPrice(item.getBuyPrice()));
		mOriginalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		mOriginalPriceText.setText(FormatterUtils.formatPrice(item.listPrice));
		mItemNameText.setText(item.name);
		// Empty description or more-info text hides that part.
		if (TextUtils.isEmpty(item.description)) layoutDescription.setVisibility(View.GONE);
		if (TextUtils.isEmpty(item.moreInfo)) tvDescriptionMore.setVisibility(View.GONE);
		mDescriptionText.setText(item.description);
		// `refreshViews` covers the price, status and buy parts; `refreshSections` covers the
		// rules, advert and share grid and may show the status dialog.
		refreshViews();
		refreshSections();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_share, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == R.id.share) {
			// The countdown share message holds the buy price, name and first outlet name, so
			// `item.outlets` must have at least one entry here.
			if (isCountdown){
				String message = getString(R.string.discount_share_message,
						FormatterUtils.formatPrice(item.getBuyPrice()), item.name, item.outlets[0].name);
				// The chosen channel comes back through `onListItemSelected`.
				SpreadDialogFragment
						.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
						.setTitle(R.string.share)
						.setMessage(message)
						.setRequestCode(0)
						.setListener(this)
						.setSimpleListener(this)
						.show();
			}else {
				SpreadDialogFragment
						.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
						.setTitle(R.string.share)
						.setRequestCode(0)
						.setListener(this)
						.setSimpleListener(this)
						.show();
			}
			// Logged in both branches.
			UmengEventWrapper.logShareEvent(getActivity());
		}
		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Marks a bargain as in progress, animates the floating bar's price and sends a `SkimRequest`.
	 * The reply is merged into `item` and the views are redrawn.
	 */
	private void startBargain() {
		// Read when the animation ends: once the reply has cleared it, a late animation end no
		// longer overwrites the price text set by `refreshViews`.
		item.isBargining = true;
		// Uses `itemBuyView.tvCurrentPrice`, so the floating bar must exist already;
		// `onPositiveButtonClicked` makes sure of this through `onScroll`.
		AnimationUtils.animateBargainPrice(itemBuyView.tvCurrentPrice, handler, item,
				new AnimationUtils.OnAimationEndListener() {
					@Override
					public void onAnimationEnd(Animation animation, double toValue) {
						if (item.isBargining)
							mCurrentPriceText.setText(FormatterUtils.formatPrice(toValue));
					}
				});
		SkimRequest request = new SkimRequest(item.id, null,
				new Response.Listener<String>() {
					@Override
					public void onResponse(final String json) {
						// Parsing runs off the main thread; `onPostExecute` touches views on the
						// main thread.
						CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<ItemWithSkimInfo>>() {
							@Override
							protected Envelope<ItemWithSkimInfo> doInBackground(Object... params) {
								return new Gson().fromJson(json, new TypeToken<Envelope<ItemWithSkimInfo>>() {
								}.getType());
							}

							@Override
							protected void onPostExecute(Envelope<ItemWithSkimInfo> envelope) {
								// A reply that arrives after the fragment has left its activity is
								// dropped before any view or toast work.
								if (getActivity() == null) return;
								// Codes 10000 and 12004 copy price, stock, likes and bargain count
								// from the returned item and mark it skimmed; 12004 also shows the
								// server message.
								switch (envelope.status.code) {
									case 10000:
										Item _item = envelope.data.item;
										String skimmedAmount = envelope.data.skimmedAmount;
										item.currentPrice = _item.currentPrice;
										item.inStock = _item.inStock;
										item.likesCount = _item.likesCount;
										item.bargainCount = _item.bargainCount;
										item.skimmed = true;
										break;
									case 12004:
										Item __item = envelope.data.item;
										item.currentPrice = __item.currentPrice;
										item.inStock = __item.inStock;
										item.likesCount = __item.likesCount;
										item.bargainCount = __item.bargainCount;
										item.skimmed = true;
										ToastUtils.showText(envelope.status.message);
										break;
									// No item comes back for this code, so the price is lowered
									// locally by `bargainRange`; a price of 50 with a range of 2
									// becomes 48.
									case 14002:
										item.currentPrice -= item.bargainRange;
										item.skimmed = true;
										ToastUtils.showText(envelope.status.message);
										break;
									// This code asks for a captcha: one is fetched and shown, and
									// the bargain itself is not resent.
									case 14004:
										requestCaptcha();
										break;
									// Warns, cancels any pending order requests tagged
									// `ship_order_tag`, and opens `LoginActivity` with request
									// code 1212.
									case 50115:
										ToastUtils.showResource(R.string.unbound_limit_reached_warning);
										requestManager.getRequestQueue().cancelAll("ship_order_tag");
										boolean isLogin = !User.getLoggedInUser().isNotLoggedInButMobileBound();
										if (isLogin) {
											startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1212);
										}else {
											startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1212);
										}

										break;
									default:
										ToastUtils.showText(envelope.status.message);
										break;
								}
								// Runs after every code so the animation guard is cleared and the
								// redraw shows the merged values.
								item.isBargining = false;
								setItem(item);
								refreshViews();
							}

							// Fetches a captcha for the logged-in user's mobile and opens an
							// `AuthDialog` with it. Entering a code sends it to `verifyCaptcha`
							// and closes the dialog; refreshing fetches a new image into the open
							// dialog.
							private void requestCaptcha() {
								CaptchaCodeRequest captchaCodeRequest = new CaptchaCodeRequest(
										new Response.Listener<String>() {
											@Override
											public void onResponse(final String json) {
												CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<CaptchaCode>>() {
													@Override
													protected Envelope<CaptchaCode> doInBackground(
															Object... params) {
														return new Gson().fromJson(json,
																new TypeToken<Envelope<CaptchaCode>>() {
																}.getType());
													}

													@Override
													protected void onPostExecute(
															Envelope<CaptchaCode> captchaCodeEnvelop) {
														CaptchaCode captchaCode = captchaCodeEnvelop.data;
														// Stored in the field so the listener callbacks
														// below can dismiss it or update its image.
														authDialog = new AuthDialog(getActivity(), new AuthDialog.OnCustomDialogListener() {
															@Override
															public void onCodeEntered(String verificationCode) {
																verifyCaptcha(verificationCode);
																authDialog.dismiss();
															}

															@Override
															public void onCancel() {
																authDialog.dismiss();
															}

															@Override
															public void onRefreshCaptcha() {
																// The dialog shows a loading image until the new
																// captcha reply calls `setImageCode`.
																authDialog.setLoadingImage();
																CaptchaCodeRequest captchaCodeRequest = new CaptchaCodeRequest(
																		new Response.Listener<String>() {
																			@Override
																			public void onResponse(final String json) {
																				CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<CaptchaCode>>() {
																					@Override
																					protected Envelope<CaptchaCode> doInBackground(
																							Object... params) {
																						return new Gson().fromJson(json,
																								new TypeToken<Envelope<CaptchaCode>>() {
																								}.getType());
																					}

																					@Override
																					protected void onPostExecute(
																							Envelope<CaptchaCode> captchaCodeEnvelop) {
																						CaptchaCode captchaCode = captchaCodeEnvelop.data;
																						authDialog.setImageCode(captchaCode.captchaCode);
																					}
																				});
																			}
																		},
																		new Response.ErrorListener() {
																			@Override
																			public void onErrorResponse(VolleyError volleyError) {
																				VolleyErrorHandler.handle(getActivity(), volleyError);
																			}
																		}
																);
																// Concatenating with an empty string turns the
																// mobile value into the `String` the request
																// expects.
																captchaCodeRequest.setMobile(User.getLoggedInUser().mobile + "");
																requestManager.addRequest(captchaCodeRequest);
															}
														}, captchaCode.captchaCode);
														authDialog.show();
													}
												});
											}
										},
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(VolleyError volleyError) {
												VolleyErrorHandler.handle(getActivity(), volleyError);
											}
										});
								captchaCodeRequest.setMobile(User.getLoggedInUser().mobile + "");
								requestManager.addRequest(captchaCodeRequest);
							}

						});
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Clears the bargain flag so the animation end stops writing, and redraws
						// only while the fragment is attached.
						item.isBargining = false;
						if (getActivity() != null) refreshViews();
						VolleyErrorHandler.handle(getActivity(), error);
					}
				});
		requestManager.addRequest(request);
	}

	/**
	 * Posts the entered code with the user's mobile. Only a failed envelope produces feedback, a
	 * toast of its message; success does nothing further here.
	 */
	private void verifyCaptcha(String verificationCode) {
		CaptchaCodeVerifyRequest captchaCodeVerifyRequest = new CaptchaCodeVerifyRequest(
				new Response.Listener<String>() {
					@Override
					public void onResponse(final String json) {
						CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<String>>() {
							@Override
							protected Envelope<String> doInBackground(Object... params) {
								return new Gson().fromJson(json,
										new TypeToken<Envelope>() {
										}.getType());
							}

							@Override
							protected void onPostExecute(Envelope<String> stringEnvelop) {
								if (!stringEnvelop.isSuccess()) {
									ToastUtils.showText(stringEnvelop.status.message);
								}
							}
						});
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						VolleyErrorHandler.handle(getActivity(), volleyError);
					}
				});
		captchaCodeVerifyRequest.setCode(verificationCode);
		captchaCodeVerifyRequest.setMobile(User.getLoggedInUser().mobile + "");
		requestManager.addRequest(captchaCodeVerifyRequest);
	}

	/**
	 * Redraws everything that depends on the item's current state. It is safe to call repeatedly,
	 * because each update either replaces its content or only shows sections.
	 */
	public void refreshViews() {
		// Enabled first so that only the statuses below that need it turn it off again.
		mBuyButton.setEnabled(true);
		updateOutlets();
		updateComments();
		updatePromos();
		updateRecommend();
		updateAdvertisement();
		updateUserShare();
		mCurrentPriceText.setText(FormatterUtils.formatPrice(item.getCurrentPrice()));
		// Outside countdown mode the likes line gets a badge and the discount box is hidden; in
		// countdown mode the box shows the item's discount with a suffix.
		if (!isCountdown){
			Drawable likeDrawable = getResources().getDrawable(R.drawable.ic_sckimed);
			likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
			mLikesText.setCompoundDrawables(likeDrawable, null, null, null);
			rlDiscountContent.setVisibility(View.GONE);
		}else {
			tvDiscountContent.setText(item.getDiscount() + "折");
			rlDiscountContent.setVisibility(View.VISIBLE);
		}
		// Shows the item's `stockStatus` text; `BUY_END` replaces it below.
		mLikesText.setText(item.stockStatus);
		// `SOLD` keeps the button enabled but grey, so a tap reaches the toast in
		// `onBuyButtonClick`. `OFF_SHELF` and `BUY_END` disable it, and `OFF_SHELF` also hides the
		// likes line.
		switch (item.status()) {
			case SOLD:
				mBuyButton.getButton().setBackgroundResource(R.drawable.aiqg_btn_normal_gery);
				mBuyButton.setText(R.string.item_status_out_of_stock);
				break;
			case OFF_SHELF:
				mBuyButton.setEnabled(false);
				mBuyButton.setText(R.string.item_status_off_shelf);
				mLikesText.setVisibility(View.GONE);
				break;
			case ONGOING:
				mBuyButton.setText("购买");
				break;
			case BUY_END:
				mBuyButton.setText(R.string.item_status_finish);
				mBuyButton.setEnabled(false);
				mBuyButton.getButton().setBackgroundResource(R.drawable.aiqg_btn_normal_gery);
				mLikesText.setText(getResources().getString(R.string.countdown_over));
				break;
			default:
				mBuyButton.setText("购买");
				break;
		}
		// The floating bar is refreshed only once it has built its own view.
		if (itemBuyView != null && itemBuyView.buyVew != null)
			itemBuyView.refresh(item);
	}

	/**
	 * Only swaps the reference; callers must run `refreshViews` to show it.
	 */
	public void setItem(Item item) {
		this.item = item;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels the pending item and order requests by tag so their callbacks don't run while
		// stopped, and stops the spinners on the main and floating buttons.
		if (requestManager != null) {
			requestManager.getRequestQueue().cancelAll("item_refresh_tag");
			requestManager.getRequestQueue().cancelAll("ship_order_tag");
			mBuyButton.stopProgress();
			if (itemBuyView != null)
				itemBuyView.getProgressBarButton().stopProgress();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// These hold views of the destroyed layout; clearing them makes `onScroll` and
		// `fillItemViews` rebuild against the new views.
		itemBuyView = null;
		imagePagerAdapter = null;
		imgPagerAdapter = null;
	}

	/**
	 * The parameter hides the field of the same name, so the spinner started is on whichever
	 * button was tapped. `SOLD` gives a toast, `BUY_END` does nothing, and every other status,
	 * `OFF_SHELF` included, orders unless `isBuyBlocked` says no.
	 */
	public void onBuyButtonClick(ProgressBarButton mBuyButton) {
		if (item == null)
			return;
		switch (item.status()) {
			case SOLD:
				ToastUtils.showResource(R.string.sold_btn_feedback);
				break;
			case BUY_END:
				break;
			default:
				if (!isBuyBlocked()) {
					mBuyButton.startProgress();
					placeOrder(mBuyButton);
				}
				break;
		}
	}

	/**
	 * Unlike `refreshViews`, this runs only from `fillItemViews`, so the rules and the status
	 * dialog update once per loaded item.
	 */
	private void refreshSections() {
		updateRules();
		updateAdvertisement();
		updateUserShare();
		showStatusDialog();
	}

	/**
	 * Only pages opened by id with the bargain flag get a dialog. `SKIM` uses request code 100 and
	 * is the only one with a positive button, which starts a bargain; `SPREAD` uses 101, and
	 * `LOWEST`, `SOLD` and `OFF_SHELF` use 102. Any other status shows nothing.
	 */
	private void showStatusDialog() {
		if (itemId == -1) return;
		if (!isBargainTag) return;
		// A dialog still on screen from an earlier load is dismissed so two never stack.
		if (dialogFragment != null && dialogFragment.isAdded())
			dialogFragment.dismiss();
		switch (item.status()) {
			case SPREAD:
				dialogFragment = new SimpleDialogFragment();
				Bundle bundleSpread = new Bundle();
				bundleSpread.putString("title", getString(R.string.skim_help));
				bundleSpread.putString("message", getString(R.string.spread_skimmed_msg));
				bundleSpread.putString("negative_button", getString(R.string.spread_take_a_break_btn_neutral));
				dialogFragment.setArguments(bundleSpread);
				dialogFragment.setTargetFragment(this, 101);
				dialogFragment.show(getFragmentManager(), "");
				break;
			case SKIM:
				dialogFragment = new SimpleDialogFragment();
				Bundle bundle = new Bundle();
				bundle.putString("title", getString(R.string.skim_help));
				bundle.putString("message", getString(R.string.spread_skim_msg));
				bundle.putString("negative_button", getString(R.string.spread_btn_cancel));
				bundle.putString("positive_button", getString(R.string.spread_btn_ok));
				dialogFragment.setArguments(bundle);
				dialogFragment.setTargetFragment(this, 100);
				dialogFragment.show(getFragmentManager(), "");
				break;
			case LOWEST:
				dialogFragment = new SimpleDialogFragment();
				Bundle bundleLowest = new Bundle();
				bundleLowest.putString("title", getString(R.string.skim_lowest));
				bundleLowest.putString("message", getString(R.string.spread_lowest_msg));
				bundleLowest.putString("negative_button", getString(R.string.spread_take_a_break_btn_neutral));
				dialogFragment.setArguments(bundleLowest);
				dialogFragment.setTargetFragment(this, 102);
				dialogFragment.show(getFragmentManager(), "");
				break;
			case SOLD:
				dialogFragment = new SimpleDialogFragment();
				Bundle bundleSold = new Bundle();
				bundleSold.putString("title", getString(R.string.skim_sold));
				bundleSold.putString("message", getString(R.string.spread_sold_msg));
				bundleSold.putString("negative_button", getString(R.string.spread_take_a_break_btn_neutral));
				dialogFragment.setArguments(bundleSold);
				dialogFragment.setTargetFragment(this, 102);
				dialogFragment.show(getFragmentManager(), "");
				break;
			case OFF_SHELF:
				dialogFragment = new SimpleDialogFragment();
				Bundle bundleOffshelf = new Bundle();
				bundleOffshelf.putString("title", getString(R.string.item_status_off_shelf));
				bundleOffshelf.putString("negative_button", getString(R.string.off_shelf_known));
				dialogFragment.setArguments(bundleOffshelf);
				dialogFragment.setTargetFragment(this, 102);
				dialogFragment.show(getFragmentManager(), "");
				break;
		}
	}

	private void updateAdvertisement() {
		// Without an advert title nothing changes, so the section keeps whatever visibility it
		// already had.
		if (item.itemAdvertisement == null) return;
		if (TextUtils.isEmpty(item.itemAdvertisement.title)) return;
		divider5.setVisibility(View.VISIBLE);
		mDiscountSection.setVisibility(View.VISIBLE);
		mDiscountTitle.setText(getString(R.string.discount_label));
		mDiscountContentTv.setText(item.itemAdvertisement.title);
		// The link opens `GeneralWebActivity` only when a URL exists; the URL is read from `item`
		// at click time.
		if (!TextUtils.isEmpty(item.itemAdvertisement.url)) {
			discountUrl.setVisibility(View.VISIBLE);
			discountUrl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), GeneralWebActivity.class);
					intent.putExtra("url", item.itemAdvertisement.url);
					intent.putExtra("title", getString(R.string.discount_label));
					startActivity(intent);
					ActivityTransitions.startTransition(getActivity());
				}
			});
		}
	}

	/**
	 * Called after a comment reply; with no comments the section stays as it was. The "more" link
	 * needs `item.outlets` to have at least one entry, because it sends the first outlet's id.
	 */
	private void updateUserComments() {
		if (comments == null || comments.size() == 0) return;
		divider6.setVisibility(View.VISIBLE);
		layoutUserComment.setVisibility(View.VISIBLE);
		UserCommentViewUtils.bindComments(userComment, comments);
		userCommentMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), CommentListActivity.class);
				intent.putExtra("branchId", item.outlets[0].id);
				// Uses the launch id when there is one, otherwise the id of the passed item, as
				// every request here does.
				intent.putExtra("itemId", itemId == -1 ? item.id : itemId);
				intent.putExtra("custom_tag", 1);
				getActivity().startActivity(intent);
			}
		});
	}

	/**
	 * Hides the share section, then sizes the grid from the screen width. On a 1080 px screen at
	 * density 3, 32 dp is 96 px, leaving 984, and 984 / 120 (40 dp) gives 8 columns, so the
	 * adapter is told 16 cells. The list holds three entries, "0", "1" and "2".
	 */
	private void updateUserShare() {
		dividerShare.setVisibility(View.GONE);
		layoutUserShare.setVisibility(View.GONE);
		ArrayList<String> list = new ArrayList<String>();
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int padding = WindowUtils.dpToPx(getActivity(), 32);
		int w = width - padding;
		// Integer division drops the remainder, so the columns never exceed the usable width.
		int columns = w / WindowUtils.dpToPx(getActivity(), 40);
		for (int i = 0; i < 3; i++) {
			list.add(i + "");
		}
		shareGridAdapter = new ItemUserShareGridAdapter(getActivity(), list, 2 * columns);
		userShareGrid.setNumColumns(columns);
		userShareGrid.setAdapter(shareGridAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Comments are asked for again on every resume, so returning from the comment list or
		// checkout shows fresh ones.
		requestManager.addRequest(buildCommentRequest());
	}

	private void updateRules() {
		// Delegates to `RulesViewUtils.bindRules`, passing the countdown flag.
		RulesViewUtils.bindRules(mRules, item, isCountdown);
	}

	/**
	 * Fills the outlet block from the first outlet only; with no outlets the block is left
	 * untouched. With more than one, a button showing the count opens `OutletsActivity` with the
	 * full array.
	 */
	private void updateOutlets() {
		if (item.outlets == null || item.outlets.length == 0) return;
		if (item.outlets.length > 1) {
			mOutletSectionAllshopsBtn.setVisibility(View.VISIBLE);
			mOutletSectionAllshopsBtn.setText(getActivity().getString(R.string.check_all_outlets, item.outlets.length));
			mOutletSectionAllshopsBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), OutletsActivity.class);
					intent.putExtra("outletsTag", item.outlets);
					startActivity(intent);
					ActivityTransitions.startTransition(getActivity());
				}
			});
		}
		final Outlet outlet = item.outlets[0];
		mShopName.setText(outlet.name);
		// When `deliveryType` is 2, the address is hidden (keeping its space) and the location
		// button removed.
		if (item.deliveryType == 2) {
			mShopAddress.setVisibility(View.INVISIBLE);
			mLocBtn.setVisibility(View.GONE);
		}
		mShopAddress.setText(outlet.address);
 		mShopTelephone.setText(getString(R.string.outlet_phone_format, outlet.getTel()));
		mOpenHours.setText(outlet.redeemTime);
		// `INVISIBLE` keeps the dial button's space in the layout when the outlet has no phone
		// number.
		if (TextUtils.isEmpty(outlet.tel)) mDialBtn.setVisibility(View.INVISIBLE);
		mDialBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Asks first; only the positive button with request code 114 opens the dialer.
				showPhoneCallDialog(outlet.tel);
			}
		});
		mLocBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AMapActivity.toNavMapActivity(getActivity(),outlet);
				UmengEventWrapper.logNavigationEvent(getActivity());
			}
		});
		// A long press copies the first outlet's name, address and phone, one per line, to the
		// clipboard and confirms with a toast.
		mOutletSection.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(item.outlets[0].name + "\n" + item.outlets[0].address + "\n" + item.outlets[0].tel);
				ToastUtils.showResource(R.string.outlet_info_saved_into_clipboard);
				return true;
			}
		});
	}

	private void showPhoneCallDialog(String phone) {
		// Kept in a field because the dialog callback returns only the request code.
		phoneNumber = phone;
		SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
				.setTitle(R.string.phone_title)
				.setMessage(phone)
				.setPositiveButtonText(R.string.phone_call)
				.setNegativeButtonText(R.string.cancel)
				.setRequestCode(114)
				.setListener(this)
				.setSimpleListener(this)
				.show();
	}

	private void updateComments() {
		// `bindComments` reports whether it bound anything, and the section's visibility follows
		// that on each call.
		if (!CommentViewUtils.bindComments(item, layoutComment)) {
			layoutComment.setVisibility(View.GONE);
		} else layoutComment.setVisibility(View.VISIBLE);

	}

	private void updatePromos() {
		// Null promos leave the section as it was; an empty array shows the section with no rows.
		if (item.promos == null) return;
		dividerCoupon.setVisibility(View.VISIBLE);
		rlVendorCoupon.setVisibility(View.VISIBLE);
		// Old rows are removed first so repeated `refreshViews` calls don't pile up duplicates.
		if(llVendorCoupon.getChildCount()>0){
			llVendorCoupon.removeAllViews();
		}
		// At most three rows, for indices 0 to 2; five promos give three rows.
		for (int i = 0; i < item.promos.length && i <= 2; i++) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.layout_item_coupon, null);
			TextView tvCouponName = (TextView) view.findViewById(R.id.tv_coupon_name);
			tvCouponName.setText(item.promos[i].getTitle());
			llVendorCoupon.addView(view);
		}
		rlVendorCoupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), PromoActivity.class);
				intent.putExtra("branch_id", item.outlets[0].id);
				intent.putExtra("branch_name", item.outlets[0].name);
				startActivity(intent);
				ActivityTransitions.startTransition(getActivity());
			}
		});
	}

	/**
	 * Joins the campaign branch names with commas, and a tap opens the recommendation list for
	 * countdown or discount items. The break skips the comma after the last name, so ["A","B","C"]
	 * gives "A,B,C".
	 */
	private void updateRecommend() {
		if (item.campaignBranches == null ) return;
		dividerRecommend.setVisibility(View.VISIBLE);
		rlRecommend.setVisibility(View.VISIBLE);
		StringBuilder tvTitle = new StringBuilder();
		for (int i = 0; i < item.campaignBranches.length; i++) {
			tvTitle.append(item.campaignBranches[i].name);
			if (i + 1 == item.campaignBranches.length) break;
			tvTitle.append(",");
		}
		if (isCountdown) {
			tvRecommendTitle.setText("往下拍");
			Drawable bargainDrawable = getResources().getDrawable(R.drawable.badge_bargain);
			bargainDrawable.setBounds(0, 0, bargainDrawable.getMinimumWidth(), bargainDrawable.getMinimumHeight());
			tvRecommendTitle.setCompoundDrawables(bargainDrawable, null, null, null);
			tvRecommendContent.setText(tvTitle);
		} else {
			tvRecommendTitle.setText("8点四折");
			Drawable eigthLabelDrawable = getResources().getDrawable(R.drawable.badge_8);
			eigthLabelDrawable.setBounds(0, 0, eigthLabelDrawable.getMinimumWidth(), eigthLabelDrawable.getMinimumHeight());
			tvRecommendTitle.setCompoundDrawables(eigthLabelDrawable, null, null, null);
			tvRecommendContent.setText(tvTitle);
		}
		rlRecommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Countdown items open `RecommendItemActivity` with code 112, others
				// `RecommendDiscountActivity` with code 113; an OK result from either finishes the
				// host in `onActivityResult`.
				if (isCountdown) {
					Intent intent = new Intent(ItemDescriptionFragment.this.getActivity(), RecommendItemActivity.class);
					intent.putExtra("isRecommend", isRecommendTag);
					intent.putExtra("branch_id", item.outlets[0].id);
					intent.putExtra("type_tag", item.campaignBranches[0].type); // 只取第一个
					ItemDescriptionFragment.this.startActivityForResult(intent, 112);
					ActivityTransitions.startTransition(getActivity());
					// When this page was itself opened as a recommendation, the host closes right
					// away with `RESULT_CANCELED` instead of stacking another page.
					if (isRecommendTag) {
						getActivity().setResult(Activity.RESULT_CANCELED);
						getActivity().finish();
					}
				} else {
					Intent intent = new Intent(getActivity(), RecommendDiscountActivity.class);
					intent.putExtra("isRecommend", isRecommendTag);
					intent.putExtra("branch_id", item.outlets[0].id);
					intent.putExtra("type_tag", item.campaignBranches[0].type); // 只取第一个
					ItemDescriptionFragment.this.startActivityForResult(intent, 113);
					ActivityTransitions.startTransition(getActivity());
					if (isRecommendTag) {
						getActivity().setResult(Activity.RESULT_CANCELED);
						getActivity().finish();
					}
				}
			}
		});
	}

	/**
	 * Places an order for the item, sending the chosen buy price only in countdown mode. The reply
	 * leads to checkout, login, a stock update, checkout of a waiting order, or a toast.
	 */
	private void placeOrder(final ProgressBarButton progressBarButton) {
		PlaceOrderRequest.Builder builder = new PlaceOrderRequest.Builder();
		builder.setItemId(item.id);
		if (isCountdown)
			builder.setPrice(item.getBuyPrice());
		builder.setListener(new Response.Listener<String>() {
			@Override
			public void onResponse(final String json) {
				CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<Order>>() {
					@Override
					protected Envelope<Order> doInBackground(Object... params) {
						return new Gson().fromJson(json, new TypeToken<Envelope<Order>>() {
						}.getType());
					}

					@Override
					protected void onPostExecute(Envelope<Order> envelope) {
						if (getActivity() == null) return;
						// Stopped before branching, so the spinner ends whatever the reply.
						progressBarButton.stopProgress();
						// Checkout returns through `onActivityResult` with request code 23467.
						if (envelope.isSuccess()) {
							final Order order = envelope.data;
							Intent intent = new Intent(getActivity(), CheckoutActivity.class);
							intent.putExtra("order_extra", order);
							intent.putExtra("countdown_extra", isCountdown);
							intent.putExtra("tagFromType", tagFromType);
							startActivityForResult(intent, 23467);
							ActivityTransitions.startTransition(getActivity());
						} else if (envelope.status.code == 12000) {
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							startActivityForResult(intent, 1212);
							ActivityTransitions.startTransition(getActivity());
							ToastUtils.showResource(R.string.unbound_limit_reached_warning);
						} else if (envelope.status.code == 12004) {
							if (envelope.data != null) {
								item = envelope.data.extraItem;
							} else item.inStock = 0;
							Intent intent = new Intent();
							intent.putExtra("com.telbero.android.EXTRA_ITEM", item);
							intent.putExtra("com.telbero.android.EXTRA_POSITION", position);
							getActivity().setResult(Activity.RESULT_OK, intent);
							ToastUtils.showText(envelope.status.message);
							refreshViews();
							if (itemBuyView != null)
								itemBuyView.refresh(item);
						} else if (envelope.status.code == 12006) {
							if (envelope.data != null) {
								Intent intent = new Intent(getActivity(), CheckoutActivity.class);
								intent.putExtra("order_id_extra", envelope.data.orderWaitingPayment);
								intent.putExtra("order_need_detail", true);
								startActivityForResult(intent, 23467);
							} else {
								ToastUtils.showText(envelope.status.message);
							}
						} else {
							ToastUtils.showText(envelope.status.message);
						}
					}
				});
			}
		});
		builder.setErrorListener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError volleyError) {
				// The cleanup runs through `delayedDismissAndPost`. An auth failure only stops the
				// spinner, and any other error goes to `VolleyErrorHandler`.
				delayedDismissAndPost(
						new Runnable() {
							@Override
							public void run() {
								progressBarButton.stopProgress();
								if (volleyError instanceof AuthFailureError) {
									if (getActivity() == null) return;
								} else VolleyErrorHandler.handle(getActivity(), volleyError);
							}
						}
				);
			}
		});
		PlaceOrderRequest request = builder.build();
		// The tag lets `onStop` and the bargain's 50115 branch cancel pending orders.
		request.setTag("ship_order_tag");
		requestManager.addRequest(request);
	}

	/**
	 * Loads the item by id, plus the first page of comments. A countdown page is parsed as
	 * `Countdown` and keeps the buy price chosen earlier.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<YDistanceScrollView> refreshView) {
		ItemRequest.Builder builder = new ItemRequest.Builder();
		builder.setItemId(itemId == -1 ? item.id : itemId);
		builder.setListener(new Response.Listener<String>() {
			@Override
			public void onResponse(final String json) {
				CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<Item>>() {
					@Override
					protected Envelope<Item> doInBackground(Object... params) {
						// A parse failure becomes an envelope with null data, so it takes the
						// failure path below instead of throwing off the main thread.
						try {
							if (isCountdown) {
								return new Gson().fromJson(json, new TypeToken<Envelope<Countdown>>() {
								}.getType());
							} else {
								return new Gson().fromJson(json, new TypeToken<Envelope<Item>>() {
								}.getType());
							}
						} catch (Exception e) {
							Envelope<Item> remindTimeEnvelope = new Envelope<Item>();
							remindTimeEnvelope.data = null;
							return remindTimeEnvelope;
						}
					}

					@Override
					protected void onPostExecute(Envelope<Item> envelop) {
						if (getActivity() == null) return;
						if (envelop.data != null) {
							Item remoteItem = envelop.data;
							// The buy price set by `initBuyPrice` survives the refresh, and the
							// server time from the status is copied onto the item.
							if (isCountdown) {
								if (item != null) remoteItem.buyPrice = item.buyPrice;
								remoteItem.serverTime = envelop.status.serverTime;
							}
							item = remoteItem;
							// Written on every successful load, so the caller receives the latest
							// item even if the user simply backs out.
							Intent intent = new Intent();
							intent.putExtra("com.telbero.android.EXTRA_ITEM", item);
							intent.putExtra("com.telbero.android.EXTRA_POSITION", position);
							getActivity().setResult(Activity.RESULT_OK, intent);
							layoutBody.setVisibility(View.VISIBLE);
							fillItemViews();
							if (firstLoad) {
								firstLoad = false;
								long loadTime = System.currentTimeMillis() - startTime;
								LogDataUtils.logLoadTime(pageName, loadTime);
							}
						} else {
							// A failure with nothing to show closes the page, with the server
							// message if any; with an item already on screen the old data stays.
							if (item == null) {
								if (!TextUtils.isEmpty(envelop.status.message)) {
									ToastUtils.showText(envelop.status.message);
								}
								getActivity().finish();
							}
						}
						// Ends the pull indicator on both paths; the error listener below does the
						// same.
						mP2RScrollView.onRefreshComplete();
					}
				});
			}
		});
		builder.setErrorListener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mP2RScrollView.onRefreshComplete();
				VolleyErrorHandler.handle(getActivity(), error);
			}
		});
		itemRequest = builder.build();
		// The tag lets `onStop` cancel this request.
		itemRequest.setTag("item_refresh_tag");
		requestManager.addRequest(itemRequest);
		ItemCommentListRequest itemCommentListRequest = buildCommentRequest();
		requestManager.addRequest(itemCommentListRequest);
	}

	/**
	 * Builds a request for the first three comments (offset 0, limit 3). Only a successful reply
	 * with data replaces the list, and it then redraws the comment section.
	 */
	private ItemCommentListRequest buildCommentRequest() {
		ItemCommentListRequest.Builder builder = new ItemCommentListRequest.Builder();
		builder.setItemId(itemId == -1 ? item.id : itemId);//选择商品详情页评论
		builder.setOffset(0);
		builder.setLimit(3);
		builder.setListener(new Response.Listener<String>() {
			@Override
			public void onResponse(final String json) {
				CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<ArrayList<Comment>>>() {
					@Override
					protected Envelope<ArrayList<Comment>> doInBackground(Object... params) {
						return new Gson().fromJson(json, new TypeToken<Envelope<ArrayList<Comment>>>() {
						}.getType());
					}

					@Override
					protected void onPostExecute(Envelope<ArrayList<Comment>> envelop) {
						if (getActivity() == null) return;
						// Allocated on the first reply so `updateUserComments` can rely on a list.
						if (comments == null) comments = new ArrayList<Comment>();
						if (envelop.isSuccess() && envelop.data != null) {
							comments.clear();
							comments.addAll(envelop.data);
							updateUserComments();
						}
					}
				});
			}
		});
		builder.setErrorListener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) return;
				VolleyErrorHandler.handle(getActivity(), error);
			}
		});
		return builder.build();
	}

	@OnClick(R.id.tv_description_more)
	void toMoreInfo() {
		MoreInfoActivity.toMoreInfo(getActivity(), item.moreInfo);
		UmengEventWrapper.logMoreInfoEvent(getActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a completed checkout, stock drops by one and is clamped at zero (1 gives 0, and 0
		// also stays 0); the item goes back to the caller and the host closes.
		if (resultCode == Activity.RESULT_OK && requestCode == 23467) {
			Intent intent = new Intent();
			if (--item.inStock < 0) item.inStock = 0;//手动刷新库存
			intent.putExtra("com.telbero.android.EXTRA_ITEM", item);
			intent.putExtra("com.telbero.android.EXTRA_POSITION", position);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
			ActivityTransitions.finishTransition(getActivity());
		}
		// OK results from either recommendation list also close this page.
		if (resultCode == Activity.RESULT_OK && requestCode == 112) {
			getActivity().finish();
			ActivityTransitions.finishTransition(getActivity());
		}
		if (resultCode == Activity.RESULT_OK && requestCode == 113) {
			getActivity().finish();
			ActivityTransitions.finishTransition(getActivity());
		}
	}

	/**
	 * Holds the picked channel while the share image loads, since the callback gets only the
	 * bitmap.
	 */
	private SpreadChannel spreadChannel;

	@Override
	public void onListItemSelected(String value, int number) {
		// The row index is used as an enum ordinal, so the dialog rows must follow
		// `SpreadChannel`'s declaration order.
		spreadChannel = SpreadChannel.values()[number];
		// Loads the first image, so `item.images` must not be empty; the share itself happens in
		// `loadCallback`.
		ImageUtils.getInstance().loadImage(item.images[0], loadCallback);
	}

	private ImageUtils.LoadCallBack loadCallback = new ImageUtils.LoadCallBack() {

		@Override
		public void onBitmapLoaded(Bitmap pIcon) {
			shareToChannel(spreadChannel, pIcon);
		}

		@Override
		public void onLoadFailed() {
			// If the image fails, the app logo is shared. When the fragment is detached, the
			// activity's static context supplies the resources, and if both are missing nothing is
			// shared.
			if (isAdded()) {
				shareToChannel(spreadChannel, BitmapFactory.decodeResource(getResources(), R.drawable.logo144 ));
			}else if (ItemDescriptionActivity.getContext()!=null){
				shareToChannel(spreadChannel, BitmapFactory.decodeResource(ItemDescriptionActivity.getContext().getResources(), R.drawable.logo144 ));
			}
		}
	};

	/**
	 * The WeChat channels take the bitmap; QQ doesn't use it. `!isCountdown` is passed to each
	 * share helper.
	 */
	private void shareToChannel(SpreadChannel channel, Bitmap iconBitmap) {
		switch (channel) {

			case WECHAT_FRIEND:
				WeChatUtils.getInstance(getActivity()).shareToFriend(getActivity(), iconBitmap, item, !isCountdown);
				break;
			case WECHAT_TIMELINE:
				WeChatUtils.getInstance(getActivity()).shareToTimeline(getActivity(), iconBitmap, item, !isCountdown);
				break;
			case QQ:
				QQUtils.getInstance(getActivity()).share(getActivity(), item, !isCountdown);
				break;
		}
	}

	private boolean isBuyBlocked() {
		// Returns what `User.isBindAndNotLogin(getActivity(), true)` returns; both the order and
		// bargain paths stop when it is true.
		if (User.isBindAndNotLogin(getActivity(), true)) {
			return true;
		}
		return false;
	}

	@Override
	public void onNeutralButtonClicked(int i) {
	}

	@Override
	public void onNegativeButtonClicked(int i) {
	}

	private String phoneNumber;

	/**
	 * Request code 114 opens the dialer pre-filled with the stored number (`ACTION_DIAL` does not
	 * place the call), with toasts when the number is empty or telephony is unavailable. Code 100
	 * starts a bargain.
	 */
	@Override
	public void onPositiveButtonClicked(int requestCode) {
		switch (requestCode) {
			case 114:
				if (!TextUtils.isEmpty(phoneNumber)) {
					if (TelephonyUtils.isTelephonyAvailable(getActivity())) {
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.parse(phoneNumber))));
					} else {
						ToastUtils.showResource(R.string.telephony_not_avaiable);
					}
				} else {
					ToastUtils.showResource(R.string.outlet_telephone_missing);
				}
				break;
			case 100:
				if (isBuyBlocked()) return;
				// `startBargain` animates a view of the floating bar, so the bar is built first by
				// running `onScroll` at the current offset.
				if (itemBuyView == null)
					onScroll(mP2RScrollView.getRefreshableView().getScrollY());
				startBargain();
				break;
		}
	}

	@Override
	public void onScroll(int scrollY) {
		if (itemBuyView == null) {
			itemBuyView = new ItemBuyView(getActivity(),
					mTopBuyView, item, isCountdown, new OnClickListenerWithCheck() {
				@Override
				public void onClickWithCheck(View v) {
					onBuyButtonClick(itemBuyView.getProgressBarButton());
				}
			});
		}
		// Keeps the bar's height equal to the info section, which may only be measured after
		// layout.
		if (layoutInfo.getHeight() != mTopBuyView.getHeight()) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTopBuyView.getLayoutParams();
			layoutParams.height = layoutInfo.getHeight();
			mTopBuyView.setLayoutParams(layoutParams);
		}
		// Once scrolled past the info section, the main buy button is disabled so only the
		// floating bar's button responds.
		if (scrollY > layoutInfo.getTop()) {
			mBuyButton.setEnabled(false);
		} else {
			mBuyButton.setEnabled(true);
		}
		int top = Math.max(scrollY, layoutInfo.getTop());
		// Positions the bar directly with `layout`, without changing its layout params.
		mTopBuyView.layout(0, top, mTopBuyView.getWidth(), top + mTopBuyView.getHeight());
	}
}
