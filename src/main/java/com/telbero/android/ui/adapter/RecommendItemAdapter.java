/*
 * Drives a RecyclerView list of recommended items, where each row shows a name, two prices, a
 * merchant, an image and one action button whose label and action follow the item's status. In the
 * SKIM state, a tap marks the item as pending, animates the price at once and sends a skim request
 * 300 ms later. The parsed reply updates the shared Item object and redraws the list, and a 14004
 * reply opens a captcha dialog that leads to a verify request. In the LOWEST state, a tap places
 * an order behind a shared modal progress dialog and opens checkout on a 10000 reply. Every reply
 * is parsed with Gson in a background AsyncTask and applied in onPostExecute on the UI thread, and
 * skim and order requests share the tag "ship_order_tag" so they can be cancelled together.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.CaptchaCodeRequest;
import com.telbero.android.api.CaptchaCodeVerifyRequest;
import com.telbero.android.api.PlaceOrderRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.api.SkimRequest;
import com.telbero.android.model.CaptchaCode;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Item;
import com.telbero.android.model.ItemWithSkimInfo;
import com.telbero.android.model.Order;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.CheckoutActivity;
import com.telbero.android.ui.activity.LoginActivity;
import com.telbero.android.ui.widget.AuthDialog;
import com.telbero.android.ui.widget.ProgressBarButton;
import com.telbero.android.ui.widget.ProgressDialog;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.DialogUtils;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.PaintUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.animation.AnimationUtils2;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;
import com.telbero.android.utils.view.OnClickListenerWithCheck;

import java.util.List;

public class RecommendItemAdapter extends RecyclerView.Adapter {

    /**
     * Taken from the fragment at construction and used for inflating rows and reading colour
     * resources.
     */
    private Context context;
    /**
     * Backing list owned by the caller; the adapter changes fields of the Item objects inside it
     * (pending flag, price, stock) but never adds or removes entries, so the caller must notify
     * after changing the list itself.
     */
    private List<Item> items;
    private FragmentActivity activity;
    /**
     * Kept so a successful order's checkout result goes to the fragment rather than the activity.
     */
    private Fragment fragment;
    private RequestManager requestManager;
    /**
     * Created lazily by showProgressDialog and reused; it is closed by the order reply, the order
     * error and the 50115 skim reply.
     */
    private ProgressDialog progressDialog;
    /**
     * Replaced by each captcha fetch; the dialog callbacks read this field, so they act on the
     * most recently created dialog.
     */
    private AuthDialog authDialog;
    private OnRecommendItemClicks listener;
    private ItemAdapter.OnSpreadItemListener spreadListener;
    /**
     * Bound to the main looper; it delays the skim request and drives the price animation.
     */
    private Handler handler;
    /**
     * When false, the checkout intent for a new order carries an extra "tagFromType" string.
     */
    private boolean showTodayTag = false;

    /**
     * The fragment must already be attached, since its activity is read here and its looper is
     * used to build the handler.
     */
    public RecommendItemAdapter(Fragment fragment, List<Item> items) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.items = items;
        requestManager = RequestManager.getInstance();
        handler = new Handler(fragment.getActivity().getMainLooper());
    }

    /**
     * Receives the item when a SPREAD button is tapped; if none is set, that tap does nothing.
     */
    public void setOnSpreadItemListener(ItemAdapter.OnSpreadItemListener l) {
        this.spreadListener = l;
    }

    /**
     * Must be set before rows are bound, because onBindViewHolder attaches a row click handler
     * only when a listener is present.
     */
    public void setOnRecommendItemClickListener(OnRecommendItemClicks l) {
        this.listener = l;
    }

    /**
     * Read only when an order reply arrives, so the value at that moment decides the checkout
     * extra.
     */
    public void setShowTodayTag(boolean showTag) {
        this.showTodayTag = showTag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView can attach the row view itself.
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_recommend_item, parent, false);
        return new RecommendHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final RecommendHolder recommendHolder = (RecommendHolder) holder;
        // The holder is marked non-recyclable, so RecyclerView does not hand this view to another
        // position and its state set below is not carried over.
        recommendHolder.setIsRecyclable(false);

        final Item item = items.get(position);
        // 点击项目
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the holder's position at click time instead of the position captured
                    // at bind, so the listener gets the row's index when it was tapped.
                    int pos = holder.getPosition();
                    listener.onItemClick(holder.itemView, pos);
                }
            });
        }

        // 置顶商品显示 new 标记
        if (item.isTop()) {
            // Only the visible case is set here; for other items the badge keeps its layout
            // default.
            recommendHolder.ivNew.setVisibility(View.VISIBLE);
        }
        recommendHolder.tvItem.setText(item.name);
        recommendHolder.tvNowPrice.setText(FormatterUtils.formatPrice(item.currentPrice));
        recommendHolder.tvOldPrice.setText(FormatterUtils.formatPrice(item.listPrice));
        recommendHolder.tvMerchant.setText(item.getOutlet().name);
        // The list price is struck through so it reads as the former price next to the current
        // one.
        PaintUtils.setStrikeThrough(recommendHolder.tvOldPrice);
        // Shows only the first image, so each item needs at least one entry in images.
        ImageUtils.getInstance().displayImage(recommendHolder.ivItem, item.images[0]);

        recommendHolder.btnBuy.getButton().setTextSize(12F);

        // 砍价中
        if (item.isBargining) {
            recommendHolder.btnBuy.startProgress();
        }
        // 不在砍价中
        else {

            recommendHolder.btnBuy.stopProgress();

            // The status decides label, text colour and, apart from SKIM, which keeps the layout
            // background, the button background.
            switch (item.status()) {
                // 开始砍价
                case SKIM:
                    recommendHolder.btnBuy.setText(R.string.item_status_skim);
                    recommendHolder.btnBuy.getButton()
                            .setTextColor(context.getResources().getColorStateList(R.color.skim_btn_text_color));
                    break;
                // 我要分享
                case SPREAD:
                    recommendHolder.btnBuy.setText(R.string.item_status_spread);
                    recommendHolder.btnBuy.getButton()
                            .setTextColor(context.getResources().getColorStateList(R.color.spread_btn_text_color));
                    recommendHolder.btnBuy.getButton().setBackgroundResource(R.drawable.selectable_background_aiqg_green);
                    break;
                // 以最低价购入
                case LOWEST:
                    recommendHolder.btnBuy.setText(R.string.item_status_lowest);
                    recommendHolder.btnBuy.getButton()
                            .setTextColor(context.getResources().getColorStateList(R.color.lowest_btn_text_color));
                    recommendHolder.btnBuy.getButton().setBackgroundResource(R.drawable.selectable_background_aiqg_blue);
                    break;
                // 已售罄
                case SOLD:
                    recommendHolder.btnBuy.setText(R.string.item_status_out_of_stock);
                    recommendHolder.btnBuy.getButton()
                            .setTextColor(context.getResources().getColorStateList(R.color.sold_btn_text_color));
                    recommendHolder.btnBuy.getButton().setBackgroundResource(R.drawable.selectable_background_aiqg_gray);
                    break;
            }
        }

        recommendHolder.btnBuy.setListener(new OnClickListenerWithCheck() {
            @Override
            public void onCheckedClick(View v) {

                // Taps are ignored while a skim is pending, so an item has at most one skim in
                // flight from this adapter.
                if (item.isBargining) {
                    return;
                }

                switch (item.status()) {
                    // 开始砍价
                    case SKIM:
                        // The skim goes ahead only when User.isBindAndNotLogin returns false for
                        // this activity.
                        if (!User.isBindAndNotLogin(activity, true)) {
                            // Setting the flag and rebinding the row at its bind-time position
                            // switches the button to its spinner right away.
                            item.isBargining = true;
                            notifyItemChanged(position);

                            // The request is queued 300 ms after the tap, while the price
                            // animation below starts immediately.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SkimRequest request = createSkimRequest(item, recommendHolder);
                                    request.setTag("ship_order_tag");
                                    requestManager.addRequest(request);
                                }

                            }, 300L);
                            // The end value is written only if the item is still pending; if the
                            // reply has already cleared the flag, the price from the reply is
                            // kept.
                            AnimationUtils2.animatePriceSkim(
                                    recommendHolder.tvNowPrice, handler, item, new AnimationUtils2.OnAimationEndListener() {
                                        @Override
                                        public void onPriceAnimationEnd(Animation animation, double endValue) {
                                            if (item.isBargining) {
                                                recommendHolder.tvNowPrice.setText(FormatterUtils.formatPrice(endValue));
                                            }
                                        }
                                    });
                        }
                        break;
                    // 我要分享
                    case SPREAD:
                        if (spreadListener != null) {
                            spreadListener.onSpreadSelectedItem(item);
                        }
                        break;
                    // 以最低价购入
                    case LOWEST:
                        // An order is placed only when the same user check returns false; the
                        // dialog then blocks further taps until the reply or error closes it.
                        if (User.isBindAndNotLogin(activity, true)) {
                            break;
                        }
                        placeOrder(item);
                        showProgressDialog();
                        break;
                    // 已售罄
                    case SOLD:
                        ToastUtils.showToast(activity.getString(R.string.sold_btn_feedback));
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds one non-cancelable dialog on first use and reuses it; showing only when not already
     * visible keeps repeated calls from stacking.
     */
    private synchronized void showProgressDialog() {
        // new ProgressDialog
        if (progressDialog == null) {
            progressDialog = new ProgressDialog.Builder(activity).create();
            progressDialog.setCancelable(false);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Builds a skim request for reqItem. Both the reply path and the error path clear the item's
     * pending flag and redraw, so the button leaves its spinner state whatever the outcome.
     */
    private SkimRequest createSkimRequest(final Item reqItem, final RecommendHolder holder){
        SkimRequest.Builder builder = new SkimRequest.Builder();
        builder.setItemId(reqItem.id);
        builder.setListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The reply body arrives as a String; parsing is moved off the UI thread into the
                // AsyncTask.
                final String data = (String) response;
                CommonUtils.executeAsyncTask(new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] params) {
                        // The anonymous TypeToken keeps the generic type, so Gson builds the data
                        // field as ItemWithSkimInfo.
                        return new Gson().fromJson(data, new TypeToken<Envelope<ItemWithSkimInfo>>(){}.getType());
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        // onPostExecute runs on the UI thread, where the holder and adapter can be
                        // updated.
                        Envelope<ItemWithSkimInfo> envelope = (Envelope<ItemWithSkimInfo>) o;
                        applySkimEnvelope(envelope);
                    }

                    protected void applySkimEnvelope(Envelope<ItemWithSkimInfo> envelope) {
                        // The spinner and pending flag are cleared before the switch, so every
                        // reply code ends the pending state; the full-list redraw at the end shows
                        // the changes.
                        holder.btnBuy.stopProgress();
                        reqItem.isBargining = false;
                        switch (envelope.status.code) {
                            // 砍价成功
                            case 10000:
                                Item item = envelope.data.item;
                                String skimmedAmount = envelope.data.skimmedAmount;
                                reqItem.currentPrice = item.currentPrice;
                                reqItem.inStock = item.inStock;
                                reqItem.likesCount = item.likesCount;
                                reqItem.bargainCount = item.bargainCount;
                                reqItem.skimmed = true;
                                break;
                            // Same copy as 10000, followed by a toast of the server message.
                            case 12004:
                                Item item12004 = envelope.data.item;
                                reqItem.currentPrice = item12004.currentPrice;
                                reqItem.inStock = item12004.inStock;
                                reqItem.likesCount = item12004.likesCount;
                                reqItem.bargainCount = item12004.bargainCount;
                                reqItem.skimmed = true;

                                ToastUtils.showToast(envelope.status.message);
                            break;
                            // Only the current price is taken from the reply here.
                            case 14001:
                                reqItem.currentPrice = envelope.data.item.currentPrice;

                                ToastUtils.showToast(envelope.status.message);
                                break;
                            case 14002:
                                // The price is lowered locally by the item's bargainRange, without
                                // a returned item; for example 99.0 with a range of 5.0 becomes
                                // 94.0.
                                reqItem.currentPrice = reqItem.currentPrice - reqItem.bargainRange;
                                reqItem.skimmed = true;

                                ToastUtils.showToast(envelope.status.message);
                            break;
                            // 需要验证码
                            case 14004:
                                // The item is no longer pending at this point; a successful
                                // captcha check does not resend the skim, so the user must tap
                                // again.
                                requestCaptcha();
                                break;
                            // 游客当日绑定手机次数超限
                            case 50115:
                                ToastUtils.show(R.string.unbound_limit_reached_warning);
                                // Volley delivers no callbacks for cancelled requests, so every
                                // queued skim and order is dropped here. The dialog is closed by
                                // hand and every item's flag is cleared, so no row keeps spinning.
                                requestManager.getRequestQueue().cancelAll("ship_order_tag");
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                                for (Item item115 : items) {
                                    item115.isBargining = false;
                                }

                                User.getLoggedInUser();
                                // 两种情况都跳到登录页
                                if (User.isNotLoggedInButMobileBound()) {
                                    // Both branches start the same login screen with request code
                                    // 1212.
                                    activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1212);
                                    break;
                                }
                                activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1212);
                                break;
                            case 50117:
                                // The user, the stored login and the request session are all
                                // cleared before the login screen opens.
                                User.logout();
                                User.clearLoggedInUser();
                                RequestManager.getInstance().clearSession();
                                activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1212);
                                break;
                            default:
                                // Both envelope.data and item may be absent here.
                                Item itemd = envelope.data != null ? envelope.data.item : null;
                                // The four fields are copied only when a returned item exists; the
                                // server message is shown in either case.
                                if (itemd != null) {
                                    reqItem.currentPrice = itemd.currentPrice;
                                    reqItem.inStock = itemd.inStock;
                                    reqItem.likesCount = itemd.likesCount;
                                    reqItem.bargainCount = itemd.bargainCount;
                                }
                                ToastUtils.showToast(envelope.status.message);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clears the pending flag and redraws so the button returns to its status label;
                // only a NoConnectionError shows a message, other errors end silently.
                reqItem.isBargining = false;
                notifyDataSetChanged();

                if (error instanceof NoConnectionError) {
                    ToastUtils.show(R.string.network_connection_simple);
                }
            }
        });
        return builder.build();
    }

    /**
     * Fetches a captcha image for the logged-in user's mobile and shows it in a new AuthDialog.
     * Submitting sends the code to verifyCaptcha and closes the dialog; refresh fetches a new
     * image into the same dialog.
     */
    private void requestCaptcha() {
        final CaptchaCodeRequest request = new CaptchaCodeRequest(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                final String data = (String) response;
                CommonUtils.executeAsyncTask(new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] params) {
                        return new Gson().fromJson(data, new TypeToken<Envelope<CaptchaCode>>(){}.getType());
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        Envelope<CaptchaCode> envelope = (Envelope<CaptchaCode>) o;
                        applyCaptchaEnvelope(envelope);
                    }

                    protected void applyCaptchaEnvelope(Envelope<CaptchaCode> envelope) {
                        // The reply's data is used without a null check, so the image code must be
                        // present in a successful reply.
                        CaptchaCode captchaCode = envelope.data;
                        authDialog = new AuthDialog(activity, new AuthDialog.OnCustomDialogListener() {
                            @Override
                            public void onCodeSubmit(String captcha) {
                                // Verification is queued before the dialog closes; its result is
                                // reported later through verifyCaptcha's own callbacks.
                                verifyCaptcha(captcha);
                                UmengEventWrapper.trackCaptchaSubmit(activity);
                                authDialog.dismiss();
                            }

                            @Override
                            public void cancel() {
                                authDialog.dismiss();
                            }

                            @Override
                            public void refresh() {
                                // Shows a loading placeholder until the new image reply arrives.
                                authDialog.setLoadingImage();
                                CaptchaCodeRequest request = new CaptchaCodeRequest(new Response.Listener() {
                                    @Override
                                    public void onResponse(Object response) {
                                        final String data = (String) response;
                                        CommonUtils.executeAsyncTask(new AsyncTask() {
                                            @Override
                                            protected Object doInBackground(Object[] params) {
                                                return new Gson().fromJson(data, new TypeToken<Envelope<CaptchaCode>>(){}.getType());
                                            }

                                            @Override
                                            protected void onPostExecute(Object o) {
                                                Envelope<CaptchaCode> envelope = (Envelope<CaptchaCode>) o;
                                                applyRefreshedCaptcha(envelope);
                                            }

                                            protected void applyRefreshedCaptcha(Envelope<CaptchaCode> envelope) {
                                                CaptchaCode captchaCode = envelope.data;
                                                // Goes through the field, so the new image lands in
                                                // the dialog that is current when the reply comes
                                                // back.
                                                authDialog.setImageCode(captchaCode.captchaCode);
                                            }
                                        });
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Fetch failures go to the shared VolleyErrorHandler with
                                        // this activity.
                                        VolleyErrorHandler.handleError(activity, error);
                                    }
                                });
                                // Concatenating with an empty string turns the mobile value into
                                // text; a logged-in user must exist here.
                                request.setMobile("" + User.getLoggedInUser().mobile);
                                requestManager.addRequest(request);

                            }
                        }, captchaCode.captchaCode);
                        authDialog.show();
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHandler.handleError(activity, error);
            }
        });
        request.setMobile("" + User.getLoggedInUser().mobile);
        requestManager.addRequest(request);
    }

    /**
     * Sends the entered captcha with the user's mobile. A failed check shows the server message; a
     * successful one shows nothing and triggers no further request here.
     */
    private void verifyCaptcha(String captcha) {
        CaptchaCodeVerifyRequest request = new CaptchaCodeVerifyRequest(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                final String data = (String) response;
                CommonUtils.executeAsyncTask(new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] params) {
                        // Parsed as a raw Envelope because only the status is read.
                        return new Gson().fromJson(data, new TypeToken<Envelope>(){}.getType());
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        Envelope<String> envelope = (Envelope<String>) o;
                        applyVerifyEnvelope(envelope);
                    }

                    protected void applyVerifyEnvelope(Envelope envelope) {
                        if (!envelope.isSuccess()) {
                            ToastUtils.showToast(envelope.status.message);
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHandler.handleError(activity, error);
            }
        });
        request.setCaptcha(captcha);
        request.setMobile("" + User.getLoggedInUser().mobile);
        requestManager.addRequest(request);
    }

    /**
     * Places an order for the item. The reply handler closes the progress dialog first and then
     * branches on the status code.
     */
    private void placeOrder(final Item item) {
        PlaceOrderRequest.Builder builder = new PlaceOrderRequest.Builder();
        builder.setItemId(item.id);
        builder.setListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                final String data = (String) response;
                CommonUtils.executeAsyncTask(new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] params) {
                        return new Gson().fromJson(data, new TypeToken<Envelope<Order>>(){}.getType());
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        Envelope<Order> orderEnvelope = (Envelope<Order>) o;
                        applyOrderEnvelope(orderEnvelope);
                    }

                    protected void applyOrderEnvelope(Envelope<Order> orderEnvelope) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }

                        switch (orderEnvelope.status.code) {
                            // 下单成功
                            case 10000:
                                // The Order object is passed whole to checkout under
                                // "order_extra".
                                Order order = orderEnvelope.data;
                                Intent intent = new Intent(activity, CheckoutActivity.class);
                                if (!showTodayTag) {
                                    intent.putExtra("tagFromType", "今日关注马上抢");
                                }
                                intent.putExtra("order_extra", order);

                                // With a fragment present, the result arrives in the fragment's
                                // onActivityResult under request code 23467, the same code used by
                                // the 12006 path.
                                if (fragment != null) {
                                    fragment.startActivityForResult(intent, 23467);
                                }else {
                                    activity.startActivityForResult(intent, 23467);
                                }
                                // The enter transition is applied only on this path, not on the
                                // 12006 path.
                                ActivityTransitions.applyEnterTransition(activity);
                                break;
                            // 下单失败
                            case 12004:
                            // Stock is set to zero locally and the list is redrawn, so status()
                            // for this item reflects it before the alert appears.
                            item.inStock = 0;
                            notifyDataSetChanged();
                            DialogUtils.showAlert(activity, activity.getString(R.string.place_order_warm_tips), orderEnvelope.status.message);
                            break;
                            case 12006:
                                // 跳转到订单详情页
                                if (orderEnvelope.data != null) {
                                    // Opens checkout with the id from orderWaitingPayment and a
                                    // flag for loading details, started from the activity even
                                    // when a fragment is present.
                                    Intent intent12006 = new Intent(activity, CheckoutActivity.class);
                                    intent12006.putExtra("order_id_extra", orderEnvelope.data.orderWaitingPayment);
                                    intent12006.putExtra("order_need_detail", true);
                                    activity.startActivityForResult(intent12006, 23467);
                                } else {
                                    ToastUtils.showToast(orderEnvelope.status.message);
                                }
                                break;
                            default:
                            // Any other code shows the server message in an alert with the same
                            // title.
                            DialogUtils.showAlert(activity, activity.getString(R.string.place_order_warm_tips), orderEnvelope.status.message);
                        }
                    }
                });
            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error, the dialog is only closed; no message is shown.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        });
        PlaceOrderRequest request = builder.build();
        // The tag lets a 50115 skim reply cancel this order along with pending skims.
        request.setTag("ship_order_tag");
        requestManager.addRequest(request);
    }

    /**
     * ButterKnife fills the annotated view fields from the row layout by id when the holder is
     * constructed.
     */
    static class RecommendHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item)
        ImageView ivItem;
        @BindView(R.id.iv_new)
        ImageView ivNew;
        @BindView(R.id.tv_item)
        TextView tvItem;
        @BindView(R.id.tv_now_price)
        TextView tvNowPrice;
        @BindView(R.id.tv_old_price)
        TextView tvOldPrice;
        @BindView(R.id.tv_merchant)
        TextView tvMerchant;
        @BindView(R.id.btn_buy)
        ProgressBarButton btnBuy;

        public RecommendHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Receives the tapped row view and its adapter position at click time.
     */
    public interface OnRecommendItemClicks {
        void onItemClick(View view, int position);
    }

}
