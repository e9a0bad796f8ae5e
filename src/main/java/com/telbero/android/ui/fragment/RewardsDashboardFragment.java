/*
 * Shows the user's coin balance and activity counts and sends button taps to related screens,
 * asking for login when needed. Each onStart with a logged-in user calls onRefresh, which sends a
 * tagged CoinRequest; a successful response stores coin and fills the text views. An
 * AuthFailureError sets authFailed, which makes isLoggedIn false, so the buttons open
 * LoginActivity with code 1000 instead. A successful login clears the flag and reloads. The
 * exchange screen returns the new balance through code 1001, and pending requests are cancelled by
 * tag in onStop and onDetach.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telbero.android.R;
import com.telbero.android.api.CoinRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.Coin;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.CoinAllRecordsActivity;
import com.telbero.android.ui.activity.CoinsExchangeActivity;
import com.telbero.android.ui.activity.FootprintsActivity;
import com.telbero.android.ui.activity.LoginActivity;
import com.telbero.android.ui.activity.PendingReviewActivity;
import com.telbero.android.ui.activity.RecommendFriendActivity;
import com.telbero.android.utils.ActivityTransitions;

public class RewardsDashboardFragment extends BaseFragment
	implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	@BindView(R.id.pull_refresh_scrollview)
	PullToRefreshScrollView mScrollView;
	@BindView(R.id.coins_count)
	TextView tvCount;
	@BindView(R.id.total_earnings)
	TextView tvTotalEarning;
	@BindView(R.id.percentage_of_players)
	TextView tvPercent;
	@BindView(R.id.active_count)
	TextView tvActiveCount;
	@BindView(R.id.invite_count)
	TextView tvInviteCount;
	@BindView(R.id.review_count)
	TextView tvReviewCount;
	private Coin coin;
	private RequestManager requestManager;
	private Unbinder unbinder;
	/**
	 * True after a request fails with AuthFailureError; it overrides a stored user in isLoggedIn
	 * until a response succeeds or a login returns RESULT_OK.
	 */
	private boolean authFailed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so that onCreateOptionsMenu is called, where the location item is hidden on this
		// screen.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_rewards_dashboard, container, false);
		unbinder = ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mScrollView.setOnRefreshListener(this);
		requestManager = RequestManager.getInstance();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isLoggedIn()) {
			// Passes null because onRefresh never reads its refreshView argument.
			onRefresh(null);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// requestManager is assigned only in onViewCreated, so it is still null if the view was
		// never created.
		if (requestManager != null) {
			requestManager.getRequestQueue().cancelAll("rewardsRequestTag");
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.findItem(R.id.action_select_location).setVisible(false);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A user who is bound but not logged in gets no request; the spinner is stopped so the
		// pull gesture still ends.
		if (!isLoggedIn() && User.isBindAndNotLogin()) {
			// 已绑定但未登录
			mScrollView.onRefreshComplete();
			return;
		}
		CoinRequest request = new CoinRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Any response that reaches this listener clears the auth failure, even one whose
				// status is not success.
				authFailed = false;
				try {
					Gson gson = new Gson();
					Envelope<Coin> envelope = gson.fromJson(response,
						new TypeToken<Envelope<Coin>>() {}.getType());
					// A failed status leaves the previous coin and views unchanged.
					if (envelope.isSuccess()) {
						coin = envelope.data;
						updateViews();
					}
				} catch (Exception e) {

				}
				// Runs after the try block whether the parse succeeded or threw, so the spinner
				// always stops.
				mScrollView.onRefreshComplete();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mScrollView.onRefreshComplete();
				if (error instanceof AuthFailureError) {
					authFailed = true;
				}
			}
		});
		request.setTag("rewardsRequestTag");
		requestManager.addRequest(request);
	}

	private void updateViews() {
		if (coin == null) {
			return;
		}
		// Counts are shown as plain numbers; for example, currentCoin 120 shows as "120". The last
		// three fields are passed into the format strings.
		tvCount.setText(String.valueOf(coin.currentCoin));
		tvTotalEarning.setText(String.valueOf(coin.totalCoin));
		tvPercent.setText(coin.getPercent());
		tvActiveCount.setText(getString(R.string.active_format, coin.loginCounts));
		tvInviteCount.setText(getString(R.string.invitation_format, coin.recommendCounts));
		tvReviewCount.setText(getString(R.string.review_format, coin.commentCounts));
	}

	@OnClick(R.id.footprint_btn)
	void toFootPrint() {
		if (isLoggedIn()) {
			startActivity(new Intent(getActivity(), FootprintsActivity.class));
			ActivityTransitions.applyOpenTransition(getActivity());
		} else {
			promptLogin();
		}
	}

	@OnClick(R.id.total_earnings)
	void toAllRecords() {
		startActivity(new Intent(getActivity(), CoinAllRecordsActivity.class));
		ActivityTransitions.applyOpenTransition(getActivity());
	}

	@OnClick(R.id.invite_friends_btn)
	void toRecommend() {
		if (isLoggedIn()) {
			startActivity(new Intent(getActivity(), RecommendFriendActivity.class));
			ActivityTransitions.applyOpenTransition(getActivity());
		} else {
			promptLogin();
		}
	}

	@OnClick(R.id.review_btn)
	void toPendingReview() {
		if (isLoggedIn()) {
			startActivity(new Intent(getActivity(), PendingReviewActivity.class));
			ActivityTransitions.applyOpenTransition(getActivity());
		} else {
			promptLogin();
		}
	}

	@OnClick(R.id.exchange_balance_btn)
	void toExchange() {
		if (isLoggedIn()) {
			// The exchange screen needs the current balance, so the button does nothing until a
			// first load has set coin.
			if (coin == null) {
				return;
			}
			Intent intent = new Intent(getActivity(), CoinsExchangeActivity.class);
			intent.putExtra("currentCoins", coin.currentCoin);
			startActivityForResult(intent, 1001);
			ActivityTransitions.applyOpenTransition(getActivity());
		} else {
			promptLogin();
		}
	}

	private void promptLogin() {
		if (User.isBindAndNotLogin() || authFailed) {
			// Both paths open LoginActivity with code 1000, which onActivityResult handles.
			startActivityForResult(new Intent(getActivity(),
				LoginActivity.class), 1000);
			ActivityTransitions.applyOpenTransition(getActivity());
		} else {
			startActivityForResult(new Intent(getActivity(),
				LoginActivity.class), 1000);
			ActivityTransitions.applyOpenTransition(getActivity());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 1000:
				// onStart has already reloaded unless the last request failed authentication.
				if (authFailed) {
					authFailed = false;
					onRefresh(null);
				}
				break;
			case 1001:
				// The exchange screen returns the new balance under "exchangeResultTag", and only
				// the count view is updated from it.
				int coins = data.getExtras().getInt("exchangeResultTag");
				coin.currentCoin = coins;
				tvCount.setText(String.valueOf(coin.currentCoin));
				break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		requestManager.getRequestQueue().cancelAll("rewardsRequestTag");
	}

	/**
	 * A user counts as logged in only if one is stored and the last coin request did not fail
	 * authentication.
	 */
	private boolean isLoggedIn() {
		return User.getLoggedInUser() != null && !authFailed;
	}
}
