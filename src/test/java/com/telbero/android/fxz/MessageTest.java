/*
 * Robolectric tests for the message box: opening a message, marking all as read, and paging
 * through a longer list. Screens are opened by route for a signed-in seeded user. Read state is
 * checked both on screen, through each row's dot, and on the server, through the user's "_read" id
 * array that readBy copies under the store's lock. The paging test adds thirty messages to the
 * Store's private "messages" list by reflection before the list screen first loads.
 */
package com.telbero.android.fxz;

import static com.telbero.android.testing.AppTestSupport.viewWithText;
import static com.telbero.android.fxz.FxzTestSupport.login;
import static com.telbero.android.fxz.FxzTestSupport.nextStarted;
import static com.telbero.android.fxz.FxzTestSupport.route;
import static com.telbero.android.fxz.FxzTestSupport.row;

import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telbero.android.R;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.msg.view.MessageDetailActivity;
import com.telbero.android.ui.msg.view.MessageListActivity;
import com.telbero.android.widget.SimpleToolbar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Store;

/** The message box (/message-list, /message-detail) with its read state. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void readAMessageAndSeeItMarkedRead() {
        Backend backend = AppTestSupport.backend();
        login("13800000001", "secret1");
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, route("/message-list")).setup().get();
        waitUntil("the messages", () -> shownTexts(list).contains("您的订单即将过期"));
        // The row, not just the title's TextView, is kept, because its dot and other views are
        // checked and it is the view that is clicked.
        View row = row(viewWithText(list.getWindow().getDecorView(), "您的订单即将过期"));
        AppTestSupport.assertReachable(row, R.id.iv_dot, R.id.title_view, R.id.time_view, R.id.content_view);

        row.performClick();
        // The dot is checked right after the click, with no wait, so the row must hide it
        // synchronously before the server answers.
        assertEquals(View.GONE, row.findViewById(R.id.iv_dot).getVisibility());
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                nextStarted(MessageDetailActivity.class)).setup().get();
        waitUntil("the message", () -> shownTexts(detail).contains("请在有效期内到店兑换。"));
        AppTestSupport.assertReachable(detail.getWindow().getDecorView(), R.id.tv_msg_type, R.id.tv_time,
                R.id.tv_msg_content);
        // Message id 3 joining the user's _read array shows the open was reported to the server,
        // which can come after the screen shows the message.
        waitUntil("read on the server", () -> readBy(backend, "13800000001").contains(3));
    }

    @Test
    public void markAllRead() {
        Backend backend = AppTestSupport.backend();
        login("13800000001", "secret1");
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, route("/message-list")).setup().get();
        waitUntil("the messages", () -> shownTexts(list).contains("您的订单即将过期"));
        ((SimpleToolbar) list.findViewById(R.id.sToolbar)).getMenu().performIdentifierAction(1, 0);
        waitUntil("the answer", () -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, row(viewWithText(list.getWindow().getDecorView(), "您的订单即将过期"))
                .findViewById(R.id.iv_dot).getVisibility());
        List<Integer> read = readBy(backend, "13800000001");
        // All three messages are expected in the user's read list after marking all read; the list
        // is printed if the count differs.
        assertEquals(read.toString(), 3, read.size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void scrollOnToTheSecondPage() throws Exception {
        Backend backend = AppTestSupport.backend();
        Field table = Store.class.getDeclaredField("messages"); // the backend keeps no public way to add messages
        table.setAccessible(true);
        // The store is locked while adding, the same lock readBy takes, so a reader never sees the
        // list half-changed.
        synchronized (backend.store()) {
            for (int i = 1; i <= 30; i++) {
                JsonObject m = new JsonObject();
                m.addProperty("id", 9000 + i);
                m.addProperty("type", "order");
                m.addProperty("title", "订单消息 " + i);
                m.addProperty("content", "请在有效期内到店兑换。");
                m.addProperty("url", "");
                m.addProperty("_user_id", 1001);
                // Each message gets a lower _start_hours value than the one before, from -11 for i
                // = 1 down to -40 for i = 30.
                m.addProperty("_start_hours", -10 - i);
                ((List<JsonObject>) table.get(backend.store())).add(m);
            }
        }
        login("13800000001", "secret1");
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, route("/message-list")).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        // The first page stops at 20 rows even though more than 20 messages exist.
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 20);
        rows.scrollBy(0, 1000);
        // The scroll past the first page's end loads the next page, after which the adapter must
        // hold 31 rows.
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 31);
        for (int i = 0; i < 20; i++) {
            rows.scrollBy(0, 500);
        }
        // After scrolling to the bottom, the row for i = 30, with the lowest _start_hours, must be
        // among the laid-out rows.
        assertNotNull("the last message is scrolled to", viewWithText(rows, "订单消息 30"));
    }

    /**
     * Copies the user's read ids under the store's lock, so the caller gets a snapshot. If the
     * user has no _read array yet, it returns an empty list, so a polling contains() check simply
     * returns false.
     */
    static List<Integer> readBy(Backend backend, String mobile) {
        List<Integer> ids = new ArrayList<>();
        synchronized (backend.store()) {
            JsonArray read = backend.store().userByMobile(mobile).getAsJsonArray("_read");
            if (read != null) {
                for (JsonElement e : read) {
                    ids.add(e.getAsInt());
                }
            }
        }
        return ids;
    }
}
