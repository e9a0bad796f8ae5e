/*
 * Supplies the rows of the widget list. onCreate subscribes to AppWidgetEvent and starts a network
 * request for items. The response listener parses the items into mPendingItems and asks
 * AppWidgetManager to refresh the list. The host then calls onDataSetChanged, which moves that
 * list into mItems, and then getCount and getViewAt, which render it. The refresh broadcast from
 * TodayAppWidget repeats this cycle through onEvent.
 */
package com.telbero.android.appwidget;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.RequestManager;
import com.telbero.android.api.TodayItemsRequest;
import com.telbero.android.event.AppWidgetEvent;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Item;
import com.telbero.android.ui.activity.RouteActivity;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 今日必抢 API to back the adapter for the remote collection widget service.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TodayRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    public Context mContext;

    public RequestManager mRequestManager;

    public int mAppWidgetId;
    public List<Item> mItems;
    // Latest loaded list, handed over to mItems in onDataSetChanged on the binder thread.
    private volatile List<Item> mPendingItems;

    public TodayRemoteViewsFactory(Context context, Intent intent) {
        mContext = context;
        // When the extra is missing the id is 0, and that is the id later passed to
        // notifyAppWidgetViewDataChanged.
        mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        mItems = new ArrayList<Item>();

        mRequestManager = RequestManager.getInstance();
    }

    @Override
    public RemoteViews getLoadingView() {
        return new RemoteViews(mContext.getPackageName(), R.layout.widget_item);
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews remoteView = new RemoteViews(mContext.getPackageName(), R.layout.widget_item);

        //显示更多
        Intent morePreIntent = new Intent(mContext, RouteActivity.class);
        // Row 20, and any row with no loaded item behind it, becomes the "more" entry. For
        // example, with 20 items getCount returns 21, and row 20 opens RouteActivity with route id
        // 2 through the fill-in intent.
        if (position == 20 || mItems == null || mItems.size() <= position) {
            remoteView.setViewVisibility(R.id.item_layout, View.INVISIBLE);
            remoteView.setViewVisibility(R.id.more_text, View.VISIBLE);
            morePreIntent.putExtra("com.telbero.android.EXTRA_ROUTE_ID", 2);
            remoteView.setOnClickFillInIntent(R.id.more_text, morePreIntent);
            return remoteView;
        }

        final Item item = mItems.get(position);
        remoteView.setViewVisibility(R.id.item_layout, View.VISIBLE);
        remoteView.setViewVisibility(R.id.more_text, View.GONE);
        // 商品
        remoteView.setTextViewText(R.id.name_text, item.name);
        remoteView.setViewVisibility(R.id.new_button, item.isNew ? View.VISIBLE : View.INVISIBLE);
        // An inStock of 0 shows the sold-out text in light gray. Any other value shows the
        // formatted currentPrice in black.
        if (item.inStock == 0) {
            remoteView.setTextViewText(R.id.price_text, mContext.getString(R.string.sold_out));
            remoteView.setTextColor(R.id.price_text, mContext.getResources().getColor(R.color.light_gray));
        } else {
            remoteView.setTextViewText(R.id.price_text, FormatterUtils.formatMoney(item.currentPrice));
            remoteView.setTextColor(R.id.price_text, mContext.getResources().getColor(R.color.black_text));
        }
        // If images is null or empty, or loading throws, the exception is swallowed. No bitmap is
        // set, and default_image_text keeps the visibility the layout gives it.
        try {
            remoteView.setImageViewBitmap(R.id.coverImageView, ImageUtils.getInstance().loadBitmap(item.images[0]));
            remoteView.setViewVisibility(R.id.default_image_text, View.GONE);
        } catch (Exception e) {
        }

        // Route id 1 together with the item id opens this item through the list's PendingIntent
        // template.
        morePreIntent.putExtra("com.telbero.android.EXTRA_ROUTE_ID", 1);
        morePreIntent.putExtra("com.telbero.android.EXTRA_ITEM_ID", item.id);
        remoteView.setOnClickFillInIntent(R.id.item_layout, morePreIntent);
        return remoteView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getCount() {
        //当列表等于20个的时候，在列表的最后追加一个。
        if (mItems == null) {
            return 0;
        }
        // Exactly 20 items adds a 21st "more" row. Other sizes, such as 19, give one row per item.
        if (mItems.size() == 20) {
            return 21;
        }
        return mItems.size();
    }

    @Override
    public void onCreate() {
        // The guard keeps a repeated onCreate from registering the same factory twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The items arrive asynchronously in the response listener, not before onCreate returns.
        reloadItems();
    }

    /**
     * The list loaded by the response listener is swapped in here, so nothing is fetched here.
     */
    @Override
    public void onDataSetChanged() {
        // The volatile field is read once, so a response landing between the check and the
        // assignment cannot change the list in between. Null means no response has arrived yet, so
        // mItems keeps its current, at first empty, list.
        List<Item> pending = mPendingItems;
        if (pending != null) {
            mItems = pending;
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppWidgetEvent event) {
        System.out.println("Thread[" + Thread.currentThread().getName() + "] running onEvent");
        // Each refresh broadcast starts a fresh request, delivered on the main thread.
        reloadItems();
    }


    public void reloadItems() {
        //获取商品列表
        TodayItemsRequest request = buildItemsRequest();
        mRequestManager.execute(request);
    }

    private TodayItemsRequest buildItemsRequest() {
        TodayItemsRequest.Builder builder = new TodayItemsRequest.Builder();
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // The TypeToken keeps the generic type Envelope<ArrayList<Item>> so that Gson can
                // build Item objects.
                Envelope<ArrayList<Item>> envelope = gson.fromJson(response, new TypeToken<Envelope<ArrayList<Item>>>() {}.getType());
                // A fresh list makes a reload replace the items rather than append to them. Null
                // data leaves the list empty.
                List<Item> items = new ArrayList<Item>();
                if (envelope.data != null) {
                    items.addAll(envelope.data);
                }
                // The list is published before the notify call, so the onDataSetChanged it
                // triggers sees the new list.
                mPendingItems = items;
                AppWidgetManager manager = AppWidgetManager.getInstance(mContext);
                manager.notifyAppWidgetViewDataChanged(
                        mAppWidgetId, R.id.item_list_view);
            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only prints a line, and the previously shown list stays.
                System.out.println("onErrorResponse");
            }
        });
        return builder.build();
    }
}
