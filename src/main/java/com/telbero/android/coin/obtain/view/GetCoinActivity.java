/*
 * Shows the user's coin balance, daily check-in state, coin-earning tasks and the vouchers that
 * coins can be exchanged for, and lets the user check in or redeem. Four LiveData streams from
 * GetCoinViewModel drive the screen: coin status, check-in result, exchange list and redeem
 * result. A successful coin status fills the header and task list and then asks for the exchange
 * list. A successful check-in or redemption asks for the coin status again, so the balance and the
 * list are rebuilt after each change. The view model keeps the last coin and exchange data, which
 * initData and initExchangeList read back.
 */
package com.telbero.android.coin.obtain.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.coin.model.CoinTask;
import com.telbero.android.coin.model.CoinTaskConfig;
import com.telbero.android.coin.model.GetCoin;
import com.telbero.android.coin.obtain.viewmodel.GetCoinViewModel;
import com.telbero.android.coin.obtain.widget.CoinTaskLayout;
import com.telbero.android.coin.obtain.widget.TimeLineView;
import com.telbero.android.common.Resource;
import com.telbero.android.model.CoinCheckIn;
import com.telbero.android.model.Config;
import com.telbero.android.model.Exchange;
import com.telbero.android.ui.activity.BaseActivity;
import com.telbero.android.ui.activity.CoinAllRecordsActivity;
import com.telbero.android.ui.activity.CompletedOrdersActivity;
import com.telbero.android.ui.activity.GeneralWebActivity;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.RecommendFriendActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.widget.LoadingDialog;

import java.util.ArrayList;

