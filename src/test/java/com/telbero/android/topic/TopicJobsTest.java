/*
 * Opens the themed list the way its link would, passing the category id and name as Intent extras,
 * and checks the first page and the paging. After the first items show, the test scrolls the
 * RecyclerView so the adapter fetches the next page. It waits for the item count to grow, then
 * checks one item from the later page and checks that an item from another category never shows.
 * findList locates the list by its type, walking the view tree, rather than by an id.
 */
package com.telbero.android.topic;

import static com.telbero.android.ticket.TicketTestSupport.waitForText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.topic.view.TopicListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** A themed list opened from its link (/activity-category?category_id=..&category_name=..). */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {
    @BeforeClass
    public static void startBackend() {
        // before the Application reads the backend's address
        backend.Backend.shared();
    }

    @Before
    public void setUp() {
        // Called for its effect before each test; the returned backend is not kept.
        AppTestSupport.backend();
    }

    @Test
    public void openAThemedList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class)
                .putExtra("category_id", "1").putExtra("category_name", "吃货周末");
        TopicListActivity topic = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        waitForText(topic, "招牌牛肉面");
        assertTrue(AppTestSupport.shownTexts(topic).contains("¥19.90"));
        AppTestSupport.assertReachable(topic.getWindow().getDecorView(), com.telbero.android.R.id.text_name,
                com.telbero.android.R.id.text_current_price, com.telbero.android.R.id.button_action);

        // the user scrolls down the list: the rest of the first page, then the next page
        RecyclerView list = findList(topic.getWindow().getDecorView());
        // The count taken before scrolling is the size of the first page. The wait below passes
        // only once the adapter holds more items than that.
        int firstPage = list.getAdapter().getItemCount();
        list.scrollBy(0, 2000);
        AppTestSupport.waitUntil("next page", () -> list.getAdapter().getItemCount() > firstPage);
        // Jumping to the last position binds the last item, so its text is among the shown views.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitForText(topic, "拿铁咖啡一杯");
        // An item outside this category must not show, even after the second page has loaded.
        assertFalse(AppTestSupport.shownTexts(topic).contains("IMAX电影票"));
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null if the tree
     * has none. A null makes the caller fail at getAdapter.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
