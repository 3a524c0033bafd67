/*
 * Turns a list of CommonOrderItemBean into rows. Each row's view type comes from the item's type
 * string (waimai, paotui, mall, dinein), and each type has its own layout and view holder. When
 * the list is empty, getItemCount reports one row and getItemViewType gives that row the empty
 * type. That placeholder shows a button that opens NewBusinessListActivity. Action clicks from the
 * order holders are forwarded through onActionClickListener.
 */
package com.dorronor.common.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.heshi.waimai.R
import com.dorronor.common.model.CommonOrderItemBean
import com.dorronor.waimai.activity.NewBusinessListActivity

class CommonOrderListAdapter(context: Context) : BaseRvAdapter<CommonOrderItemBean>(context) {
    companion object {
        @JvmField
        val VIEW_TYPE_WAIMAI = 18
        val VIEW_TYPE_PAOTUI = 19
        val VIEW_TYPE_MALL = 20
        val VIEW_TYPE_TANGSHI = 21
        val VIEW_TYPE_EMPTY = 22
    }

    /**
     * Holds the button from the most recently created empty-type view. onBindViewHolder attaches
     * its click handler.
     */
    private var button: Button? = null

    var onActionClickListener: ((actionId: String?, item: CommonOrderItemBean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layout = getLayoutResourceId(viewType)
        val view = inflater.inflate(layout, parent, false)
        if (viewType == VIEW_TYPE_EMPTY) {
            button = view.findViewById<View>(R.id.button) as Button
        }
        return when(viewType) {
            VIEW_TYPE_WAIMAI -> WaimaiOrderViewHolder(view)
            VIEW_TYPE_PAOTUI -> RunOrderViewHolder(view)
            VIEW_TYPE_MALL -> MallOrderViewHolder(view)
            VIEW_TYPE_TANGSHI -> TangShiOrderViewHolder(view)
            else -> object : AbsCommonOrderViewHolder(view){
                override fun bindData(itemBean: CommonOrderItemBean) {
                }
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val type = getItemViewType(position)

        // Empty rows have no item to show, so binding stops here before data is indexed.
        if (type == VIEW_TYPE_EMPTY) {
            button?.setOnClickListener {
                val intent = Intent(context, NewBusinessListActivity::class.java)
                context.startActivity(intent)
            }
            return
        }

        //正常订单
        val item = data!![position]
        if (holder is AbsCommonOrderViewHolder) {
            // Reassigned on every bind, so recycled holders report clicks to the adapter's current
            // listener.
            holder.onActionClickListener = onActionClickListener
            holder.bindData(item)
        }
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        return when(viewType) {
            VIEW_TYPE_WAIMAI -> R.layout.list_item_waimai_order_layout
            VIEW_TYPE_PAOTUI -> R.layout.list_item_run_order_layout
            VIEW_TYPE_MALL -> R.layout.list_item_mall_order_layout
            VIEW_TYPE_TANGSHI -> R.layout.list_item_tangshi_order_layout
            VIEW_TYPE_EMPTY -> R.layout.item_order_empty
            else -> R.layout.item_order_empty
        }
    }

    override fun getItemViewType(position: Int): Int {
        //添加一个占位布局
        if (position == 0 && super.getItemCount() == 0) {
            return VIEW_TYPE_EMPTY
        }

        // An unrecognised type string also maps to the empty type. onBindViewHolder then returns
        // early for that row instead of binding it as an order.
        return when (data!![position].type) {
            "waimai" -> VIEW_TYPE_WAIMAI
            "paotui" -> VIEW_TYPE_PAOTUI
            "mall" -> VIEW_TYPE_MALL
            "dinein" -> VIEW_TYPE_TANGSHI
            else -> VIEW_TYPE_EMPTY
        }
    }

    override fun getItemCount(): Int {
        return if (super.getItemCount() == 0) {
            //空布局
            1
        } else super.getItemCount()
    }
}
