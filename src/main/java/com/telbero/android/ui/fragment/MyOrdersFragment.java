/*
 * Shows the user's orders awaiting redemption in a pull-to-refresh list with pinned section
 * headers. A pull gesture sends a "redeem" orders request. A successful response is parsed off the
 * main thread, each order is stamped with the server time, the local order store is replaced, and
 * the list is rebuilt by reading that store back. Network failures fall back to the stored orders
 * or a login prompt, depending on whether a cookie preference is saved. Activity results and
 * feedback events edit the adapter's own lists in place and rewrite the store, and onStop cancels
 * queued requests under two tags.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.welnelin.android.arch.tracker.TrackerFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.extras.PinnedHeaderListView;
import com.telbero.android.R;
import com.telbero.android.api.OrdersByTypeRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.dao.OrderProviderHelper;
import com.telbero.android.event.OrderFeedbackEvent;
import com.telbero.android.model.CountdownsAndOrders;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Order;
import com.telbero.android.ui.activity.CompletedOrdersActivity;
import com.telbero.android.ui.activity.LoginActivity;
import com.telbero.android.ui.activity.OrderDescriptionActivity;
import com.telbero.android.ui.adapter.OrderToRedeemAdapter;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.DialogUtils;
import com.telbero.android.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class MyOrdersFragment extends TrackerFragment implements PullToRefreshBase.OnRefreshListener<PinnedHeaderListView> {

    /**
     * Found in onCreateView; onViewCreated and every later callback assume it is already set.
     */
    PullToRefreshPinnedHeaderListView pullToRefreshListView;

    /**
     * Shared between the background parse and the main-thread callbacks: it holds the last parsed
     * response, or a made-up envelope with code 10001 when parsing failed.
     */
    private Envelope<CountdownsAndOrders> ordersEnvelope;
    /**
     * Stays null until loadOrdersFromDb runs; item clicks and onEvent read it, and onEvent returns
     * early while it is null.
     */
    private OrderToRedeemAdapter adapter;

    public static Fragment newInstance() {
        Fragment fragment = new MyOrdersFragment();
        return fragment;
    }


    /**
     * Inflated anew each time an empty or not-logged-in state is shown and handed to the list; no
     * earlier view is reused.
     */
    private View emptyView;
    /**
     * Assigned in onViewCreated; the null check in onStop covers a stop that happens before that
     * assignment.
     */
    private RequestManager requestManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would never be invoked
        // for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_orders, container, false);

        pullToRefreshListView = (PullToRefreshPinnedHeaderListView) view.findViewById(R.id.layout_list_view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onRefresh uses this without a null check, so a refresh must not fire before this line
        // runs.
        requestManager = RequestManager.getInstance();

        pullToRefreshListView.setOnRefreshListener(this);

        // The pinned-header list reports clicks as a section plus a position within it, which
        // adapter.getItem maps to one Order; the Order is then passed whole as the "orderTag"
        // extra.
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int section, int position, long id) {
                Order order = adapter.getItem(section, position);
                Intent intent = new Intent(getActivity(), OrderDescriptionActivity.class);
                intent.putExtra("orderTag", order);
                getActivity().startActivity(intent);
                ActivityTransitions.applyOpenTransition(getActivity());
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int i, long lng) {

            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_my_orders, menu);
        // The redeemed-orders item is inflated but hidden, so this fragment never shows it.
        menu.findItem(R.id.action_redeemed_orders).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returns true only for the item handled here; every other id goes to the superclass.
        switch (id) {
            case R.id.action_redeemed_orders:
                openCompletedOrders();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void openCompletedOrders() {
        Intent intent = new Intent(getActivity(), CompletedOrdersActivity.class);
        getActivity().startActivity(intent);
        ActivityTransitions.applyOpenTransition(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (requestManager != null) {
            // Cancels queued requests under both tags, so their listeners do not run while the
            // fragment is stopped.
            requestManager.getRequestQueue().cancelAll("orders_request_tag");
            requestManager.getRequestQueue().cancelAll("order_refund_request_tag");
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
        // Each pull builds a new request; nothing stops a second pull from queuing another while
        // one is still pending.
        final OrdersByTypeRequest request = createOrdersRequest();
        requestManager.addRequest(request);
    }

    private OrdersByTypeRequest createOrdersRequest() {
        return new OrdersByTypeRequest("redeem",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String json) {
                        // Parsing and database writes run in doInBackground; onPostExecute then
                        // brings the result back to the main thread, where views may be touched.
                        CommonUtils.executeAsyncTask(new AsyncTask() {

                            @Override
                            protected Object doInBackground(Object[] params) {
                                return loadEnvelope(params);
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                onEnvelopeLoaded((Envelope<CountdownsAndOrders>) o);
                            }

                            // Returns null if the fragment is detached; otherwise it returns an
                            // envelope that always has a status, either the parsed one or a 10001
                            // placeholder.
                            protected Envelope<CountdownsAndOrders> loadEnvelope(Object... params) {
                                final Activity activity = getActivity();
                                if (activity == null) return null;
                                try {
                                    ordersEnvelope = new Gson().fromJson(json, new TypeToken<Envelope<CountdownsAndOrders>>() {
                                    }.getType());
                                    // A JSON body without a status object throws here, which the
                                    // catch turns into code 10001.
                                    if (ordersEnvelope.status == null) throw new IllegalStateException();
                                    // An error status comes without data: it goes on as sent, so
                                    // its message is shown.
                                    if (ordersEnvelope.status.code != 10000) return ordersEnvelope;

                                    // All orders from the three lists get the same
                                    // status.serverTime, so each order carries the server's clock
                                    // from this response; lists that are null or empty are
                                    // skipped.
                                    if (ordersEnvelope.data.normalOrders != null && !ordersEnvelope.data.normalOrders.isEmpty()) {
                                        for (Order order : ordersEnvelope.data.normalOrders) {
                                            order.serverTime = ordersEnvelope.status.serverTime;
                                        }
                                    }
                                    if (ordersEnvelope.data.countdownOrders != null && !ordersEnvelope.data.countdownOrders.isEmpty()) {
                                        for (Order order : ordersEnvelope.data.countdownOrders) {
                                            order.serverTime = ordersEnvelope.status.serverTime;
                                        }
                                    }
                                    if (ordersEnvelope.data.discountOrders != null && !ordersEnvelope.data.discountOrders.isEmpty()) {
                                        for (Order order : ordersEnvelope.data.discountOrders) {
                                            order.serverTime = ordersEnvelope.status.serverTime;
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any parse failure, including a success without data or a
                                    // response without status, becomes code 10001. onEnvelopeLoaded
                                    // then shows the empty view instead of an error alert.
                                    ordersEnvelope = new Envelope<CountdownsAndOrders>();
                                    Envelope.Status status = new Envelope.Status();
                                    status.code = 10001;
                                    ordersEnvelope.status = status;
                                }

                                // The store is cleared and refilled only for code 10000, so an
                                // error response or a parse failure leaves the previously stored
                                // orders untouched. Null lists are simply not inserted.
                                try {
                                    if (ordersEnvelope.status.code == 10000) {
                                        OrderProviderHelper.deleteAllOrders(activity);
                                        if (ordersEnvelope.data.normalOrders != null) {
                                            OrderProviderHelper.insertOrders(activity, ordersEnvelope.data.normalOrders);
                                        }
                                        if (ordersEnvelope.data.countdownOrders != null) {
                                            OrderProviderHelper.insertOrders(activity, ordersEnvelope.data.countdownOrders);
                                        }
                                        if (ordersEnvelope.data.discountOrders != null) {
                                            OrderProviderHelper.insertOrders(activity, ordersEnvelope.data.discountOrders);
                                        }
                                    }
                                } catch (NullPointerException e) {
                                }

                                return ordersEnvelope;
                            }

                            // Chooses the screen from the status code. Code 10000 shows stored
                            // orders, 10001 shows the empty view, and any other code, for example
                            // 20003, raises an alert with the server's message.
                            protected void onEnvelopeLoaded(Envelope<CountdownsAndOrders> ordersEnvelope) {

                                if (getActivity() == null) return;

                                // Stops the refresh spinner before branching, so all three
                                // outcomes end the pull gesture.
                                pullToRefreshListView.onRefreshComplete();

                                switch (ordersEnvelope.status.code) {
                                    case 10000:

                                        // The list is rebuilt from the store just written, not
                                        // from the envelope, so the screen shows exactly what was
                                        // saved.
                                        loadOrdersFromDb();

                                        break;
                                    case 10001:

                                        showEmptyView();

                                        break;
                                    default:
                                        DialogUtils.showAlert(getActivity(), getString(R.string.my_orders_error_alert), ordersEnvelope.status.message);
                                        break;
                                }
                            }


                        });
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The view may be gone if the error arrives after the fragment's view was torn
                // down.
                if(pullToRefreshListView != null) {
                    pullToRefreshListView.onRefreshComplete();
                }

                // For connection or auth failures: with no saved cookie the login prompt is shown,
                // otherwise the last stored orders are shown offline. A ServerError only shows a
                // toast, and any other error only stops the spinner.
                if (volleyError instanceof NoConnectionError || volleyError instanceof AuthFailureError){
                    if(PreferenceUtils.getString("cookie_pref", null) == null) {
                        showNotLoggedInView();
                    } else {
                        loadOrdersFromDb();
                    }
                } else if (volleyError instanceof ServerError) {
                    ToastUtils.show(R.string.network_error_2);
                }
            }
        });
    }

    /**
     * Reads three lists from the store with three flag pairs, (true,false), (false,false) and
     * (false,true), and passes them to the adapter in that order. A new adapter replaces any
     * earlier one, so onEvent then edits these fresh lists.
     */
    private void loadOrdersFromDb() {
        if(getActivity() == null) return;
        //load countdown orders from database
        ArrayList<Order> countdownOrders = OrderProviderHelper.queryOrders(getActivity(), true, false);
        ArrayList<Order> nearbyOrders = OrderProviderHelper.queryOrders(getActivity(), false, false);
        ArrayList<Order> discountOrders = OrderProviderHelper.queryOrders(getActivity(), false, true);
        adapter = new OrderToRedeemAdapter(this, countdownOrders, nearbyOrders, discountOrders);

        pullToRefreshListView.setAdapter(adapter);
    }


    private void showEmptyView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.no_orders_empty_view, null);
        // Pull-from-start keeps the gesture available, so the user can pull again from the empty
        // state.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setEmptyView(emptyView);
        emptyView.setVisibility(View.VISIBLE);

        // An existing adapter is swapped for one over three empty lists, so old rows don't stay
        // visible behind the empty view; with no adapter yet, only the empty view is set.
        if (adapter != null) {
            adapter = new OrderToRedeemAdapter(this, new ArrayList<Order>(),
                    new ArrayList<Order>(), new ArrayList<Order>());
            pullToRefreshListView.setAdapter(adapter);
        }
    }


    /**
     * The login button starts LoginActivity with request code 1212; an OK result arrives in
     * onActivityResult and triggers a reload.
     */
    private void showNotLoggedInView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(
                R.layout.my_orders_not_logged_in_empty_view, null);
        Button btnGoToLogin = (Button) emptyView.findViewById(R.id.go_to_login_btn);
        btnGoToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, 1212);
                ActivityTransitions.applyOpenTransition(getActivity());
            }
        });

        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setEmptyView(emptyView);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, whatever their request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1212:
            case 12567:
                // Clears the list first, then puts the list into its refreshing state to load
                // orders again.
                showEmptyView();
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullToRefreshListView.setRefreshing();
                break;
            case 1242:
                // A 1242 result with data carries an order id and an isErrorRecovery flag, which
                // are applied locally through onEvent; without data, the fragment falls back to a
                // full reload like the case above.
                if (data != null) {
                    OrderFeedbackEvent feedbackEvent = new OrderFeedbackEvent();
                    feedbackEvent.orderId = data.getExtras().getInt("orderId");
                    feedbackEvent.isErrorRecovery = data.getExtras().getBoolean("isErrorRecovery");
                    onEvent(feedbackEvent);
                } else {
                    showEmptyView();
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    pullToRefreshListView.setRefreshing();
                }

                break;
        }

    }

    /**
     * Looks for the order id in the nearby, countdown and discount lists, in that order, and stops
     * at the first match. On a match it either clears canCorrect (error recovery) or removes the
     * order. Example: id 7 is in the countdown list and this is not a recovery, so the nearby scan
     * finds nothing, 7 is removed from the countdown list, and the discount list is skipped.
     */
    public void onEvent(OrderFeedbackEvent event) {
        int id = event.orderId;
        if (adapter == null) return;

        ArrayList<Order> countdownOrders = adapter.getCountdownOrders();
        ArrayList<Order> nearbyOrders = adapter.getNearbyOrders();
        ArrayList<Order> discountOrders = adapter.getDiscountOrders();
        boolean deleted = false;

        if (nearbyOrders != null) {
            for (Order element : nearbyOrders) {
                if (element.id == id) {
                    if (event.isErrorRecovery) {
                        element.canCorrect = false;
                    } else {
                        // The break right after remove keeps the for-each iterator from advancing
                        // over the list it just changed.
                        nearbyOrders.remove(element);
                    }
                    deleted = true;
                    break;
                }
            }
        }

        if (!deleted && countdownOrders != null) {
            for (Order element : countdownOrders) {
                if (element.id == id) {
                    if (event.isErrorRecovery) {
                        element.canCorrect = false;
                    } else {
                        countdownOrders.remove(element);
                    }
                    deleted = true;
                    break;
                }
            }
        }

        if (!deleted && discountOrders != null) {
            for (Order element : discountOrders) {
                if (element.id == id) {
                    if (event.isErrorRecovery) {
                        element.canCorrect = false;
                    } else {
                        discountOrders.remove(element);
                    }
                    break;
                }
            }
        }

        //save to db
        OrderProviderHelper.deleteAllOrders(getActivity());
        if (countdownOrders != null) {
            OrderProviderHelper.insertOrders(getActivity(), countdownOrders);
        }
        if (nearbyOrders != null) {
            OrderProviderHelper.insertOrders(getActivity(), nearbyOrders);
        }
        if (discountOrders != null) {
            OrderProviderHelper.insertOrders(getActivity(), discountOrders);
        }

        // The lists edited above belong to the adapter itself, so this notification is enough to
        // show the change.
        adapter.notifyDataSetChanged();

        // When all three lists are null or empty, for example after the last order is removed, the
        // empty view is shown and the adapter is swapped for an empty one.
        if (((countdownOrders == null || countdownOrders.size() == 0)
                && (nearbyOrders == null || nearbyOrders.size() == 0))
                && (discountOrders == null || discountOrders.size() == 0)) {
            showEmptyView();
        }
    }

}
