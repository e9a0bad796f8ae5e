/*
 * Puts the "today" list widget on the home screen and handles its refresh button. For each widget
 * id, onUpdate builds RemoteViews whose list is fed by TodayRemoteService, whose rows open
 * RouteActivity, and whose refresh button broadcasts back to this provider. When onReceive gets
 * that refresh broadcast, it posts an AppWidgetEvent on the default EventBus, and subscribed list
 * factories reload their items. onEnabled and onDisabled register and unregister a single provider
 * instance, and the static field records which one.
 */
package com.telbero.android.appwidget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.telbero.android.R;
import com.telbero.android.event.AppWidgetEvent;
import com.telbero.android.event.MessageEvent;
import com.telbero.android.ui.activity.RouteActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * “今日必抢”应用小部件
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TodayAppWidget extends AppWidgetProvider {

    public RemoteViews remoteViews;

    /**
     * Records the instance that onEnabled registered, so a second onEnabled does not register
     * again and onDisabled knows which instance to unregister.
     */
    private static TodayAppWidget sRegistered;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class turns the standard widget actions into onUpdate, onEnabled and onDisabled
        // calls. The custom refresh action matches none of them and reaches the check below.
        super.onReceive(context, intent);
        if (intent == null) {
            return;
        }
        if ("com.telbero.android.REFRESH_ACTION".equals(intent.getAction())) {
            EventBus.getDefault().post(new AppWidgetEvent());
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            updateWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    public final void updateWidget(Context context, AppWidgetManager appWidgetManager,
                              int appWidgetId) {

        // A new RemoteViews is built on each call, and the public field holds the one built most
        // recently.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_today);

        remoteViews.setEmptyView(R.id.item_list_view, android.R.id.empty);
        // The service intent carries the widget id, and TodayRemoteViewsFactory reads it to know
        // which widget to notify.
        remoteViews.setRemoteAdapter(appWidgetId, R.id.item_list_view, createRemoteServiceIntent(context, appWidgetId));
        // The template is merged with each row's fill-in intent from
        // TodayRemoteViewsFactory.getViewAt.
        remoteViews.setPendingIntentTemplate(R.id.item_list_view, createRouteIntent(context, appWidgetId));
        remoteViews.setOnClickPendingIntent(R.id.refresh_button, createRefreshIntent(context, appWidgetId));

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    public static PendingIntent createRefreshIntent(Context context, int widgetId) {
        Intent intent = new Intent(context, TodayAppWidget.class);
        intent.setAction("com.telbero.android.REFRESH_ACTION");
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Intent.filterEquals ignores extras, so putting the intent's own URI in the data makes
        // the intent for each widget id distinct and keeps PendingIntents for different widgets
        // apart.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent that already exists.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final PendingIntent createRouteIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, RouteActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    public final Intent createRemoteServiceIntent(Context context, int appWidgetId) {
        Intent remoteServiceIntent = new Intent(context, TodayRemoteService.class);
        remoteServiceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        remoteServiceIntent.setData(Uri.parse(remoteServiceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        return remoteServiceIntent;
    }

    @Override
    public void onEnabled(Context context) {
        if (sRegistered == null) {
            // onEnabled runs when the first widget of this kind is placed.
            EventBus.getDefault().register(this);
            sRegistered = this;
        }
    }

    @Override
    public void onDisabled(Context context) {
        if (sRegistered != null && EventBus.getDefault().isRegistered(sRegistered)) {
            EventBus.getDefault().unregister(sRegistered);
        }
        // Cleared every time, so the next onEnabled registers again.
        sRegistered = null;
    }

}
