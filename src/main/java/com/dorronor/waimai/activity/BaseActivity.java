/*
 * Base screen that declares initView and initData for subclasses and runs a runtime-permission
 * round trip. requestRuntimePermission keeps the listener and asks the system only for the
 * permissions not yet granted. onRequestPermissionsResult later reports back to that same stored
 * listener, so a second request before the first answers replaces the first listener.
 * showMissingPermissionDialog is the fallback after a denial: it sends the user to the app's
 * system settings page and sets toSet.
 */
package com.dorronor.waimai.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorronor.common.listener.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that builds its views in initView and loads its data in initData, and asks for runtime permissions.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Request code checked in onRequestPermissionsResult, so results of other permission requests
     * of this activity are passed over.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    private PermissionListener permissionListener;
    /** Set when the user was sent to the settings page to grant a permission. */
    protected boolean toSet;

    protected abstract void initView();

    protected abstract void initData();

    public void requestRuntimePermission(String[] permissions, PermissionListener listener) {
        permissionListener = listener;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every permission is already held, the listener is called at once, synchronously,
        // and the system is not asked.
        if (missing.isEmpty()) {
            listener.onGranted();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array is ignored rather than treated as a grant, so in that case the
        // listener hears nothing.
        if (requestCode != REQUEST_PERMISSIONS || permissionListener == null || grantResults.length == 0) return;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            // Results are matched to names by index, so the denied list holds only the refused
            // names from this request. For example, two asked and one refused gives onDenied with
            // that one name.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        if (denied.isEmpty()) {
            permissionListener.onGranted();
        } else {
            permissionListener.onDenied(denied);
        }
    }

    /** Tells the user a permission is missing and offers the app's settings page. */
    public void showMissingPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("当前应用缺少必要权限，请在设置中打开所需权限。")
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", (dialog, which) -> {
                    toSet = true;
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                })
                .show();
    }
}
