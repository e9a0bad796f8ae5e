/*
 * Runs the account dashboard screen: it switches between a guest layout and a signed-in layout,
 * fills balance, coin, coupon and order counts from profile requests, and checks for app updates.
 * onViewCreated disables pull-to-refresh and starts a silent update check. The first visibility
 * calls updateUserViews and enables pulling, and onResume calls updateUserViews again; for a
 * signed-in user that sends a profile request through onRefresh. Profile requests share the tag
 * my_profile_request_tag, so onStop, onDestroyView and createLoggedInProfileRequest can cancel
 * them together. updateInfo is shared state written by the two update checks and read by
 * showUpdateDialog and the positive-button callback, and the coupon, order, notification and
 * new-version marks are combined into one badge on HomeActivity.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.udesk.UdeskSDKManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.api.AppUpdateRequest;
import com.telbero.android.api.MyProfileRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.common.SyncTask;
import com.telbero.android.event.LoginEvent;
import com.telbero.android.model.City;
import com.telbero.android.model.Config;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.MoreSection;
import com.telbero.android.model.UpdateInfo;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.CoinsExchangeActivity;
import com.telbero.android.ui.activity.CompletedOrdersActivity;
import com.telbero.android.ui.activity.ContactUsActivity;
import com.telbero.android.ui.activity.CouponActivity;
import com.telbero.android.ui.activity.FaqsActivity;
import com.telbero.android.ui.activity.FeedbackActivity;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.LoginActivity;
import com.telbero.android.ui.activity.MerchantsInActivity;
import com.telbero.android.ui.activity.NotificationListActivity;
import com.telbero.android.ui.activity.SelectCityActivity;
import com.telbero.android.ui.activity.SettingsActivity;
import com.telbero.android.ui.activity.TodayItemsActivity;
import com.telbero.android.ui.activity.TopupHistoryActivity;
import com.telbero.android.ui.activity.VendorCouponActivity;
import com.telbero.android.ui.adapter.HomePagerAdapter;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.DialogUtils;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.SystemUtils;
import com.telbero.android.utils.UuidHelper;
import com.telbero.android.utils.download.ApkDownloadHelper;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.share.WeChatUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;
import com.telbero.android.utils.view.OnClickListenerWithCheck;

import eu.inmite.android.lib.dialogs.IListDialogListener;
import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 个人中心主页
 */
