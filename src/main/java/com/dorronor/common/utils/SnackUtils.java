/*
 * Shows a short Snackbar on the given view, first closing the soft keyboard through et's window
 * token when et is non-null.
 */
package com.dorronor.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.snackbar.Snackbar;
import com.dorronor.waimai.MyApplication;

public class SnackUtils {

  public static void show(View view, String message, View et) {
    if (et != null) {
      InputMethodManager inputMethodManager = (InputMethodManager) MyApplication.context
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      // Flag 0 hides the keyboard even if it was opened explicitly.
      inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }
    Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
  }

}
