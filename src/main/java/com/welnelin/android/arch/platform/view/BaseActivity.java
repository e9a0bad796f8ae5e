/*
 * Hands every runtime permission result to PermissionManager after the framework's own handling,
 * so activities that extend it need no per-screen forwarding.
 */
package com.welnelin.android.arch.platform.view;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.welnelin.android.arch.platform.permission.PermissionManager;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handleRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
