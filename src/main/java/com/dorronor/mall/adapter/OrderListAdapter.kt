/*
 * Lists orders, each with a shop header, goods details, a price and a row of action buttons. When
 * there is no data it shows a single empty-state row instead: getItemCount reports one item,
 * getItemViewType gives it type 19, and binding skips it. Buttons come from the shared
 * buttonConfig map filtered by each order's button flags. Button taps and shop-tag taps all reach
 * onActionClickListener as a key plus the order.
 */
package com.dorronor.mall.adapter

import com.dorronor.mall.getButtonConfigs
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.heshi.waimai.R
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.NumberFormatUtils
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.moneyFormat
import com.dorronor.common.utils.toLongValue
import com.dorronor.mall.model.ButtonConfigBean
import com.dorronor.mall.model.OrderItemBean
import com.dorronor.mall.widget.CountdownTextView
import com.dorronor.mall.widget.dp2px

class OrderListAdapter(context: Context) : BaseRvAdapter<OrderItemBean>(context) {

    var onActionClickListener: ((String, OrderItemBean) -> Unit)? = null
    var actionListener: OnActionListener? = null

    interface OnActionListener {
        fun onAction(item: OrderItemBean, action: String)
    }
    /**
     * Loaded once on first use and shared by every row; its iteration order decides the order of
     * the buttons.
     */
    private val buttonConfig: Map<String, ButtonConfigBean> by lazy { getButtonConfigs() }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 of an empty list is the placeholder, which relies on getItemCount
        // returning 1 in that case.
        return if (position <= 0 && data.isEmpty()) 19 else 18
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (getItemViewType(position) == 19) return
        val item = data[position]
        setShopInfo(holder, item)
        setGoodsInfo(holder, item)
        setButton(holder, item)
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position, item)
        }
    }

    private fun setButton(holder: BaseViewHolder, item: OrderItemBean) {
        val buttonContainer = holder.getView<LinearLayout>(R.id.ll_bottom_container)
        // Cleared first because recycled holders still carry the previous order's buttons.
        buttonContainer.removeAllViews()
        // Only keys flagged "1" count; a flagged key that buttonConfig lacks gets no button.
        val buttons = item.button.filterValues { it == "1" }

        if (buttons.isEmpty()) return

        buttonConfig.filterKeys { buttons[it] != null }.forEach { (_, value) ->
            buttonContainer.addView(buildButton(buttonContainer, value, item))
        }

        // buildButton gives each button an 8dp end margin, so the last one's margin is removed to
        // keep the row flush at its end.
        buttonContainer.getChildAt(buttonContainer.childCount - 1)?.apply {
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                marginEnd = 0
            }
        }

    }

    private fun buildButton(parent: LinearLayout, bean: ButtonConfigBean, item: OrderItemBean): View {
        // Inflating with the parent but without attaching gives the view
        // LinearLayout.LayoutParams, which the margin cast below depends on.
        val view = inflater.inflate(R.layout.mall_item_order_button, parent, false) as CountdownTextView
        view.cancelTime()

        view.setText(bean.textRes)
        when(bean.buttonKey) {
            "share" -> {
                // Group-buy orders show the tip filled with group_diff; every other origin gets
                // the bargain text.
                if ("pintuan" == item.from) {
                    view.text = view.context.getString(R.string.mall_pintuan_tip, item.group_diff)
                } else {
                    view.text = view.context.getString(R.string.mall_去砍价)
                }
            }
            "pay" -> {
                view.setPayDeadline(item.pay_end_time.toLongValue())
                // pay_end_time is treated as remaining seconds, and the absolute deadline in
                // milliseconds is stored on the item. For 900 it lies 900000 ms after now, and it
                // is recomputed on every bind.
                item.endPayTime = System.currentTimeMillis() + item.pay_end_time.toLongValue() * 1000
            }
            else -> {
                view.setText(bean.textRes)
            }
        }


        view.setTextColor(ContextCompat.getColor(view.context, bean.colorRes))
        view.setBackgroundResource(bean.backgroundRes)
        view.setOnClickListener {
            actionListener?.onAction(item, bean.buttonKey)
        }
        (view.layoutParams as LinearLayout.LayoutParams).marginEnd = dp2px(8, view.context).toInt()

        // Taps report the button's key with the order, and nothing happens while
        // onActionClickListener is null.
        view.setOnClickListener {
            onActionClickListener?.invoke(bean.buttonKey, item)
        }
        return view
    }

    private fun setGoodsInfo(holder: BaseViewHolder, item: OrderItemBean) {
        Utils.LoadStrPicture(context, item.product_photo, holder.getView<ImageView>(R.id.iv_goods_pic))
        holder.getView<TextView>(R.id.tv_goods_desc).text = item.product_name
        // Reads as stock_name, a slash, then mall_实物 when product_type is "1" and mall_代金券
        // otherwise.
        holder.getView<TextView>(R.id.tv_goods_category).text = StringBuilder()
                .append(item.stock_name).append("/").apply {
                    if ("1" == item.product_type) append(context.getString(R.string.mall_实物))
                    else append(context.getString(R.string.mall_代金券))
                }.toString()
        holder.getView<TextView>(R.id.tv_order_status).text = item.status_label
        holder.getView<TextView>(R.id.tv_goods_count).text = "x" + item.number

        val priceStr = getPriceStr(item.product_price, item.from)
        holder.getView<TextView>(R.id.tv_goods_price).text = priceStr
        holder.getView<TextView>(R.id.tv_pay_price).text = moneyFormat(item.need_pay)
        holder.getView<TextView>(R.id.tv_pay_tag).text = if ("1" == item.pay_status) context.getString(R.string.mall_实付款m) else context.getString(R.string.mall_需付款m)
    }

    private fun getPriceStr(priceValue: String, from: String?): SpannableStringBuilder {
        val labelId = when(from) {
            "pintuan" -> R.string.mall_拼团价
            "qiang" -> R.string.mall_抢购价
            "cut" -> R.string.mall_砍成价
            else -> -1
        }

        val spannable = SpannableStringBuilder(NumberFormatUtils.getInstance().format(Utils.parseDouble(priceValue)))
        val sizeSpan = AbsoluteSizeSpan(14, true)
        // Only the first character of the formatted price is set to 14 dip; the rest keeps the
        // TextView's own size.
        spannable.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (labelId != -1) {
            // For from "cut" this appends the mall_砍成价 string in parentheses; null or unknown
            // origins get no label.
            spannable.append("(${context.getString(labelId)})")
        }
        return spannable
    }

    private fun setShopInfo(holder: BaseViewHolder, item: OrderItemBean) {
        Utils.LoadCircslPicture(context, item.shop_logo, holder.getView<ImageView>(R.id.iv_shop_logo))
        holder.getView<TextView>(R.id.tv_shop_name).text = item.shop_title
        holder.getView<View>(R.id.v_shop_tag).setOnClickListener {
            // Uses the fixed key "goShop" on the same callback as the action buttons.
            onActionClickListener?.invoke("goShop", item)
        }
    }

    override fun getItemCount(): Int {
        return if (super.getItemCount() == 0) 1 else super.getItemCount()
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        // Type 18 is a real order row; any other type, here the placeholder 19, uses the empty
        // layout.
        return if (viewType == 18) R.layout.mall_list_item_qianggou_layout else R.layout.item_order_empty
    }

}
