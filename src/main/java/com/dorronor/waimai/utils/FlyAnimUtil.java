package com.dorronor.waimai.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * "Add to cart" animation: a small picture (setDrawableId) flies on a curve from one view
 * (setFromView) to another (setToView) over the activity's window, then is removed and the
 * listener hears afterAnim().
 */
public class FlyAnimUtil {
    /**
     * Milliseconds.
     */
    private static final long DURATION = 500;

    private final Activity mActivity;
    private View mFromView;
    private View mToView;
    /**
     * 0 means no picture; the view then stays empty at the fallback size.
     */
    private int mDrawableId;

    public FlyAnimUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * The setters return this so calls can be chained.
     */
    public FlyAnimUtil setFromView(View fromView) {
        mFromView = fromView;
        return this;
    }

    public FlyAnimUtil setToView(View toView) {
        mToView = toView;
        return this;
    }

    public FlyAnimUtil setDrawableId(int drawableId) {
        mDrawableId = drawableId;
        return this;
    }

    /**
     * Starts the flight. Without both views (or without a window to draw on) there is nothing to
     * animate and the listener is told at once.
     */
    public void playAnimation(final OnAfterAnimListener listener) {
        // The listener still runs, so callers need not special-case a missing view.
        if (mFromView == null || mToView == null || mActivity.getWindow() == null) {
            if (listener != null) {
                listener.afterAnim();
            }
            return;
        }
        // The decor view is the window's root FrameLayout, matching the LayoutParams below; the
        // picture draws above all content.
        final ViewGroup layer = (ViewGroup) mActivity.getWindow().getDecorView();
        final ImageView flyView = new ImageView(mActivity);
        // 10 dp fallback: at density 3.0 that is 30 px.
        int size = (int) (10 * mActivity.getResources().getDisplayMetrics().density);
        if (mDrawableId != 0) {
            flyView.setImageResource(mDrawableId);
            Drawable drawable = flyView.getDrawable();
            if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                // A square big enough for the longer side: a 48x32 picture gives 48.
                size = Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        }
        layer.addView(flyView, new FrameLayout.LayoutParams(size, size));

        int[] layerLoc = new int[2];
        int[] fromLoc = new int[2];
        int[] toLoc = new int[2];
        // Window coordinates of all three, so the differences below are in the layer's frame.
        layer.getLocationInWindow(layerLoc);
        mFromView.getLocationInWindow(fromLoc);
        mToView.getLocationInWindow(toLoc);
        // Centre of each view, in the layer's coordinates, less half the picture.
        final float startX = fromLoc[0] - layerLoc[0] + mFromView.getWidth() / 2f - size / 2f;
        final float startY = fromLoc[1] - layerLoc[1] + mFromView.getHeight() / 2f - size / 2f;
        // With the layer at 0, a target at x=600 of width 80 and size 30 gives 600 + 40 - 15 =
        // 625.
        final float endX = toLoc[0] - layerLoc[0] + mToView.getWidth() / 2f - size / 2f;
        final float endY = toLoc[1] - layerLoc[1] + mToView.getHeight() / 2f - size / 2f;
        // Control point of the quadratic curve: above the target, level with the higher end, so
        // the picture swings sideways first and then drops into the target.
        final float controlX = endX;
        // A smaller y is higher on screen.
        final float controlY = Math.min(startY, endY);
        // Set before the first frame so the picture does not flash at the layer's corner.
        flyView.setTranslationX(startX);
        flyView.setTranslationY(startY);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        // Accelerating t makes the picture speed up toward the target.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            float u = 1 - t;
            // Quadratic Bezier: t=0 gives start, t=1 gives end, t=0.5 gives start/4 + control/2 +
            // end/4.
            flyView.setTranslationX(u * u * startX + 2 * u * t * controlX + t * t * endX);
            flyView.setTranslationY(u * u * startY + 2 * u * t * controlY + t * t * endY);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs after a cancel, since onAnimationEnd follows onAnimationCancel. The
                // picture is gone before the listener runs.
                layer.removeView(flyView);
                if (listener != null) {
                    listener.afterAnim();
                }
            }
        });
        animator.start();
    }

    /**
     * Called once per playAnimation, whether or not anything flew.
     */
    public interface OnAfterAnimListener {
        void afterAnim();
    }
}