public class DashboardFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView>,
    HomePagerAdapter.OnCheckChanged,
    IListDialogListener,
    ISimpleDialogListener{

  /**
   * Assigned in onViewCreated. Every request in this class is added through it, so no request may
   * be sent before that callback has run.
   */
  private RequestManager requestManager;
  /**
   * Latest update data from either update check. Null means no newer version, which
   * showUpdateDialog reports as already up to date; onPositiveButtonClicked reads its apkUrl and
   * isUpdateMandatory.
   */
  private UpdateInfo updateInfo;
  /**
   * Guards the first-visibility setup in onVisibleToUser so that setup runs only once per fragment
   * instance.
   */
  private boolean hasLoadedData = false;
  private boolean isPaused = false;

  /**
   * Its visibility also acts as the new-version flag: updateUserViews reads it when no
   * notification count is pending to decide the host badge.
   */
  @BindView(R.id.icon_new_mark)
  ImageView imgNewMark;
  @BindView(R.id.tv_vendor_coupon)
  TextView tvVendorCoupon;
  /**
   * Read by the coupon branch of the signed-in profile response before that branch turns the host
   * badge off.
   */
  @BindView(R.id.iv_dashboard_order_badge)
  ImageView ivOrderBadge;
  @BindView(R.id.fl_dashboard_order_redeem)
  FrameLayout flOrderRedeem;
  @BindView(R.id.tv_dashboard_order_redeem)
  TextView tvOrderRedeem;
  @BindView(R.id.fl_dashboard_order_comment)
  RelativeLayout rlOrderComment;
  @BindView(R.id.tv_dashboard_order_comment)
  TextView tvOrderComment;
  @BindView(R.id.fl_dashboard_order_back)
  FrameLayout flOrderBack;
  @BindView(R.id.fl_dashboard_order_all)
  FrameLayout flOrderAll;
  /**
   * Read by updateOrderLabels before it turns the host badge off, so each badge keeps the host
   * badge on while it is visible.
   */
  @BindView(R.id.iv_dashboard_coupon_badge)
  ImageView ivCouponBadge;
  @BindView(R.id.image_placeholder)
  TextView tvPlaceholder;
  @BindView(R.id.ll_dashboard_order_panel)
  LinearLayout llOrderPanel;
  @BindView(R.id.pull_refresh_scrollview)
  PullToRefreshScrollView mPullRefreshScrollview;
  @BindView(R.id.layout_select_city)
  RelativeLayout layoutCity;
  @BindView(R.id.tv_city)
  TextView mTvCity;
  @BindView(R.id.img_notification)
  ImageView mImgNotification;
  @BindView(R.id.img_user_head)
  ImageView mImgUserHead;
  @BindView(R.id.layout_user)
  RelativeLayout mLayoutUser;
  @BindView(R.id.view_money)
  View mMoney;
  @BindView(R.id.layout_gold_coins)
  RelativeLayout layoutGoldCoins;
  @BindView(R.id.layout_coupon)
  RelativeLayout layoutCoupon;
  @BindView(R.id.layout_vendor_coupon)
  RelativeLayout layoutVendorCoupon;
  @BindView(R.id.layout_balance_tag)
  RelativeLayout layoutBalanceTag;
  @BindView(R.id.tv_nickname)
  TextView mTvNickname;
  @BindView(R.id.tv_login_register)
  TextView mTvLoginRegister;
  @BindView(R.id.tv_balance)
  TextView mTvBalance;
  @BindView(R.id.tv_coin)
  TextView mTvCoin;
  @BindView(R.id.tv_version)
  TextView mTvVersion;
  @BindView(R.id.ll_merchants)
  LinearLayout llMerchants;
  @BindView(R.id.layout_online_service)
  TextView tvOnlineService;

  public static Fragment newInstance() {
    return new DashboardFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    // ButterKnife.bind has to run before any bound view field is touched; every later callback in
    // this class relies on these fields.
    View view = inflater.inflate(R.layout.fragment_user_dashboard, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Pulls are routed to onRefresh, but pulling stays DISABLED until onVisibleToUser first sees
    // the fragment.
    mPullRefreshScrollview.setOnRefreshListener(this);
    mPullRefreshScrollview.setScrollingWhileRefreshingEnabled(false);
    // requestManager must be assigned before fetchUpdateInfo below, which adds its request through
    // it.
    requestManager = RequestManager.getInstance();
    mPullRefreshScrollview.setMode(PullToRefreshBase.Mode.DISABLED);
    // Silent update check. It runs again on first visibility, so one view creation can issue two
    // update requests.
    fetchUpdateInfo();
  }

  @Override
  public void onVisibleToUser(boolean visible) {
    // 首次请求
    if (visible && !hasLoadedData && mPullRefreshScrollview != null) {
      hasLoadedData = true;
      updateUserViews();
      // This runs after updateUserViews, so it overrides the DISABLED mode that updateUserViews
      // sets for guests until the next updateUserViews call.
      mPullRefreshScrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
      fetchUpdateInfo();
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The account views are rebuilt on every resume; for a signed-in user this also sends a fresh
    // profile request.
    updateUserViews();
    updateOnlineServiceBadge();
    // dismiss alert dialog
    delayedDismissAndPost(new Runnable() {
      @Override
      public void run() {
      }
    });
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Cancels pending profile requests by their shared tag so Volley does not deliver their
    // responses to a stopped fragment; onDestroyView repeats the same cancel.
    if (requestManager != null) {
      requestManager.getRequestQueue().cancelAll("my_profile_request_tag");
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (requestManager != null) {
      requestManager.getRequestQueue().cancelAll("my_profile_request_tag");
    }
  }

  @Override
  public void onEvent(LoginEvent event) {
    super.onEvent(event);
  }

  @Override
  public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
    MyProfileRequest myProfileRequest ;
    // The request type follows the current login state. refreshView is never read, which lets
    // updateUserViews call this method with null.
    if(User.getLoggedInUser() != null){
      myProfileRequest = createLoggedInProfileRequest() ;
    }else {
      myProfileRequest = createGuestProfileRequest() ;
    }
    // The tag lets onStop, onDestroyView and the next logged-in request cancel this one.
    myProfileRequest.setTag("my_profile_request_tag");
    requestManager.add(myProfileRequest);
  }

  @OnClick(R.id.tv_login_register)
  void toLoginRegister(){
    // With no user signed in, ensureLoggedIn opens LoginActivity; either return value ends this
    // handler.
    if (ensureLoggedIn()) {
      return;
    }
  }

  /**
   * 跳转到用户设置界面
   */
  @OnClick(R.id.img_user_setting)
  void toUserSetting() {
    startActivity(new Intent(getActivity(), SettingsActivity.class));
    ActivityTransitions.applyEnterTransition(getActivity());
  }

  @OnClick(R.id.layout_user)
  void layoutToUserSetting() {
    // Signed-in users go straight to settings. Anyone else goes through ensureLoggedIn, which
    // starts LoginActivity when no user exists.
    if (User.getLoggedInUser() == null || User.isBindAndNotLogin()) {
      if (ensureLoggedIn()) {
        return;
      }
    } else {
      startActivity(new Intent(getActivity(), SettingsActivity.class));
      ActivityTransitions.applyEnterTransition(getActivity());
    }
  }

  /**
   * 跳转到在线客服界面
   */
  @OnClick(R.id.layout_online_service)
  void toOnlineSerice() {
    User user = User.getLoggedInUser();
    String uuid = UuidHelper.getUuid(AiQGApplication.getInstance().getAppContext());
    // A guest's chat identity is a fixed prefix followed by the device uuid; a signed-in user with
    // id 42 gets "42".
    String uid = user == null ? "游客" + uuid : String.valueOf(user.id );
    String nickName  = user == null ? "" :user.nickName;
    String mobile  = user == null ? "" :String.valueOf(user.mobile);
    String head_url  = user == null ? "" :user.headUrl;

    // The same uid goes into sdk_token and into the custom text field, so both carry one identity.
    Map<String, String> info = new HashMap<>();
    info.put("sdk_token", String.valueOf(uid) );
    info.put("nick_name", nickName );
    info.put("cellphone", mobile );
    Map<String, String> textField = new HashMap<>();
    textField.put("TextField_28046", String.valueOf(uid));
    // setUserInfo and setCustomerUrl run before entryChat so the chat opens with this identity and
    // avatar; guests pass empty name, phone and avatar strings.
    UdeskSDKManager.getInstance().setUserInfo(getActivity(), String.valueOf(uid) , info, textField);
    UdeskSDKManager.getInstance().setCustomerUrl(head_url);
    UdeskSDKManager.getInstance().entryChat(getActivity());
    UmengEventWrapper.onOnlineServiceClick(getActivity());
  }

  @OnClick(R.id.layout_gold_coins)
  void toCoinExchange() {
    Intent intent = new Intent(getActivity(), CoinsExchangeActivity.class);
    // The coin count comes from the signed-in user; updateUserViews shows layoutGoldCoins only in
    // that state.
    intent.putExtra("currentCoins", User.getLoggedInUser().coin);

    startActivityForResult(intent, 1001);
    ActivityTransitions.applyEnterTransition(getActivity());
    UmengEventWrapper.onCoinExchangeClick(getActivity());
  }

  @OnClick(R.id.layout_user_coins)
  void onLayoutCoinClick() {
    toCoinExchange();
  }

  @OnClick(R.id.tv_balance_real)
  void toProfile() {
    startActivity(new Intent(getActivity(), TopupHistoryActivity.class));
    ActivityTransitions.applyEnterTransition(getActivity());
  }

  @OnClick(R.id.layout_user_balance)
  void onLayoutBalanceClick() {
    toProfile();
  }

  @OnClick(R.id.button_today_items)
  public void todayItemsButtonOnClick() {
    startActivity(new Intent(getActivity(), TodayItemsActivity.class));
    ActivityTransitions.applyEnterTransition(getActivity());
    UmengEventWrapper.onTodayItemsClick(getActivity());
  }

  @OnClick(R.id.img_notification)
  void toNotification() {
    startActivityForResult(new Intent(getActivity(), NotificationListActivity.class),
        1002);
    ActivityTransitions.applyEnterTransition(getActivity());
  }

  @OnClick(R.id.ll_check_update)
  void checkUpdate(){
    // This progress dialog is paired with the delayedDismissAndPost calls in both the success and
    // error listeners below.
    showProgressDialog(null);
    AppUpdateRequest.Builder builder = new AppUpdateRequest.Builder();
    builder.setResponseListener(new Response.Listener<String>() {
      @Override
      public void onResponse(final String response) {
        // JSON parsing runs in doInBackground off the main thread, and onPostExecute then applies
        // the result on the main thread.
        CommonUtils.executeTask(new AsyncTask() {
          @Override
          protected Object doInBackground(Object[] params) {
            return parseEnvelope(params);
          }

          @Override
          protected void onPostExecute(Object envelope) {
            applyUpdate((Envelope<UpdateInfo>)envelope);
          }

          protected Envelope<UpdateInfo> parseEnvelope(Object... params){
            return new Gson().fromJson(response,new TypeToken<Envelope<UpdateInfo>>(){}.getType());
          }

          protected void applyUpdate(final Envelope<UpdateInfo> envelope){
            // Stops once the fragment is detached, because the dialog needs an activity.
            if (getActivity() == null) {
              return;
            }
            delayedDismissAndPost(new Runnable() {
              @Override
              public void run() {
                // Only status code 10000 leads to a dialog. With that code, null data shows the
                // already-latest message through showUpdateDialog; any other code shows nothing.
                if (envelope.status.code == 10000) {
                  updateInfo = envelope.data;
                  showUpdateDialog();
                }
              }
            });

          }
        });
      }
    });

    builder.setErrorListener(new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // 忽略错误
        delayedDismissAndPost(new Runnable() {
          @Override
          public void run() {
          }
        });
      }
    });
    AppUpdateRequest request = builder.build();
    requestManager.add(request);
  }

  @OnClick(R.id.tv_version)
  public void onLikeUsSectionClick() {
    try {
      // If no app handles the market: URI, startActivity throws and the catch shows an alert
      // instead. The click event is logged in both cases.
      Uri uri = Uri.parse("market://details?id=" + SystemUtils.getPackageName(getActivity()));
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    } catch (Exception e) {
      DialogUtils.showAlert(getActivity(),
          R.string.like_us_error_alert,
          R.string.liks_us_error_like_us_not_supported);
    }
    UmengEventWrapper.onLikeUsClick(getActivity());
  }

  /**
   * 意见反馈
   *
   */
  @OnClick(R.id.layout_feedback)
  void toFeedback() {
    startActivity(new Intent(getActivity(), FeedbackActivity.class));
    ActivityTransitions.applyEnterTransition(getActivity());
  }

  /**
   * 联系我们
   *
   */
  @OnClick(R.id.layout_contact_us)
  void toContactUs() {
    startActivity(new Intent(getActivity(), ContactUsActivity.class));
    ActivityTransitions.applyEnterTransition(getActivity());
  }


  /**
   * 常见问题解答
   *
   */
  @OnClick(R.id.layout_faps)
  void toFaps() {
    // Below Honeycomb, the FAQ URL from Config opens in whatever app handles ACTION_VIEW; newer
    // systems open FaqsActivity.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(Config.getFaqUrl()));

      startActivity(intent);
    } else {
      startActivity(new Intent(getActivity(), FaqsActivity.class));
    }
  }

  @OnClick(R.id.layout_coupons)
  void onLayoutTicket() {
    // When User.isBindAndNotLogin(activity, true) returns true, the handler stops before any
    // activity starts. The same gate guards vendor coupons and both order screens.
    if (User.isBindAndNotLogin(getActivity(), true)) {
      return;
    }

    Intent couponsIntent = new Intent(getActivity(), CouponActivity.class);
    getActivity().startActivity(couponsIntent);
    ActivityTransitions.applyEnterTransition(getActivity());
  }

  @OnClick(R.id.layout_vendor_coupons)
  void onVendorCoupon() {
    if (User.isBindAndNotLogin(getActivity(), true)) {
      return;
    }

    Intent couponsIntent = new Intent(getActivity(), VendorCouponActivity.class);
    getActivity().startActivity(couponsIntent);
    ActivityTransitions.applyEnterTransition(getActivity());
    // Logs the vendor coupon count as a string, then hides the local coupon badge and leaves the
    // host badge unchanged.
    UmengEventWrapper.onVendorCouponClick(getActivity(), String.valueOf(User.getLoggedInUser().vendorCouponCount));
    ivCouponBadge.setVisibility(View.GONE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any result other than RESULT_OK is dropped, whatever the request code.
    if (resultCode != Activity.RESULT_OK) return;

    switch (requestCode) {
      // 2356 is the request code openCitySelector uses. A successful city pick is passed to
      // HomeActivity.onCitySelected, and the call is skipped when the fragment is detached.
      case 2356:
        HomeActivity activity = (HomeActivity) getActivity();
        if(activity != null)
          activity.onCitySelected();
        break;
    }
  }

  @Override
  public void onPositiveButtonClicked(int requestCode) {
    switch (requestCode) {
      // 124 is the request code of both update dialogs in showUpdateDialog, which builds them only
      // while updateInfo is non-null.
      case 124:
        ApkDownloadHelper.getInstance(getActivity()).startDownload(updateInfo.apkUrl, "示例应用");
        // For a mandatory update, the host activity is finished after the download starts, unless
        // it is already finishing.
        if (updateInfo.isUpdateMandatory) {
          if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
          }
        }
        break;
      case 125:
        // 125 sends a WeChat authorization request with a fixed state string.
        WeChatUtils.getInstance(getActivity()).sendAuthRequest("telberoApp_login");
        break;
    }
  }

  /**
   * The dialog callbacks other than the positive button need no action here.
   */
  @Override
  public void onNegativeButtonClicked(int requestCode) {

  }

  @Override
  public void onNeutralButtonClicked(int requestCode) {

  }

  @Override
  public void onListItemSelected(String value, int number) {

  }

  /**
   * Shows the text placeholder when the avatar fails to load and hides it on success. The null
   * checks cover callbacks that arrive after the bound views are gone.
   */
  private ImageUtils.CallBack avatarLoadCallback = new ImageUtils.CallBack() {
    @Override
    public void onSuccess() {
      if (tvPlaceholder != null) {
        tvPlaceholder.setVisibility(View.GONE);
      }
    }

    @Override
    public void onFailure() {
      if(mImgUserHead == null){
        return;
      }
      tvPlaceholder.setVisibility(View.VISIBLE);
    }
  };

  /**
   * Background counterpart of checkUpdate: it shows no progress dialog, ignores errors, and shows
   * a dialog only for mandatory updates.
   */
  private void fetchUpdateInfo() {
    AppUpdateRequest.Builder builder = new AppUpdateRequest.Builder();
    builder.setResponseListener(new Response.Listener<String>() {
      @Override
      public void onResponse(final String response) {
        // Goes through CommonUtils.executeSyncTask with a SyncTask, with the same parse-then-apply
        // split as checkUpdate.
        CommonUtils.executeSyncTask(new SyncTask() {
          @Override
          protected Object doInBackground(Object[] params) {
              return parseEnvelope(params);
          }

          @Override
          protected void onPostExecute(Object envelope) {
              applyUpdate((Envelope<UpdateInfo>) envelope);
          }

          protected Envelope<UpdateInfo> parseEnvelope(Object... params) {
            return new Gson().fromJson(response, new TypeToken<Envelope<UpdateInfo>>() {
            }.getType());
          }

          protected void applyUpdate(final Envelope<UpdateInfo> envelope) {
            if (getActivity() == null) {
              return;
            }
            // With status 10000, non-null data marks a newer version: its apkUrl is stored under
            // app_update_url and the new mark is shown. Null data hides the mark, and any other
            // code changes nothing.
            if (envelope.status.code == 10000) {
              updateInfo = envelope.data;
              if (updateInfo != null) {
                PreferenceUtils.putString("app_update_url", envelope.data.apkUrl);
                imgNewMark.setVisibility(View.VISIBLE);
                if (updateInfo.isUpdateMandatory) {
                  showUpdateDialog();
                }
              } else {
                imgNewMark.setVisibility(View.INVISIBLE);
              }
            }
          }
        });
      }
    });
    builder.setErrorListener(new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // 忽略错误
      }
    });
    AppUpdateRequest request = builder.build();
    requestManager.add(request);
  }

  private void updateUserViews() {
    // Both the no-user case and the bound-but-not-logged-in case get the guest layout, with
    // pull-to-refresh disabled.
    if (User.getLoggedInUser() == null || User.isBindAndNotLogin()) {
      mLayoutUser.setVisibility(View.INVISIBLE);
      layoutGoldCoins.setVisibility(View.GONE);
      layoutBalanceTag.setVisibility(View.GONE);
      layoutCoupon.setVisibility(View.GONE);
      layoutVendorCoupon.setVisibility(View.GONE);
      mTvLoginRegister.setVisibility(View.VISIBLE);
      mPullRefreshScrollview.setMode(PullToRefreshBase.Mode.DISABLED);
      // A plain guest still requests the guest profile, whose success reveals the order panel and
      // money view. A bound-but-not-logged-in user has both hidden instead.
      if(!User.isBindAndNotLogin()){
        MyProfileRequest myProfileRequest = createGuestProfileRequest();
        myProfileRequest.setTag("my_profile_request_tag");
        requestManager.add(myProfileRequest);
      }else{
        llOrderPanel.setVisibility(View.GONE);
        mMoney.setVisibility(View.GONE);
      }
    } else {
      mLayoutUser.setVisibility(View.VISIBLE);
      mMoney.setVisibility(View.VISIBLE);
      layoutGoldCoins.setVisibility(View.VISIBLE);
      layoutBalanceTag.setVisibility(View.VISIBLE);
      mTvLoginRegister.setVisibility(View.INVISIBLE);
      layoutCoupon.setVisibility(View.VISIBLE);
      layoutVendorCoupon.setVisibility(View.VISIBLE);
      llOrderPanel.setVisibility(View.VISIBLE);
      // Cached user values are shown first. onRefresh(null) then requests the fresh profile, whose
      // response overwrites balance, coins and vendor coupon count.
      User user = User.getLoggedInUser();
      if(!TextUtils.isEmpty(user.nickName)){
        mTvNickname.setText(user.nickName);
      }
      mTvBalance.setText(FormatterUtils.formatMoney(user.balance));
      mTvCoin.setText(String.valueOf(user.coin));
      tvVendorCoupon.setText(String.valueOf(user.vendorCouponCount));

      onRefresh(null);
      // With WeChat bound, the user's own headUrl wins and the WeChat profile avatar is the
      // fallback. Without WeChat, an empty headUrl leaves only the placeholder.
      if (User.isWechatBind()) {
        ImageUtils.getInstance().display(mImgUserHead,
            !TextUtils.isEmpty(user.headUrl) ? user.headUrl: User.getWechatOauth().getWechatUser().headUrl,
            ImageUtils.DisplayType.CIRCLE, avatarLoadCallback);
      } else if (!TextUtils.isEmpty(user.headUrl)) {
        ImageUtils.getInstance().display(mImgUserHead, user.headUrl, ImageUtils.DisplayType.CIRCLE, avatarLoadCallback);
      } else {
        tvPlaceholder.setVisibility(View.VISIBLE);
      }
    }

    // The host badge is on when timeCount is above 0; otherwise it follows imgNewMark. For
    // example, timeCount 0 with the new mark VISIBLE still sets it to true.
    if (PreferenceUtils.getInt("timeCount", 0) > 0) {
      mImgNotification.setVisibility(View.VISIBLE);
      ((HomeActivity) getActivity()).setMyDashboardBadge(true);
    } else {
      mImgNotification.setVisibility(View.INVISIBLE);
      if(imgNewMark.getVisibility() == View.GONE || imgNewMark.getVisibility() == View.INVISIBLE){
        ((HomeActivity) getActivity()).setMyDashboardBadge(false);
      } else {
        ((HomeActivity) getActivity()).setMyDashboardBadge(true);
      }
    }

    City city = AiQGApplication.getInstance().getCity();
    // The city label changes only when the application holds a city. The click listeners below are
    // set again on every call, each replacing the previous one.
    if (city != null) {
      mTvCity.setText(city.name);
    }
    layoutCity.setOnClickListener(new OnClickListenerWithCheck() {
      @Override
      public void onCheckedClick(View view) {
        openCitySelector();
      }
    });

    // The three order tiles open CompletedOrdersActivity at start_page 1, 2 and 3; openAllOrders
    // uses 0.
    flOrderRedeem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openCompletedOrders(1);
      }
    });

    rlOrderComment.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openCompletedOrders(2);
        // Opening the comment tab hides the order badge locally without touching the host badge.
        ivOrderBadge.setVisibility(View.INVISIBLE);
      }
    });

    flOrderBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openCompletedOrders(3);
      }
    });

    flOrderAll.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openAllOrders();
      }
    });

    mTvVersion.setText(getString(R.string.current_version_format, SystemUtils.getVersionName(
        getActivity())));
    populateMoreSections();
  }

  private void populateMoreSections(){
    // Sections come from JSON cached under more_section; a missing or empty string hides the
    // container.
    final String json = PreferenceUtils.getString("more_section",null);
    if(TextUtils.isEmpty(json)){
      llMerchants.setVisibility(View.GONE);
      return;
    }
    // Old rows are removed first because this method runs on every updateUserViews call, including
    // each resume. Without this, rows would pile up.
    if(llMerchants.getChildCount() > 0){
      llMerchants.removeAllViews();
    }

    ArrayList<MoreSection> moreSections = new Gson().fromJson(json, new TypeToken<ArrayList<MoreSection>>() {}.getType());

    // An empty parsed list also hides the container.
    if(moreSections.size() == 0){
      llMerchants.setVisibility(View.GONE);
      return;
    }
    llMerchants.setVisibility(View.VISIBLE);

    for(int i = 0; i < moreSections.size(); i++){
      // Each section gets its own inflated row, and the final local moreSection gives each click
      // listener its own item.
      View moreSectionView = LayoutInflater.from(getActivity()).inflate(R.layout.item_more_section,null);
      RelativeLayout rlMerchants = (RelativeLayout)moreSectionView.findViewById(R.id.ll_merchants);
      TextView tvMerchants = (TextView)moreSectionView.findViewById(R.id.tv_merchants_title);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      final MoreSection moreSection = moreSections.get(i);
      tvMerchants.setText(moreSection.title);
      rlMerchants.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(getActivity(), MerchantsInActivity.class);
          // The MoreSection object itself travels in the extra, so this putExtra overload requires
          // it to be Serializable or Parcelable.
          intent.putExtra("more_section",moreSection);
          startActivity(intent);
          ActivityTransitions.applyEnterTransition(getActivity());
        }
      });
      llMerchants.addView(moreSectionView,params);
    }
  }

  private void showUpdateDialog() {
    if (getActivity() == null) return;

    // Null updateInfo shows a plain notice with no request code or listener, so closing it
    // triggers no callback here.
    if (updateInfo == null) { // up to latest version already
      SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
          .setTitle(R.string.app_update_warm_tips)
          .setMessage(R.string.app_update_done)
          .show();
    } else {
      // A mandatory dialog has only the confirm button and cannot be cancelled. The suggested
      // dialog adds a cancel button, and both use request code 124.
      if (updateInfo.isUpdateMandatory) { // 强制升级
        SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
            .setTitle(updateInfo.title)
            .setMessage(updateInfo.description)
            .setRequestCode(124)
            .setListener(this)
            .setSimpleListener(this)
            .setPositiveButtonText(R.string.app_update_confirm_btn_text)
            .setCancelable(false)
            .show();
      } else { // 建议升级
        SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
            .setTitle(updateInfo.title)
            .setMessage(updateInfo.description)
            .setRequestCode(124)
            .setListener(this)
            .setSimpleListener(this)
            .setNegativeButtonText(R.string.app_update_cancel_btn_text)
            .setPositiveButtonText(R.string.app_update_confirm_btn_text)
            .show();
      }
    }
  }

  public void updateOnlineServiceBadge() {
    // Any unread count above zero switches the background to the red-dot selector. This runs on
    // every onResume.
    if (UdeskSDKManager.getInstance().getCurrentConnectUnReadMsgCount() > 0) {
      tvOnlineService.setBackgroundResource(R.drawable.ic_online_service_red_dot_selector);
    } else {
      tvOnlineService.setBackgroundResource(R.drawable.ic_online_service_selector);
    }
  }

  private void openCitySelector() {
    Intent intent = new Intent(getActivity(), SelectCityActivity.class);
    intent.putExtra("is_city_selected_once", true);
    intent.putExtra("select_origin", "from_dashboard");
    // Started through the host activity with request code 2356, with extras is_city_selected_once
    // and select_origin.
    getActivity().startActivityForResult(intent, 2356);
    ActivityTransitions.applyEnterTransition(getActivity());
  }

  /**
   * Returns true only for a signed-in user who passes the isBindAndNotLogin gate. With no user, it
   * starts LoginActivity for request code 1000 and returns false.
   */
  private boolean ensureLoggedIn() {
    if(User.isBindAndNotLogin(getActivity(), true)){
      return false;
    }
    if (User.getLoggedInUser() == null) {
      Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
      startActivityForResult(loginIntent, 1000);
      ActivityTransitions.applyEnterTransition(getActivity());
      return false;
    }
    return true;
  }

  private MyProfileRequest createLoggedInProfileRequest(){
    // Cancels pending tagged profile requests first, so a response from an earlier request is not
    // delivered over this one.
    RequestManager.getInstance().getRequestQueue().cancelAll("my_profile_request_tag");
    MyProfileRequest.Builder builder = new MyProfileRequest.Builder();
    builder.setResponseListener(new Response.Listener<String>() {
      @Override
      public void onResponse(String content) {
        // Returns before parsing when the bound views are null, so onRefreshComplete is skipped in
        // that case.
        if(mTvBalance == null){
          return;
        }

        Envelope<User> profileEnvelope = new Gson().fromJson(content, new TypeToken<Envelope<User>>() {
        }.getType());

        if (profileEnvelope.isSuccess()) {
          User user = profileEnvelope.data;
          // synchronize() is called on the fresh user before the labels are filled from it.
          user.synchronize();
          mTvBalance.setText(FormatterUtils.formatMoney(user.balance));
          mTvCoin.setText(String.valueOf(user.coin));
          tvVendorCoupon.setText(String.valueOf(user.vendorCouponCount));
          updateOrderLabels(user);
          // updateOrderLabels has just run, so the order badge is current. Clearing the coupon
          // badge turns the host badge off only if the order badge is also hidden.
          if (!user.couponRead && profileEnvelope.data.vendorCouponCount > 0) {
            ivCouponBadge.setVisibility(View.VISIBLE);
            ((HomeActivity) getActivity()).setMyDashboardBadge(true);
          } else {
            ivCouponBadge.setVisibility(View.GONE);
            if (ivOrderBadge.getVisibility() != View.VISIBLE) {
              ((HomeActivity) getActivity()).setMyDashboardBadge(false);
            }
          }
        }
        // Ends the refresh indicator after a successful or unsuccessful status alike.
        mPullRefreshScrollview.onRefreshComplete();
      }
    });
    builder.setErrorListener(new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        mPullRefreshScrollview.onRefreshComplete();
        // An auth failure re-runs updateUserViews so the layout follows the current login state.
        if (volleyError instanceof AuthFailureError) {
          updateUserViews();
        }
      }
    });
    // Sends the comment-order and vendor-coupon times stored in preferences, or 0 when none is
    // stored; the guest request sends the same two values.
    builder.setCommentOrderTime(PreferenceUtils.getLong("get_comment_order_time", 0l));
    builder.setVendorCouponTime(PreferenceUtils.getLong("get_vendor_coupon_time", 0l));
    return builder.build();
  }

  /**
   * Guest variant: it cancels nothing beforehand and has no auth handling, and its success only
   * reveals the order panel and money view and fills the order labels.
   */
  private MyProfileRequest createGuestProfileRequest(){
    MyProfileRequest.Builder builder = new MyProfileRequest.Builder();
    builder.setResponseListener(new Response.Listener<String>() {
      @Override
      public void onResponse(String content) {
        Envelope<User> profileEnvelope = new Gson().fromJson(content, new TypeToken<Envelope<User>>() {
        }.getType());

        // The llOrderPanel null check skips view updates once the views are gone.
        if (profileEnvelope.isSuccess() && llOrderPanel != null) {
          llOrderPanel.setVisibility(View.VISIBLE);
          mMoney.setVisibility(View.VISIBLE);
          updateOrderLabels(profileEnvelope.data);
        }
        mPullRefreshScrollview.onRefreshComplete();
      }
    });
    builder.setErrorListener(new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        // The null check protects the refresh view when an error arrives after teardown.
        if(mPullRefreshScrollview != null){
          mPullRefreshScrollview.onRefreshComplete();
        }
      }
    });
    builder.setCommentOrderTime(PreferenceUtils.getLong("get_comment_order_time", 0l));
    builder.setVendorCouponTime(PreferenceUtils.getLong("get_vendor_coupon_time", 0l));
    return builder.build();
  }

  private void openCompletedOrders(int startPage) {
    // Same isBindAndNotLogin gate as the coupon screens; start_page selects the opening tab.
    if (User.isBindAndNotLogin(getActivity(), true)) {
      return;
    }

    Intent intent = new Intent(getActivity(), CompletedOrdersActivity.class);
    intent.putExtra("start_page", startPage);
    getActivity().startActivity(intent);
    ActivityTransitions.applyEnterTransition(getActivity());
  }

  private void openAllOrders() {
    if (User.isBindAndNotLogin(getActivity(), true)) {
      return;
    }

    Intent intent = new Intent(getActivity(), CompletedOrdersActivity.class);
    intent.putExtra("start_page", 0);
    getActivity().startActivity(intent);
    ActivityTransitions.applyEnterTransition(getActivity());
  }

  private void updateOrderLabels(User user) {
    // Counts above zero are appended in parentheses, so orderCount 3 gives the order_redeem text
    // followed by "(3)"; zero or less leaves the bare label.
    if (user.orderCount > 0) {
      tvOrderRedeem.setText(getResources().getString(R.string.order_redeem) + "(" + user.orderCount + ")");
    } else {
      tvOrderRedeem.setText(getResources().getString(R.string.order_redeem));
    }
    if (user.commentOrderCount > 0) {
      tvOrderComment.setText(getResources().getString(R.string.order_comment) + "(" + user.commentOrderCount + ")");
      // Unread comment orders show the order badge and turn the host badge on. Once read, the host
      // badge goes off only if the coupon badge is hidden, and with commentOrderCount 0 neither
      // badge changes.
      if (!user.commentOrderRead) {
        ivOrderBadge.setVisibility(View.VISIBLE);
        ((HomeActivity) getActivity()).setMyDashboardBadge(true);
      } else {
        ivOrderBadge.setVisibility(View.GONE);
        if (ivCouponBadge.getVisibility() != View.VISIBLE) {
          ((HomeActivity) getActivity()).setMyDashboardBadge(false);
        }
      }
    } else {
      tvOrderComment.setText(getResources().getString(R.string.order_comment));
    }
  }
}
