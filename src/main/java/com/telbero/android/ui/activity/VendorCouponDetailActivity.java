/*
 * Shows one vendor coupon's details and lets the user redeem it. onCreate fills the views from a
 * VendorCoupon passed in the intent extras, or takes only a coupon id when none is passed, and a
 * "history" extra switches the screen to a read-only style with the use button disabled. Pulling
 * the scroll view down sends a detail request. Its JSON reply is parsed off the main thread, then
 * refreshes the coupon text and, through setupBranchView, the shop's comments, address and dial
 * and map buttons. The use button opens a confirmation dialog whose positive button sends the use
 * request, and a successful reply finishes the activity with RESULT_OK.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telbero.android.R;
import com.telbero.android.api.RequestManager;
import com.telbero.android.api.VendorCouponDetailRequest;
import com.telbero.android.api.VendorCouponUseRequest;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.VendorCoupon;
import com.telbero.android.model.VendorCouponBranch;
import com.telbero.android.model.VendorCouponBranchInfo;
import com.telbero.android.model.VendorCouponDetail;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.MapUtils;
import com.telbero.android.utils.SystemUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.view.CommentViewUtils;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.Objects;

/**
 * The activity is its own pull-to-refresh listener and its own dialog listener, so refreshes
 * arrive in onRefresh and confirmation clicks arrive in onPositiveButtonClicked.
 */
public class VendorCouponDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>,ISimpleDialogListener {

    /**
     * Set from RequestManager.getInstance() in onCreate and used to send both the detail request
     * and the use request.
     */
    public RequestManager mRequestManager;
    /**
     * Intent extra holding the coupon id, read only when no "vendor_coupon" parcelable was
     * supplied.
     */
    public static final String PARAM_COUPON_ID = "param_coupon_id";

    @BindView(R.id.tv_coupon_name)     public TextView       tvCouponName;
    @BindView(R.id.tv_coupon_title)     public TextView       tvCouponConditionTitle;
    @BindView(R.id.tv_coupon_condition) public TextView       tvCouponCondition;
    @BindView(R.id.tv_coupon_data_title)   public TextView       tvCouponDataTitle;
    @BindView(R.id.tv_coupon_data)   public TextView       tvCouponData;
    @BindView(R.id.layout_coupon_data)   public RelativeLayout       layoutCouponData;

    @BindView(R.id.tv_shop_name)       public TextView       tvShopName;
    @BindView(R.id.layout_comment)     public LinearLayout   layoutComment;
    @BindView(R.id.tv_shop_address)    public TextView       tvShopAddress;
    @BindView(R.id.loc_btn)            public ImageView      locBtn;
    @BindView(R.id.dial_btn)           public ImageView      dialBtn;
    @BindView(R.id.layout_section)     public RelativeLayout layoutSection;
    @BindView(R.id.use_btn)            public Button         useBtn;
    @BindView(R.id.pull_refresh_scrollview)   public PullToRefreshScrollView pullRefreshScrollview;
    @BindView(R.id.tv_use_notice)   public TextView tvUseNotice;
    @BindView(R.id.tv_warning)   public TextView tvWarning;
    @BindView(R.id.rl_vendor_coupon)   public RelativeLayout rlVendorCoupon;
    @BindView(R.id.ll_vendor_coupon)   public LinearLayout llVendorCoupon;
    @BindView(R.id.rl_coupon_condition)   public RelativeLayout rlCouponCondition;
    @BindView(R.id.layout_dial_loc)  public LinearLayout layoutDialLoc;

    public String mFrom;
    /**
     * Id sent by both requests, taken either from the passed coupon or from the PARAM_COUPON_ID
     * extra.
     */
    public int mCouponId;
    /**
     * Replaced by each successful detail reply, so later refreshes and status text use the
     * server's latest copy.
     */
    public VendorCoupon vendorCoupon;
    /**
     * Both branch fields stay null until a detail reply arrives, and setupBranchView returns early
     * while vendorCouponBranch is null.
     */
    public VendorCouponBranch vendorCouponBranch;
    public VendorCouponBranchInfo vendorCouponBranchInfo;
    /**
     * Read from the "history" extra and false by default; it selects the read-only colours and the
     * status-based date text in onCreate and again in each detail reply.
     */
    public boolean bHistory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up every @BindView
        // id in the inflated view tree.
        super.onCreate(savedInstanceState);
        setContentView(2131492956);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(2131231266);

