/*
 * Converts dp and sp sizes to pixels with the context's display metrics.
 */
package com.dorronor.mall.widget

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

fun dp2px(dp: Int, context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

/**
 * Renamed on the JVM because it would otherwise compile to the same static dp2px(int, Context) as
 * the function above.
 */
@JvmName("dp2pxOf")
fun Int.dp2px(context: Context): Float = dp2px(this, context)

fun sp2px(sp: Int, context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics)

fun Resources.dp(value: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), displayMetrics).toInt()
