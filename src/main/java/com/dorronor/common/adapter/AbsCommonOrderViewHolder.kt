package com.dorronor.common.adapter

import android.view.View
import com.dorronor.common.model.CommonOrderItemBean

/**
 * Row of the common order list: binds one order and reports taps on its parts to
 * [onActionClickListener] as an action tag plus the order.
 */
abstract class AbsCommonOrderViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * While null, taps are reported nowhere. The action tag may be null.
     */
    var onActionClickListener: ((actionId: String?, item: CommonOrderItemBean) -> Unit)? = null

    abstract fun bindData(itemBean: CommonOrderItemBean)
}
