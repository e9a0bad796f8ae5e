/*
 * Shows the invite-a-friend screen: a grid of share channel buttons, a banner image and a numbered
 * list of rules fetched from the recommend page API, and the logged-in user's coin count with the
 * amount highlighted. onViewCreated drives everything. It resets inviteUrl from Config, sizes and
 * builds the buttons, then appends the user's share code to inviteUrl. The code comes from
 * preferences or, when none is stored, from a profile request that also caches it. Each share
 * button calls doShare, which sends inviteUrl to WeChat, the WeChat timeline or QQ and logs the
 * channel. Shares made before the profile request returns use the URL without the code.
 */
package com.telbero.android.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.welnelin.android.common.utils.DipUtil;
import com.welnelin.android.vendor.share.ShareUtils;
import com.welnelin.android.vendor.share.model.ShareInfo;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.MyProfileRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.base.GsonClient;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.model.AppConfig;
import com.telbero.android.model.Config;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.RecommendModel;
import com.telbero.android.model.ShareConfig;
import com.telbero.android.model.ShareModel;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.RecommendRecordsActivity;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.share.QQUtils;
import com.telbero.android.utils.share.WeChatUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * View fields are filled by the binding in onCreateView, so they are null before that and after
 * unbind.
 */
public class RecommendFriendFragment extends BaseFragment {
    @BindView(R.id.iv_share_image)
    public ImageView mShareImageView;
    @BindView(R.id.layout_body)
    public LinearLayout mLayoutBody;
    @BindView(R.id.tv_gain_gold)
    public TextView tvGainGold;
    @BindView(R.id.tv_desc)
    public TextView mDescView;
    /**
     * Assigned in onViewCreated before requestShareCode runs, which relies on it being set.
     */
    public RequestManager requestManager;
    /**
     * Pixel width of each share button, a quarter of the screen width; it stays 0 until
     * computeItemWidth runs, so that call must come before populateShareButtons.
     */
    public int itemWidth;
    /**
     * Overwritten by Config.getRecommendUrl() in onViewCreated before any share, and then
     * appendShareCodeToUrl concatenates the share code onto its end.
     */
    public String inviteUrl = "http://invite.shopapp.example/app/eombp?from=singlemessage&isappinstalled=1";
    /**
     * Empty string when nothing is cached, until the profile request returns one.
     */
    public String shareCode;

    public static Fragment newInstance() {
        return new RecommendFriendFragment();
    }

