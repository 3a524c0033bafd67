/*
 * Builds a details-settings intent for this app's own package and starts it from the given
 * activity, so the user can change permissions there.
 */
package com.dorronor.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page of this app's permissions.
 */
public class JumpPermissionManagement {
    public static void GoToSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
