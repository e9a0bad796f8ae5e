/*
 * Fragment whose only shown member is a pull-to-refresh list that the generated binding injects
 * from the lvHome view.
 */
package com.telbero.android.ui.fragment;

import android.widget.ListView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;
import com.telbero.android.ui.adapter.HomePagerAdapter;

public class NewDiscoveryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, HomePagerAdapter.OnCheckChanged {

    @BindView(R.id.lvHome)
    public PullToRefreshListView mListView;

}