        pullRefreshScrollview.setOnRefreshListener(this);
        // Scrolling is blocked while a refresh runs; onRefreshComplete in either listener of the
        // detail request ends that state.
        pullRefreshScrollview.setScrollingWhileRefreshingEnabled(false);

        // This can be null when the caller passed only an id, which is handled by the null check
        // below.
        vendorCoupon = getIntent().getExtras().getParcelable("vendor_coupon");

        // Any exception while reading the flag is printed and leaves bHistory at its default of
        // false.
        try {
            bHistory= getIntent().getExtras().getBoolean("history",false);

        }catch(Exception e){

            e.printStackTrace();

        }

        // In history mode the button is disabled and shows the coupon's status text instead of
        // acting as a use action, and the use notice is hidden.
        if(bHistory){

            useBtn.setEnabled(false);
            useBtn.setText(vendorCoupon.getStatus());
            tvUseNotice.setVisibility(View.GONE);
            rlVendorCoupon.setBackgroundColor(getResources().getColor(2131100059));
            llVendorCoupon.setBackgroundColor(getResources().getColor(2131100059));
            rlCouponCondition.setBackgroundColor(getResources().getColor(2131100061));

        }else{


            rlVendorCoupon.setBackgroundColor(getResources().getColor(2131100060));

            llVendorCoupon.setBackgroundColor(getResources().getColor(2131100060));

            rlCouponCondition.setBackgroundColor(getResources().getColor(2131100062));

        }

        // With only an id, the coupon views stay empty until a pull-to-refresh brings the details.
        if (vendorCoupon == null) {
        
            mCouponId = getIntent().getExtras().getInt(PARAM_COUPON_ID);

        } else {
            mCouponId =vendorCoupon.id;

            tvCouponName.setText(vendorCoupon.title);

            if(!TextUtils.isEmpty(vendorCoupon.requirement)){

                rlCouponCondition.setVisibility(View.VISIBLE);
                tvCouponCondition.setText(vendorCoupon.requirement);

            }else{

                rlCouponCondition.setVisibility(View.GONE);

            }

            // Example: in history mode with userAt "X" and status text "Y", the line reads "X Y".
            // With no userAt and status 4, it shows the start～end range plus removeReason as a
            // warning when present. Any other status shows the status text alone.
            if(bHistory){

                if(!TextUtils.isEmpty(vendorCoupon.userAt)){

                    tvCouponDataTitle.setVisibility(View.GONE);
                    tvCouponData.setText(vendorCoupon.userAt+" "+vendorCoupon.getStatus());

                }else{

                    tvCouponDataTitle.setVisibility(View.GONE);

                    if(vendorCoupon.status==4){

                        tvCouponData.setText(vendorCoupon.getStartTime()+"～"+vendorCoupon.getEndTime());

                        if(!TextUtils.isEmpty(vendorCoupon.removeReason)){

                            tvWarning.setVisibility(View.VISIBLE);

                            tvWarning.setText(vendorCoupon.removeReason);
                        }


                    }else{

                        tvCouponData.setText(vendorCoupon.getStatus());

                    }



                }

            }else{
                // Outside history mode the line always shows the validity range, start and end
                // joined by "～".
                tvCouponData.setText(vendorCoupon.getStartTime()+"～"+vendorCoupon.getEndTime());
            }

            tvShopName.setText(vendorCoupon.branchName);
        }
        mRequestManager = RequestManager.getInstance();

