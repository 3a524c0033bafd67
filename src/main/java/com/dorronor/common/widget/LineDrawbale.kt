/*
 * Draws a single straight line across the middle of its bounds, horizontally or vertically
 * according to orientation, with the stroke shaped by a DashPathEffect. The paint is built once at
 * construction from the stroke width, dash lengths and colour. onBoundsChange copies each new
 * bounds into mBounds, and draw reads only that copy.
 */
package com.dorronor.common.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

class LineDrawbale(
    val strokeWidth: Int,
    val dashWidth: Float = 0f,
    val dashGap: Float = 0f,
    val orientation: Orientation,
    @ColorInt color: Int
) : Drawable() {
    /**
     * Holds a copy of the latest bounds. Until onBoundsChange first runs it is all zero, so draw
     * produces a zero-length line at the origin.
     */
    val mBounds = Rect()
    lateinit var mPaint: Paint

    init {
        mPaint = Paint().apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
            setColor(color)
            strokeWidth = this@LineDrawbale.strokeWidth.toFloat()
            // The 1f phase offsets where the dash pattern starts along the line.
            pathEffect = DashPathEffect(floatArrayOf(dashWidth, dashGap), 1f)
        }
    }

    override fun onBoundsChange(bounds: Rect?) {
        super.onBoundsChange(bounds)
        bounds?.run {
            mBounds.set(this)
        }
    }

    override fun draw(canvas: Canvas) {
        when (orientation) {
            Orientation.HORIZONTAL -> {
                // Integer halving: a height of 7 puts the line 3px below the top. The stroke is centred on
                // that line, so strokeWidth spreads half above and half below.
                canvas.drawLine(
                    mBounds.left.toFloat(),
                    (mBounds.top + mBounds.height() / 2).toFloat(),
                    mBounds.right.toFloat(),
                    (mBounds.top + mBounds.height() / 2).toFloat(),
                    mPaint
                )
            }
            // As in the horizontal case, x is left plus half the width, rounded down.
            Orientation.VERTICAL -> {
                canvas.drawLine(
                    (mBounds.left + mBounds.width() / 2).toFloat(),
                    mBounds.top.toFloat(),
                    (mBounds.left + mBounds.width() / 2).toFloat(),
                    mBounds.bottom.toFloat(),
                    mPaint
                )
            }
        }
    }

    override fun setAlpha(alpha: Int) {
        mPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        colorFilter?.run {
            mPaint.colorFilter = colorFilter
        }
    }

    /**
     * Always reported as translucent, whatever colour or alpha was set.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
