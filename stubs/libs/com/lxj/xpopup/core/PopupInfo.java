/*
 * Stand-in for XPopup (com.lxj:xpopup): the settings a XPopup.Builder hands to a popup.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;

public class PopupInfo {
    /** The anchor view for attached popups, or null. */
    public View atView;
    /** The context the builder was made with. */
    public Context context;
}
