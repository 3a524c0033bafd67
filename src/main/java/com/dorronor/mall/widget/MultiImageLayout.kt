/*
 * Shows a row of equal-size image views loaded from URL strings, each placed so it overlaps the
 * one before it. The setAdapter methods rebuild the children. onMeasure sums their measured widths
 * and takes the tallest height into the two fields, which measureWidth and measureHeight then fit
 * to the parent's spec. onLayout places the children using their layout params.
 */
package com.dorronor.mall.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide

class MultiImageLayout @JvmOverloads constructor(context: Context, attrs:AttributeSet? = null, defStyleAttr:Int = 0):ViewGroup(context, attrs, defStyleAttr){

    /**
     * Sum of the full measured widths of every child, rebuilt on each onMeasure call.
     */
    private var totalWidth:Int = 0
    private var maxHeight:Int = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Reset here because onMeasure can run more than once per layout pass; without the reset
        // the totals would keep growing.
        totalWidth = 0
        maxHeight = 0
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val childCount = childCount
        if (childCount > 0){
            // Example: three children measured 90 px wide give totalWidth 270, although onLayout
            // overlaps them.
            for ((i, child) in (0 until childCount).withIndex()) {
                val childView = getChildAt(i)
                totalWidth += childView.measuredWidth
                maxHeight = Math.max(maxHeight, childView.measuredHeight)
            }
        }

        setMeasuredDimension(
            measureWidth(widthMode, widthSize),
            measureHeight(heightMode, heightSize)
        )
    }



    /**
     * With AT_MOST 200 and totalWidth 270 the result is 200; with EXACTLY the parent's size is
     * used whatever the content needs.
     */
    private fun measureWidth(widthMode:Int, widthSize: Int): Int {
        return when (widthMode) {
            MeasureSpec.AT_MOST -> Math.min(widthSize, totalWidth)
            MeasureSpec.UNSPECIFIED -> totalWidth
            MeasureSpec.EXACTLY -> widthSize
            else -> totalWidth
        }
    }

    private fun measureHeight(heightMode:Int, heightSize: Int): Int {
        return when (heightMode) {
            MeasureSpec.AT_MOST -> Math.min(heightSize, maxHeight)
            MeasureSpec.UNSPECIFIED -> maxHeight
            MeasureSpec.EXACTLY -> heightSize
            else -> maxHeight
        }
    }

    /**
     * Each child is placed at top 0 with the width and height from its layout params, not its
     * measured size.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val childCount = childCount
        if (childCount > 0) {
            // cL is the left edge of the next child; with 90 px children the left edges come out
            // at 0, 72 and 144.
            var cL = 0
            for ((i, child) in (0 until childCount).withIndex()) {
                val childView = getChildAt(i)?:return
                val childW = childView.layoutParams.width
                val childH = childView.layoutParams.height
                childView.layout(cL, 0, childW+cL, childH)
                // each following child overlaps the previous one by 20% of its width
                cL += (childW - childW * 0.2).toInt()
            }
        }
    }



    /**
     * Adds views only for the first morePos items; items from index morePos on are skipped, and a
     * morePos of 0 or less leaves the layout empty.
     */
    fun setAdapter(data:List<String>, morePos:Int) {
        removeAllViews()
        for ((i, url) in data.withIndex()) {
            if (i < morePos) {
                val layoutParams = LayoutParams(resources.dp(30), resources.dp(30))
                val imageView = CircleImage(context)
                if (i == morePos){
                    imageView.setBackgroundColor(Color.parseColor("#FF0000"))
                }else{
                    Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .into(imageView)
                }
                addView(imageView, layoutParams)
            }
        }

    }

    /**
     * Clears the existing views first, so a second call replaces the row rather than appending to
     * it; each URL gets its own view, loaded by Glide as a bitmap.
     */
    fun setAdapter(data:List<String>) {
        removeAllViews()
        data.forEach {
            val layoutParams = LayoutParams(resources.dp(30), resources.dp(30))
            val imageView = CircleImage(context)
            Glide.with(context)
                .asBitmap()
                .load(it)
                .into(imageView)
            addView(imageView, layoutParams)
        }


    }



}
