/*
 * Lenient parsing, price formatting and small Android helpers shared across screens. The number
 * and color parsers return a fixed fallback instead of throwing. The @JvmName wrappers at the end
 * take nullable text, replace null with an empty string and delegate to the extension versions,
 * which gives Java callers distinct static names.
 */
package com.dorronor.common.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.heshi.waimai.R
import com.dorronor.common.viewmodel.BaseViewModel
import io.reactivex.disposables.Disposable

/**
 * The text is first parsed by Utils.parseDouble, so how bad input is formatted depends on that
 * helper.
 */
fun String.moneyFormat(): String {
    return NumberFormatUtils.getPriceFormat().format(Utils.parseDouble(this))
}

fun Double.moneyFormat(): String {
    return NumberFormatUtils.getPriceFormat().format(this)
}

/**
 * Any exception yields 0, so text such as "12.5" or "abc" gives 0 rather than throwing
 * NumberFormatException.
 */
fun String.toLongValue(): Long = try {
    toLong()
} catch (e: java.lang.Exception) {
    0
}

fun String.toIntValue(): Int = try {
    toInt()
} catch (e: java.lang.Exception) {
    0
}


fun String.toDoubleValue(): Double = try {
    toDouble()
} catch (e: java.lang.Exception) {
    0.0
}

fun String.toFloatValue(): Float = try {
    toFloat()
} catch (e: java.lang.Exception) {
    0.0f
}

/**
 * This falls back to the fixed "#333333" value, while parseColor below falls back to white.
 */
fun String.toColor(): Int = try {
    Color.parseColor(this)
} catch (e: java.lang.Exception) {
    Color.parseColor("#333333")
}

/**
 * The dialog is built but not shown, so the caller must call show(). Confirming dials through
 * callPhone, and cancelling only dismisses.
 */
fun getCallPhoneDialog(context: Context, phoneNum: String): Dialog {
    val dialog = AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.mall_拨打电话fm, phoneNum))
            .setNegativeButton(R.string.mall_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.确定) { dialog, _ ->
                callPhone(context, phoneNum)
                dialog.dismiss()
            }
            .create()
    // Buttons are recolored in the show listener because getButton returns them only once the
    // dialog's views exist.
    dialog.setOnShowListener {
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.mall_color_00A6F0))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.mall_color_00A6F0))
    }
    return dialog
}

fun callPhone(context: Context, phoneNum: String) {
    // ACTION_DIAL fills in the dialer without placing the call, and NEW_TASK lets a non-Activity
    // context start it.
    val phoneIntent = Intent(Intent.ACTION_DIAL).apply {
        data = Uri.parse("tel:$phoneNum")
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    context.startActivity(phoneIntent)
}

fun getStatusBarHeight(activity: Activity): Int {
    val rect = Rect()
    activity.window.decorView.getWindowVisibleDisplayFrame(rect)
    // The top of the window's visible frame is the height taken by the status bar.
    return rect.top
}

infix fun <T : BaseViewModel> Disposable.register(baseViewModel: T) {
    baseViewModel.register(this)
}

/**
 * The view model is scoped to the activity, so repeated calls with the same class return the same
 * instance.
 */
fun <T : BaseViewModel> FragmentActivity.obtainViewModel(clazz: Class<T>): T =
        ViewModelProviders.of(this).get(clazz)

fun <T : BaseViewModel> Fragment.obtainViewModel(clazz: Class<T>): T =
        ViewModelProviders.of(this).get(clazz)

/**
 * 支持颜色值，例如 #dfdfdf；解析失败时返回白色
 */
fun String.parseColor() = try {
    Color.parseColor(this)
} catch (e: java.lang.Exception) {
    Color.WHITE
}

val Activity.statusBarHeight: Int
    @JvmName("statusBarHeightOf") get() = getStatusBarHeight(this)

@JvmName("moneyFormatOf")
fun moneyFormat(value: String?): String = (value ?: "").moneyFormat()

@JvmName("moneyFormatOf")
fun moneyFormat(value: Double): String = value.moneyFormat()

@JvmName("toLongValueOf")
fun toLongValue(value: String?): Long = (value ?: "").toLongValue()

@JvmName("toIntValueOf")
fun toIntValue(value: String?): Int = (value ?: "").toIntValue()

@JvmName("toDoubleValueOf")
fun toDoubleValue(value: String?): Double = (value ?: "").toDoubleValue()

@JvmName("toFloatValueOf")
fun toFloatValue(value: String?): Float = (value ?: "").toFloatValue()

@JvmName("parseColorOf")
fun parseColor(value: String): Int = value.parseColor()

@JvmName("obtainActivityViewModel")
fun <T : BaseViewModel> obtainViewModel(activity: FragmentActivity, clazz: Class<T>): T = activity.obtainViewModel(clazz)

@JvmName("obtainFragmentViewModel")
fun <T : BaseViewModel> obtainViewModel(fragment: Fragment, clazz: Class<T>): T = fragment.obtainViewModel(clazz)
