/*
 * Shows one promotion or vendor coupon, lets the user claim or redeem it, and reports the outcome
 * to the launching screen. onCreate reads the Promo, branch name and list position from the intent
 * and draws a provisional card with the action button hidden. A pull-to-refresh fetches either the
 * promo detail (no coupon id yet) or the vendor coupon detail; each response is parsed with Gson
 * in an AsyncTask, then initView and setupBranchView redraw the card and shop section. Claiming
 * chains PromoGetRequest into a coupon detail request; redeeming runs a confirmation dialog, then
 * VendorCouponUseRequest. The response callbacks write the shared promo and vendor fields that the
 * view builders read.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telbero.android.R;
import com.telbero.android.api.PromoDetailRequest;
import com.telbero.android.api.PromoGetRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.api.VendorCouponDetailRequest;
import com.telbero.android.api.VendorCouponUseRequest;
import com.telbero.android.common.JumpService;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Promo;
import com.telbero.android.model.PromoDetail;
import com.telbero.android.model.User;
import com.telbero.android.model.VendorCoupon;
import com.telbero.android.model.VendorCouponBranch;
import com.telbero.android.model.VendorCouponBranchInfo;
import com.telbero.android.model.VendorCouponDetail;
import com.telbero.android.model.VendorCouponId;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.MapUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.view.CommentViewUtils;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Acts as its own pull-to-refresh listener and as the listener for the redeem confirmation dialog,
 * so onRefresh and onPositiveButtonClicked are entry points driven by those components.
 */
