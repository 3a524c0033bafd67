/*
 * Draws an hours:minutes:seconds:tenths countdown toward a deadline given in epoch milliseconds,
 * as four rounded boxes separated by three label strings. setDeadline stores the remaining
 * milliseconds and starts a timer that subtracts 100 every 100 ms on its own thread, requests a
 * redraw and notifies the listener once the count reaches zero. onDraw reads millisecondCount
 * through drawText, so each frame shows whatever the timer last wrote. Measuring and box layout
 * both derive from the text bounds of "00" and the label under textPaint, which is built lazily
 * from the values read in the constructor.
 */
package com.dorronor.mall.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.dorronor.waimai.R
import java.text.DecimalFormat
import java.util.Timer
import kotlin.concurrent.timer
import kotlin.math.min

/**
 * 倒计时控件
 */
class CountdownView : View {
    /**
     * Stops further ticks once the view leaves the window; attaching again does not restart the
     * countdown, so setDeadline must be called again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.cancel()
    }

    private val TAG = CountdownView::class.java.simpleName
    private var timer: Timer? = null

    interface OnCountdownCompleteListener{
        /**
         * 倒计时结束时回调
         */
        fun onCountdownComplete()
    }
    /**
     * Called on the UI thread after the timer reaches zero, or directly on the caller's thread
     * when setDeadline gets a deadline already past.
     */
    var listener:OnCountdownCompleteListener? = null

    internal var textColor = Color.BLACK
    internal var millisecondTextColor = Color.BLACK
    internal var rectBackground = Color.WHITE
    internal var millisecondRectBgColor = Color.WHITE
    internal var textSize: Float = 0f
    private var rectCorner: Float = 0f
    internal var labelColor = Color.BLACK
    internal var labelPadding: Float = 0f
    internal var verticalPadding: Float = 0f
    internal var horizontalPadding: Float = 0f
    internal var label: String = ":"
    private var millisecondCount = 0L
    /**
     * These lazy paints copy textSize and the colours at first use, so fields changed after the
     * first measure or draw no longer reach them.
     */
    internal val textPaint: Paint by lazy {
        Paint().apply {
            textSize = this@CountdownView.textSize
            color = textColor
            textAlign = Paint.Align.CENTER
        }
    }
    private val millisecondPaint: Paint by lazy {
        Paint().apply {
            textSize = this@CountdownView.textSize
            color = millisecondTextColor
            textAlign = Paint.Align.CENTER
        }
    }
    private val backgroundPaint: Paint by lazy {
        Paint().apply {
            color = rectBackground
            isAntiAlias = true
        }
    }
    private val millisecondRectBgPaint: Paint by lazy {
        Paint().apply {
            color = millisecondRectBgColor
            isAntiAlias = true
        }
    }
    private val labelPaint: Paint by lazy {
        Paint().apply {
            textSize = this@CountdownView.textSize
            color = labelColor
            textAlign = Paint.Align.CENTER
        }
    }
    /**
     * Pads hours, minutes and seconds to two digits, so 5 becomes 05.
     */
    private val numberFormat = DecimalFormat("00")
    private var drawBackground = true

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        //设置默认值
        textSize = sp2px(12, context).toFloat()
        rectCorner = dp2px(2, context).toFloat()
        labelPadding = dp2px(2, context).toFloat()
        verticalPadding = dp2px(5, context).toFloat()
        horizontalPadding = dp2px(2, context).toFloat()
        // Without attributes the defaults above stand; otherwise each styled value falls back to
        // those defaults or to the listed colour.
        attributeSet ?: return
        val array: TypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CountdownView)
        textColor = array.getColor(R.styleable.CountdownView_textColor, Color.BLACK)
        millisecondTextColor =
            array.getColor(R.styleable.CountdownView_millisecondTextColor, Color.BLACK)
        rectBackground = array.getColor(R.styleable.CountdownView_rectBackground, Color.WHITE)
        textSize = array.getDimension(R.styleable.CountdownView_textSize, textSize)
        rectCorner = array.getDimension(R.styleable.CountdownView_rectCorner, rectCorner)
        millisecondRectBgColor =
            array.getColor(R.styleable.CountdownView_millisecondRectBgColor, Color.WHITE)
        labelPadding = array.getDimension(R.styleable.CountdownView_labelPadding, labelPadding)
        verticalPadding = array.getDimension(
            R.styleable.CountdownView_verticalPadding,
            verticalPadding
        )
        horizontalPadding = array.getDimension(
            R.styleable.CountdownView_horizontalPadding,
            horizontalPadding
        )
        label = array.getString(R.styleable.CountdownView_label) ?: label
        // When labelColor is absent the label takes the digits' colour.
        labelColor = array.getColor(R.styleable.CountdownView_labelColor, textColor)
        drawBackground = array.getBoolean(R.styleable.CountdownView_drawBackground, true)
        array.recycle()
    }

    /**
     * 设置截止时间
     * @param dateline 截止时间的毫秒数
     */
    fun setDeadline(dateline: Long) {
        // A second call replaces the earlier countdown rather than running alongside it.
        timer?.cancel()
        val currentTimeMillis = System.currentTimeMillis()
        // A deadline already past reports completion right away and starts no timer.
        if (dateline <= currentTimeMillis) {
            millisecondCount = 0
            invalidate()
            listener?.onCountdownComplete()
            return
        } else millisecondCount = dateline - currentTimeMillis
        Log.e(TAG, "$millisecondCount")
        // Delay 0 makes the first tick already subtract 100, so a deadline 250 ms away shows 150,
        // then 50, then reaches -50, which is clamped to 0 and completes. Ticks run on the timer
        // thread, hence post and postInvalidate.
        timer = timer("倒计时", false, 0, 100) {
            millisecondCount -= 100
            if (millisecondCount <= 0) {
                millisecondCount = 0
                // This cancel stops the TimerTask; the redraw below still runs, so the final
                // 00:00:00:0 frame is shown.
                cancel()
                post { listener?.onCountdownComplete() }
            }
            postInvalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val width = measureWidth(widthMode, widthSize).apply { Log.e("width", "$this") }
        val height = measureHeight(heightMode, heightSize).apply { Log.e("height", "$this") }
        setMeasuredDimension(width, height)
    }

    /**
     * EXACTLY keeps the parent's size, AT_MOST shrinks to the content when smaller, and
     * UNSPECIFIED takes the content size; measureHeight follows the same rule.
     */
    private fun measureWidth(widthMode: Int, widthSize: Int): Int {
        return when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            MeasureSpec.UNSPECIFIED -> computeWidth()
            MeasureSpec.AT_MOST -> min(widthSize, computeWidth())
            else -> widthSize
        }
    }

    private fun measureHeight(heightMode: Int, heightSize: Int): Int {
        return when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.UNSPECIFIED -> computeHeight()
            MeasureSpec.AT_MOST -> min(heightSize, computeHeight())
            else -> heightSize
        }
    }

    private fun computeWidth(): Int {
        val numberBound = Rect()
        val labelBound = Rect()
        textPaint.getTextBounds("00", 0, 2, numberBound)
        textPaint.getTextBounds(label, 0, label.length, labelBound)
        // Four digit boxes, three label slots and the horizontal padding. With "00" 20 px wide,
        // horizontalPadding 4, a 4 px label and labelPadding 2, that is 4 × 28 + 3 × 8 = 136 plus
        // paddingStart and paddingEnd.
        return (((numberBound.width() + (2 * horizontalPadding)) * 4) + ((labelBound.width() + (2 * labelPadding)) * 3) + paddingStart + paddingEnd).toInt()
    }

    private fun computeHeight(): Int {
        val numberBound = Rect()
        textPaint.getTextBounds("00", 0, 2, numberBound)
        // One row of digits, verticalPadding above and below, plus the view's top and bottom
        // padding.
        return (numberBound.height() + (2 * verticalPadding) + paddingTop + paddingBottom).toInt()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        if (drawBackground) drawRectBackground(canvas) //先绘制背景
        drawText(canvas) //绘制分钟小时文字
        drawLabel(canvas) //绘制冒号
    }

    private fun drawRectBackground(canvas: Canvas) {
        // The last box, index 3, holds the tenths digit and gets its own background paint.
        for (it in 0..rects.size - 1) {
            if (it < rects.size - 1) {
                canvas.drawRoundRect(rects[it], rectCorner, rectCorner, backgroundPaint)
            } else canvas.drawRoundRect(
                rects[it],
                rectCorner,
                rectCorner,
                millisecondRectBgPaint
            )
        }
    }

    /**
     * Built once on first use, so later changes to padding, textSize or label do not move the
     * boxes. Each box copies the first and shifts it right by whole steps of box width plus label
     * width plus twice labelPadding. With a 28 px box and an 8 px label slot, the boxes start 0,
     * 36, 72 and 108 px from the first.
     */
    private val rects: ArrayList<RectF> by lazy {
        (arrayListOf<RectF>()).apply {
            val numberBound = Rect()
            val labelBound = Rect()
            textPaint.getTextBounds("00", 0, 2, numberBound)
            textPaint.getTextBounds(label, 0, label.length, labelBound)
            val first = RectF(
                paddingStart.toFloat(),
                paddingTop.toFloat(),
                numberBound.width() + 2 * horizontalPadding,
                numberBound.height() + 2 * verticalPadding
            )
            (0..3).forEach {
                Log.e("For", "$it")
                val temp = RectF(first)
                temp.offset(
                    (first.width() + labelBound.width() + 2 * labelPadding) * it,
                    0f
                )
                this.add(temp)
            }

        }
    }

    private fun drawText(canvas: Canvas) {
        val textMap = drawText
        // Puts the centre of the font's top-to-bottom span on the box centre: with top -30, bottom
        // 8 and centerY 20 the baseline is 20 + 19 - 8 = 31.
        val baseLine = rects[0].centerY() +
                (textPaint.fontMetrics.bottom - textPaint.fontMetrics.top) / 2 -
                textPaint.fontMetrics.bottom
        // The !! lookups rely on drawText filling all four keys on every access.
        canvas.drawText(textMap["hour"]!!, rects[0].centerX(), baseLine, textPaint)
        canvas.drawText(textMap["minute"]!!, rects[1].centerX(), baseLine, textPaint)
        canvas.drawText(textMap["second"]!!, rects[2].centerX(), baseLine, textPaint)
        // Tenths use millisecondPaint so their colour can differ from the other digits.
        canvas.drawText(textMap["millisecond"]!!, rects[3].centerX(), baseLine, millisecondPaint)
    }

    private fun drawLabel(canvas: Canvas) {
        val baseLine = rects[0].centerY() +
                (textPaint.fontMetrics.bottom - textPaint.fontMetrics.top) / 2 -
                textPaint.fontMetrics.bottom
        // Three labels, each centred in the gap between box i and box i + 1 on the same baseline
        // as the digits.
        for (it in 0..2) {
            canvas.drawText(
                label,
                rects[it].right + (rects[it + 1].left - rects[it].right) / 2,
                baseLine,
                labelPaint
            )
        }
    }

    /**
     * 返回要绘制的文字
     * 如毫秒数为11545622
     * 相当于3小时又12分钟25秒
     * 则返回的
     * 时间毫秒数 / 3600000 = hour = 03
     * 剩余时间毫秒数 % 3600000 / 60000 = minute = 12
     * 剩余时间毫秒数 % 3600000 % 60000 / 1000 = second = 25
     * 毫秒数 % 1000 / 100 = millisecond = 6
     * 小时数最多显示99
     */
    private val drawText: Map<String, String>
        get() = mutableMapOf<String, String>().apply {
            // Recomputed from the current millisecondCount on every access.
            var hour = millisecondCount / 3600000
            val minute = millisecondCount % 3600000 / 60000
            val second = millisecondCount % 3600000 % 60000 / 1000
            val millisecond = millisecondCount % 1000 / 100
            // The cap only touches hours: 400000000 ms is 111 h, shown as 99:06:40:0, while
            // minutes and seconds still come from the remainder.
            if (hour > 99) hour = 99
            this["hour"] = numberFormat.format(hour)
            this["minute"] = numberFormat.format(minute)
            this["second"] = numberFormat.format(second)
            // Tenths stay a single unpadded digit from 0 to 9.
            this["millisecond"] = millisecond.toString()
        }
}
