// Stand-in for me.xiaopan.android.widget.PagerSlidingTabStrip (not served by Maven Central). The app
// uses only its TabListener callback type (its screens draw their tabs with their own
// SlidingTabLayout), so only that is given here.
package me.xiaopan.android.widget;

import android.view.View;

public final class PagerSlidingTabStrip {
    private PagerSlidingTabStrip() {
    }

    /** Told when a tab is chosen, and when the chosen tab is tapped again. */
    public interface TabListener {
        void onTabSelected(View tab, int index);

        void onTabReselected(View tab, int index);
    }
}
