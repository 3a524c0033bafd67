/*
 * Draws the ImageView's normal content into an offscreen bitmap, then paints that bitmap through a
 * shader onto a circle and draws a ring border over it. The stroke color and width are read from
 * styled attributes in init, with white and 5dp as defaults. The stroke paint is built lazily, so
 * it takes the color already set by init. Each onDraw creates a new bitmap the size of the view.
 */
package com.dorronor.waimai.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import com.dorronor.waimai.R

class CircleImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ImageView(context, attributeSet, defStyleAttr) {

    /**
     * Shared paint whose shader is replaced on every draw with one wrapping that draw's bitmap.
     */
    private val bitmapPaint: Paint by lazy { Paint() }

    private var strokeColor: Int = Color.WHITE
    private val strokeWidth: Float

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CircleImageView)
        strokeColor = typedArray.getColor(R.styleable.CircleImageView_strokeColor, Color.WHITE)
        // getDimension returns pixels, so the 5dp default is converted with the screen density
        // first; at density 2 it becomes 10px.
        strokeWidth = typedArray.getDimension(
            R.styleable.CircleImageView_strokeWidth,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5f,
                context.resources.displayMetrics
            )
        )
        typedArray.recycle()
    }

    private val strokePaint: Paint by lazy {
        Paint().apply {
            color = strokeColor
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
    }

    override fun onDraw(canvas: Canvas?) {
        // Render the image into an offscreen bitmap and use it as a shader for the circle
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
        // Passing a bitmap-backed canvas makes the superclass render the drawable into the bitmap
        // instead of onto the screen.
        super.onDraw(Canvas(bitmap))
        val bitmapShader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        bitmapPaint.shader = bitmapShader
        // The radius is half the width minus one stroke width; a width of 100 with a stroke of 10
        // gives radius 40, centered at 50.
        canvas?.drawCircle(
            ((width / 2).toFloat()),
            ((width / 2).toFloat()),
            (width.toFloat() - strokeWidth * 2) / 2,
            bitmapPaint
        )

        strokePaint.strokeWidth = strokeWidth
        canvas?.drawArc(getStrokeArea(), 0f, 360f, false, strokePaint)

    }

    /**
     * The stroke is centered on its path, so the rect is inset by half the stroke; a min side of
     * 100 with a stroke of 10 gives 5..95, and the ring's outer edge reaches 0..100.
     */
    private fun getStrokeArea(): RectF {
        val min = Math.min(width, height)
        return RectF(
            ((strokeWidth / 2)),
            (strokeWidth / 2),
            min - strokeWidth / 2,
            min - strokeWidth / 2
        )
    }


}
