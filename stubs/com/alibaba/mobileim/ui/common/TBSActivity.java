// Plain stand-in for the OpenIM SDK's TBSActivity (base activity with a page name for analytics), written from the app's calls.
package com.alibaba.mobileim.ui.common;

import androidx.fragment.app.FragmentActivity;

public class TBSActivity extends FragmentActivity {
    /** The page name reported with analytics events. */
    protected String mPageName = getClass().getSimpleName();
}
