/*
 * Shows a paged list of orders of the type passed in the arguments. A pull-down loads the first
 * page and a pull-up loads the page after the stored lastEnvelope. A long press opens a delete
 * dialog, and its callback sends a cancel request. On success the order is removed from local
 * storage in the background and then from the list. The orders list is shared state: the adapter,
 * the click handlers and the response handlers all work on that one instance. A return from the
 * detail screen marks the returned order as commented.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;
import com.telbero.android.api.CancelPendingOrderRequest;
import com.telbero.android.api.OrdersRequestCopy;
import com.telbero.android.api.RequestManager;
import com.telbero.android.dao.OrderProviderHelper;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Order;
import com.telbero.android.ui.activity.OrderDescriptionActivity;
import com.telbero.android.ui.adapter.CompletedOrderAdapter;
import com.telbero.android.ui.widget.OrderDeleteDialogFragment;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.VolleyErrorHandler;

import java.util.ArrayList;
import java.util.List;

/** 待评价订单列表. */
public class PendingReviewsFragment extends BaseFragment
    implements PullToRefreshBase.OnRefreshListener2<ListView> {

  /**
   * Set by ButterKnife.bind in onCreateView and set to null by unbind in onDestroyView, so it can
   * be used only between those two calls.
   */
  @Bind(R.id.pull_to_refresh_listview)
  PullToRefreshListView mListView;

  private RequestManager requestManager;
  /**
   * Paging cursor: null makes the next request send lastId 0 and makes its response replace the
   * rows, otherwise its pagination.lastId is sent as the start of the next page.
   */
  private Envelope lastEnvelope;
  private CompletedOrderAdapter adapter;
  /**
   * Backs the adapter directly: rows are changed in this same instance and notifyDataSetChanged is
   * called afterwards.
   */
  private List<Order> orders;
  private View emptyView;
  private String orderType;
  /**
   * Holds the order chosen in the dialog until the cancel response is handled; the request id and
   * both response paths read this field, not a captured copy.
   */
  private Order orderToDelete;
  private OrderDeleteDialogFragment.OnDeleteClick deleteClickListener =
      new OrderDeleteDialogFragment.OnDeleteClick() {
        @Override
        public void onDelete(Order order) {
          // Must be stored before the request is built, because createCancelOrderRequest reads
          // orderToDelete.id.
          orderToDelete = order;
          showProgressDialog("正在删除订单...");
          RequestManager.from(getActivity()).add(createCancelOrderRequest());
        }
      };

  /**
   * orderType travels in the arguments bundle and is read back in onViewCreated, so it is still
   * there when the fragment is recreated.
   */
  public static Fragment newInstance(String orderType) {
    PendingReviewsFragment pendingReviewsFragment = new PendingReviewsFragment();
    Bundle bundle = new Bundle();
    bundle.putString("orderType", orderType);
    pendingReviewsFragment.setArguments(bundle);
    return pendingReviewsFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_pending_reviews, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Assumes non-null arguments, which holds when the fragment is made through newInstance.
    orderType = getArguments().getString("orderType");
    requestManager = RequestManager.from(getActivity());
    mListView.setOnRefreshListener(this);
    mListView.setScrollingWhileRefreshingEnabled(false);
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // index 0 = header view
        Order orderTag = orders.get(i - 1);
        Intent intent = new Intent(getActivity(), OrderDescriptionActivity.class);
        intent.putExtra("orderTag", orderTag);
        intent.putExtra("countDownTag", true);
        // Request code 111 is matched in onActivityResult, which marks the returned order as
        // commented.
        startActivityForResult(intent, 111);
        ActivityTransitions.applyTransition(getActivity());
      }
    });

    mListView.setOnItemLongClickLostner(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Uses the same offset of one as the click handler, because position 0 is the header.
        Order orderTag = orders.get(i - 1);
        // The dialog is given the order so that onDelete can hand that same order back through
        // deleteClickListener.
        OrderDeleteDialogFragment.create(getActivity(), getActivity().getSupportFragmentManager())
                                 .setItemName(orderTag.itemName)
                                 .build()
                                 .setOrder(orderTag)
                                 .setOnDeleteClick(deleteClickListener);
        // Returning true consumes the long press, so the plain item click does not fire as well.
        return true;
      }
    });

    // The list and adapter are created after the handlers are set; the handlers read orders only
    // when a row is tapped, and by then it exists.
    orders = new ArrayList<>();
    adapter = new CompletedOrderAdapter(getActivity(), orders);
    mListView.setAdapter(adapter);
  }

  private CancelPendingOrderRequest createCancelOrderRequest() {
    return new CancelPendingOrderRequest(orderToDelete.id, new Response.Listener<String>() {
      @Override
      public void onResponse(final String s) {
        // JSON parsing and the database delete run off the main thread; list and toast updates
        // wait for onPostExecute.
        CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<Object>>() {
          @Override
          protected Envelope<Object> doInBackground(Object... params) {
            Envelope<Object> envelope =
                new Gson().fromJson(s, new TypeToken<Envelope<Object>>() {}.getType());
            Activity activity = getActivity();
            // Deletes the local copy only if the server reported success and the fragment is still
            // attached, because deleteOrder needs the activity as its context.
            if (envelope.isSuccess() && activity != null) {
              OrderProviderHelper.deleteOrder(activity, orderToDelete);
            }
            return envelope;
          }

          @Override
          protected void onPostExecute(final Envelope<Object> envelope) {
            delayedDismissAndPost(new Runnable() {
              @Override
              public void run() {
                if (envelope.isSuccess()) {
                  Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                  // Removes only the first row whose id matches, then stops; for ids 7, 9, 9 and a
                  // deleted id of 9, only index 1 goes.
                  for (int i = 0; i < orders.size(); i++) {
                    if (orderToDelete.id == orders.get(i).id) {
                      orders.remove(i);
                      break;
                    }
                  }
                  adapter.notifyDataSetChanged();
                } else {
                  // On failure the server's status message is shown and the rows are left as they
                  // were.
                  Toast.makeText(getActivity(), envelope.status.message, Toast.LENGTH_SHORT).show();
                }
              }
            });
          }
        });
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(final VolleyError volleyError) {
        // Skips the error display once the fragment is detached, because the handler needs the
        // activity.
        if (getActivity() != null) {
          delayedDismissAndPost(new Runnable() {
            @Override
            public void run() {
              VolleyErrorHandler.handle(getActivity(), volleyError);
            }
          });
        }
      }
    });
  }

  @Override
  public void onStop() {
    super.onStop();
    // The queue can be null here; when it exists, any queued request carrying this tag is
    // cancelled so its listener is not called after the stop.
    if (requestManager.getQueue() != null) {
      requestManager.getQueue().cancelAll("pending_reviews_request_tag");
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // From here until the next onCreateView, mListView is null.
    ButterKnife.unbind(this);
  }

  private OrdersRequestCopy createOrdersRequest() {
    // Sends 0 for a first page; otherwise it sends the previous page's pagination.lastId, so a
    // stored lastId of 532 makes this request send 532.
    return new OrdersRequestCopy(orderType, lastEnvelope == null ? 0 : lastEnvelope.pagination.lastId,
                                 new Response.Listener<String>() {
              @Override
              public void onResponse(final String s) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<List<Order>>>() {
                  @Override
                  protected Envelope<List<Order>> doInBackground(Object... params) {
                    return new Gson().fromJson(s, new TypeToken<Envelope<List<Order>>>() {}.getType());
                  }

                  @Override
                  protected void onPostExecute(Envelope<List<Order>> listEnvelope) {
                    // Drops the result if the fragment is detached, because the steps below need
                    // the activity.
                    if (getActivity() == null) {
                      return;
                    }
                    mListView.onRefreshComplete();
                    // Resets the list to pull-from-start each time; pull-up is offered again only
                    // through setHasMore below, which is reached only for a non-empty successful
                    // page.
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (listEnvelope.isSuccess()) {
                      // An empty page shows the empty view and returns early. An empty first page
                      // clears the rows; otherwise existing rows and lastEnvelope stay as they
                      // were. A later pull-up then sends the same lastId again.
                      if (listEnvelope.data == null || listEnvelope.data.size() == 0) {
                        if (lastEnvelope == null) {
                          orders.clear();
                          adapter.notifyDataSetChanged();
                        }
                        showEmptyView();
                        return;
                      }
                      // A pull-down has set lastEnvelope to null, so a first page replaces the
                      // rows and each later page appends to them.
                      if (lastEnvelope == null) {
                        orders.clear();
                      }
                      orders.addAll(listEnvelope.data);
                      adapter.notifyDataSetChanged();
                      // Storing this envelope moves the cursor forward for the next pull-up.
                      lastEnvelope = listEnvelope;
                      mListView.setHasMore(lastEnvelope.pagination.hasMore);
                    } else {
                      Toast.makeText(getActivity(), listEnvelope.status.message,
                                     Toast.LENGTH_SHORT).show();
                    }
                  }
                });
              }
            }, new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError volleyError) {
                // On a network error the refresh indicator stops and the empty view is set, while
                // the rows and the cursor stay as they were.
                mListView.onRefreshComplete();
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                showEmptyView();
              }
            }
    );
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a successful return from the screen opened with code 111 is handled, and data must be
    // non-null in that case.
    if (resultCode == Activity.RESULT_OK && requestCode == 111) {
      int orderId = data.getIntExtra("orderId", 0);
      // getIntExtra returns 0 when the extra is missing, so 0 means there is nothing to mark.
      if (orderId != 0) {
        for (Order order : orders) {
          if (order.id == orderId) {
            // Changes the order object in place, so the adapter redraws from the same list without
            // a reload.
            order.isCommented = true;
            adapter.notifyDataSetChanged();
            break;
          }
        }
      }
    }
  }

  private void showEmptyView() {
    // Each call inflates a new empty view, which replaces the previous one on the list.
    emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.no_orders_empty_view, null);
    mListView.setEmptyView(emptyView);
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    // Clearing the cursor makes the request send lastId 0 and makes its response replace the rows.
    lastEnvelope = null;
    requestManager.add(createOrdersRequest());
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    // Keeps lastEnvelope, so the request continues after the last loaded page.
    requestManager.add(createOrdersRequest());
  }
}
