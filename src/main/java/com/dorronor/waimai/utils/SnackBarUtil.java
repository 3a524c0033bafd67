/*
 * Shows a long-duration Snackbar restyled into a borderless, transparent container anchored near
 * the top of its parent, holding a custom layout with a title and a tip line. The default message
 * is left empty and the inflated layout is appended to the Snackbar's own view. Any exception is
 * caught and ignored, so a failure simply shows nothing.
 */
package com.dorronor.waimai.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.dorronor.waimai.R;

public class SnackBarUtil {

    public static void show(Activity activity, View view, String title, String tips) {
        try {
            // The text is empty because the visible content comes from the custom layout added
            // below.
            Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
            // View.setElevation is only available from API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                //去掉阴影
                snackbar.getView().setElevation(0);
            }
            snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
            snackbar.getView().setPadding(0, 0, 0, 0);

            // The cast relies on the Snackbar's root view being a SnackbarLayout, which lets child
            // views be added to it.
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.CENTER;
            // The margin is in raw pixels, so its on-screen distance changes with screen density.
            params.topMargin = 80;
            snackbarLayout.setLayoutParams(params);

            LayoutInflater inflater = LayoutInflater.from(activity);
            // With a null root, the layout_ attributes on the inflated layout's root are not
            // applied, and addView gives it default params.
            View addView = inflater.inflate(R.layout.snack_bar_layout, null);
            TextView tvTips = addView.findViewById(R.id.snacl_bar_title);
            tvTips.setText(title);
            TextView tvContent = addView.findViewById(R.id.snacl_bar_tip);
            tvContent.setText(tips);
            snackbarLayout.addView(addView);
            snackbar.show();
        } catch (Exception e) {
        }
    }
}
