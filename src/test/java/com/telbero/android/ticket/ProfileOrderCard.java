package com.telbero.android.ticket;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telbero.android.R;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.HomeActivity;

/** The profile tab's order card as a user sees it: its 待使用 / 待评价 badges and the pager of orders waiting to be used. */
public final class ProfileOrderCard {
    private ProfileOrderCard() {
    }

    /**
     * The pager's page showing the order named name (waiting for it), with the 待使用 badge and the pager in a
     * user's reach; the card is left scrolled into view.
     */
    public static View waitingOrderPage(HomeActivity home, String name) {
        AppTestSupport.waitUntil("the order card's page of " + name, () -> pageShowing(home, name) != null);
        View decor = home.getWindow().getDecorView();
        AppTestSupport.assertReachable(decor, R.id.wait_use_count_view, R.id.wait_use_order_layout);
        View card = home.findViewById(R.id.ocl_order_card);
        card.requestRectangleOnScreen(new Rect(0, 0, card.getWidth(), card.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        return pageShowing(home, name);
    }

    /** The page a user sees now: the one at the pager's current item (pages of earlier data may linger beside it). */
    public static View currentPage(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.view_pager);
        int left = pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == left) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page at the current item " + pager.getCurrentItem());
    }

    /** The page's text in the view of this id (good_name_view, good_address_view, good_expire_view). */
    public static String pageText(View page, int id) {
        return String.valueOf(((TextView) page.findViewById(id)).getText());
    }

    /** The badge's number as shown (wait_use_count_view, wait_comment_count_view), or "" while it is hidden. */
    public static String badge(HomeActivity home, int id) {
        TextView badge = home.findViewById(id);
        return badge.isShown() ? String.valueOf(badge.getText()) : "";
    }

    /** Waits for the card to tell that no order waits to be used: no 待使用 badge, the pager section hidden. */
    public static void waitForNoOrderWaiting(HomeActivity home) {
        AppTestSupport.waitUntil("no order waiting on the order card", () -> badge(home, R.id.wait_use_count_view).isEmpty()
                && home.findViewById(R.id.wait_use_order_layout).getVisibility() == View.GONE);
    }

    private static View pageShowing(HomeActivity home, String name) {
        View section = home.findViewById(R.id.wait_use_order_layout);
        if (section == null || !section.isShown()) {
            return null;
        }
        ViewGroup pager = home.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (name.equals(pageText(page, R.id.good_name_view))) {
                return page;
            }
        }
        return null;
    }
}
