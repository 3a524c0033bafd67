package com.dorronor.common.adapter

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

/**
 * View holder of [BaseRvAdapter]: looks child views up once and keeps them by id.
 *
 * `getView<T>(id)` gives the view as the type the caller names (Java callers get it as the type
 * they assign or cast to); a call with no type argument gives a plain [View]. Note the argument
 * orders of the setters: text (or a string resource) or visibility first, view id second.
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Holds each child once looked up, so findViewById runs once per id for the life of this
     * holder, which is reused across bound positions.
     */
    private val views = SparseArray<View>()

    /**
     * The cast is unchecked: a wrong T fails with ClassCastException where the caller uses the
     * view, not here.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(@IdRes viewId: Int): T = findView(viewId) as T

    /**
     * Needs its own JVM name: the generic overload erases to the same getView(int) signature.
     */
    @JvmName("getPlainView")
    fun getView(@IdRes viewId: Int): View = findView(viewId)

    private fun findView(viewId: Int): View {
        var view = views.get(viewId)
        if (view == null) {
            // A missing id throws instead of being cached, so the cache only ever holds real
            // views.
            view = itemView.findViewById(viewId)
                ?: throw IllegalArgumentException("no view with id 0x" + Integer.toHexString(viewId) + " in this item")
            views.put(viewId, view)
        }
        return view
    }

    fun setText(text: CharSequence?, @IdRes viewId: Int) {
        getView<TextView>(viewId).text = text
    }

    fun setText(@StringRes textRes: Int, @IdRes viewId: Int) {
        getView<TextView>(viewId).setText(textRes)
    }

    fun setVisibility(visibility: Int, @IdRes viewId: Int) {
        getView<View>(viewId).visibility = visibility
    }

    fun setOnClickListener(@IdRes viewId: Int, listener: View.OnClickListener?) {
        getView<View>(viewId).setOnClickListener(listener)
    }
}
