/*
 * Base fragment that, after the framework's own handling, passes each permission request result to
 * PermissionManager together with the fragment itself, so subclasses need not forward results.
 */
package com.welnelin.android.arch.platform.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.welnelin.android.arch.platform.permission.PermissionManager;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handleRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
