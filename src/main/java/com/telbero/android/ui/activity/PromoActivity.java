/*
 * Shows one branch's promotions in a pull-to-refresh list and keeps them current. onCreate reads
 * the branch id and name from the extras (finishing at once if there are none) and sets up the
 * adapter over arrayListPromo. Pulling down sends a full-list request. Returning from the promo
 * screen with RESULT_OK instead sends a single-update request that refreshes the entry at the
 * returned position, while result code 20 puts the list back into its refreshing state. Responses
 * are parsed with Gson in a background task, and the result is applied in onPostExecute.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;
import com.telbero.android.api.PromoListRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Promo;
import com.telbero.android.model.PromoList;
import com.telbero.android.ui.adapter.PromoListAdapter;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.VolleyErrorHandler;

import java.util.ArrayList;

public class PromoActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	@BindView(R.id.pull_to_refresh_listview)
	public PullToRefreshListView pullToRefreshListview;
	public PromoListAdapter promoListAdapter;
	public String branchName;
	public PromoList promoData;

	public ArrayList<Promo> arrayListPromo;
	public Promo result;

	/**
	 * Index of the promo reported back through onActivityResult; it is -1 when the result intent
	 * lacks it.
	 */
	public int position;
	public int branchId;
	public static final String BRANCH_ID_TAG = "branch_id";
	public static final String BRANCH_NAME_TAG = "branch_name";

	public RequestManager mRequestManager;
	/**
	 * Request code matched in onActivityResult to trigger the single-entry update.
	 */
	public static final int PROMO_TAG = 100;

	/**
	 * 获取优惠列表
	 */
	private PromoListRequest buildPromoListRequest(final boolean isSingleUpdate) {
		// isSingleUpdate chooses between replacing the whole list and merging one refreshed promo
		// at position.
		PromoListRequest.Builder builder = new PromoListRequest.Builder();
		builder.setBranchId(branchId);
		builder.setListener(new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<PromoList>>() {
					@Override
					public Envelope<PromoList> doInBackground(Object... params) {
						// Parsing runs off the main thread; the TypeToken keeps the generic
						// Envelope<PromoList> type for Gson.
						return new Gson().fromJson(response, new TypeToken<Envelope<PromoList>>() {}.getType());
					}

					@Override
					public void onPostExecute(Envelope<PromoList> promoListEnvelope) {
						delayedDismissAndPost(new Runnable() {
							@Override
							public void run() {
							}
						});
						// If the envelope fails or carries no data, the status message is shown
						// and the list is left unchanged.
						if (promoListEnvelope.isSuccess()) {
							if (promoListEnvelope.data != null ) {
								// A full refresh replaces the list contents and also hands the new
								// PromoList to the adapter.
								if (!isSingleUpdate) {
									arrayListPromo.clear();
									promoData = promoListEnvelope.data;
									if (promoData.promoDataList != null) {
										arrayListPromo.addAll(promoData.promoDataList);
									}
									promoListAdapter.setPromoData(promoData);
									promoListAdapter.notifyDataSetChanged();
								} else {
									// When the server list is null, the local list is emptied and
									// the method returns before onRefreshComplete is reached.
									if (promoListEnvelope.data.promoDataList == null) {
										arrayListPromo.clear();
										promoListAdapter.notifyDataSetChanged();
										return;
									}
									// Position must be valid in both lists; for example, position
									// 3 needs at least four entries on the server and four
									// locally.
									if (position >=0 &&  position < promoListEnvelope.data.promoDataList.size() && position < arrayListPromo.size()) {
										result = promoListEnvelope.data.promoDataList.get(position);
										Promo currentPromo = arrayListPromo.get(position);
										// If the same index still holds the same id, that promo is
										// updated in place.
										if (result.getId() == currentPromo.getId()) {
											currentPromo.updateWith(result);
											promoListAdapter.notifyDataSetChanged();
										} else {
											// Otherwise the server list is searched by id and
											// every match is merged into currentPromo; if there is
											// no match, nothing changes.
											for (int i = 0; i < promoListEnvelope.data.promoDataList.size(); i++) {
												if (currentPromo.getId() == promoListEnvelope.data.promoDataList.get(i).getId()) {
													result = promoListEnvelope.data.promoDataList.get(i);
													currentPromo.updateWith(result);
													promoListAdapter.notifyDataSetChanged();
												}
											}
										}
									} else {
										// An out-of-range position, including -1, falls back to
										// replacing the list; promoData and the adapter's
										// PromoList are not reassigned on this path.
										arrayListPromo.clear();
										arrayListPromo.addAll(promoListEnvelope.data.promoDataList);
										promoListAdapter.notifyDataSetChanged();
									}
								}
							} else {
								ToastUtils.showMessageToast(promoListEnvelope.status.message);
							}
						} else {
							ToastUtils.showMessageToast(promoListEnvelope.status.message);
						}
						pullToRefreshListview.onRefreshComplete();
					}
				});
			}
		});
		builder.setErrorListener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				delayedDismissAndPost(new Runnable() {
					@Override
					public void run() {
					}
				});
				// If the list view is null, error handling and refresh completion are skipped.
				if (pullToRefreshListview == null) {
					return;
				}
				VolleyErrorHandler.handleError(PromoActivity.this, error);
				pullToRefreshListview.onRefreshComplete();
			}
		});

		return builder.build();
	}

	public void getRefreshView() {
		pullToRefreshListview.setRefreshing(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case PROMO_TAG:
				if (resultCode == RESULT_OK) {
					// The -1 default routes the update to the replace-all fallback.
					position = data.getIntExtra("position", -1);
					showProgressDialog("");
					PromoListRequest request = buildPromoListRequest(true);
					mRequestManager.execute(request);
				} else if (resultCode == 20) {
					getRefreshView();
				}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The custom transition is applied after the default back handling finishes the activity.
		ActivityTransitions.enterTransition(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promo);
		ButterKnife.bind(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigation_arrow_back);
		// Without extras there is no branch to load, so the activity finishes and setup is
		// skipped.
		if (getIntent().getExtras() == null) {
			finish();
			return;
		}
		pullToRefreshListview.setOnRefreshListener(this);
		pullToRefreshListview.setScrollingWhileRefreshingEnabled(false);
		mRequestManager = RequestManager.getInstance();
		branchName = getIntent().getExtras().getString(BRANCH_NAME_TAG);
		// Bundle.getInt yields 0 when the key is absent.
		branchId = getIntent().getExtras().getInt(BRANCH_ID_TAG);
		promoData = new PromoList();
		arrayListPromo = new ArrayList<Promo>();
		promoListAdapter = new PromoListAdapter(this, arrayListPromo, branchName);
		pullToRefreshListview.setAdapter(promoListAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Nothing is inflated, so the options menu has no items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Routing through onBackPressed applies the transition; the event still continues to
			// the superclass afterwards.
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		PromoListRequest request = buildPromoListRequest(false);
		mRequestManager.execute(request);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

}
