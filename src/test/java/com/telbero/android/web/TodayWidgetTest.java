/*
 * A Robolectric test plays the launcher for the today widget. It builds TodayRemoteService for
 * widget id 7, reloads its RemoteViewsFactory until rows arrive, and reads each row's name. It
 * then rebuilds a tap by filling the first row's fill-in intent into TodayAppWidget's template.
 * RouteActivity, run on that intent, must open the item whose name the row showed. fillInIntentOf
 * reaches the fill-in intent through RemoteViews' private fields.
 */
package com.telbero.android.web;

import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.appwidget.TodayAppWidget;
import com.telbero.android.appwidget.TodayRemoteService;
import com.telbero.android.model.City;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.telbero.android.ui.activity.RouteActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The "today's bargains" home-screen widget: its list comes from the backend, a row's tap opens
 * the item.
 */
@RunWith(RobolectricTestRunner.class)
public class TodayWidgetTest {

    /** Before the first Application is made: its onCreate takes the http scheme from the backend's address. */
    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void widgetListsTodaysBargainsAndATapOpensTheItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        City shanghai = new City();
        // A current city (id 1) is stored before the service loads its list.
        shanghai.id = 1;
        shanghai.name = "上海";
        AiQGApplication.getInstance().putCity(shanghai);

        // Widget id 7 is passed here and again to createRouteIntent, so both sides refer to one
        // widget.
        Intent serviceIntent = new Intent(app, TodayRemoteService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        TodayRemoteService service = Robolectric.buildService(TodayRemoteService.class, serviceIntent).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(serviceIntent);
        // onCreate comes before any onDataSetChanged, the factory's lifecycle order.
        factory.onCreate();
        // The list's reload makes the launcher call onDataSetChanged before it counts the rows.
        waitUntil("today's bargains", () -> {
            // The reload repeats on each poll and the count is read only after it, until the
            // backend's list is in.
            factory.onDataSetChanged();
            return factory.getCount() > 0;
        });

        List<String> names = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            // apply inflates the RemoteViews into a real view under a FrameLayout parent, so
            // name_text can be read.
            View row = factory.getViewAt(i).apply(app, new FrameLayout(app));
            names.add(((TextView) row.findViewById(R.id.name_text)).getText().toString());
        }
        assertTrue(names.toString(), names.contains("招牌牛肉面") && names.contains("拿铁咖啡一杯"));
        assertTrue("a deal that started days ago is not today's", !names.contains("双人套餐"));

        // A tap fills the row's intent into the list's template, as the launcher does.
        Intent fillIn = fillInIntentOf(factory.getViewAt(0), R.id.item_layout);
        PendingIntent template = new TodayAppWidget().createRouteIntent(app, 7);
        // The saved intent is copied so fillIn changes the copy, not the intent held by the
        // PendingIntent. With flags 0, fillIn sets only the fields the template leaves empty and
        // merges the row's extras in.
        Intent tap = new Intent(shadowOf(template).getSavedIntent());
        tap.fillIn(fillIn, 0);
        RouteActivity route = Robolectric.buildActivity(RouteActivity.class, tap).setup().get();
        Intent open = shadowOf(route).getNextStartedActivity();
        assertEquals(ItemDescriptionActivity.class.getName(), open.getComponent().getClassName());
        // The opened item's id is turned back into a name and must match the first row's name.
        assertEquals(names.get(0), nameOf(open.getIntExtra(ItemDescriptionActivity.EXTRA_ITEM_ID, 0)));
    }

    /** The intent the row set with setOnClickFillInIntent for this view (what the launcher reads). */
    private static Intent fillInIntentOf(RemoteViews row, int viewId) throws Exception {
        // Walks RemoteViews' private mActions list using the framework field names mActions,
        // mViewId (on the action's superclass), mResponse and mFillIntent. The first
        // SetOnClickResponse for viewId wins, and if there is none an AssertionError is thrown.
        Field actions = RemoteViews.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        for (Object action : (List<?>) actions.get(row)) {
            if (!action.getClass().getSimpleName().equals("SetOnClickResponse")) {
                continue;
            }
            Field id = action.getClass().getSuperclass().getDeclaredField("mViewId");
            id.setAccessible(true);
            if (id.getInt(action) != viewId) {
                continue;
            }
            Field response = action.getClass().getDeclaredField("mResponse");
            response.setAccessible(true);
            Object clickResponse = response.get(action);
            Field fillIn = clickResponse.getClass().getDeclaredField("mFillIntent");
            fillIn.setAccessible(true);
            return (Intent) fillIn.get(clickResponse);
        }
        throw new AssertionError("no fill-in intent on view " + viewId);
    }

    /**
     * Item names by id. Any other id gives "item " and the id, so a failed comparison still shows
     * which id arrived.
     */
    private static String nameOf(int itemId) {
        switch (itemId) {
            case 1001: return "招牌牛肉面";
            case 1003: return "拿铁咖啡一杯";
            case 1005: return "IMAX电影票";
            case 1007: return "亲子周末观影";
            case 1009: return "美式咖啡两杯";
            case 1011: return "招牌小食拼盘";
            default: return "item " + itemId;
        }
    }
}
