/*
 * Stand-in for XPopup (com.lxj:xpopup): the base of every popup. The popup is a FrameLayout that
 * show() adds over the activity's content (android.R.id.content) and dismiss() removes again, so
 * its views can be found and clicked like any other view of the activity. onCreate() runs once,
 * on the first show. The back key and a tap outside the popup content dismiss it.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setClickable(true);
        setFocusableInTouchMode(true);
        // A tap that no child takes lands on the popup itself: outside the content, so dismiss.
        setOnClickListener(v -> dismiss());
    }

    /** The layout of the popup's content. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, the first time the popup is shown, after its content is in place. */
    protected void onCreate() {
    }

    /** Places the popup inside its host before it shows; host is the activity's content view. */
    protected void doPosition(ViewGroup host) {
    }

    public BasePopupView show() {
        if (getParent() != null) {
            return this;
        }
        ViewGroup host = findHost();
        if (host == null) {
            return this;
        }
        host.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (!created) {
            created = true;
            onCreate();
        }
        doPosition(host);
        requestFocus();
        return this;
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private ViewGroup findHost() {
        Activity activity = activityOf(getContext());
        if (activity == null && popupInfo != null) {
            activity = activityOf(popupInfo.context);
        }
        if (activity == null && popupInfo != null && popupInfo.atView != null) {
            activity = activityOf(popupInfo.atView.getContext());
        }
        if (activity == null) {
            return null;
        }
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            return (ViewGroup) content;
        }
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
