package com.dorronor.common.listener;

import java.util.List;

/**
 * The answer to a runtime permission request.
 */
public interface PermissionListener {
    void onGranted();

    /**
     * deniedPermissions names the permissions that were refused.
     */
    void onDenied(List<String> deniedPermissions);
}
