/*
 * Order list page shown in one tab of OrderListActivity, created through newInstance with a type
 * string in its arguments. In onCreate it obtains an OrderListViewModel scoped to itself, and it
 * subscribes to the default EventBus only while its view exists, registering in onCreateView and
 * unregistering in onDestroyView.
 */
package com.telbero.android.act.order.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.welnelin.android.arch.tracker.TrackerFragment;
import com.telbero.android.R;
import com.telbero.android.act.order.viewmodel.OrderListViewModel;

import org.greenrobot.eventbus.EventBus;

public class OrderListFragment extends TrackerFragment {


    /**
     * The type goes into the arguments Bundle rather than a field so it is still there when the
     * system recreates the fragment.
     */
    public static Fragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderListViewModel orderListViewModel = ViewModelProviders.of(this).get(OrderListViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The check avoids registering twice when the view is created again for the same instance,
        // which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public final void initView(View view) {

    }


}