    /**
     * Each button gets width itemWidth, left and top margins equal to the btn_height_small
     * dimension, a right margin of 10 px and no bottom margin; a new object is made per call
     * because each child needs its own params.
     */
    public final LinearLayout.LayoutParams createButtonLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.btn_height_small), getResources().getDimensionPixelSize(R.dimen.btn_height_small), 10, 0);
        return layoutParams;
    }

    public void updateGainGoldText() {
        // With no logged-in user the text view keeps whatever its layout set.
        if (User.getLoggedInUser() == null) {
            return;
        }
        // Only the digit count of this string is used, to size the span. For example, a userCoin
        // of 1500 gives length 4, so the span runs from index 8 to 12, end exclusive.
        String beforeJinDou = "" + User.getLoggedInUser().userCoin;
        String afterJinDou = getString(R.string.recommend_tx_1) + User.getLoggedInUser().userCoin + getString(R.string.jin_dou);
        SpannableStringBuilder style = new SpannableStringBuilder(afterJinDou);
        // highlight the coin amount that follows the prefix text
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.highlight_yellow)), 8, beforeJinDou.length() + 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvGainGold.setText(style);
    }

    /**
     * For example, a 1080 px wide display gives itemWidth 1080 / 4 = 270.
     */
    public final void computeItemWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        itemWidth = displayMetrics.widthPixels / 4;
    }

    /**
     * Fetches the profile to get the share code. On success it caches the code under the same
     * nickName + "-user_ShareCode" key that onViewCreated reads, then appends it to inviteUrl.
     */
    public final void requestShareCode() {
        showProgressDialog(R.string.msg_loading_data);
        MyProfileRequest profileRequest = new MyProfileRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The fragment may have been detached while the request was in flight; in that
                // case the response is dropped and nothing is cached.
                if (getActivity() == null) {
                    return;
                }
                delayedDismissAndPost(null);
                Envelope<User> userEntity = GsonClient.getGson().fromJson(response, new TypeToken<Envelope<User>>() {
                }.getType());
                // A failed or empty envelope leaves shareCode as it was and inviteUrl without a
                // code.
                if (userEntity.isSuccess() && !userEntity.isEmpty()) {
                    shareCode = userEntity.data.shareCode;
                    PreferenceUtils.putString2(User.getLoggedInUser().nickName + "-user_ShareCode", shareCode);
                    appendShareCodeToUrl();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHandler.handleError(getActivity(), error);
            }
        });
        requestManager.execute(profileRequest);
    }

    /**
     * Appends on every call, so it must run once per reset of inviteUrl; onViewCreated calls it
     * either directly or through the request, never both.
     */
    public final void appendShareCodeToUrl() {
        inviteUrl += shareCode;
    }

    /**
     * Clearing first keeps a repeated call from adding a second set of rows.
     */
    public final void populateShareButtons() {
        if (mLayoutBody.getChildCount() > 0) {
            mLayoutBody.removeAllViews();
        }
        List<ShareModel> shareModels = ShareModel.getModelList();
        LinearLayout layout = null;
        // Buttons go into horizontal rows of three. For example, five models give one row of three
        // and one row of two.
        for (int i = 0; i < shareModels.size(); i++) {
            final ShareModel model = shareModels.get(i);
            // The first pass has i = 0, so layout is always created before it is first used below.
            if (i % 3 == 0) {
                layout = new LinearLayout(getActivity());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.item_margin_big), 0, 0);
                layout.setLayoutParams(layoutParams);
                mLayoutBody.addView(layout);
            }
            // Inflated with no parent, so the item's own layout params are replaced by
            // createButtonLayoutParams when it is added.
            View item = getActivity().getLayoutInflater().inflate(R.layout.item_share_app, null);
            TextView textView = (TextView) item.findViewById(R.id.tv_share_channel);
            ImageView imageView = (ImageView) item.findViewById(R.id.iv_share_channel);
            textView.setText(model.nameRes);
            imageView.setImageResource(model.iconRes);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doShare(model);
                }
            });
            layout.addView(item, createButtonLayoutParams());
        }
    }

    /**
     * The ShareInfo defaults to a web share of inviteUrl with the launcher icon; only the WeChat
     * branch uses it. The other branches pass their own text and inviteUrl straight to their
     * helpers.
     */
    public final void doShare(ShareModel model) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.title = "【乐享汇】吃喝玩乐底价全部1块钱，强烈推荐你使用！";
        shareInfo.desc = "体验大餐美食，享受甜品咖啡，尽在乐享汇，底价1块钱，优惠到没朋友，首单还送500金币！快来使用！";
        shareInfo.target = inviteUrl;
        shareInfo.resId = R.drawable.ic_launcher;
        shareInfo.shareType = "web";
        switch (model.client) {
            case WECHAT:
                ShareConfig shareConfig = AppConfig.getShareConfig();
                // With no share config loaded, the method returns here, so nothing is shared and
                // the analytics event below is not sent.
                if (shareConfig == null) {
                    return;
                }
                // The mini program mode turns the share into a mini share whose path is built from
                // shareCode, so an empty code gives a path with no code.
                if (shareConfig.isMini()) {
                    shareInfo.shareType = "mini";
                    shareInfo.userName = shareConfig.getMiniId();
                    shareInfo.path = shareConfig.getLoginPath(shareCode);
                }
                ShareUtils.share(getActivity(), shareInfo, "wexin");
                break;
            case WECHAT_TIMELINE:
                Drawable drawable = getResources().getDrawable(R.drawable.ic_wechat_share_new);
                // The cast requires this drawable resource to be a bitmap; any other drawable type
                // throws ClassCastException.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                WeChatUtils.getInstance(getActivity()).shareWebpageUrl(bitmap,
                        "在乐享汇抢美食，底价全部1块钱，这力度太大！必须推荐给你！", "乐享汇, 全球首创砍价APP", inviteUrl, true);
                break;
            case QQ:
                QQUtils.getInstance(getActivity()).shareWebToQQ(getActivity(),
                        "【乐享汇】吃喝玩乐底价全部1块钱，强烈推荐你使用！",
                        "体验大餐美食，享受甜品咖啡，尽在乐享汇，底价1块钱，优惠到没朋友，首单还送500金币！快来使用！",
                        inviteUrl, "http://www.shopapp.example/images/logo.png");
                break;
        }
        // Reached for every channel except the WeChat branch's early return, including channels
        // that match no case and share nothing.
        UmengEventWrapper.onRecommendFriends(getActivity(), model.getShareChannelName());
    }

    @OnClick(R.id.tv_recommend_records)
    public void toRecommendRecord() {
        startActivity(new Intent(getActivity(), RecommendRecordsActivity.class));
        // Runs after startActivity so the transition applies to the activity just launched.
        ActivityTransitions.exitTransition(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recommend_friend, container, false);
        // Binding fills the view fields and the records click handler; everything in onViewCreated
        // depends on it.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestManager = RequestManager.getInstance();
        // Resetting here keeps the share code from being appended to a URL that already holds one
        // when the view is created again.
        inviteUrl = Config.getRecommendUrl();
        computeItemWidth();
        populateShareButtons();
        User user = User.getLoggedInUser();
        String nickName = user == null ? "" : user.nickName;
        // An empty nickname falls back to the key "-user_ShareCode", so users without a login
        // share one cached entry.
        shareCode = PreferenceUtils.getString(nickName + "-" + "user_ShareCode", "");
        if (TextUtils.isEmpty(shareCode)) {
            requestShareCode();
        } else {
            appendShareCodeToUrl();
        }
        // This second progress dialog is dismissed by the page info callback below; the profile
        // request dismisses its own.
        showProgressDialog(null);
        Map<String, Object> map = new HashMap<>();
        ApiManager.get2("api/recommend/page/info", map, new ApiResultListener<RecommendModel>() {
            @Override
            public void onResult(Envelope<RecommendModel> envelope) {
                // Dismissed before the success check so a failed response does not leave the
                // dialog showing.
                delayedDismissAndPost(null);
                if (!envelope.isSuccess()) {
                    return;
                }
                // Callbacks that arrive after the activity has gone or is finishing stop here
                // before touching views.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                RecommendModel data = envelope.data;
                if (data == null) {
                    return;
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mShareImageView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The banner is resized to full width with a height from the 620:227 ratio, even
                // when no image URL comes back.
                layoutParams.height = DipUtil.getHeightByRatio(getActivity(), 620, 227);
                mShareImageView.setLayoutParams(layoutParams);
                if (!TextUtils.isEmpty(data.getImg())) {
                    Glide.with(mShareImageView)
                            .load(data.getImg())
                            .into(mShareImageView);
                }
                // With no rule lines the description keeps its previous text.
                if (data.getOfficial() == null || data.getOfficial().isEmpty()) {
                    return;
                }
                StringBuilder builder = new StringBuilder();
                int index = 0;
                // Numbers lines from 1, each ending in a newline. For example, ["a", "b"] becomes
                // "1. a\n2. b\n".
                for (String item : data.getOfficial()) {
                    builder.append(index + 1);
                    builder.append(". ");
                    builder.append(item);
                    builder.append("\n");
                    index++;
                }
                mDescView.setText(builder.toString());
            }
        }, RecommendModel.class);
        // Runs at once rather than in a callback, so it shows the coin count held by the cached
        // user.
        updateGainGoldText();
    }

}
