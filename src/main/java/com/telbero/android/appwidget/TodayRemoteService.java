/*
 * Binds the widget's list to a TodayRemoteViewsFactory, passing on the intent that holds the
 * widget id.
 */
package com.telbero.android.appwidget;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViewsService;

/**
 * 今日必抢 小部件数据服务
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TodayRemoteService extends RemoteViewsService {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new TodayRemoteViewsFactory(getApplicationContext(), intent);
    }

}
