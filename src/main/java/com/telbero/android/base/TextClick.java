/*
 * Clickable text span whose type chooses what a click does. Type 1 passes target to JumpService,
 * types 2 and 3 open the user agreement or privacy policy page in GeneralWebActivity, and any
 * other type does nothing. The link is drawn in a fixed blue without underline.
 */
package com.telbero.android.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.telbero.android.common.JumpService;
import com.telbero.android.model.Config;
import com.telbero.android.ui.activity.GeneralWebActivity;

/**
 * 说明：文本点击
 */
public class TextClick extends ClickableSpan {
    /**
     * 交互跳转的Activity
     */
    public Context context;
    /**
     * target解析类型 type=1 是跳转到指定页面、type =2 跳转到用户协议 、type=3 跳转到隐私协议
     */
    public int type;
    /**
     * 解析的URL
     */
    public String target;

    public TextClick(Context context) {
        this.context = context;
    }


    public void setType(int type) {
        this.type = type;
    }

    public void setTarget(String target) {
        this.target = target;
    }


    @Override
    public void onClick(@NonNull View v) {
        // type and target must be set through the setters before a click. The default type 0 falls
        // into the default branch and does nothing.
        switch (type) {
            case 1:
                // A null or empty target is ignored.
                if (!TextUtils.isEmpty(target)) JumpService.openUrlFromApp(target);
                break;
            case 2:
                Intent intent1 = new Intent(context, GeneralWebActivity.class);
                intent1.putExtra("url", Config.getAgreeMent());
                intent1.putExtra("title", "用户协议");
                // No FLAG_ACTIVITY_NEW_TASK is added here, so this branch relies on context being
                // an Activity.
                context.startActivity(intent1);
                break;
            case 3:
                Intent intent2 = new Intent(context, GeneralWebActivity.class);
                intent2.putExtra("url", Config.getPrivateAgree());
                intent2.putExtra("title", "隐私政策");
                context.startActivity(intent2);
                break;
            default:
                break;
        }

    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The superclass applies the default link color and underline first, and the two lines
        // below then override both.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#66AED0"));
        ds.setUnderlineText(false);
    }
}