        // Tapping the button only opens a confirmation dialog; nothing is sent until its positive
        // button reaches onPositiveButtonClicked.
        useBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(VendorCouponDetailActivity.this, VendorCouponDetailActivity.this.getSupportFragmentManager());
                builder.setTitle("使用优惠券");
                builder.setMessage("确认使用此券");
                builder.setNegativeButtonText(2131820619);
                builder.setPositiveButtonText(2131820620);
                builder.setSimpleListener(VendorCouponDetailActivity.this).show();
            }
        });

    }

    /* (non-Javadoc)
    * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener#onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
    */
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A new request is built on every pull, using whatever mCouponId holds at that moment.
        VendorCouponDetailRequest request = buildDetailRequest(mCouponId);
        mRequestManager.execute(request);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the action bar gets no menu entries.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate is routed through onBackPressed so it gets the same
        // HomeActivity handling as the back key.
        if(id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**************************************************************      
     *                          业务Request
     **************************************************************/
    private VendorCouponDetailRequest buildDetailRequest(int couponId) {
        // Builds the detail request. The success listener parses the body in a background task and
        // updates the views, and the error listener reports the failure and stops the refresh
        // indicator.
        return new VendorCouponDetailRequest(couponId, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<VendorCouponDetail>>() {
                    @Override
                    public Envelope<VendorCouponDetail> doInBackground(Object... params) {
                        // A TypeToken keeps the full generic type Envelope<VendorCouponDetail>,
                        // which a plain class literal cannot express because of type erasure.
                        return new Gson().fromJson(response, new TypeToken<Envelope<VendorCouponDetail>>() {
                        }.getType());
                    }

                    @Override
                    public void onPostExecute(Envelope<VendorCouponDetail> envelope) {
                        // The indicator is stopped before the checks below, so it ends on both the
                        // failure path and the success path.
                        pullRefreshScrollview.onRefreshComplete();
                        // On a failed or empty reply the server's message is toasted and all
                        // current fields and views are left as they were.
                        if (!envelope.isSuccess() || envelope.data == null) {
                            ToastUtils.showMessageToast(envelope.status.message);
                            return;
                        }
                        vendorCoupon = envelope.data.vendorCoupon;
                        vendorCouponBranchInfo = envelope.data.vendorCouponBranchInfo;
                        vendorCouponBranch = envelope.data.vendorCouponBranchInfo.vendorCouponBranch;
                        tvCouponName.setText(vendorCoupon.title);

                        if(!TextUtils.isEmpty(vendorCoupon.requirement)){

                            rlCouponCondition.setVisibility(View.VISIBLE);
                            tvCouponCondition.setText(vendorCoupon.requirement);

                        }else{

                            rlCouponCondition.setVisibility(View.GONE);

                        }

                        // The warning is hidden first so one shown by an earlier state does not
                        // linger; it only comes back for status 4 with a removeReason.
                        tvWarning.setVisibility(View.GONE);
                        if(bHistory){

                            if(!TextUtils.isEmpty(vendorCoupon.userAt)){

                                tvCouponDataTitle.setVisibility(View.GONE);
                                tvCouponData.setText(vendorCoupon.userAt+" "+vendorCoupon.getStatus());

                            }else{

                                tvCouponDataTitle.setVisibility(View.GONE);

                                if(vendorCoupon.status==4){


                                         tvCouponData.setText(vendorCoupon.getStartTime()+"～"+vendorCoupon.getEndTime());
                                    if(!TextUtils.isEmpty(vendorCoupon.removeReason)){

                                        tvWarning.setVisibility(View.VISIBLE);
                                        tvWarning.setText(vendorCoupon.removeReason);
                                    }


                                }else{

                                    tvCouponData.setText(vendorCoupon.getStatus());

                                }





                            }

                        }else{
                            tvCouponData.setText(vendorCoupon.getStartTime()+"～"+vendorCoupon.getEndTime());

                        }


                            // Runs last because it reads the branch fields assigned just above.
                            setupBranchView();
                        
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the refresh indicator is still stopped, so the user can pull
                // again.
                VolleyErrorHandler.handleError(VendorCouponDetailActivity.this, error);
                pullRefreshScrollview.onRefreshComplete();
            }
        });
    }

    /**
     * Builds the use request. Both the parsed reply and a network error are handed to
     * delayedDismissAndPost as Runnables rather than handled directly.
     */
    private VendorCouponUseRequest buildUseRequest(int couponId) {
        return new VendorCouponUseRequest(couponId, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<Objects>>() {
                    @Override
                    public Envelope<Objects> doInBackground(Object... params) {
                        return new Gson().fromJson(response, new TypeToken<Envelope<Objects>>() {
                        }.getType());
                    }

                    @Override
                    public void onPostExecute(final Envelope<Objects> envelope) {
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the server's message is toasted and the screen stays
                                // open; on success the caller receives RESULT_OK and the activity
                                // closes.
                                if (!envelope.isSuccess()) {
                                    ToastUtils.showMessageToast(envelope.status.message);
                                    return;
                                }
                                setResult(RESULT_OK);
                                finish();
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
                        VolleyErrorHandler.handleError(VendorCouponDetailActivity.this, error);
                    }
                });
            }
        });
    }

    /**
     * Fills the shop section from the latest detail reply: it reveals the section, sets the name,
     * shows the comment area only when it binds, and sets up the address, map and dial controls.
     */
    private void setupBranchView() {
        if (vendorCouponBranch == null) {
            return;
        }

        layoutSection.setVisibility(View.VISIBLE);
        layoutDialLoc.setVisibility(View.VISIBLE);
        tvShopName.setText(String.valueOf(vendorCouponBranch.name));
        // 评论
        if (CommentViewUtils.bindCommentView(vendorCouponBranch.id, -1,
                    vendorCouponBranchInfo.commentCount, vendorCouponBranch.rating, vendorCouponBranchInfo.commentsLimit,
                    layoutComment) == false) {
            layoutComment.setVisibility(View.GONE);
        } else {
            layoutComment.setVisibility(View.VISIBLE);
        }


        // With no address, the address text becomes INVISIBLE and keeps its space, while the map
        // button is removed entirely.
        if(TextUtils.isEmpty(vendorCouponBranch.address)){
            tvShopAddress.setVisibility(View.INVISIBLE);
            locBtn.setVisibility(View.GONE);


        }else{
            tvShopAddress.setVisibility(View.VISIBLE);
            locBtn.setVisibility(View.VISIBLE);
        }


        tvShopAddress.setText(vendorCouponBranch.address);
        // The listeners read vendorCouponBranch at click time, so after another refresh they use
        // the newer branch.
        locBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapUtils.navigateWithPermission(VendorCouponDetailActivity.this, vendorCouponBranch.name, vendorCouponBranch.address,
                        String.valueOf(vendorCouponBranch.lng), String.valueOf(vendorCouponBranch.lat));
            }
        });
        dialBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneCall(vendorCouponBranch.tel);
            }
        });
    }

    /**
     * After the default back handling, the activity finishes directly if HomeActivity is running.
     * Otherwise it first starts HomeActivity with CLEAR_TOP, so leaving this screen lands on the
     * home screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (SystemUtils.isActivityRunning(this, HomeActivity.class)) {
            finish();
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        ActivityTransitions.enterTransition(this);

    }

    /**
     * An empty number shows a toast. Otherwise the number is opened as a "tel:" URI with a VIEW
     * intent; for example, "12345" becomes "tel:12345".
     */
    private void phoneCall(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showStringResToast(2131820986);
        } else {
            Intent phoneIntent = new Intent("android.intent.action.VIEW", Uri.parse("tel:" + phone));
            startActivity(phoneIntent);
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {

        // The progress dialog is shown before the use request is sent, which delays the Runnables
        // in buildUseRequest until the reply or error arrives.
        showProgressDialog("");
        VendorCouponUseRequest useRequest = buildUseRequest(mCouponId);
        mRequestManager.execute(useRequest);
    }

    /**
     * Cancelling sends no request and changes nothing on the screen.
     */
    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    /**
     * The dialog sets no neutral button, and this callback does nothing.
     */
    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }
}
