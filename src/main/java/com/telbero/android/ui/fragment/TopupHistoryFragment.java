/*
 * Shows a list of BalanceTransaction records in a pull-to-refresh list. The fragment registers
 * itself as the list's refresh listener, and each pull sends a BalanceTransactionsRequest through
 * the shared RequestManager. The reply is parsed in a background task and then fills a new
 * adapter, installs an empty-state view or is ignored. The refresh indicator is stopped on every
 * outcome while the activity is still live. Pending requests are cancelled in onStop.
 */
package com.telbero.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;
import com.telbero.android.api.BalanceTransactionsRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.common.SyncTask;
import com.telbero.android.model.BalanceTransaction;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.adapter.BalanceTransactionsAdapter;
import com.telbero.android.utils.CommonUtils;

import java.util.List;

/**
 * 显示充值历史列表
 */
public class TopupHistoryFragment extends BaseFragment
        implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * 请求管理器
     */
    public RequestManager requestManager;

    /**
     * Bound by ButterKnife in onCreateView; onViewCreated and the request callbacks assume it is
     * set.
     */
    @BindView(R.id.p2r_lv)
    public PullToRefreshListView mP2RListView;

    public static Fragment newInstance() {
        return new TopupHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_topup_history, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs on every pull; nothing in this fragment starts a load by itself, so the list stays
     * empty until the user pulls.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        BalanceTransactionsRequest.Builder builder = new BalanceTransactionsRequest.Builder();
        builder.setListener(new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        CommonUtils.executeTask(new SyncTask<Object, Object, Envelope<List<BalanceTransaction>>>() {
                            @Override
                            public Envelope<List<BalanceTransaction>> doInBackground(Object... params) {
                                Gson gson = new Gson();
                                // Gson parsing runs in the task's background step; the TypeToken
                                // keeps the generic Envelope<List<BalanceTransaction>> type that a
                                // plain class argument would lose.
                                return gson.fromJson(response, new TypeToken<Envelope<List<BalanceTransaction>>>() {
                                }.getType());
                            }

                            @Override
                            public void onPostExecute(Envelope<List<BalanceTransaction>> envelope) {
                                // The reply can arrive after the activity is gone or finishing; in
                                // that case no view is touched.
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    mP2RListView.onRefreshComplete();
                                    switch (envelope.status.code) {
                                        // On 10000 a new adapter replaces any previous one and
                                        // pulling is turned off, so the list is loaded
                                        // successfully at most once per view.
                                        case 10000:
                                            BalanceTransactionsAdapter adapter = new BalanceTransactionsAdapter(
                                                    getActivity());
                                            adapter.addAll(envelope.data);
                                            mP2RListView.setAdapter(adapter);
                                            mP2RListView.setMode(PullToRefreshBase.Mode.DISABLED);
                                            break;
                                        // On 10001 only an empty view is set; inflating with a
                                        // null parent drops its root layout parameters, and any
                                        // failure is printed rather than thrown.
                                        case 10001:
                                            //获取没有交易明细的交易流水的view
                                            try {
                                                View emptyView =
                                                        LayoutInflater.from(getContext()).
                                                                inflate(R.layout.layout_no_balance_transactions, null);
                                                mP2RListView.setEmptyView(emptyView);
                                            } catch (Throwable tr) {
                                                tr.printStackTrace();
                                            }
                                            break;
                                        // Any other status only ends the refresh indicator,
                                        // leaving the list as it was.
                                        default:
                                            break;
                                    }
                                }
                            }
                        });

                    }
                });
        builder.setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // 请求失败时结束刷新状态
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            mP2RListView.onRefreshComplete();
                        }
                    }
                });
        BalanceTransactionsRequest request = builder.build();

        // requestManager is set in onViewCreated, which runs before the list can be pulled.
        requestManager.execute(request);
    }

    @Override
    public void onStop() {

        super.onStop();
        // Cancels the request by its tag when the fragment stops; the null check covers a stop
        // before onViewCreated has assigned requestManager.
        if (requestManager != null) {
            requestManager.getRequestQueue().cancelAll("balance_transactions_request_tag");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        requestManager = RequestManager.getInstance();

        mP2RListView.setOnRefreshListener(this);
    }

}
