/*
 * Shows comments for one branch in a pull-to-refresh list paged by a last-id cursor; the branch id
 * comes from the intent extras under BRANCH_ID. A pull-down resets the cursor and hides the
 * no-result label, and a pull-up continues from the cursor. Replies are parsed off the main thread
 * and merged into commentList, and its adapter is created on the first non-empty page. Errors and
 * unusable replies close the screen. The time from onCreate to the first non-empty page is logged
 * once.
 */
package com.telbero.android.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.Comment;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.adapter.CommentAdapter;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.logdata.LogDataUtils;

import java.util.ArrayList;

public class VendorCouponCommentListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public static final String BRANCH_ID = "branchId";

    @BindView(R.id.review_listview)
    public PullToRefreshListView mReviewListview;

    @BindView(R.id.no_result)
    public TextView mTvNoResult;
    /**
     * Paging cursor: while null, the next reply replaces the list and the next request starts at
     * lastId 0; it is set only after a reply with data.
     */
    public Envelope envelope;

    public RequestManager requestManager;

    public int branchId;
    public ArrayList<Comment> commentList;
    public CommentAdapter commentAdapter;

    public String className;

    /**
     * Together with currentTime from onCreate, this times the first load; it turns false once that
     * duration is logged.
     */
    public boolean firstStart = true;
    public long currentTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_coupon_comment_list);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_up_close);
        // Without extras there is no branch id to query, so the screen finishes, and the return
        // skips the rest of setup.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        branchId = getIntent().getExtras().getInt(BRANCH_ID);
        requestManager = RequestManager.getInstance();
        mReviewListview.setOnRefreshListener(this);
        className = getClass().getSimpleName();
        currentTime = System.currentTimeMillis();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mTvNoResult.setVisibility(View.GONE);
        // Nulling the cursor before the request is built restarts paging at 0 and makes the reply
        // clear the old comments.
        envelope = null;
        loadComments();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadComments();
    }

    private void loadComments() {
        CommentListRequest request = buildCommentsRequest();
        requestManager.execute(request);
    }

    private CommentListRequest buildCommentsRequest() {
        CommentListRequest.Builder builder = new CommentListRequest.Builder();
        builder.setBranchId(branchId);
        // The cursor is read when the request is built, so a pull-up sends the lastId of the
        // latest page with data, for example 57.
        builder.setLastId(envelope == null ? 0 : envelope.pagination.lastId);
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<ArrayList<Comment>>>() {
                    @Override
                    public Envelope<ArrayList<Comment>> doInBackground(Object... args) {
                        Gson gson = new Gson();
                        return gson.fromJson(response, new TypeToken<Envelope<ArrayList<Comment>>>() {
                        }.getType());
                    }

                    @Override
                    public void onPostExecute(Envelope<ArrayList<Comment>> envelope) {
                        // The list is created on the first reply, so every branch below can use
                        // it.
                        if (commentList == null) {
                            commentList = new ArrayList<>();
                        }
                        mReviewListview.onRefreshComplete();
                        if (envelope.isSuccess() && envelope.data != null) {
                            // The outer class is named here because the parameter envelope shadows
                            // the activity's cursor field.
                            if (VendorCouponCommentListActivity.this.envelope == null) {
                                commentList.clear();
                            }
                            commentList.addAll(envelope.data);

                            // The label appears only if the merged list is still empty, as with a
                            // first page whose data array is empty.
                            if (commentList == null || commentList.size() == 0) {
                                setEmpty();
                            } else {
                                if (commentAdapter == null) {
                                    commentAdapter = new CommentAdapter(VendorCouponCommentListActivity.this, commentList);
                                    mReviewListview.setAdapter(commentAdapter);
                                } else {
                                    commentAdapter.notifyDataSetChanged();
                                }

                                // Example: if the first non-empty page arrives 800 ms after
                                // onCreate, 800 is logged under the class's simple name, and later
                                // pages log nothing.
                                if (firstStart) {
                                    firstStart = false;
                                    long timeConsumed = System.currentTimeMillis() - currentTime;
                                    LogDataUtils.logLoadDuration(className, timeConsumed);
                                }
                            }
                            VendorCouponCommentListActivity.this.envelope = envelope;
                        } else if (envelope.isEmpty() && commentList.size() == 0) {
                            setEmpty();
                        } else {
                            ToastUtils.showMessageToast(envelope.status.alert);
                            onBackPressed();
                        }

                        mReviewListview.onRefreshComplete();
                        // hasMore is read from the saved cursor, so an empty or failed reply
                        // leaves the previous page's value in force.
                        if (VendorCouponCommentListActivity.this.envelope != null) {
                            mReviewListview.setHasMore(VendorCouponCommentListActivity.this.envelope.pagination.hasMore);
                        }
                    }
                });

            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mReviewListview.onRefreshComplete();
                VolleyErrorHandler.handleError(VendorCouponCommentListActivity.this, error);
                // A network error also leaves the screen once the handler has reported it.
                onBackPressed();
            }
        });
        return builder.build();
    }

    private void setEmpty() {
        mTvNoResult.setVisibility(View.VISIBLE);
    }
}
