/*
 * Binds one mall order row. It fills in the shop logo and name, the product picture, name and
 * stock/kind label, the status, quantity, price and payable amount, and a row of action buttons.
 * Clicks on the row, the background view and the shop tag are sent to onActionClickListener with
 * fixed action ids. Buttons come from the item's button map, keeping only entries whose value is
 * "1", and are laid out in the order of getButtonConfigs. Each button is a CountdownTextView whose
 * click reports its buttonKey.
 */
package com.dorronor.common.adapter

import com.dorronor.mall.getButtonConfigs
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.heshi.waimai.R
import com.dorronor.common.model.CommonOrderItemBean
import com.dorronor.common.utils.NumberFormatUtils
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.moneyFormat
import com.dorronor.common.utils.toLongValue
import com.dorronor.mall.model.ButtonConfigBean
import com.dorronor.mall.widget.CountdownTextView
import com.dorronor.mall.widget.dp2px

class MallOrderViewHolder(itemView: View) : AbsCommonOrderViewHolder(itemView) {
    /**
     * Loaded on first use and then reused for every later bind of this holder.
     */
    private val buttonConfig by lazy { getButtonConfigs() }

    override fun bindData(itemBean: CommonOrderItemBean) {
        setShopInfo(itemBean)
        setGoodsInfo(itemBean)
        setButton(itemBean)

        itemView.setOnClickListener {
            onActionClickListener?.invoke("mall_Detail", itemBean)
        }

        getView(R.id.v_bg).setOnClickListener {
            onActionClickListener?.invoke("mall_order_list", itemBean)
        }
    }

    private fun setGoodsInfo(item: CommonOrderItemBean) {
        Utils.LoadStrPicture(itemView.context, item.product_photo, getView(R.id.iv_goods_pic) as ImageView)

        (getView(R.id.tv_goods_desc) as TextView).setText(item.product_name)

        (getView(R.id.tv_goods_category) as TextView).run {
            val sb = StringBuilder()
            sb.append(item.stock_name)
            sb.append("/")

            // A product_type of "1" gets the physical-goods label. Any other value, including
            // null, gets the voucher label.
            val type = item.product_type
            if ("1" == type) {
                sb.append(itemView.context.getString(R.string.mall_实物))
            } else {
                sb.append(itemView.context.getString(R.string.mall_代金券))
            }
            setText(sb.toString())
        }

        (getView(R.id.tv_order_status) as TextView).setText(item.status_label)

        (getView(R.id.tv_goods_count) as TextView).setText("x" + item.number)
        (getView(R.id.tv_goods_price) as TextView).setText(getPriceStr(item.product_price, item.from))

        (getView(R.id.tv_pay_price) as TextView).setText(item.need_pay.let {
            // A null need_pay is passed to setText as null instead of being formatted.
            if (it == null) {
                return@let null
            } else {
                moneyFormat(it)
            }
        })

        (getView(R.id.tv_pay_tag) as TextView).setText(
                if ("1" == item.pay_status)
                    itemView.context.getString(R.string.mall_实付款m)
                else itemView.context.getString(R.string.mall_需付款m))
    }

    /**
     * Returns null when priceValue is null. Otherwise it formats the parsed number with
     * NumberFormatUtils and sizes the first character at 14dp (AbsoluteSizeSpan with dip true). It
     * then appends a bracketed label when from is pintuan, qiang or cut; any other from adds
     * nothing.
     */
    private fun getPriceStr(priceValue: String?, from: String?): SpannableStringBuilder? {
        if (priceValue == null) {
            return null
        }
        var suffixResId = -1
        when (from) {
            "pintuan" -> suffixResId = R.string.mall_拼团价
            "qiang" -> suffixResId = R.string.mall_抢购价
            "cut" -> suffixResId = R.string.mall_砍成价
        }

        val price = SpannableStringBuilder(NumberFormatUtils.getInstance().format(Utils.parseDouble(priceValue)))
        //第一个字符
        price.setSpan(AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        if (suffixResId != -1) {
            price.append("(" + itemView.context.getString(suffixResId) + ")")
        }
        return price
    }

    private fun setShopInfo(item: CommonOrderItemBean) {
        Utils.LoadCircslPicture(itemView.context, item.shop_logo, getView(R.id.iv_shop_logo) as ImageView)

        (getView(R.id.tv_shop_name) as TextView).setText(item.shop_title)

        getView(R.id.v_shop_tag).setOnClickListener {
            onActionClickListener?.invoke("goShop", item)
        }
    }

    private fun setButton(item: CommonOrderItemBean) {
        val container = getView(R.id.ll_bottom_container) as LinearLayout
        //先清空
        container.removeAllViews()
        // Keeps only keys whose value is "1"; for example {pay:"1", share:"0"} becomes {pay:"1"}.
        val buttonMap = item.button?.run {
            val newMap = mutableMapOf<String, String>()
            entries.forEach {
                if ("1" == it.value) {
                    newMap[it.key] = it.value
                }
            }
            newMap
        }

        // A missing map, or one with no enabled buttons, leaves the container empty.
        if (buttonMap == null || buttonMap.isEmpty()) {
            return
        }

        //根据配置的顺序显示button
        //先通过map 过滤出可以显示的button
        buttonConfig
                .filter { buttonMap[it.key] != null }
                .forEach { (_, value) ->
                    container.addView(
                            buildButton(LayoutInflater.from(container.context), container, value, item)
                    )
                }

        //设置最后一个元素的marginend 为0
        val childAt = container.getChildAt(container.childCount - 1) ?: return
        // Removes the 8dp end margin that buildButton gave the last button, so the row ends flush.
        // The return above handles a container with no children.
        val params = childAt.layoutParams as LinearLayout.LayoutParams
        params.marginEnd = 0
        childAt.layoutParams = params
    }

    /**
     * Inflates one CountdownTextView, sets its text from the config or the order, applies the
     * config's colour and background, adds an 8dp end margin, and reports bean.buttonKey when
     * clicked.
     */
    private fun buildButton(inflater: LayoutInflater, parent: LinearLayout, bean: ButtonConfigBean, item: CommonOrderItemBean): View {
        val view = inflater.inflate(R.layout.mall_item_order_button, parent, false)
        view as CountdownTextView
        // Clears any countdown on the view before its text is set.
        view.cancelTime()
        view.setText(bean.textRes)

        val buttonKey = bean.buttonKey
        when (buttonKey) {
            "share" -> if ("pintuan" == item.from) {
                // The pintuan tip string is formatted with item.group_diff; other sources get the
                // bargain label.
                view.text = view.context.getString(R.string.mall_pintuan_tip, item.group_diff)
            } else {
                view.text = view.context.getString(R.string.mall_去砍价)
            }
            "pay" -> {
                // pay_end_time is treated as seconds from now. For example, 900 stores endPayTime
                // as the current time plus 900000 ms on the item.
                view.setPayDeadline(item.pay_end_time.toLongValue())
                item.endPayTime = item.pay_end_time.toLongValue() * 1000 + System.currentTimeMillis()
            }
            else -> {
                view.setText(bean.textRes)
            }
        }

        view.setTextColor(ContextCompat.getColor(view.context, bean.colorRes))
        view.setBackgroundResource(bean.backgroundRes)
        val params = view.layoutParams as LinearLayout.LayoutParams
        // Gives an 8dp gap between buttons; setButton removes it again from the last one.
        params.marginEnd = dp2px(8, view.context).toInt()

        view.setOnClickListener(
                View.OnClickListener {
                    onActionClickListener?.invoke(
                            bean.buttonKey, item
                    )
                }
        )
        return view
    }
}
