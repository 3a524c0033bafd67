/*
 * Stand-in for XPopup (com.lxj:xpopup): the builder calls the app makes (atView, asCustom).
 * The popup itself is shown as a view over the activity's content (see core.BasePopupView).
 */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

public class XPopup {

    public static class Builder {
        private final Context context;
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        /** The view the popup is attached to: an attached popup opens right below (or above) it. */
        public Builder atView(View view) {
            popupInfo.atView = view;
            return this;
        }

        /** Hands the builder's settings to the custom popup; call show() on the result to open it. */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupInfo.context = context;
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
