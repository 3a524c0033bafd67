/*
 * Stand-in for ImageWatcher (com.github.iielse:ImageWatcher): show(list, position) opens the
 * pictures full-screen in a dialog (an ImageWatcher), starting at position; a tap on a picture or
 * the back key closes it.
 */
package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.Window;

import java.util.List;

public class ImageWatcherHelper {
    private final Activity holder;
    private final ImageWatcher.Loader loader;
    private Dialog dialog;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.holder = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        if (activity == null) {
            throw new NullPointerException("activity is null");
        }
        if (loader == null) {
            throw new NullPointerException("loader is null");
        }
        return new ImageWatcherHelper(activity, loader);
    }

    public void show(List<Uri> urlList, int defPos) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ImageWatcher watcher = new ImageWatcher(holder);
        watcher.setLoader(loader);
        // Shows the viewer in its own full-screen Dialog, which closes on back by itself; the
        // library adds it to the activity's window and needs back presses passed to
        // handleBackPressed().
        final Dialog d = new Dialog(holder, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(watcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        watcher.setOnClose(d::dismiss);
        watcher.show(urlList, defPos);
        dialog = d;
        d.show();
    }
}
