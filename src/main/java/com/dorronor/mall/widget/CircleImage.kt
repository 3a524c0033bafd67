package com.dorronor.mall.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

/**
 * ImageView whose picture (and background) is clipped to the largest circle centred in the view,
 * for user avatars.
 */
class CircleImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ImageView(context, attrs, defStyleAttr) {

    /**
     * Reused on every draw, so no Path is allocated per frame.
     */
    private val clipPath = Path()

    override fun draw(canvas: Canvas) {
        // Before layout the size is 0, so the view draws unclipped rather than into an empty
        // circle.
        if (width <= 0 || height <= 0) {
            super.draw(canvas)
            return
        }
        clipPath.reset()
        // A 100×60 view gets a circle of radius 30 centred at (50, 30); everything outside it is
        // clipped.
        clipPath.addCircle(width / 2f, height / 2f, minOf(width, height) / 2f, Path.Direction.CW)
        // save and restoreToCount keep the clip to this view's own drawing.
        val saveCount = canvas.save()
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(saveCount)
    }
}
