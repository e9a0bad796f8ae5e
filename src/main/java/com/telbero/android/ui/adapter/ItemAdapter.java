/*
 * Backs a list of Item rows, optionally with one banner row inserted at mAdPosition, and drives
 * each row's action button. getView picks a layout through getItemViewType, binds it with
 * ItemViewHolder or BannerViewHolder, and shifts item indexes for rows after the banner. Button
 * clicks branch on item.status(). A skim marks the item as bargaining, animates its price and
 * sends a SkimRequest 300 ms later. A buy-now sends a PlaceOrderRequest behind a progress dialog.
 * Responses are parsed with Gson in an AsyncTask handed to CommonUtils.executeTask, then applied
 * on the UI thread to the shared Item objects.
 */
package com.telbero.android.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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
import com.telbero.android.base.LogUtils;
import com.telbero.android.common.DataTransferUtils;
import com.telbero.android.common.JumpService;
import com.telbero.android.model.CaptchaCode;
import com.telbero.android.model.DiscoveryBanner;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Item;
import com.telbero.android.model.Order;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.CheckoutActivity;
import com.telbero.android.ui.activity.LoginActivity;
import com.telbero.android.ui.activity.OnekeyLoginActivity;
import com.telbero.android.ui.widget.AuthDialog;
import com.telbero.android.ui.widget.BannerView;
import com.telbero.android.ui.widget.ProgressDialog;
import com.telbero.android.ui.widget.ProgressView;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.DialogUtils;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.PaintUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.animation.AnimationUtils;
import com.telbero.android.utils.authcode.SlidingVerification;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;
import com.telbero.android.utils.view.OnClickListenerWithCheck;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter {
    /**
     * Tag of requests removed from the shared request queue when a skim response carries code
     * 50115.
     */
    public static final String SHIP_ORDER_TAG = "ship_order_tag";
    /**
     * View type values returned by getItemViewType. They must stay within 0 to getViewTypeCount()
     * - 1, since ListView uses them to pick recycled rows.
     */
    public static final int ITEM_VIEW = 0;
    public static final int AD_VIEW = 1;
    public final FragmentActivity mActivity;
    /**
     * Created lazily by showDialog and reused for later orders. Both makeOrder callbacks cancel it
     * if it is showing.
     */
    public com.telbero.android.ui.widget.ProgressDialog progressDialog;
    public RequestManager mRequestManager;
    /**
     * Banner data shown in the single ad row. setAdList replaces the whole list.
     */
    public ArrayList<DiscoveryBanner> mAdList = new ArrayList<>();
    /**
     * Held by reference, so the caller and this adapter share the same Item objects, which the
     * response callbacks change in place.
     */
    public ArrayList<Item> mItems;
    public Fragment fragment;
    /**
     * Adapter position of the banner row, or -1 for none. With a banner, getCount is the item
     * count plus one, and positions after it map to the item at position - 1. For example, with
     * mAdPosition 3, position 5 shows mItems.get(4).
     */
    public int mAdPosition = -1;
    public boolean isNearBy;
    /**
     * Captcha dialog created in doCaptchaCodeRequest. Its own callbacks reach back through this
     * field to dismiss it or load a new image.
     */
    public AuthDialog dialog;
    /**
     * Bound to the looper of the thread that constructs the adapter. It shows msg.obj as a toast
     * and also delays skim requests.
     */
    public Handler mHandler;
    public AlphaAnimation animation1;
    public AlphaAnimation animation0;
    public OnSpreadItemListener spreadItemListener;
    /**
     * Session id from a passed sliding verification, attached to each SkimRequest built
     * afterwards. It is null until a verification passes.
     */
    public String mSessionId;

    /**
     * Keeps the caller's item list by reference and takes the shared RequestManager. fragment may
     * be null, in which case checkout is started from the activity.
     */
    public ItemAdapter(FragmentActivity activity, Fragment fragment, OnSpreadItemListener listener,
                       boolean isNearBy, boolean showListPrice, ArrayList<Item> items) {
        mActivity = activity;
        this.fragment = fragment;
        this.isNearBy = isNearBy;
        mItems = items;
        this.spreadItemListener = listener;
        mRequestManager = RequestManager.getInstance();
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // obj is cast to String, so every sender must put the message text there.
                String str = (String) msg.obj;
                ToastUtils.showMessageToast(str);
                return true;
            }
        });
    }

    /**
     * Builds the skim request for one item but does not send it; the caller executes it. The
     * success listener parses the body off the UI thread, then merges the server's copy of the
     * item into the local Item according to the status code. The error listener only resets the
     * bargaining state.
     */
    final SkimRequest buildSkimRequest(final Item item) {
        SkimRequest.Builder builder = new SkimRequest.Builder();
        builder.setItemId(item.id);
        // Read when the request is built, so a verification that passes later only affects the
        // next skim.
        builder.setAfsSessionId(mSessionId);
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<com.telbero.android.model.ItemWithSkimInfo>>() {
                    @Override
                    public Envelope<com.telbero.android.model.ItemWithSkimInfo> doInBackground(Object... voids) {
                        Gson gson = new Gson();
                        Envelope<com.telbero.android.model.ItemWithSkimInfo> envelope = gson.fromJson(response, new TypeToken<Envelope<com.telbero.android.model.ItemWithSkimInfo>>() {
                        }.getType());
                        return envelope;
                    }

                    @Override
                    public void onPostExecute(Envelope<com.telbero.android.model.ItemWithSkimInfo> envelope) {
                        // Cleared before the switch so every status code, including those that
                        // only show a message, stops this item's spinner.
                        item.isBargining = false;
                        switch (envelope.status.code) {
                            case 10000:
                                // Full refresh: price, stock, likes and bargain count come from
                                // the returned item, and skimmed is set.
                                com.telbero.android.model.ItemWithSkimInfo itemWithSkimInfo = envelope.data;
                                Item item1 = itemWithSkimInfo.item;
                                String skimmedAmount = itemWithSkimInfo.skimmedAmount;
                                item.currentPrice = item1.currentPrice;
                                item.inStock = item1.inStock;
                                item.likesCount = item1.likesCount;
                                item.bargainCount = item1.bargainCount;
                                item.skimmed = true;
                                break;
                            case 12004:
                                // Same field copy as code 10000, plus the server message shown as
                                // a toast through mHandler.
                                Item soldOutItem = envelope.data.item;
                                item.currentPrice = soldOutItem.currentPrice;
                                item.inStock = soldOutItem.inStock;
                                item.likesCount = soldOutItem.likesCount;
                                item.bargainCount = soldOutItem.bargainCount;
                                item.skimmed = true;
                                Message message1 = mHandler.obtainMessage();
                                message1.obj = envelope.status.message;
                                mHandler.sendMessage(message1);
                                break;
                            case 14001:
                                // Only the price is taken from the server here. Stock, counts and
                                // skimmed keep their old values.
                                Item lowestItem = envelope.data.item;
                                item.currentPrice = lowestItem.currentPrice;
                                Message message2 = mHandler.obtainMessage();
                                message2.obj = envelope.status.message;
                                mHandler.sendMessage(message2);
                                break;
                            case 14002: {
                                // Price is lowered locally by bargainRange without reading
                                // envelope.data. For example, currentPrice 20 and bargainRange 2
                                // give 18.
                                item.currentPrice -= item.bargainRange;
                                item.skimmed = true;
                                Message message3 = mHandler.obtainMessage();
                                message3.obj = envelope.status.message;
                                mHandler.sendMessage(message3);
                                break;
                            }
                            case 14004:
                                // Starts the captcha dialog flow. The skim itself is not retried,
                                // so the user has to tap again after verifying.
                                doCaptchaCodeRequest();
                                break;
                            case 40201:
                            case 40202:
                                // A new SlidingVerification is made for each such response.
                                // Passing stores the session id that buildSkimRequest attaches to
                                // later skims.
                                SlidingVerification slidingVerification = new SlidingVerification(mActivity);
                                slidingVerification.register();
                                slidingVerification.setVerifyListener(new SlidingVerification.SlidingVerifyListener() {
                                    @Override
                                    public void onVerifyPass(String afsSessionId) {
                                        mSessionId = afsSessionId;
                                    }

                                    @Override
                                    public void onVerifyFail(String error) {

                                    }
                                });
                                slidingVerification.loadCaptcha();
                                break;
                            case 50115:
                                ToastUtils.showStringResToast(R.string.activity_skim_after_login_fail);
                                // Drops queued requests tagged SHIP_ORDER_TAG and clears
                                // isBargining on every item, so no row keeps a spinner while login
                                // opens. The loop variable shadows the captured item.
                                mRequestManager.getRequestQueue().cancelAll(SHIP_ORDER_TAG);
                                for (Item item:mItems) {
                                    item.isBargining = false;
                                }
                                User.getLoggedInUser();
                                if (User.isNotLoggedInButMobileBound()) {
                                    Intent intent = new Intent(mActivity, OnekeyLoginActivity.class);
                                    // Uses request code 1212, the same code as the 50117 branch
                                    // and startLoginActivity.
                                    JumpService.startWithLogin(intent, true, 1212);
                                } else {
                                    Intent intent = new Intent(mActivity, OnekeyLoginActivity.class);
                                    JumpService.startWithLogin(intent, true, 1212);
                                }
                                break;
                            case 50117:
                                // Clears the stored user and calls clear on the shared
                                // RequestManager before LoginActivity is opened for a result.
                                User.logout();
                                User.clearLoggedInUser();
                                RequestManager.getInstance().clear();
                                mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class), 1212);
                                break;
                            default:
                                // data may be null for unlisted codes. The item is only updated
                                // when the response carries one, but the message is always
                                // toasted.
                                Item item2 = envelope.data != null ? envelope.data.item : null;
                                if (item2 != null) {
                                    item.currentPrice = item2.currentPrice;
                                    item.inStock = item2.inStock;
                                    item.likesCount = item2.likesCount;
                                    item.bargainCount = item2.bargainCount;
                                }
                                Message message4 = mHandler.obtainMessage();
                                message4.obj = envelope.status.message;
                                mHandler.sendMessage(message4);
                                break;
                        }
                        // Runs after every branch, so rows redraw from the updated Item objects
                        // and the spinner state.
                        notifyDataSetChanged();
                    }
                });
            }
        });

        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure stops the spinner and redraws. Only a missing connection gets a
                // toast; other errors pass silently.
                item.isBargining = false;
                notifyDataSetChanged();
                if (error instanceof NoConnectionError) {
                    ToastUtils.showStringResToast(R.string.network_not_connected);
                }
            }
        });

        return builder.build();
    }

    /**
     * Fetches a captcha image for the logged-in user's mobile number and shows it in an AuthDialog
     * kept in the dialog field. Submitting sends the code for verification and closes the dialog.
     * Refresh shows a loading image, then fetches a new captcha into the same dialog through a
     * nested request of the same shape.
     */
    final void doCaptchaCodeRequest() {
        CaptchaCodeRequest captchaCodeRequest = new CaptchaCodeRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<CaptchaCode>>() {

                    @Override
                    public Envelope<CaptchaCode> doInBackground(Object... voids) {
                        Gson gson = new Gson();
                        Envelope<CaptchaCode> captchaCodeEnvelope = gson.fromJson(response,
                                new TypeToken<Envelope<CaptchaCode>>() {
                                }.getType());

                        return captchaCodeEnvelope;
                    }

                    @Override
                    public void onPostExecute(Envelope<CaptchaCode> envelope) {
                        CaptchaCode data = envelope.data;
                        // Assigned before any callback can fire, which is why the callbacks can
                        // use the dialog field.
                        dialog = new AuthDialog(mActivity, new AuthDialog.OnCustomDialogListener() {
                            @Override
                            public void onCodeSubmit(String verifyCode) {
                                doCaptchaCodeVerifyRequest(verifyCode);
                                UmengEventWrapper.onRemoveBargainingBanned(mActivity);
                                dialog.dismiss();
                            }

                            @Override
                            public void cancel() {
                                dialog.dismiss();
                            }

                            @Override
                            public void refresh() {
                                dialog.setLoadingImage();
                                CaptchaCodeRequest captchaCodeRequest = new CaptchaCodeRequest(new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(final String response) {
                                        CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<CaptchaCode>>() {

                                            @Override
                                            public Envelope<CaptchaCode> doInBackground(Object... voids) {
                                                Gson gson = new Gson();
                                                Envelope<CaptchaCode> captchaCodeEnvelope = gson.fromJson(response,
                                                        new TypeToken<Envelope<CaptchaCode>>() {
                                                        }.getType());

                                                return captchaCodeEnvelope;
                                            }

                                            @Override
                                            public void onPostExecute(Envelope<CaptchaCode> envelope) {
                                                CaptchaCode data = envelope.data;
                                                // Reuses the dialog created by the outer request, so
                                                // refresh must not run before that dialog exists.
                                                dialog.setImageCode(data.captchaCode);
                                            }
                                        });
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        VolleyErrorHandler.handleError(mActivity, error);
                                    }
                                });
                                // Requires User.getLoggedInUser() to return a user. The
                                // concatenation converts mobile to text, whatever its type.
                                captchaCodeRequest.setMobile(User.getLoggedInUser().mobile + "");
                                mRequestManager.execute(captchaCodeRequest);
                            }
                        }, data.captchaCode);
                        dialog.show();
                    }
                });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHandler.handleError(mActivity, error);
            }
        });
        // Requires a logged-in user, as in the refresh path. Errors are passed to
        // VolleyErrorHandler with the activity.
        captchaCodeRequest.setMobile(User.getLoggedInUser().mobile + "");
        mRequestManager.execute(captchaCodeRequest);
    }

    /**
     * Sends the typed captcha code for the user's mobile. A parsed failure toasts the server
     * message, success shows nothing, and transport errors go to VolleyErrorHandler.
     */
    private void doCaptchaCodeVerifyRequest(String verifyCode) {
        CaptchaCodeVerifyRequest captchaCodeVerifyRequest = new CaptchaCodeVerifyRequest(new Response.Listener<String>() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onResponse(final String response) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope>() {
                    @Override
                    public Envelope doInBackground(Object... voids) {
                        Gson gson = new Gson();
                        // Parsed as a raw Envelope because only its status is read afterwards.
                        Envelope<String> stringEnvelope = gson.fromJson(response,
                                new TypeToken<Envelope>() {
                                }.getType());

                        return stringEnvelope;

                    }

                    @Override
                    public void onPostExecute(Envelope envelope) {
                        if (!envelope.isSuccess()) {
                            ToastUtils.showMessageToast(envelope.status.message);
                        }
                    }
                });


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHandler.handleError(mActivity, error);
            }
        });
        captchaCodeVerifyRequest.setCode(verifyCode);
        captchaCodeVerifyRequest.setMobile(User.getLoggedInUser().mobile + "");
        mRequestManager.execute(captchaCodeVerifyRequest);
    }

    /**
     * True unless User.isBindAndNotLogin reports true for the activity. The click handler makes
     * the same check inline.
     */
    private boolean isLogin() {
        return !User.isBindAndNotLogin(mActivity, true);
    }

    /**
     * Sends a place-order request for the item. The LOWEST click shows the progress dialog right
     * after calling this. Both the success and error paths cancel that dialog if it is showing.
     */
    final void makeOrder(final Item item) {
        PlaceOrderRequest.Builder builder = new PlaceOrderRequest.Builder();
        builder.setItemId(item.id);
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<Order>>() {
                    @Override
                    public Envelope<Order> doInBackground(Object... voids) {
                        Gson gson = new Gson();
                        Envelope<Order> envelope = gson.fromJson(response, new TypeToken<Envelope<Order>>() {
                        }.getType());
                        return envelope;
                    }

                    @Override
                    public void onPostExecute(Envelope<Order> orderEnvelope) {
                        // Cancelled before the status switch so the dialog closes on every
                        // outcome.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        Envelope.Status status = orderEnvelope.status;
                        switch (status.code) {
                            case 10000:
                                // The order goes to CheckoutActivity through DataTransferUtils
                                // under "order_extra". The intent only carries a flag saying that
                                // extra exists.
                                Order newOrder = orderEnvelope.data;
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("order", newOrder);
                                DataTransferUtils.putBundle("order_extra", bundle);
                                Intent intent = new Intent(mActivity, CheckoutActivity.class);
                                // The fixed source tag is added only when this is not the nearby
                                // list.
                                if (!isNearBy) {
                                    intent.putExtra("tagFromType", "今日关注马上抢");
                                }
                                intent.putExtra("key_has_order_extra", Boolean.TRUE.toString());

                                // Starting from the fragment when one exists delivers the result,
                                // with request code 23467, to that fragment's onActivityResult
                                // instead of the activity's.
                                if (fragment != null) {
                                    fragment.startActivityForResult(intent, 23467);
                                } else {
                                    mActivity.startActivityForResult(intent, 23467);
                                }
                                ActivityTransitions.exitTransition(mActivity);
                                break;
                            case 12004:
                                // Stock is set to 0 locally and rows redraw before the message
                                // dialog opens.
                                item.inStock = 0;
                                notifyDataSetChanged();
                                DialogUtils.showDialog(mActivity, mActivity.getString(R.string.prompt),
                                        orderEnvelope.status.message);
                                break;
                            case 12006:
                                // The response names an order already waiting for payment.
                                // Checkout opens for it by id with a flag to load details, always
                                // started from the activity. Without data, only the message is
                                // toasted.
                                if (orderEnvelope.data != null) {
                                    Intent intent1 = new Intent(mActivity, CheckoutActivity.class);
                                    intent1.putExtra("order_id_extra", orderEnvelope.data.orderWaitingPayment);
                                    intent1.putExtra("order_need_detail", true);
                                    mActivity.startActivityForResult(intent1, 23467);
                                } else {
                                    ToastUtils.showMessageToast(status.message);
                                }
                                break;
                            default:
                                DialogUtils.showDialog(mActivity, mActivity.getString(R.string.prompt),
                                        orderEnvelope.status.message);
                                break;
                        }

                    }
                });

            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only close the dialog; no message is shown here.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        });
        PlaceOrderRequest request = builder.build();
        mRequestManager.execute(request);
    }

    /**
     * Called on every getView for the ad row, so the banner is rebound with the indicator turned
     * off each time the row is drawn.
     */
    private void showBannerView(FragmentActivity activity, ArrayList<DiscoveryBanner> adList, BannerViewHolder holder) {
        BannerViewHolder.getBanner(holder).setIndicator(false);
        BannerViewHolder.getBanner(holder).setData(adList, false, activity);
    }

    /**
     * Lazily creates one non-cancelable dialog and reuses it. show is skipped if the dialog is
     * already up, so repeated buy-now taps don't stack dialogs.
     */
    synchronized final void showDialog() {
        if (progressDialog == null) {
            ProgressDialog.Builder dialogBuilder = new ProgressDialog.Builder(this.mActivity);
            progressDialog = dialogBuilder.create();
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * position is an index into mItems, already shifted past the banner row by getView. An
     * out-of-range index is logged and the method returns, leaving the row showing whatever it
     * last displayed.
     */
    private void showItemView(final int position, final ItemViewHolder holder) {
        if (position >= mItems.size()) {
            LogUtils.logError("out of index. position = " + position + ", size = " + mItems.size());
            return;
        }
        final Item item = mItems.get(position);
        if (item.thumbnailLoadFailed) {
            holder.thumbnailPlaceholderText.setVisibility(View.VISIBLE);
        } else {
            holder.thumbnailPlaceholderText.setVisibility(View.VISIBLE);
        }
        // Reset first because rows are recycled. The checks below make it visible again only for
        // new or top items, and the top icon wins when both apply because it is set last.
        holder.newFlag.setVisibility(View.INVISIBLE);
        // Only the first image is loaded. The callbacks record the outcome on the Item and toggle
        // the placeholder text.
        if (null != item.images && 0 != item.images.length) {
            ImageUtils.getInstance().displayImageWithCallback(holder.thumbnail,
                    item.images[0], ImageUtils.DisplayType.ROUND, new ImageUtils.CallBack() {
                        @Override
                        public void onFailure() {
                            holder.thumbnailPlaceholderText.setVisibility(View.VISIBLE);
                            item.thumbnailLoadFailed = true;
                        }

                        @Override
                        public void onSuccess() {
                            holder.thumbnailPlaceholderText.setVisibility(View.GONE);
                            item.thumbnailLoadFailed = false;
                        }
                    });
        }
        if (item.isNew) {
            holder.newFlag.setVisibility(View.VISIBLE);
            holder.newFlag.setBackgroundResource(R.drawable.icon_new);
        }
        if (item.isTop()) {
            holder.newFlag.setVisibility(View.VISIBLE);
            holder.newFlag.setBackgroundResource(R.drawable.item_top);
        }
        holder.name.setText(item.name);
        // While bargaining, the price text belongs to the running animation, so redraws leave it
        // alone.
        if (!item.isBargining) {
            holder.currentPrice.setText(FormatterUtils.formatMoney(item.currentPrice));
            holder.currentPrice.clearAnimation();
        }
        holder.listPrice.setText(FormatterUtils.formatMoney(item.listPrice));
        PaintUtils.setStrikeThrough(holder.listPrice);
        // Requires item.getOutlet() to be non-null.
        holder.outlet.setText(item.getOutlet().name);
        holder.distance.setText(FormatterUtils.formatDistance(item.distance));
        holder.likes.setText(String.valueOf(item.likesCount));
        holder.tvBarginCount.setText(String.valueOf(item.bargainCount));
        // The spinner replaces the button while a skim is pending. The click handler sets
        // isBargining and the skim callbacks clear it.
        if (item.isBargining) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.skimButton.setVisibility(View.INVISIBLE);
        } else {
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.skimButton.setVisibility(View.VISIBLE);
            // The button's background, label and text colour are chosen from the item's current
            // status on each bind.
            switch (item.status()) {
                case SKIM:
                    holder.skimButton.setBackgroundResource(R.drawable.bg_button_skim);
                    holder.skimButton.setText(R.string.skim_button);
                    holder.skimButton.setTextColor(mActivity.getResources().getColorStateList(
                            R.color.textColorRed));
                    break;
                case SPREAD:
                    holder.skimButton.setBackgroundResource(R.drawable.bg_button_spread);
                    holder.skimButton.setText(R.string.spread_button);
                    holder.skimButton.setTextColor(mActivity.getResources().getColorStateList(
                            R.color.textColorWhite));
                    break;
                case LOWEST:
                    holder.skimButton.setBackgroundResource(R.drawable.btn_buy_now);
                    holder.skimButton.setText(R.string.buy_now_button);
                    holder.skimButton.setTextColor(mActivity.getResources().getColorStateList(
                            R.color.textColorOrange));
                    break;
                case SOLD:
                    holder.skimButton.setBackgroundResource(R.drawable.bg_button_soldout);
                    holder.skimButton.setText(R.string.sold_out_button);
                    holder.skimButton.setTextColor(mActivity.getResources().getColorStateList(
                            R.color.textColorWhiteBg));
                    break;
            }
        }

        // Any non-zero vendorCoupon shows the coupon badge.
        if (item.vendorCoupon == 0){
            holder.ivBadgeCoupon.setVisibility(View.GONE);
        }else {
            holder.ivBadgeCoupon.setVisibility(View.VISIBLE);
        }
        boolean isEight = false;
        // The badge shows if any cbTypes entry equals 9. A null array hides it.
        if (item.cbTypes != null){
            for (int i = 0; i < item.cbTypes.length; i++) {
                if (item.cbTypes[i] == 9 ){
                    isEight = true;
                }
            }
        }
        if (isEight){
            holder.ivBadgeEight.setVisibility(View.VISIBLE);
        }else{
            holder.ivBadgeEight.setVisibility(View.GONE);
        }

        // A new listener is set on every bind so it captures this row's item and position. The
        // status is read again at click time, not taken from bind time.
        holder.skimButton.setOnClickListener(new OnClickListenerWithCheck() {
            @Override
            public void onCheckedClick(View v) {
                switch (item.status()) {
                    case SKIM:
                        // Returns before any state change when User.isBindAndNotLogin reports
                        // true.
                        if (User.isBindAndNotLogin(mActivity, true)) {
                            return;
                        }
                        // Set before the animation and request so the redraw swaps the button for
                        // the spinner. The skim callbacks clear it again.
                        item.isBargining = true;
                        notifyDataSetChanged();
                        AnimationUtils.startPriceAnimation(holder.currentPrice, mHandler, item,
                                new AnimationUtils.OnAimationEndListener() {
                                    @Override
                                    public void onPriceAnimationEnd(Animation animation, double priceToBargain) {
                                        // Checked because the skim response may have cleared
                                        // isBargining and set the real price before the animation
                                        // ends.
                                        if (item.isBargining) {
                                            holder.currentPrice.setText(FormatterUtils.formatMoney(priceToBargain));
                                        }
                                    }
                                });
                        // The request is posted on mHandler and sent 300 ms later, after the price
                        // animation has started.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SkimRequest skimRequest = buildSkimRequest(item);
                                mRequestManager.execute(skimRequest);

                            }
                        }, 300);
                        UmengEventWrapper.onGoodBargain(mActivity, position, item);
                        break;
                    case SPREAD:
                        // Sharing is handled by the listener. Without one, the tap only records
                        // the analytics event.
                        if (spreadItemListener != null) {
                            spreadItemListener.onSpreadSelectedItem(item);
                        }

                        UmengEventWrapper.onGoodShare(mActivity, position, item);
                        break;
                    case LOWEST:
                        // makeOrder queues the request and then showDialog opens the progress
                        // dialog. The analytics event below fires whether or not the user passed
                        // the login check.
                        if (!User.isBindAndNotLogin(mActivity, true)) {
                            makeOrder(item);
                            showDialog();
                        }
                        UmengEventWrapper.onGoodBuyNow(mActivity);
                        break;
                    case SOLD:
                        ToastUtils.showMessageToast(mActivity.getString(R.string.item_sold_out));
                        UmengEventWrapper.onGoodSold(mActivity);
                        break;
                }
            }
        });
    }

    /**
     * Opens LoginActivity with request code 1212 and applies the exit transition to the host
     * activity.
     */
    private void startLoginActivity() {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        mActivity.startActivityForResult(intent, 1212);
        ActivityTransitions.exitTransition(mActivity);
    }

    @Override
    public int getCount() {
        // One extra row for the banner once a position is set. For example, 10 items with
        // mAdPosition 2 give 11.
        if (mAdPosition != -1) {
            return mItems.size() + 1;
        }
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // The banner row returns the whole banner list. Other positions map back to items, so
        // mAdPosition 2 and position 5 give mItems.get(4).
        if (position == mAdPosition && mAdPosition != -1) {
            return mAdList;
        }
        return mItems.get(mAdPosition != -1 && position > mAdPosition ? position - 1 : position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == mAdPosition && mAdPosition != -1) {
            return AD_VIEW;
        }
        return ITEM_VIEW;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        // A recycled row is assumed to match viewType. ListView keeps separate pools per type
        // because getViewTypeCount reports two.
        int viewType = getItemViewType(position);
        if (null == row) {
            if (viewType == ITEM_VIEW) {
                LogUtils.logDebug("itemAdapter, row = " + row + ", position = " + position + ",type = " + viewType);
                // Inflated with a null parent, so the root's layout params from the XML are not
                // applied. The holder is kept in the row's tag for reuse.
                row = LayoutInflater.from(mActivity).inflate(R.layout.discovery_list_item, null);
                ItemViewHolder holder = new ItemViewHolder(row);
                row.setTag(holder);
                // rows after the ad row are shifted by one
                if (mAdPosition == -1 || position <= mAdPosition) {
                    showItemView(position, holder);
                } else {
                    showItemView(position - 1, holder);
                }
            } else if (viewType == AD_VIEW) {
                LogUtils.logDebug("itemAdapter, row = " + row + ", position = " + position + ",type = " + viewType);
                row = LayoutInflater.from(mActivity).inflate(R.layout.discovery_list_item_ad, null);
                BannerViewHolder viewHolder = new BannerViewHolder(row);
                row.setTag(viewHolder);
                // The banner row is bound from the whole mAdList rather than from a position.
                showBannerView(mActivity, mAdList, viewHolder);
            }
        } else {
            if (viewType == ITEM_VIEW) {
                LogUtils.logDebug("itemAdapter, row = " + row + ", position = " + position + ",type = " + viewType);
                ItemViewHolder viewHolder = (ItemViewHolder) row.getTag();
                if (mAdPosition == -1 || position <= mAdPosition) {
                    showItemView(position, viewHolder);
                } else {
                    showItemView(position - 1, viewHolder);
                }
            } else if (viewType == AD_VIEW) {
                LogUtils.logDebug("itemAdapter, row = " + row + ", position = " + position + ",type = " + viewType);
                BannerViewHolder viewHolder = (BannerViewHolder) row.getTag();
                showBannerView(mActivity, mAdList, viewHolder);
            }
        }
        return row;
    }

    /**
     * Replaces the banner data and redraws. The banner row only appears once setAdPosition has
     * given it a position.
     */
    public void setAdList(ArrayList<DiscoveryBanner> discoveryBanners) {
        mAdList = discoveryBanners;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw by itself, so the new position takes effect on the next
     * notifyDataSetChanged. Passing -1 removes the banner row.
     */
    public void setAdPosition(int i) {
        mAdPosition = i;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both ITEM_VIEW and AD_VIEW.
        return 2;
    }


    /**
     * ButterKnife.bind fills these fields through ItemAdapter$ItemViewHolder_ViewBinding. Every id
     * must exist in the inflated discovery_list_item layout, or binding throws.
     */
    public static class ItemViewHolder {
        @BindView(R.id.thumbnail)
        public ImageView thumbnail;
        @BindView(R.id.news_flag)
        public ImageView newFlag;
        @BindView(R.id.thumbnail_placeholder_text)
        public TextView thumbnailPlaceholderText;
        @BindView(R.id.item_name)
        public TextView name;
        @BindView(R.id.current_price)
        public TextView currentPrice;
        @BindView(R.id.price)
        public TextView listPrice;
        @BindView(R.id.distance)
        public TextView distance;
        @BindView(R.id.likes_number)
        public TextView likes;
        @BindView(R.id.outlet_name)
        public TextView outlet;
        @BindView(R.id.action_button)
        public Button skimButton;
        @BindView(R.id.spinner)
        public ProgressView progressBar;
        @BindView(R.id.bargain_count)
        public TextView tvBarginCount;
        @BindView(R.id.iv_avatar_badge_coupon)
        public ImageView ivBadgeCoupon;
        @BindView(R.id.iv_avatar_badge_eight)
        public ImageView ivBadgeEight;

        public ItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnSpreadItemListener {
        void onSpreadSelectedItem(Item item);
    }

    /**
     * Looks up the banner view once per inflated ad row. getBanner is the static accessor that
     * showBannerView uses.
     */
    public static class BannerViewHolder {
        public BannerView banner;

        public BannerViewHolder(View view) {
            banner = (BannerView) view.findViewById(R.id.banner_view_pager);
        }

        public static BannerView getBanner(BannerViewHolder holder) {
            return holder.banner;
        }
    }
}