public class GetCoinActivity extends BaseActivity implements View.OnClickListener,
        CoinTaskLayout.OnItemTaskClickListener {

    public View mBtnBackView;
    public View mBtnRightView;
    public TextView mTitleView;

    public TextView mBtnRuleView;
    public TextView mCoinAmountView;
    public TextView mSignCountView;
    // 签到区域
    public TimeLineView mTimeLineView;
    public TextView mBtnSignView;

    public ImageView mInviteBtn;

    /**
     * Holds one CoinTaskLayout per task; initData clears it before adding new rows.
     */
    public LinearLayout mCoinTaskLayout;
    /**
     * Header above the exchange list, shown only when at least one row was actually added.
     */
    public View mExchangeListTitle;
    public LinearLayout mExchangeListLayout;

    public GetCoinViewModel mViewModel;

    /**
     * Shared by the coin, check-in and redeem calls; the exchange list call never shows or hides
     * it.
     */
    public LoadingDialog mLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_coin);
        mLoadingDialog = LoadingDialog.createDialog(this);

        mViewModel = ViewModelProviders.of(this).get(GetCoinViewModel.class);

        // Observers are registered before the first request, so the loading state and the result
        // of requestCoin are not missed. LiveData delivers them once the activity is started,
        // which is after initView has found the views.
        mViewModel.getCoinResult().observe(this, new Observer<Resource<GetCoin>>() {
            @Override
            public void onChanged(@Nullable Resource<GetCoin> coinResource) {
                if (coinResource == null) {
                    return;
                }
                // Any state other than loading closes the dialog first, so both success and error
                // leave no spinner behind.
                if (coinResource.status != Resource.Status.LOADING) {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
                switch (coinResource.status) {
                    case SUCCESS:
                        GetCoin coin = coinResource.data;
                        if (coin != null) {
                            // A null body keeps the previously stored coin; initData then redraws
                            // from that one, or returns when none exists.
                            mViewModel.setCoin(coin);
                        }
                        initData();
                        // The exchange list is requested only after the coin status succeeds, so
                        // every refresh of the balance also refreshes the list.
                        mViewModel.requestExchanges();
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(coinResource.message);
                        break;
                    case LOADING:
                        if (mLoadingDialog != null) {
                            mLoadingDialog.show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        mViewModel.getCheckInResult().observe(this, new Observer<Resource<CoinCheckIn>>() {
            @Override
            public void onChanged(@Nullable Resource<CoinCheckIn> coinResource) {
                if (coinResource == null) {
                    return;
                }
                if (coinResource.status != Resource.Status.LOADING) {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
                switch (coinResource.status) {
                    case SUCCESS:
                        ToastUtils.showDefaultToast("签到成功");
                        // The button switches to its checked look at once instead of waiting for
                        // the refreshed status, whose initData sets the same state when the server
                        // reports the user as signed.
                        if (mBtnSignView != null) {
                            mBtnSignView.setEnabled(false);
                            mBtnSignView.setText("已签到");
                            mBtnSignView.setBackgroundResource(R.drawable.shape_btn_sign_checked);
                        }
                        // Reloading the coin status picks up the new balance and the check-in
                        // streak.
                        mViewModel.requestCoin();
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(coinResource.message);
                        break;
                    case LOADING:
                        if (mLoadingDialog != null) {
                            mLoadingDialog.show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        mViewModel.getExchangesResult().observe(this, new Observer<Resource<Exchange[]>>() {
            @Override
            public void onChanged(@Nullable Resource<Exchange[]> exchangeResource) {
                if (exchangeResource == null) {
                    return;
                }
                switch (exchangeResource.status) {
                    case SUCCESS:
                        Exchange[] exchanges = exchangeResource.data;
                        // A null array is stored as-is, and initExchangeList then leaves the list
                        // empty and the title is hidden.
                        mViewModel.setExchanges(exchanges);
                        initExchangeList();
                        // The title depends on the rows actually added, so a successful reply with
                        // an empty array or only null entries hides it.
                        if (mExchangeListLayout.getChildCount() > 0) {
                            mExchangeListTitle.setVisibility(View.VISIBLE);
                        } else {
                            mExchangeListTitle.setVisibility(View.GONE);
                        }
                        break;
                    case ERROR:
                        // An error hides the title but leaves the rows from an earlier successful
                        // load in place.
                        mExchangeListTitle.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });

        mViewModel.getRedeemResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> redeemResource) {
                if (redeemResource == null) {
                    return;
                }
                if (redeemResource.status != Resource.Status.LOADING) {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
                switch (redeemResource.status) {
                    case SUCCESS:
                        ToastUtils.showMessageToast(getString(R.string.exchange_redeem_success));
                        // Redeeming spends coins, so the status is reloaded; that success also
                        // reloads the exchange list.
                        mViewModel.requestCoin();
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(redeemResource.message);
                        break;
                    case LOADING:
                        if (mLoadingDialog != null) {
                            mLoadingDialog.show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        initView();

        mViewModel.requestCoin();
    }

    private void initView() {
        // The views found here are used directly by initData and initExchangeList, so this runs in
        // onCreate before the first request is made.
        mBtnBackView = findViewById(R.id.bar_btn_back);
        mTitleView = (TextView) findViewById(R.id.bar_title);
        mBtnRightView = findViewById(R.id.bar_btn_right);
        mTitleView.setText("领金币");
        mBtnBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GetCoinActivity.this, CoinAllRecordsActivity.class);
                startActivity(intent);
            }
        });

        // 金币和活动规则
        mBtnRuleView = (TextView) findViewById(R.id.bt_rule);
        mBtnRuleView.setOnClickListener(this);
        mCoinAmountView = (TextView) findViewById(R.id.tv_coin_amount);
        mSignCountView = (TextView) findViewById(R.id.tv_sign_count);
        mTimeLineView = (TimeLineView) findViewById(R.id.tlv_time_line);
        // 签到
        mBtnSignView = (TextView) findViewById(R.id.btn_sign);
        mBtnSignView.setOnClickListener(this);

        mInviteBtn = (ImageView) findViewById(R.id.riv_invite);

        // 任务列表
        mCoinTaskLayout = (LinearLayout) findViewById(R.id.ll_coin_task);

        // 兑换列表
        mExchangeListTitle = findViewById(R.id.tv_text1);
        mExchangeListLayout = (LinearLayout) findViewById(R.id.ll_exchange_list);

        mInviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GetCoinActivity.this, RecommendFriendActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The rule page URL starts as the app-wide coin guide. It is replaced by the guide URL
            // from the task config when the current coin data has a non-empty one.
            case R.id.bt_rule:
                Intent intent = new Intent(this, GeneralWebActivity.class);
                intent.putExtra("url", Config.getCoinGuideUrl());
                intent.putExtra("title", "活动规则");
                GetCoin coin = mViewModel.getCoin();
                if (coin != null && coin.getTaskConfig() != null) {
                    CoinTaskConfig taskConfig = coin.getTaskConfig();
                    if (!TextUtils.isEmpty(taskConfig.getGuideUrl())) {
                        intent.putExtra("url", taskConfig.getGuideUrl());
                    }
                }
                startActivity(intent);
                break;
            case R.id.btn_sign:
                mViewModel.requestCheckIn();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the header, the check-in timeline and button, the invite banner and the task rows from
     * the stored coin. It returns early when no coin is stored, and leaves the banner and tasks
     * unchanged when the task config is null.
     */
    private void initData() {
        GetCoin coin = mViewModel.getCoin();
        if (coin == null) {
            return;
        }
        mCoinAmountView.setText(String.valueOf(coin.getCoinTotal()));
        // %s takes the sign-in day count, so a count of 3 puts 3 into the label.
        mSignCountView.setText(String.format("连续签到%s天", coin.getSigninDays()));

        mTimeLineView.setTimelineData(coin.getSigninList());
        // Both branches set enabled state, text and background explicitly, because this method
        // runs again after every refresh and the button must not keep its previous state.
        if (coin.isSigned()) {
            mBtnSignView.setEnabled(false);
            mBtnSignView.setText("已签到");
            mBtnSignView.setBackgroundResource(R.drawable.shape_btn_sign_checked);
        } else {
            mBtnSignView.setEnabled(true);
            mBtnSignView.setText("");
            mBtnSignView.setBackgroundResource(R.drawable.shape_btn_sign);
        }

        CoinTaskConfig taskConfig = coin.getTaskConfig();

        if (taskConfig != null) {

            // A non-empty image URL is loaded with Glide as a bitmap; otherwise the bundled banner
            // drawable is shown.
            if (!TextUtils.isEmpty(taskConfig.getInviteImg())) {
                RequestBuilder<Bitmap> requestBuilder = Glide.with(mInviteBtn).asBitmap();
                requestBuilder.load(taskConfig.getInviteImg());
                requestBuilder.into(mInviteBtn);
            } else {
                mInviteBtn.setImageResource(R.drawable.ic_invite_banner);
            }

            // The four tasks are built here with ids 0 to 3, which onItemTaskClick uses to pick a
            // destination; only the reward values come from the task config.
            ArrayList<CoinTask> coinTasks = new ArrayList<>();
            coinTasks.add(new CoinTask(0, R.drawable.ic_invite,
                    "推荐好友",
                    String.valueOf(taskConfig.getInvite()),
                    "推荐好友注册示例商城 "));
            coinTasks.add(new CoinTask(1, R.drawable.ic_share,
                    "分享活动",
                    String.valueOf(taskConfig.getShare()),
                    "分享往下拍活动和一元券给好友 "));
            coinTasks.add(new CoinTask(2, R.drawable.ic_friend,
                    "好友砍价",
                    String.valueOf(taskConfig.getFriendsBargain()),
                    "往下拍活动邀请好友帮忙砍价"));
            // The review task shows two rewards joined by a slash; for example, 5 and 10 become
            // 5/10.
            coinTasks.add(new CoinTask(3, R.drawable.ic_order_evaluate,
                    "订单评价",
                    String.valueOf(taskConfig.getCommentText() + "/" + taskConfig.getCommentFull()),
                    "评价往下拍订单，且审核通过 "));

            // 创建之前先把上一次的清空
            mCoinTaskLayout.removeAllViews();
            // Each task with a non-empty title gets its own CoinTaskLayout at full width, with
            // this activity as its click listener.
            for (CoinTask item : coinTasks) {
                if (item != null && !TextUtils.isEmpty(item.getTitle())) {
                    CoinTaskLayout coinTaskLayout = new CoinTaskLayout(this);
                    coinTaskLayout.setCoinTaskData(item);
                    coinTaskLayout.setOnItemTaskClickListener(this);
                    mCoinTaskLayout.addView(coinTaskLayout, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    /**
     * Rebuilds the exchange rows from the array stored in the view model. Old rows are removed
     * first so that repeated loads do not stack duplicates, and a null or empty array leaves the
     * list empty.
     */
    private void initExchangeList() {
        if (mExchangeListLayout.getChildCount() > 0) {
            mExchangeListLayout.removeAllViews();
        }
        Exchange[] exchanges = mViewModel.getExchanges();
        if (exchanges != null && exchanges.length > 0) {
            for (final Exchange exchange : exchanges) {
                if (exchange != null) {
                    // Inflated with no parent, so the row gets the list's default layout params
                    // when it is added.
                    View exchangeItem = getLayoutInflater().inflate(R.layout.item_exchange, null);
                    TextView balanceText = (TextView) exchangeItem.findViewById(R.id.tv_balance);
                    TextView titleText = (TextView) exchangeItem.findViewById(R.id.tv_text1);
                    TextView descText = (TextView) exchangeItem.findViewById(R.id.tv_text2);
                    TextView exchangeText = (TextView) exchangeItem.findViewById(R.id.tv_text3);

                    // The amount is prefixed with the yuan sign. For a voucher amount of 10 the
                    // text is ¥10: the sign at index 0 gets the 20dp size, and the digits at
                    // indices 1 to 2 get 48dp in bold.
                    SpannableStringBuilder spannable = new SpannableStringBuilder("¥" + String.valueOf(exchange.voucherAmount));
                    // dipToPx converts to pixels because the single-argument AbsoluteSizeSpan
                    // takes its size in pixels.
                    spannable.setSpan(new AbsoluteSizeSpan(DipUtil.dipToPx(this, 20)),
                            0,
                            1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(DipUtil.dipToPx(this, 48)),
                            1,
                            spannable.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new StyleSpan(Typeface.BOLD),
                            1,
                            spannable.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    balanceText.setText(spannable);
                    titleText.setText(exchange.title);
                    descText.setText(exchange.description);
                    exchangeText.setText(getString(R.string.exchange_take, exchange.amount));
                    // Redemption goes through a confirmation dialog. Only the positive button
                    // sends the request, passing the exchange id as a string; cancel just closes
                    // the dialog.
                    exchangeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(GetCoinActivity.this)
                                    .setMessage("确认兑换现金券吗？")
                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mViewModel.requestRedeem(String.valueOf(exchange.id));
                                        }
                                    }).setNegativeButton("取消", null).show();
                        }
                    });
                    mExchangeListLayout.addView(exchangeItem);
                }
            }
        }
    }

    /**
     * Maps the fixed task ids from initData to screens. Id 0 opens friend recommendation, 1 and 2
     * both return to HomeActivity with target index and close this screen, and 3 opens completed
     * orders with start_page 2.
     */
    @Override
    public void onItemTaskClick(CoinTask coinTask) {
        if (coinTask == null) {
            return;
        }
        switch (coinTask.getId()) {
            case 0:// 好友邀请
                startActivity(new Intent(GetCoinActivity.this, RecommendFriendActivity.class));
                break;
            case 1:// 分享活动
                Intent activityMainIntent = new Intent(GetCoinActivity.this, HomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity in the task to the front
                // and removes the activities above it, and finish() closes this screen in either
                // case.
                activityMainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activityMainIntent.putExtra("target", "index");
                startActivity(activityMainIntent);
                finish();
                break;
            case 2:// 好友砍价
                activityMainIntent = new Intent(GetCoinActivity.this, HomeActivity.class);
                activityMainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activityMainIntent.putExtra("target", "index");
                startActivity(activityMainIntent);
                finish();
                break;
            case 3:// 订单评价
                Intent intent = new Intent(GetCoinActivity.this, CompletedOrdersActivity.class);
                intent.putExtra("start_page", 2);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
