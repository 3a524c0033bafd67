/*
 * Stand-in for PhotoView (com.github.chrisbanes:PhotoView): an ImageView that shows the whole
 * picture centred in its bounds (the app only uses it as an ImageView in a pager; no zooming).
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed FIT_CENTER with no pinch zoom, unlike PhotoView, which zooms and pans.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
