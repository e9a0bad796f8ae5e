// Plain stand-in for the OpenIM SDK's BaseFragment, written from the app's calls.
package com.alibaba.mobileim.ui.common;

import androidx.fragment.app.Fragment;

/** A fragment of the SDK's screens, told about back presses and when it is shown. */
public abstract class BaseFragment extends Fragment {

    /** True when the fragment handled the back press. */
    public abstract boolean onBackPressed();

    public abstract void onShow();
}