public class PromoDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>,
        ISimpleDialogListener {

    /**
     * Result code set after a coupon is redeemed successfully, distinct from the RESULT_OK sent
     * after a claim so the caller can tell the two outcomes apart.
     */
    public static final int RESULT_CODE = 20;
    /**
     * Intent extra keys read in onCreate; POSITION_TAG is also written into the result intent so
     * the caller receives its own position value back.
     */
    public static final String PROMO_TAG = "promo";
    public static final String POSITION_TAG = "position";
    public static final String BRANCH_TAG = "branch_name";
    public RequestManager mRequestManager;
    public Promo promo;
    public String branchName;
    /**
     * Copied from promo in onCreate and not reassigned, so a promo detail refresh keeps requesting
     * this id even after promo is replaced by a response.
     */
    public int promoId;
    public int position;
    /**
     * Branch, coupon and branch info are null until a detail response arrives; setupBranchView
     * dereferences the branch and its info, so it must only run after a callback has assigned
     * them.
     */
    public VendorCouponBranch vendorCouponBranch;
    /**
     * Assigned only by the vendor coupon detail response; initView null-checks it because the
     * promo detail path leaves it unset.
     */
    public VendorCoupon vendorCoupon;
    public VendorCouponBranchInfo vendorCouponBranchInfo;

    @BindView(R.id.pull_refresh_scrollview)
    public PullToRefreshScrollView pullRefreshScrollview;

    @BindView(R.id.layout_comment)
    public LinearLayout layoutComment;

    @BindView(R.id.tv_shop_address)
    public TextView tvShopAddress;

    @BindView(R.id.tv_shop_name)
    public TextView tvShopName;

    @BindView(R.id.tv_coupon_condition)
    public TextView tvCouponCondition;

    @BindView(R.id.tv_coupon_condition_title)
    public TextView tvCouponConditionTitle;

    @BindView(R.id.tv_coupon_name)
    public TextView tvCouponName;

    @BindView(R.id.tv_coupon_data_title)
    public TextView tvCouponDataTitle;

    @BindView(R.id.use_btn)
    public Button useBtn;

    @BindView(R.id.tv_use_notice)
    public TextView tvUseNotice;

    @BindView(R.id.tv_coupon_data)
    public TextView tvCouponData;

    @BindView(R.id.rl_coupon_condition)
    public RelativeLayout rlCouponCondition;

    @BindView(R.id.rl_vendor_coupon)
    public RelativeLayout rlVendorCoupon;

    @BindView(R.id.ll_vendor_coupon)
    public LinearLayout llVendorCoupon;

    @BindView(R.id.tv_warning)
    public TextView tvWarning;

    @BindView(R.id.loc_btn)
    public ImageView locBtn;

    @BindView(R.id.dial_btn)
    public ImageView dialBtn;

    @BindView(R.id.layout_dial_loc)
    public LinearLayout layoutDialLoc;

    @BindView(R.id.layout_section)
    public RelativeLayout layoutSection;

    @BindView(R.id.layout_coupon_data)
    public RelativeLayout layoutCouponData;

    /**
     * Finishes the screen and then applies the project's activity transition; the home/up item
     * also routes here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        ActivityTransitions.enterTransition(this);
    }

    /**
     * Builds the first view from the intent's Promo alone, with no network call; the action button
     * stays invisible until a detail response reaches initView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_detail);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.close_drawable);
        pullRefreshScrollview.setOnRefreshListener(this);
        // Blocks scrolling during a refresh so the content cannot move while the callbacks rewrite
        // the views.
        pullRefreshScrollview.setScrollingWhileRefreshingEnabled(false);
        // getExtras() and the parcelable are dereferenced at once, so the launching intent must
        // carry the promo extra along with the branch name and position.
        promo = getIntent().getExtras().getParcelable(PROMO_TAG);
        branchName = getIntent().getExtras().getString(BRANCH_TAG);
        position = getIntent().getExtras().getInt(POSITION_TAG);
        mRequestManager = RequestManager.getInstance();
        promoId = promo.getId();
        rlVendorCoupon.setBackgroundColor(getResources().getColor(R.color.coupon_bg_red));
        llVendorCoupon.setBackgroundColor(getResources().getColor(R.color.coupon_bg_red));

        // Hidden rather than gone, so the layout keeps its space until initView makes the button
        // visible with the correct label and state.
        useBtn.setVisibility(View.INVISIBLE);
        tvUseNotice.setVisibility(View.INVISIBLE);
        tvCouponName.setText(promo.getTitle());
        if (!TextUtils.isEmpty(promo.getRequirement())) {
            rlCouponCondition.setVisibility(View.VISIBLE);
            tvCouponCondition.setText(promo.getRequirement());
        } else {
            rlCouponCondition.setVisibility(View.GONE);
        }
        // A coupon id of 0 means the promo has not been claimed yet; the validity period is shown
        // only for a claimed coupon.
        if (promo.getCouponId() == 0) {
            tvCouponDataTitle.setVisibility(View.INVISIBLE);
            tvCouponData.setVisibility(View.INVISIBLE);
        } else {
            tvCouponDataTitle.setVisibility(View.VISIBLE);
            tvCouponData.setVisibility(View.VISIBLE);
        }

        // The period is the start and end times joined by a full-width tilde, e.g. start "A" and
        // end "B" become "A～B"; the text is set even when hidden.
        tvCouponData.setText(promo.getStartTime() + "～" + promo.getEndTime());

        tvShopName.setText(branchName);
        useBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A non-zero coupon id makes the button a redeem action behind a confirmation
                // dialog; otherwise it claims the promo, and only while promo.getLeft() is above
                // 0, so a tap with nothing left does nothing.
                if (promo.getCouponId() != 0) {
                    final SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment
                            .createBuilder(PromoDetailActivity.this, getSupportFragmentManager());
                    builder.setTitle("使用优惠券");
                    builder.setMessage("确认使用此券");
                    builder.setNegativeButtonText(R.string.dialog_positive);
                    builder.setPositiveButtonText(R.string.dialog_negative);
                    // The activity is the dialog listener, so confirming lands in
                    // onPositiveButtonClicked with the current promo's coupon id.
                    builder.setSimpleListener(PromoDetailActivity.this).show();
                } else {
                    if (promo.getLeft() > 0) {
                        showProgressDialog("");
                        PromoGetRequest req = buildGetRequest();
                        mRequestManager.execute(req);
                    }
                }

            }
        });
    }

    /**
     * Returning true with nothing inflated shows an options menu with no items of its own.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The home/up arrow runs the same close path as the back key; super is still called for every
     * item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reached only from the redeem dialog; the request reads promo.getCouponId() at tap time, so
     * it uses any id stored by an earlier claim.
     */
    @Override
    public void onPositiveButtonClicked(int requestCode) {
        showProgressDialog("");
        VendorCouponUseRequest req = buildUseRequest(promo.getCouponId());
        mRequestManager.execute(req);
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    /**
     * Chooses the endpoint by claim state: coupon id 0 fetches the promo detail by promoId, any
     * other id fetches the vendor coupon detail, whose response also fills vendorCoupon.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (promo.getCouponId() != 0) {
            VendorCouponDetailRequest req = buildVendorDetailRequest(promo.getCouponId());
            mRequestManager.execute(req);
        } else {
            PromoDetailRequest req = buildDetailRequest(promoId);
            mRequestManager.execute(req);
        }
    }

    /**
     * An empty or null number shows a toast instead; ACTION_VIEW with a tel: URI hands the number
     * to a dialer instead of placing the call directly.
     */
    private void phoneCall(String tel) {
        if (!TextUtils.isEmpty(tel)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + tel));
            startActivity(intent);
        } else {
            ToastUtils.showStringResToast(R.string.promo_tv_tel_is_null);
        }
    }

    /**
     * Shows the shop section from vendorCouponBranch and vendorCouponBranchInfo, replacing the
     * branch name taken from the intent with the one from the response.
     */
    private void setupBranchView() {
        layoutSection.setVisibility(View.VISIBLE);
        layoutDialLoc.setVisibility(View.VISIBLE);
        tvShopName.setText(vendorCouponBranch.name);
        // 添加评论数
        boolean isCommentBinded = CommentViewUtils.bindCommentView(vendorCouponBranch.id, -1,
                vendorCouponBranchInfo.commentCount, vendorCouponBranch.rating,
                vendorCouponBranchInfo.commentsLimit, layoutComment);

        // bindCommentView reports whether it filled the comment layout, and the layout is shown
        // only when it did.
        if (!isCommentBinded) {
            layoutComment.setVisibility(View.GONE);
        } else {
            layoutComment.setVisibility(View.VISIBLE);
        }

        // With no address, the text is hidden and the map button removed, since navigation would
        // have no destination.
        if (TextUtils.isEmpty(vendorCouponBranch.address)) {
            tvShopAddress.setVisibility(View.INVISIBLE);
            locBtn.setVisibility(View.GONE);
        }
        tvShopAddress.setText(vendorCouponBranch.address);
        locBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Coordinates are passed as strings via String.valueOf, together with the branch
                // name and address, to the permission-checked navigation helper.
                MapUtils.navigateWithPermission(PromoDetailActivity.this, vendorCouponBranch.name,
                        vendorCouponBranch.address, String.valueOf(vendorCouponBranch.lng),
                        String.valueOf(vendorCouponBranch.lat));
            }
        });
        dialBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                phoneCall(vendorCouponBranch.tel);
            }
        });
    }

    /**
     * Redraws the card from the current promo and vendorCoupon after a detail response and picks
     * exactly one of four button states, each setting both backgrounds, the condition background,
     * the enabled flag, the label and the notice.
     */
    private void initView() {
        tvCouponName.setText(promo.getTitle());
        if (!TextUtils.isEmpty(promo.getRequirement())) {
            rlCouponCondition.setVisibility(View.VISIBLE);
            tvCouponCondition.setText(promo.getRequirement());
        } else {
            rlCouponCondition.setVisibility(View.GONE);
        }
        if (promo.getCouponId() == 0) {
            tvCouponDataTitle.setVisibility(View.INVISIBLE);
            tvCouponData.setVisibility(View.INVISIBLE);
        } else {
            tvCouponDataTitle.setVisibility(View.VISIBLE);
            tvCouponData.setVisibility(View.VISIBLE);
        }

        tvCouponData.setText(promo.getStartTime() + "～" + promo.getEndTime());
        // The button becomes visible here for the first time after onCreate hid it.
        useBtn.setVisibility(View.VISIBLE);

        // Disabled state wins over all others: a disabled promo status, or a vendor coupon whose
        // status is 4, greys the card and disables the button, and a non-empty removeReason is
        // shown as the warning.
        if (promo.couponStatus() == Promo.CouponStatus.STATUS_DISABLED
                || (vendorCoupon != null && vendorCoupon.status == 4)) {
            rlVendorCoupon.setBackgroundColor(getResources().getColor(R.color.coupon_bg_black));
            llVendorCoupon.setBackgroundColor(getResources().getColor(R.color.coupon_bg_black));
            rlCouponCondition.setBackgroundColor(getResources().getColor(R.color.coupon_bg_disable));
            useBtn.setEnabled(false);
            useBtn.setText("已失效");
            tvUseNotice.setVisibility(View.INVISIBLE);
            if (vendorCoupon != null && !TextUtils.isEmpty(vendorCoupon.removeReason)) {
                tvWarning.setVisibility(View.VISIBLE);
                tvWarning.setText(vendorCoupon.removeReason);
            }
        } else if (promo.getCouponId() != 0) {
            rlVendorCoupon.setBackgroundColor(getResources().getColor(R.color.coupon_bg_red));
            llVendorCoupon.setBackgroundColor(getResources().getColor(R.color.coupon_bg_red));
            rlCouponCondition.setBackgroundColor(getResources().getColor(R.color.coupon_bg_left));
            useBtn.setEnabled(true);
            useBtn.setText("立即使用");
            tvUseNotice.setVisibility(View.VISIBLE);
        } else {
            // An unclaimed promo is claimable only while stock remains, e.g. getLeft() of 3 gives
            // an enabled claim button, while 0 gives a greyed, disabled sold-out button.
            if (promo.getLeft() > 0) {
                rlVendorCoupon.setBackgroundColor(getResources().getColor(R.color.coupon_bg_red));
                llVendorCoupon.setBackgroundColor(getResources().getColor(R.color.coupon_bg_red));
                rlCouponCondition.setBackgroundColor(getResources().getColor(R.color.coupon_bg_left));
                useBtn.setEnabled(true);
                useBtn.setText("立即领取");
                tvUseNotice.setVisibility(View.INVISIBLE);
            } else {
                rlVendorCoupon.setBackgroundColor(getResources().getColor(R.color.coupon_bg_black));
                llVendorCoupon.setBackgroundColor(getResources().getColor(R.color.coupon_bg_black));
                rlCouponCondition.setBackgroundColor(getResources().getColor(R.color.coupon_bg_disable));
                useBtn.setEnabled(false);
                useBtn.setText("已抢完");
                tvUseNotice.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Builds the promo detail request for an unclaimed promo, sending the promo id and the current
     * promo's branch id.
     */
    private PromoDetailRequest buildDetailRequest(final int promoId) {
        PromoDetailRequest req = new PromoDetailRequest(promoId, promo.getBranchId(),
                new Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        CommonUtils.executeTask(
                                new AsyncTask<Object, Object, Envelope<PromoDetail>>() {

                                    @Override
                                    public Envelope<PromoDetail> doInBackground(
                                            Object... args) {
                                        // The anonymous TypeToken subclass keeps the generic
                                        // Envelope<PromoDetail> type at runtime, which Gson needs
                                        // to fill data with the right class.
                                        Gson parser = new Gson();
                                        Type type = new TypeToken<Envelope<PromoDetail>>() {
                                        }.getType();
                                        return parser.fromJson(response, type);
                                    }

                                    @Override
                                    public void onPostExecute(
                                            final Envelope<PromoDetail> envelope) {
                                        // Ends the refresh spinner before inspecting the envelope
                                        // so it stops on both success and failure.
                                        pullRefreshScrollview.onRefreshComplete();
                                        if (envelope.isSuccess() && null != envelope.data) {
                                            // Replaces the whole promo with the server copy, so
                                            // later taps and refreshes use its coupon id, stock
                                            // and status.
                                            promo = envelope.data.promo;
                                            vendorCouponBranchInfo = envelope.data.vendorCouponBranchInfo;
                                            // Both branch fields must be set before initView and
                                            // setupBranchView, which read them.
                                            vendorCouponBranch = envelope.data.vendorCouponBranchInfo.vendorCouponBranch;
                                            initView();
                                            setupBranchView();
                                        } else {
                                            // A failed or empty envelope shows the server's status
                                            // message and leaves the current views unchanged.
                                            ToastUtils.showMessageToast(envelope.status.message);
                                        }
                                    }
                                });
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // Network errors go to the shared handler and still end the refresh so the
                        // list does not stay stuck in its refreshing state.
                        VolleyErrorHandler.handleError(PromoDetailActivity.this, error);
                        pullRefreshScrollview.onRefreshComplete();
                    }
                });
        return req;
    }

    /**
     * Builds the detail request for a claimed coupon; used by pull-to-refresh and as the follow-up
     * after a successful claim.
     */
    private VendorCouponDetailRequest buildVendorDetailRequest(final int vendorcouponId) {
        VendorCouponDetailRequest req = new VendorCouponDetailRequest(vendorcouponId,
                new Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        CommonUtils.executeTask(
                                new AsyncTask<Object, Object, Envelope<VendorCouponDetail>>() {

                                    @Override
                                    public Envelope<VendorCouponDetail> doInBackground(
                                            Object... args) {
                                        Gson parser = new Gson();
                                        Type type = new TypeToken<Envelope<VendorCouponDetail>>() {
                                        }.getType();
                                        return parser.fromJson(response, type);
                                    }

                                    @Override
                                    public void onPostExecute(
                                            final Envelope<VendorCouponDetail> envelope) {
                                        // The view update runs inside delayedDismissAndPost, the
                                        // same wrapper the claim and redeem callbacks use, rather
                                        // than directly in onPostExecute.
                                        delayedDismissAndPost(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (envelope.isSuccess()
                                                        && null != envelope.data) {
                                                    vendorCouponBranchInfo = envelope.data.vendorCouponBranchInfo;
                                                    vendorCouponBranch = envelope.data.vendorCouponBranchInfo.vendorCouponBranch;
                                                    vendorCoupon = envelope.data.vendorCoupon;
                                                    initView();
                                                    setupBranchView();
                                                } else {
                                                    ToastUtils.showMessageToast(envelope.status.message);
                                                }
                                                // The refresh is completed after the views are
                                                // redrawn, on both the success and the failure
                                                // branch.
                                                pullRefreshScrollview.onRefreshComplete();
                                            }
                                        });
                                    }
                                });
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                                VolleyErrorHandler.handleError(PromoDetailActivity.this, error);
                                pullRefreshScrollview.onRefreshComplete();
                            }
                        });
                    }
                });
        return req;
    }

    /**
     * Builds the claim request for the current promo id; the progress dialog shown by the button
     * tap is the one these callbacks eventually follow.
     */
    private PromoGetRequest buildGetRequest() {
        PromoGetRequest req = new PromoGetRequest(promo.getId(), new Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<VendorCouponId>>() {

                    @Override
                    public Envelope<VendorCouponId> doInBackground(Object... args) {
                        Gson parser = new Gson();
                        Type type = new TypeToken<Envelope<VendorCouponId>>() {
                        }.getType();
                        return parser.fromJson(response, type);
                    }

                    @Override
                    public void onPostExecute(final Envelope<VendorCouponId> envelope) {
                        // On success the returned coupon id turns this promo into a claimed
                        // coupon: stored on promo, reported to the caller, then used to load the
                        // coupon detail so initView switches to the redeem state.
                        if (envelope.isSuccess() && null != envelope.data) {
                            promo.setCouponId(envelope.data.getVendorCouponId());
                            Intent data = new Intent();
                            data.putExtra(POSITION_TAG, position);
                            // RESULT_OK with the position extra lets the caller update the item it
                            // opened; the result only takes effect when the activity finishes.
                            setResult(RESULT_OK, data);
                            VendorCouponDetailRequest req = buildVendorDetailRequest(
                                    envelope.data.getVendorCouponId());
                            mRequestManager.execute(req);
                            ToastUtils.showMessageToast("领取成功");
                        } else {
                            delayedDismissAndPost(new Runnable() {
                                @Override
                                public void run() {
                                    Envelope.Status status = envelope.status;
                                    // Codes 80006 and 80007 get the same greyed sold-out treatment
                                    // as initView's empty-stock case without a new fetch, and
                                    // still set RESULT_OK with the position so the caller can
                                    // refresh that item.
                                    if (status.code == 80006 || status.code == 80007) {
                                        rlVendorCoupon.setBackgroundColor(getResources()
                                                .getColor(R.color.coupon_bg_black));
                                        llVendorCoupon.setBackgroundColor(getResources()
                                                .getColor(R.color.coupon_bg_black));
                                        rlCouponCondition.setBackgroundColor(getResources()
                                                .getColor(R.color.coupon_bg_disable));
                                        useBtn.setText("已抢完");
                                        useBtn.setEnabled(false);
                                        tvUseNotice.setVisibility(View.INVISIBLE);
                                        Intent data = new Intent();
                                        data.putExtra(POSITION_TAG, position);
                                        setResult(RESULT_OK, data);
                                        ToastUtils.showMessageToast(envelope.status.message);
                                    } else if (status.code == 50115) {
                                        ToastUtils.showStringResToast(R.string.user_need_login);
                                        User.getLoggedInUser();
                                        if (User.isNotLoggedInButMobileBound()) {
                                            Intent intent = new Intent(PromoDetailActivity.this,
                                                    OnekeyLoginActivity.class);
                                            JumpService.startWithLogin(intent, true, 1212);
                                        } else {
                                            Intent intent = new Intent(PromoDetailActivity.this,
                                                    OnekeyLoginActivity.class);
                                            JumpService.startWithLogin(intent, true, 1212);
                                        }
                                    } else {
                                        ToastUtils.showMessageToast(status.message);
                                    }

                                }
                            });
                        }

                    }
                });
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                        // Authentication failures are skipped here and not passed to the shared
                        // error handler; every other Volley error is.
                        if (!(error instanceof AuthFailureError)) {
                            VolleyErrorHandler.handleError(PromoDetailActivity.this, error);
                        }
                    }
                });
            }
        });
        return req;
    }

    /**
     * Builds the redeem request for the given coupon id; it is sent only after the user confirms
     * the dialog.
     */
    private VendorCouponUseRequest buildUseRequest(final int vendorcouponId) {
        VendorCouponUseRequest req = new VendorCouponUseRequest(vendorcouponId,
                new Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<Objects>>() {

                            @SuppressWarnings("unchecked")
                            @Override
                            public Envelope<Objects> doInBackground(Object... args) {
                                Gson parser = new Gson();
                                Type type = new TypeToken<Envelope<Objects>>() {
                                }.getType();
                                return parser.fromJson(response, type);
                            }

                            @Override
                            public void onPostExecute(final Envelope<Objects> envelope) {
                                delayedDismissAndPost(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (envelope.isSuccess()) {
                                            // A successful redeem returns RESULT_CODE without a
                                            // data intent and closes the screen; a failure shows
                                            // the server message and keeps the screen open.
                                            setResult(RESULT_CODE);
                                            finish();
                                        } else {
                                            ToastUtils.showMessageToast(envelope.status.message);
                                        }
                                    }
                                });
                            }
                        });
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                                // Network errors go to the shared handler; the screen stays open
                                // so the user can retry.
                                VolleyErrorHandler.handleError(PromoDetailActivity.this, error);
                            }
                        });
                    }
                });
        return req;
    }
}
