/*
 * Shows a fixed list of notifications handed in when the fragment is created. newInstance stores a
 * type and the list in the arguments bundle, and onCreateView binds the list and warning views.
 * onViewCreated then reads the list back and calls showNotifications, which fills the list or
 * reveals the warning text, ends any refresh and turns pulling off.
 */
package com.telbero.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.Notification;
import com.telbero.android.ui.adapter.NotificationAdapter;

import java.util.ArrayList;

public class NotificationListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    @BindView(R.id.lvNotification)
    public PullToRefreshListView mLvNotification;

    @BindView(R.id.tvNoticeListWarning)
    public TextView mNoticeTvWarning;

    public ArrayList<Notification> notifications;


    /**
     * The bundle keys here must match the ones read back in onViewCreated.
     */
    public static NotificationListFragment newInstance(int type, ArrayList<Notification> list) {
        NotificationListFragment fragment = new NotificationListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeTag", type);
        bundle.putParcelableArrayList("listTag", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void showNotifications() {
        // A null or empty list shows the warning text instead of setting an adapter.
        if (notifications == null || notifications.size() == 0) {
            showWarning();
        } else {
            NotificationAdapter adapter = new NotificationAdapter(getActivity(), notifications);
            mLvNotification.setAdapter(adapter);
        }

        mLvNotification.onRefreshComplete();
        // Pulling is disabled after the first display, so the list is never refreshed by gesture.
        mLvNotification.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    public final void showWarning() {
        mNoticeTvWarning.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        // Binding here ensures that mLvNotification and mNoticeTvWarning are set before
        // onViewCreated uses them.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int type = getArguments().getInt("typeTag");
        notifications = getArguments().getParcelableArrayList("listTag");

        RequestManager requestManager;
        requestManager = RequestManager.getInstance();

        mLvNotification.setOnRefreshListener(this);
        showNotifications();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
