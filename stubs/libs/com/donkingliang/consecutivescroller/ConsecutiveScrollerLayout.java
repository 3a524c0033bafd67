/*
 * Stand-in for ConsecutiveScroller (com.donkingliang:ConsecutiveScroller): a vertical container
 * that stacks its children like a vertical LinearLayout, gives them all the height they want, and
 * scrolls them together as one (drag, fling, scrollTo). Sticky children stay at the top (below the
 * sticky offset, stacked one under another) once scrolled past. Layouts cannot use the library's
 * layout_isSticky attribute here, so a child is sticky when its android:tag is "sticky" (or its
 * LayoutParams.isSticky is set in code).
 */
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class ConsecutiveScrollerLayout extends LinearLayout {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState);
    }

    public interface OnPermanentStickyChangeListener {
        void onStickyChange(List<View> mCurrentStickyViews);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        /** Whether this child sticks to the top once scrolled past. */
        public boolean isSticky;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }

    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float lastY;
    private float downX;
    private float downY;
    private boolean dragging;
    private int scrollState = SCROLL_STATE_IDLE;
    private int contentHeight;
    private int stickyOffset;

    private final List<View> currentStickyViews = new ArrayList<>();
    private OnScrollChangeListener onScrollChangeListener;
    private OnPermanentStickyChangeListener onPermanentStickyChangeListener;

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setChildrenDrawingOrderEnabled(true);
        setVerticalScrollBarEnabled(true);
    }

    public void setOnVerticalScrollChangeListener(OnScrollChangeListener listener) {
        onScrollChangeListener = listener;
    }

    public void setOnPermanentStickyChangeListener(OnPermanentStickyChangeListener listener) {
        onPermanentStickyChangeListener = listener;
    }

    /** Stuck children stay this many pixels below the top. */
    public void setStickyOffset(int offset) {
        if (stickyOffset != offset) {
            stickyOffset = offset;
            updateSticky();
        }
    }

    /** Whether the child is currently stuck at the top. */
    public boolean theChildIsStick(View child) {
        return currentStickyViews.contains(child);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if ("sticky".equals(child.getTag()) && child.getLayoutParams() instanceof LayoutParams) {
            ((LayoutParams) child.getLayoutParams()).isSticky = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get all the height they want; this view then takes the height it was given.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Unlike the library, which keeps a scrollable child such as a RecyclerView no taller than
        // this layout and scrolls that child's own content in turn with the others, this stub
        // measures every child at its full height, so a list child never scrolls by itself and
        // moves only as part of this view's single scroll.
        contentHeight = getMeasuredHeight();
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? contentHeight : resolveSize(contentHeight, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getScrollY() > maxScrollY()) {
            scrollTo(0, maxScrollY());
        }
        updateSticky();
    }

    private int maxScrollY() {
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, maxScrollY())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky();
        if (onScrollChangeListener != null && t != oldt) {
            onScrollChangeListener.onScrollChange(this, t, oldt, scrollState);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return Math.max(contentHeight, getHeight());
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    setScrollState(SCROLL_STATE_IDLE);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = Math.abs(ev.getY() - downY);
                float dx = Math.abs(ev.getX() - downX);
                if (dy > touchSlop && dy > dx) {
                    dragging = true;
                    lastY = ev.getY();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            }
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                downY = ev.getY();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    setScrollState(SCROLL_STATE_TOUCH_SCROLL);
                    scrollBy(0, (int) (lastY - y));
                }
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (dragging && Math.abs(velocity) > minFlingVelocity) {
                    scroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0, maxScrollY());
                    setScrollState(SCROLL_STATE_FLING);
                    postInvalidateOnAnimation();
                } else {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                endDrag();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (scrollState == SCROLL_STATE_FLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onScrollChangeListener != null) {
                onScrollChangeListener.onScrollChange(this, getScrollY(), getScrollY(), state);
            }
        }
    }

    /** Sticky children scrolled past the top are moved down to stay there, one under another. */
    private void updateSticky() {
        List<View> stuck = new ArrayList<>();
        int stickyTop = getScrollY() + stickyOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getLayoutParams() instanceof LayoutParams) || !((LayoutParams) child.getLayoutParams()).isSticky
                    || child.getVisibility() == View.GONE) {
                continue;
            }
            if (child.getTop() < stickyTop) {
                child.setTranslationY(stickyTop - child.getTop());
                stuck.add(child);
                stickyTop += child.getHeight();
            } else {
                child.setTranslationY(0);
            }
        }
        if (!stuck.equals(currentStickyViews)) {
            currentStickyViews.clear();
            currentStickyViews.addAll(stuck);
            invalidate();
            if (onPermanentStickyChangeListener != null) {
                onPermanentStickyChangeListener.onStickyChange(new ArrayList<>(stuck));
            }
        }
    }

    /** Stuck children are drawn (and touched) above the others. */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        int stuckCount = 0;
        for (View v : currentStickyViews) {
            if (v.getParent() == this) {
                stuckCount++;
            }
        }
        if (stuckCount == 0 || stuckCount > childCount) {
            return drawingPosition;
        }
        int normalCount = childCount - stuckCount;
        if (drawingPosition < normalCount) {
            int seen = -1;
            for (int i = 0; i < childCount; i++) {
                if (!currentStickyViews.contains(getChildAt(i))) {
                    seen++;
                    if (seen == drawingPosition) {
                        return i;
                    }
                }
            }
        }
        int seen = normalCount - 1;
        for (int i = 0; i < childCount; i++) {
            if (currentStickyViews.contains(getChildAt(i))) {
                seen++;
                if (seen == drawingPosition) {
                    return i;
                }
            }
        }
        return drawingPosition;
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        LayoutParams params = lp instanceof ViewGroup.MarginLayoutParams
                ? new LayoutParams((ViewGroup.MarginLayoutParams) lp) : new LayoutParams(lp);
        if (lp instanceof LinearLayout.LayoutParams) {
            params.weight = ((LinearLayout.LayoutParams) lp).weight;
            params.gravity = ((LinearLayout.LayoutParams) lp).gravity;
        }
        if (lp instanceof LayoutParams) {
            params.isSticky = ((LayoutParams) lp).isSticky;
        }
        return params;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }
}
