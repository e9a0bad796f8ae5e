/*
 * Shows a customer-service WeChat entry and an optional tip line. setServiceWechat sets the tip
 * and installs a click handler on the WeChat view. That handler copies the WeChat ID to the
 * clipboard and opens a help dialog carrying the ID, the phone number and an HTML message. The
 * click handler casts the view's context to AppCompatActivity, so this view must live in such an
 * activity.
 */
package com.telbero.android.fxz.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnelin.android.common.utils.ClipboardUtil;
import com.telbero.android.R;
import com.telbero.android.fxz.view.MemberJoinHelpDialogFragment;
import com.telbero.android.model.ServiceWechat;

public class ActivityWeiXinInfoLayout extends ConstraintLayout {
    public TextView weixinView;
    public TextView tipView;

    public ActivityWeiXinInfoLayout(Context context) {
        super(context);
        init(context);
    }

    public ActivityWeiXinInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActivityWeiXinInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        inflate(context, R.layout.activity_wx_info, this);
        weixinView = findViewById(R.id.weixin_view);
        tipView = findViewById(R.id.weixin_service_time);
    }

    public void setServiceWechat(ServiceWechat wechat) {
        // A null value returns early, keeping any earlier tip and click handler.
        if (wechat == null) return;
        // Only an exactly empty tip hides the view; a null tip is not equal to "" and goes to the
        // else branch, where TextView shows null text as empty.
        if ("".equals(wechat.getTip())) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(wechat.getTip());
        }

        // The handler captures this wechat object, so a later call with another object installs a
        // new handler that replaces this one.
        weixinView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                ClipboardUtil.copyText(getContext(), wechat.getWeixin());
                Bundle bundle = new Bundle();
                // The message is HTML with the WeChat ID inside a coloured font tag, followed by a
                // line break.
                bundle.putString("msg", String.format("客服微信号<font color='#FF6D00'>%s</font>已复制<br/>快去添加微信吧～", wechat.getWeixin()));
                bundle.putString("service_weixin", wechat.getWeixin());
                bundle.putString("service_tel", wechat.getTel());
                // The cast throws ClassCastException if the context is not an AppCompatActivity,
                // for example a wrapping context.
                MemberJoinHelpDialogFragment.showJoinHelp((AppCompatActivity) ActivityWeiXinInfoLayout.this.getContext(), 4, bundle);
            }
        });
    }
}
