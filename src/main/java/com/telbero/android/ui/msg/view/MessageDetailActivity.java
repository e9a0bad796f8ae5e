/*
 * Shows one message: the id from the launching extras is requested through MessageListViewModel,
 * and the observed result is copied into the title, time and content views. The observer is
 * attached before initView runs. This works because LiveData only delivers once the activity is
 * started, after onCreate has found the views. The load itself starts in onPostCreate, after both
 * the views and the observer exist.
 */
package com.telbero.android.ui.msg.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.telbero.android.R;
import com.telbero.android.common.Resource;
import com.telbero.android.ui.msg.MessageItem;
import com.telbero.android.ui.msg.viewmodel.MessageListViewModel;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.widget.SimpleToolbar;

public class MessageDetailActivity extends TrackerActivity {

    public MessageListViewModel mViewModel;

    public SimpleToolbar mToolbar;
    public TextView mMsgTypeView;
    public TextView mTimeView;
    public TextView mContentView;

    public String id;

    public MessageItem data;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // 获取传参
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no id to load, so the screen shows an invalid-data toast and
        // closes before the view model is created.
        if (bundle == null) {
            ToastUtils.showDefaultToast("无效数据");
            finish();
            return;
        }

        id = bundle.getString("id");
        mViewModel = ViewModelProviders.of(this).get(MessageListViewModel.class);
        mViewModel.getDetailData().observe(this, new Observer<Resource<MessageItem>>() {
            @Override
            public void onChanged(@Nullable Resource<MessageItem> resource) {
                if (resource == null) {
                    return;
                }
                switch (resource.status) {
                    case SUCCESS:
                        // Only a non-null payload replaces the held message, so a success with no
                        // data leaves the content already shown as it is.
                        MessageItem d = resource.data;
                        if (d != null) {
                            data = d;
                            initData();
                        }
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(resource.message);
                        break;
                }
            }
        });

        initView();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initData();  // 如果已有数据就直接显示出来
        mViewModel.loadDetail(id); // 发起请求，加载消息数据
    }

    /**
     * 初始化
     */
    private void initView() {
        mToolbar = findViewById(R.id.sToolbar);
        mMsgTypeView = findViewById(R.id.tv_msg_type);
        mTimeView = findViewById(R.id.tv_time);
        mContentView = findViewById(R.id.tv_msg_content);

        mToolbar.setInnerText("消息");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 有效数据展示
     */
    private void initData(){
        // data is only filled by the observer, so before the first successful load this returns
        // without touching the views.
        if (data == null) {
            return;
        }

        // Types 1 and 2 are shown as service notifications and retitle the toolbar; other types
        // keep the default title set in initView.
        if (data.getType() == 1 || data.getType() == 2) {
            mToolbar.setInnerText("服务通知");
        }

        mMsgTypeView.setText(data.getTitle());
        mTimeView.setText(data.getCreatedAt());
        mContentView.setText(data.getContent());
    }
}
