/*
 * Hosts a MessageListFragment for the message type passed as the "type" extra and owns the
 * mark-all-read action. Tapping the toolbar menu asks the view model to mark everything read. A
 * successful bulk result is broadcast on EventBus as NOTIFY_MSG_READ_ALL, which the fragment
 * passes on to its adapter. The activity also listens for single-message read events and forwards
 * their id to the view model, staying registered on EventBus from onCreate until onDestroy.
 */
package com.telbero.android.ui.msg.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.telbero.android.widget.SimpleToolbar;
import com.telbero.android.R;
import com.telbero.android.common.Resource;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.ui.msg.viewmodel.MessageListViewModel;
import com.telbero.android.ui.widget.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 消息列表
public class MessageListActivity extends TrackerActivity{

    public MessageListViewModel mViewModel;

    public SimpleToolbar mToolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        // The isRegistered guard avoids registering the same subscriber twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // 消息列表数据ViewModel
        mViewModel = ViewModelProviders.of(this).get(MessageListViewModel.class);
        String innerType = getIntent().getStringExtra("type");
        // This may be null when the extra is absent; initView later substitutes "0" when building
        // the fragment arguments.
        mViewModel.setInnerType(innerType);

        mViewModel.getReadAllData().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> resource) {
                if (resource == null) {
                    return;
                }
                switch (resource.status) {
                    case SUCCESS:
                        // Only results tagged with the extra all = "true" are acted on, so other
                        // results on this stream produce no toast and no broadcast.
                        if ("true".equals(resource.getExtra("all"))) {
                            ToastUtils.showDefaultToast("更新成功");
                            EventBus.getDefault().post(new NotifyEvent(NotifyEvent.NOTIFY_MSG_READ_ALL));
                        }
                        break;
                    case ERROR:
                        if ("true".equals(resource.getExtra("all"))) {
                            ToastUtils.showDefaultToast(resource.message);
                        }
                        break;
                }
            }
        });

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEvent(NotifyEvent event) {
        if (event.getType() == NotifyEvent.ACTION_MSG_READ_ONCE) {
            // The id defaults to null when the event carries none and is passed on as it is.
            String id = event.getString("id", null);
            mViewModel.markRead(id);
        }
    }

    private void initView() {
        mToolbar = (SimpleToolbar) findViewById(R.id.sToolbar);
        mToolbar.setInnerText("消息");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The mark-all-read menu is offered for every type except "1"; the listener ignores which
        // item was tapped, so any menu item triggers markAllRead.
        if (!"1".equals(mViewModel.getInnerType())) {
            mToolbar.addTextMenu(1, "全部已读", 2131231299);
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    mViewModel.markAllRead();
                    return true;
                }
            });
        }
        Bundle bundle = new Bundle();
        // A null or empty type is sent to the fragment as "0"; for example, a launch without the
        // extra lists type "0".
        bundle.putString("type", !TextUtils.isEmpty(mViewModel.getInnerType()) ? mViewModel.getInnerType() : "0");
        bundle.putString("title", "消息");
        Fragment fragment = new MessageListFragment();
        fragment.setArguments(bundle);
        FragmentTransaction ftr = getSupportFragmentManager().beginTransaction();
        ftr.replace(R.id.fl_content, fragment);
        ftr.commit();
    }
}
