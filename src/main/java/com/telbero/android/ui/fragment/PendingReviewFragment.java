/*
 * Shows a paged, pull-to-refresh list of orders of one type and lets the user open an order's
 * details or delete it with a long press. A pull-down clears lastEnvelope and loads the first
 * page, and a pull-up loads the page after lastEnvelope's lastId. Each response is parsed with
 * Gson on an AsyncTask and merged into the orders list that the adapter also reads. A delete
 * stores selectedOrder and sends a cancel request; on success the order is removed from local
 * storage and from the list. Orders closed on the details screen come back through
 * onActivityResult with code 111 and are dropped from the list as well.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.telbero.android.api.CancelPendingOrderRequest;
import com.telbero.android.api.OrdersByTypeRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.dao.OrderProviderHelper;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Order;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.OrderDescriptionActivity;
import com.telbero.android.ui.adapter.OrderCompletedAdapter;
import com.telbero.android.ui.widget.OrderDeleteDialogFragment;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.VolleyErrorHandler;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PendingReviewFragment extends BaseFragment
		implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Tags every page request so that onDestroyView can cancel the ones still pending.
	 */
	private static final String REQUEST_TAG = "pending_reviews_request_tag";
	@BindView(R.id.pull_to_refresh_listview)
	PullToRefreshListView mListView;
	private OrderCompletedAdapter adapter;
	/**
	 * This is the same list object given to the adapter, so every change to it must be followed by
	 * adapter.notifyDataSetChanged().
	 */
	private List<Order> orders;
	/**
	 * Set in onDelete and read again when the cancel response arrives, so it must still hold the
	 * order being deleted until that callback has run.
	 */
	private Order selectedOrder;
	/**
	 * Holds the last successful page response; null means the next request loads the first page
	 * and replaces the list instead of appending to it.
	 */
	private Envelope lastEnvelope;
	private RequestManager requestManager;
	private String orderType;
	private boolean fromCoin;
	private View emptyView;

	/**
	 * Runs after the user confirms in the delete dialog: it shows a progress dialog and queues a
	 * cancel request built from the order it was given.
	 */
	private OrderDeleteDialogFragment.OnDeleteClick deleteClickListener =
			new OrderDeleteDialogFragment.OnDeleteClick() {

				@Override
				public void onDelete(Order order) {
					// 删除订单
					selectedOrder = order;
					showProgressDialog("正在删除订单...");
					RequestManager.getInstance().addRequest(buildCancelRequest());
				}
			};

	/**
	 * The argument keys "orderType" and "isFromCoin" must match the ones read in onViewCreated,
	 * which calls getArguments without a null check.
	 */
	public static Fragment newInstance(String orderType, boolean fromCoin) {
		Fragment fragment = new PendingReviewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("orderType", orderType);
		bundle.putBoolean("isFromCoin", fromCoin);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pending_reviews, container, false);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		orderType = bundle.getString("orderType");
		fromCoin = bundle.getBoolean("isFromCoin");
		requestManager = RequestManager.getInstance();
		mListView.setOnRefreshListener(this);
		mListView.setScrollingWhileRefreshingEnabled(false);
		mListView.setOnItemClickListener(
			new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The pull-to-refresh list reports positions offset by one from orders, so a
					// tap at position 1 maps to orders.get(0).
					Order order = orders.get(position - 1);
					Intent intent = new Intent(getActivity(), OrderDescriptionActivity.class);
					intent.putExtra("orderTag", order);
					intent.putExtra("countDownTag", true);
					// Request code 111 is matched in onActivityResult, which removes the order
					// whose id the details screen sends back.
					startActivityForResult(intent, 111);
					ActivityTransitions.applyOpenTransition(getActivity());
				}
		});
		mListView.setOnItemLongClickLostner(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Order order = orders.get(position - 1);
				// Only orders flagged canDelete get the delete dialog; the others get an
				// explanatory message. Returning true consumes the long press, so no normal click
				// follows it.
				if (order.canDelete) {
					OrderDeleteDialogFragment.createBuilder(getActivity(),
							 getActivity().getSupportFragmentManager())
							.setItemName(order.itemName)
							.show()
							.setOrder(order)
							.setOnDeleteClick(deleteClickListener);
				} else {
					SimpleDialogFragment.createBuilder(getActivity(),
							getActivity().getSupportFragmentManager())
							.setMessage(R.string.order_cannot_delete)
							.show();
				}
				return true;
			}
		});
		orders = new ArrayList<>();
		// The adapter receives the fragment, the shared list and both arguments; the list starts
		// empty until a pull gesture loads a page.
		adapter = new OrderCompletedAdapter(this, orders, orderType, fromCoin);
		mListView.setAdapter(adapter);
	}

	private CancelPendingOrderRequest buildCancelRequest() {
		return new CancelPendingOrderRequest(selectedOrder.id, new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				// Parsing and the local delete run off the main thread, and the list change runs
				// back on it in onPostExecute.
				CommonUtils.executeAsyncTask(new AsyncTask<Object, Void, Envelope<Object>>() {
					@Override
					protected Envelope<Object> doInBackground(Object... params) {
						return parseInBackground(params);
					}

					@Override
					protected void onPostExecute(Envelope<Object> objectEnvelope) {
						deliverResult(objectEnvelope);
					}

					@SuppressWarnings("unchecked")
					protected Envelope<Object> parseInBackground(Object... params) {
						// Runs on the background thread together with parsing, after the server
						// status is checked.
						Gson gson = new Gson();
						Envelope<Object> envelope = gson.fromJson(response, new TypeToken<Envelope<Object>>() {}.getType());
						Activity activity = getActivity();
						// The order is removed from local storage only when the server reports
						// success and the fragment is still attached, because the helper needs a
						// Context.
						if (envelope.isSuccess() && activity != null) {
							OrderProviderHelper.deleteOrder(activity, selectedOrder.id);
						}
						return envelope;
					}

					protected void deliverResult(final Envelope<Object> envelope) {
						// The success and failure paths both go through delayedDismissAndPost, as
						// the error listener does, so every outcome of the request shown in
						// onDelete passes through the same step.
						delayedDismissAndPost(new Runnable() {
							@Override
							public void run() {
								if (envelope.isSuccess()) {
									ToastUtils.show("删除成功");

									// Matches by id rather than by reference, removes the first
									// match and then stops, so the loop never keeps going over a
									// list that has just shrunk.
									for (int i = 0; i < orders.size(); i++) {
										if (selectedOrder.id == orders.get(i).id) {
											orders.remove(i);
											break;
										}
									}

									adapter.notifyDataSetChanged();
								} else {
									ToastUtils.show(envelope.status.message);
								}
							}
						});
					}
				});
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(final VolleyError error) {
				// If the fragment has detached there is no Context for the error handler, so the
				// error is dropped.
				if (getActivity() == null) {
					return;
				}
				delayedDismissAndPost(new Runnable() {
					@Override
					public void run() {
						VolleyErrorHandler.handleError(getActivity(), error);
					}
				});
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (requestManager.getRequestQueue() != null) {
			requestManager.getRequestQueue().cancelAll(REQUEST_TAG);
		}
	}

	private OrdersByTypeRequest buildOrdersRequest() {

		OrdersByTypeRequest.Builder builder = new OrdersByTypeRequest.Builder();
		// The first page sends "0". Later pages send the previous page's lastId; for example, a
		// first page that returned lastId 42 makes the pull-up request send "42".
		builder.setLastId(lastEnvelope == null ? "0" : String.valueOf(lastEnvelope.pagination.lastId));
		builder.setType(orderType);
		builder.setListener(new Response.Listener<String>() {

			@Override
			public void onResponse(final String response) {
				CommonUtils.executeAsyncTask(new AsyncTask<Object, Void, Envelope<List<Order>>>() {
					@Override
					protected Envelope<List<Order>> doInBackground(Object... params) {
						return parseInBackground(params);
					}

					@Override
					protected void onPostExecute(Envelope<List<Order>> envelope) {
						deliverResult(envelope);
					}

					@SuppressWarnings("unchecked")
					protected Envelope<List<Order>> parseInBackground(Object... params) {
						Gson gson = new Gson();
						return gson.fromJson(response, new TypeToken<Envelope<List<Order>>>() {
						}.getType());
					}

					protected void deliverResult(Envelope<List<Order>> envelope) {
						if (getActivity() == null) {
							return;
						}
						// Stops the refresh spinner and resets the mode before the result is
						// checked, so a failed status also ends the gesture.
						mListView.onRefreshComplete();
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						if (envelope.isSuccess()) {
							// An empty result counts as "no orders" only on the first page. An
							// empty later page falls through, adds nothing and still stores the
							// envelope.
							if ((envelope.data == null || envelope.data.size() == 0) &&
								lastEnvelope == null) {
								showEmptyView();
								return;
							} else {
								if (emptyView != null) {
									emptyView.setVisibility(View.GONE);
								}
								// Clearing the inner list's empty view keeps the placeholder from
								// appearing again while the list has data.
								mListView.getRefreshableView().setEmptyView(null);
							}

							if (lastEnvelope == null) {
								orders.clear();
							}
							if (envelope.data != null) {
								orders.addAll(envelope.data);
							}

							// Every order in the list, including orders from earlier pages, is
							// stamped with this response's server time.
							for (Order order : orders) {
								order.serverTime = envelope.status.serverTime;
							}

							adapter.notifyDataSetChanged();

							lastEnvelope = envelope;
							// The latest pagination decides whether a further pull-up is offered.
							mListView.setHasMore(lastEnvelope.pagination.hasMore);
						} else {
							ToastUtils.show(envelope.status.message);
						}
					}
				});
			}
		});
		builder.setErrorListener(new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error on any page goes to showEmptyView, which also clears the orders
				// already loaded.
				mListView.onRefreshComplete();
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				showEmptyView();
			}
		});
		return builder.build();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 111:
				int orderId = data.getIntExtra("orderId", 0);
				if (orderId == 0) {
					return;
				}
				// The method returns right after removing the order, so the for-each loop never
				// advances over the list it has just modified.
				for (Order order : orders) {
					if (order.id == orderId) {
						orders.remove(order);
						adapter.notifyDataSetChanged();
						return;
					}
				}
				break;
		}
	}

	private void showEmptyView() {
		// A new placeholder is inflated on each call. Its button goes back to HomeActivity with
		// CLEAR_TOP, which closes the activities above an existing HomeActivity.
		emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.no_review_empty_view, null);
		Button button = (Button) emptyView.findViewById(R.id.no_review_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				ActivityTransitions.applyOpenTransition(getActivity());
			}
		});
		// Clears the data first so the list is empty and the placeholder is the only thing shown.
		orders.clear();
		adapter.notifyDataSetChanged();
		mListView.setEmptyView(emptyView);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		lastEnvelope = null; // reset to the first page
		requestManager.addRequest((OrdersByTypeRequest) buildOrdersRequest().setTag(REQUEST_TAG));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		// Does not reset lastEnvelope, so buildOrdersRequest asks for the page after the last one
		// loaded.
		requestManager.addRequest((OrdersByTypeRequest) buildOrdersRequest().setTag(REQUEST_TAG));
	}
}
