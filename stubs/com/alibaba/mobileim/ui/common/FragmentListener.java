// Plain stand-in for the OpenIM SDK's FragmentListener, written from the app's calls.
package com.alibaba.mobileim.ui.common;

import android.content.Intent;

/** Implemented by the activity that hosts the SDK's fragments. */
public interface FragmentListener {
    void onFragmentResult(int requestCode, int resultCode, Intent data);

    void removeImageFragment();

    void removeMultiImageFragment();
}
