/*
 * Shows a paged list of comments in a pull-to-refresh list, loading either a branch's comments or
 * an item's comments depending on the "comment" argument. Pull-down clears the stored envelope, so
 * the next request starts from last id 0 and its response replaces the list; pull-up keeps the
 * envelope, so the request continues from its lastId and the response is appended. Each response
 * is parsed with Gson in a background task, then merged on the main thread into the shared
 * comments list that backs the adapter. The first successful non-empty load logs how long it took
 * since the view was first created.
 */
package com.telbero.android.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;
import com.telbero.android.api.CommentListRequest;
import com.telbero.android.api.ItemCommentListRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.Comment;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.adapter.CommentAdapter;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ClassNameUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.logdata.LogDataUtils;

import java.util.ArrayList;

public class CommentListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Both view fields are filled by ButterKnife.bind in onCreateView and are null before it runs.
     */
    @BindView(R.id.listview)
    public PullToRefreshListView mReviewListview;
    @BindView(R.id.tv_no_result)
    public TextView mTvNoResult;
    public RequestManager requestManager;
    public int branchId;
    public int itemId;
    /**
     * Last successfully parsed page; it is the paging cursor, and null means the next load is a
     * fresh first page.
     */
    public Envelope envelope;
    /**
     * The adapter holds this same list, so it is changed in place and the adapter is only
     * notified.
     */
    public ArrayList<Comment> comments;
    public CommentAdapter adapter;
    /**
     * Set only while firstLoad is true, so it marks the first view creation, not later
     * re-creations.
     */
    public long startTime;
    public String pageKey;
    /**
     * Cleared after the first successful non-empty response, so the load duration is logged once
     * per fragment instance.
     */
    public boolean firstLoad = true;
    /**
     * Passed to setWithContent on whichever request builder runs next.
     */
    public int sortOrder = 0;
    /**
     * True selects the branch request by branchId; false selects the item request by itemId.
     */
    public boolean commentList;

    /**
     * The argument keys written here must match the ones read in onViewCreated.
     */
    public static CommentListFragment newInstance(int branchId, int itemId, boolean isComment) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putInt("branchId", branchId);
        args.putInt("itemId", itemId);
        args.putBoolean("comment", isComment);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (firstLoad) {
            startTime = System.currentTimeMillis();
            pageKey = ClassNameUtils.getSimpleName(CommentListFragment.class.getName());
        }
        View contentView = inflater.inflate(R.layout.fragment_commen_list, container, false);
        // Binding must follow inflation because it looks the views up in contentView.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mTvNoResult.setVisibility(View.GONE);
        // Nulling the envelope makes the request use last id 0 and makes the response clear the
        // existing comments.
        envelope = null;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The envelope is kept, so the request asks for the page after its lastId and the result
        // is appended.
        loadData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestManager = RequestManager.getInstance();
        branchId = getArguments().getInt("branchId");
        itemId = getArguments().getInt("itemId");
        commentList = getArguments().getBoolean("comment");
        mReviewListview.setOnRefreshListener(this);
        // When the view is recreated after data has loaded, reattaching the kept adapter shows the
        // old comments without a new request.
        if (adapter != null) {
            mReviewListview.setAdapter(adapter);
        }
    }


    /**
     * If the view does not exist yet, only the stored value changes and it is used by the next
     * request that is built.
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
        if (mReviewListview != null) {
            mReviewListview.setRefreshing(true);
        }
    }

    /**
     * Builds the branch request for the page after the stored envelope's lastId, or from 0 when no
     * page has been kept yet.
     */
    public final CommentListRequest buildCommentListRequest() {
        CommentListRequest.Builder builder = new CommentListRequest.Builder();
        builder.setBranchId(branchId);
        builder.setLastId(envelope == null ? 0 : envelope.pagination.lastId);
        builder.setWithContent(sortOrder);
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Gson parsing runs off the main thread; onPostExecute then updates the views on
                // the main thread.
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<ArrayList<Comment>>>() {
                    @Override
                    public Envelope<ArrayList<Comment>> doInBackground(Object... params) {
                        return new Gson().fromJson(response, new TypeToken<Envelope<ArrayList<Comment>>>() {
                        }.getType());
                    }

                    @Override
                    public void onPostExecute(Envelope<ArrayList<Comment>> arrayListEnvelope) {
                        // A response arriving after the fragment has left its activity is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        if (comments == null) {
                            comments = new ArrayList<Comment>();
                        }
                        mReviewListview.onRefreshComplete();
                        if (arrayListEnvelope.isSuccess() && arrayListEnvelope.data != null) {
                            // A null envelope means a fresh load, so old rows are replaced: with
                            // 20 shown and a pull-down returning 10, the list ends with 10.
                            if (envelope == null) {
                                comments.clear();
                            }
                            comments.addAll(arrayListEnvelope.data);
                            // A successful response with no items, while nothing was loaded
                            // before, shows the empty-result text.
                            if (comments != null && comments.size() != 0) {
                                if (adapter == null) {
                                    adapter = new CommentAdapter(getActivity(), comments);
                                    mReviewListview.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                if (firstLoad) {
                                    firstLoad = false;
                                    long duration = System.currentTimeMillis() - startTime;
                                    LogDataUtils.logLoadDuration(pageKey, duration);
                                }
                            } else {
                                showNoResult();
                            }
                            // Stored only on success, so after a failure the next pull-up sends
                            // the same lastId again.
                            envelope = arrayListEnvelope;
                        } else if (arrayListEnvelope.isEmpty() && comments.size() == 0) {
                            showNoResult();
                        } else {
                            // Any other outcome shows the server's alert message and leaves the
                            // screen.
                            ToastUtils.showMessageToast(arrayListEnvelope.status.alert);
                            getActivity().onBackPressed();
                        }
                        mReviewListview.onRefreshComplete();
                        // The hasMore flag is passed only once a page has been stored.
                        if (envelope != null) {
                            mReviewListview.setHasMore(envelope.pagination.hasMore);
                        }
                    }
                });
            }
        });

        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same detachment guard as the success path; the envelope is untouched, so a retry
                // uses the same cursor.
                if (getActivity() == null) {
                    return;
                }
                mReviewListview.onRefreshComplete();
                VolleyErrorHandler.handleError(getActivity(), error);
            }
        });
        return builder.build();
    }

    /**
     * Same flow as buildCommentListRequest, but keyed by itemId and sent as an item comment
     * request.
     */
    public final ItemCommentListRequest buildItemCommentListRequest() {
        ItemCommentListRequest.Builder builder = new ItemCommentListRequest.Builder();
        builder.setItemId(itemId);
        builder.setLastId(envelope == null ? 0 : envelope.pagination.lastId);
        builder.setWithContent(sortOrder);
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<ArrayList<Comment>>>() {
                    @Override
                    public Envelope<ArrayList<Comment>> doInBackground(Object... params) {
                        return new Gson().fromJson(response, new TypeToken<Envelope<ArrayList<Comment>>>() {
                        }.getType());
                    }

                    @Override
                    public void onPostExecute(Envelope<ArrayList<Comment>> arrayListEnvelope) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (comments == null) {
                            comments = new ArrayList<Comment>();
                        }
                        mReviewListview.onRefreshComplete();
                        if (arrayListEnvelope.isSuccess() && arrayListEnvelope.data != null) {
                            if (envelope == null) {
                                comments.clear();
                            }
                            comments.addAll(arrayListEnvelope.data);
                            if (comments != null && comments.size() != 0) {
                                if (adapter == null) {
                                    adapter = new CommentAdapter(getActivity(), comments);
                                    mReviewListview.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                if (firstLoad) {
                                    firstLoad = false;
                                    long duration = System.currentTimeMillis() - startTime;
                                    LogDataUtils.logLoadDuration(pageKey, duration);
                                }
                            } else {
                                showNoResult();
                            }
                            envelope = arrayListEnvelope;
                        } else if (arrayListEnvelope.isEmpty() && comments.size() == 0) {
                            showNoResult();
                        } else {
                            ToastUtils.showMessageToast(arrayListEnvelope.status.alert);
                            getActivity().onBackPressed();
                        }
                        mReviewListview.onRefreshComplete();
                        if (envelope != null) {
                            mReviewListview.setHasMore(envelope.pagination.hasMore);
                        }
                    }
                });
            }
        });

        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                mReviewListview.onRefreshComplete();
                VolleyErrorHandler.handleError(getActivity(), error);
            }
        });
        return builder.build();
    }

    /**
     * Needs onViewCreated to have run first, since requestManager and the ids are set there.
     */
    public final void loadData() {
        if (commentList) {
            CommentListRequest request = buildCommentListRequest();
            requestManager.execute(request);
        } else {
            ItemCommentListRequest request = buildItemCommentListRequest();
            requestManager.execute(request);

        }
    }


    /**
     * The text is hidden again only by a pull-down refresh.
     */
    public final void showNoResult() {
        mTvNoResult.setVisibility(View.VISIBLE);
    }
}
