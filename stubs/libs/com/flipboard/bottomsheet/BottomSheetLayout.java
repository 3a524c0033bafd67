/*
 * Stand-in for Flipboard bottomsheet (com.flipboard:bottomsheet-core): a FrameLayout whose XML
 * children are the content. showWithSheetView(view) puts the sheet view at the bottom over a dim
 * layer; the state goes HIDDEN -> PREPARING at once and to PEEKED once the sheet is in place
 * (posted to the main thread, so listeners added right after showWithSheetView hear it).
 * dismissSheet() removes the sheet, goes to HIDDEN and tells the dismissed listeners. A tap on
 * the dim layer dismisses the sheet while content touches are intercepted (the default). The sheet
 * is shown whole (no dragging between peeked and expanded).
 */
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.concurrent.CopyOnWriteArraySet;

public class BottomSheetLayout extends FrameLayout {

    public enum State {
        HIDDEN,
        PREPARING,
        PEEKED,
        EXPANDED
    }

    public interface OnSheetStateChangeListener {
        void onSheetStateChanged(State state);
    }

    private static final int DIM_COLOR = 0x7F000000;

    private final CopyOnWriteArraySet<OnSheetStateChangeListener> onSheetStateChangeListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<OnSheetDismissedListener> onSheetDismissedListeners = new CopyOnWriteArraySet<>();
    private final View dimView;
    private View sheetView;
    private State state = State.HIDDEN;
    private boolean interceptContentTouch = true;

    public BottomSheetLayout(Context context) {
        this(context, null);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimView = new View(context);
        dimView.setBackgroundColor(DIM_COLOR);
        dimView.setOnClickListener(v -> {
            if (interceptContentTouch) {
                dismissSheet();
            }
        });
    }

    public void showWithSheetView(final View sheetView) {
        if (state != State.HIDDEN) {
            // Another sheet is showing: dismiss it first.
            dismissSheet();
        }
        this.sheetView = sheetView;
        if (sheetView.getParent() instanceof ViewGroup) {
            ((ViewGroup) sheetView.getParent()).removeView(sheetView);
        }
        dimView.setClickable(interceptContentTouch);
        super.addView(dimView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutParams params = (sheetView.getLayoutParams() instanceof LayoutParams)
                ? (LayoutParams) sheetView.getLayoutParams()
                : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (sheetView.getLayoutParams() != null && !(sheetView.getLayoutParams() instanceof LayoutParams)) {
            params.width = sheetView.getLayoutParams().width;
            params.height = sheetView.getLayoutParams().height;
        }
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        sheetView.setClickable(true);
        super.addView(sheetView, -1, params);
        setState(State.PREPARING);
        // The sheet appears without animation, unlike Flipboard's layout, which slides it up
        // before reporting PEEKED.
        post(() -> {
            if (this.sheetView == sheetView && state == State.PREPARING) {
                setState(State.PEEKED);
            }
        });
    }

    public void dismissSheet() {
        if (state == State.HIDDEN || sheetView == null) {
            return;
        }
        // Removed at once here, while Flipboard's layout first animates the sheet out and only
        // then reports HIDDEN and the dismissal.
        removeSheet();
        for (OnSheetDismissedListener listener : onSheetDismissedListeners) {
            listener.onDismissed(this);
        }
    }

    private void removeSheet() {
        removeView(sheetView);
        removeView(dimView);
        sheetView = null;
        setState(State.HIDDEN);
    }

    public boolean isSheetShowing() {
        return state != State.HIDDEN;
    }

    public void addOnSheetStateChangeListener(OnSheetStateChangeListener onSheetStateChangeListener) {
        onSheetStateChangeListeners.add(onSheetStateChangeListener);
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener onSheetDismissedListener) {
        onSheetDismissedListeners.add(onSheetDismissedListener);
    }

    /** true (the default): while a sheet shows, a touch outside it dismisses it and does not reach the content. */
    public void setInterceptContentTouch(boolean interceptContentTouch) {
        this.interceptContentTouch = interceptContentTouch;
        dimView.setClickable(interceptContentTouch);
    }

    private void setState(State state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        for (OnSheetStateChangeListener listener : onSheetStateChangeListeners) {
            listener.onSheetStateChanged(state);
        }
    }
}
