/*
 * Keeps at most one loading dialog per activity in a static map. showProgressDialog creates and
 * records it, and dismiss removes and closes it, so each show needs a matching dismiss.
 */
package com.dorronor.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One loading dialog per screen while its request runs.
 */
public class ProgressDialogUtil {
    private static final Map<Context, ProgressDialog> dialogs = new HashMap<>();

    public static void showProgressDialog(Context context) {
        // Non-activity contexts and finishing activities get no dialog; a second call before
        // dismiss is ignored.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || dialogs.containsKey(context)) return;
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialogs.put(context, dialog);
    }

    public static void dismiss(Context context) {
        ProgressDialog dialog = dialogs.remove(context);
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
