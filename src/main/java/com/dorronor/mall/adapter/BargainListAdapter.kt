/*
 * Renders bargain orders, each with a shop header, goods details, a tip line and a row of action
 * buttons, and shows a single empty-state row when there is no data. Binding fills the shop, goods
 * and button parts in turn. The buttons come from a fixed config map, filtered by the flags in the
 * item's button map. Taps go out through onActionClickListener with a button key, and through the
 * base listener for the whole row, so the adapter itself performs no action.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.heshi.waimai.R
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.NumberFormatUtils
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.toIntValue
import com.dorronor.common.utils.toLongValue
import com.dorronor.mall.model.BargainItemBean
import com.dorronor.mall.model.ButtonConfigBean
import com.dorronor.mall.widget.CountdownTextView
import com.dorronor.mall.widget.dp2px

class BargainListAdapter(context: Context) : BaseRvAdapter<BargainItemBean>(context) {

    /**
     * Type 19 is the empty placeholder. getItemCount reports 1 for an empty list, so position 0
     * with no data gets it, and every real item is type 18.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position <= 0 && data.isEmpty()) 19 else 18
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The placeholder layout has no bargain views, so nothing is bound for it.
        if (getItemViewType(position) == 19) {
            return
        }

        val item = data[position]

        setShopInfo(holder, item)

        setGoodsInfo(holder, item)

        setButton(holder, item)

        // The position is captured at bind time and passed with the item to the base listener.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position, item)
        }
    }

    /**
     * Receives a button key ("share", "pay", "tijiao_order" or "goShop") and the item it belongs to.
     */
    var onActionClickListener: ((String, BargainItemBean) -> Unit)? = null
    var actionListener: OnActionListener? = null

    interface OnActionListener {
        fun onAction(item: BargainItemBean, action: String)
    }
    /**
     * Keyed by the button key used in the item's button map. mapOf keeps insertion order, so
     * buttons appear as share, pay, then order, and any key not listed here gets no button.
     */
    private val buttonConfig by lazy {
        mapOf(
            "share" to ButtonConfigBean(
                buttonKey = "share",
                textRes = R.string.mall_查看砍价,
                colorRes = R.color.mall_color_F54343,
                backgroundRes = R.drawable.order_button_pink_border,
            ),
            "pay" to ButtonConfigBean(
                buttonKey = "pay",
                textRes = R.string.mall_请付款,
                colorRes = R.color.mall_color_F54343,
                backgroundRes = R.drawable.order_button_pink_selector,
            ),
            "tijiao_order" to ButtonConfigBean(
                buttonKey = "tijiao_order",
                textRes = R.string.mall_去下单,
                colorRes = R.color.mall_color_F54343,
                backgroundRes = R.drawable.order_button_pink_selector,
            )
        )
    }

    private fun setButton(holder: BaseViewHolder, item: BargainItemBean) {
        val llBottomContainer =
            holder.getView(R.id.ll_bottom_container) as LinearLayout
        // Holders are recycled, so buttons left from a previously bound item are cleared first.
        llBottomContainer.removeAllViews()

        val button = item.button
        // Only flags whose value is the string "1" count; for example {share=1, pay=0} keeps just
        // share.
        val buttonList = button.filter {
            it.value == "1"
        }

        if (buttonList.isEmpty()) {
            return
        }

        // Entries follow the config order, not the item's order.
        val configs = buttonConfig.filterKeys { buttonList.get(it) != null }
        configs.forEach {
            llBottomContainer.addView(buildButton(llBottomContainer, it.value, item))
        }
        // No known button was added, so there is no last child to adjust
        val childAt = llBottomContainer.getChildAt(llBottomContainer.childCount - 1) ?: return
        // buildButton gives each button an 8dp end margin; zeroing it on the last one leaves no
        // trailing gap.
        val lp = childAt.layoutParams as LinearLayout.LayoutParams
        lp.marginEnd = 0
        childAt.layoutParams = lp
    }

    /**
     * Inflates one countdown-capable button, styles it from the config, and wires its click to
     * onActionClickListener with the button key.
     */
    private fun buildButton(llBottomContainer: LinearLayout, bean: ButtonConfigBean, item: BargainItemBean): View {
        val view = inflater.inflate(
            R.layout.mall_item_order_button,
            llBottomContainer, false
        ) as CountdownTextView
        view.cancelTime()
        if (bean.buttonKey == "pay") {
            view.setPayDeadline(toLongValue(item.pay_end_time))
            // pay_end_time is taken as seconds left, so endPayTime becomes an absolute time in
            // milliseconds; for example "600" gives now plus 600000.
            item.endPayTime =
                toLongValue(item.pay_end_time) * 1000 + System.currentTimeMillis()
        } else {
            view.setText(bean.textRes)
        }
        view.setText(bean.textRes)
        view.setTextColor(ContextCompat.getColor(view.context, bean.colorRes))
        view.setBackgroundResource(bean.backgroundRes)
        view.setOnClickListener {
            actionListener?.onAction(item, bean.buttonKey)
        }
        // Inflating with the container as parent gives LinearLayout params, so the cast holds and
        // the margin is kept when the view is added.
        val linearLayout = view.layoutParams as LinearLayout.LayoutParams
        linearLayout.marginEnd = dp2px(8, view.context).toInt()
        view.setOnClickListener {
            onActionClickListener?.invoke(bean.buttonKey, item)
        }
        return view
    }

    private fun setGoodsInfo(holder: BaseViewHolder, item: BargainItemBean) {
        Utils.LoadStrPicture(context, item.product_photo, holder.getView(R.id.iv_goods_pic) as ImageView)
        val tv_goods_desc = holder.getView(R.id.tv_goods_desc) as TextView
        tv_goods_desc.text = item.product_name
        val tv_goods_category = holder.getView(R.id.tv_goods_category) as TextView
        // Reads as the stock name, a slash, then the physical-goods label when type is "1", or the
        // voucher label for any other type.
        tv_goods_category.text = StringBuilder().apply {
            append(item.stock_name)
            append("/")
            if ("1" == item.type) {
                append(context.getString(R.string.mall_实物))
            } else {
                append(context.getString(R.string.mall_代金券))
            }
        }
        val tv_order_status = holder.getView(R.id.tv_order_status) as TextView
        tv_order_status.text = item.status_label
        val tv_goods_count = holder.getView(R.id.tv_goods_count) as TextView
        tv_goods_count.text = "x${item.number}"

        val tv_goods_price = holder.getView(R.id.tv_goods_price) as TextView
        tv_goods_price.text = getPriceStr(item.need_pay)

        val tvBargainTip = holder.getView(R.id.tv_bargain_tip) as TextView

        val builder = SpannableStringBuilder()
        // Formats the tip from cut_number and heji, and then colors the heji text red.
        val tip = tvBargainTip.context.getString(
            R.string.mall_砍价format,
            item.cut_number,
            item.heji
        )

        // lastIndexOf picks the final match, so if cut_number and heji are both "3" the second 3
        // is colored. A match at index 0, or no match, stays uncolored.
        val index = tip.lastIndexOf(item.heji)

        builder.append(tip)

        if (index > 0) {
            builder.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        tvBargainTip.context,
                        R.color.mall_color_F54343
                    )
                ),
                index,
                index + item.heji.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The remaining-count sentence is added only when both endtime and yu_number parse to
        // positive integers.
        if (toIntValue(item.endtime) > 0 && toIntValue(item.yu_number) > 0) {
            builder.append(",")
            builder.append(
                tvBargainTip.context.getString(
                    R.string.mall_砍价format2,
                    item.yu_number
                )
            )
        }

        tvBargainTip.text = builder

        // The pay-price group shows only when order_id parses to a positive integer.
        if (toIntValue(item.order_id) > 0) {
            (holder.getView(R.id.groupPayPrice) as Group).visibility = View.VISIBLE
        } else {
            (holder.getView(R.id.groupPayPrice) as Group).visibility = View.GONE
        }
    }

    /**
     * Formats the parsed price, sets only its first character to 14dp, and appends the
     * bargain-price suffix.
     */
    private fun getPriceStr(priceValue: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        val format = NumberFormatUtils.getInstance().format(Utils.parseDouble(priceValue))
        builder.append(format)
        builder.setSpan(AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(context.getString(R.string.mall_砍成价k))
        return builder
    }

    private fun setShopInfo(holder: BaseViewHolder, item: BargainItemBean) {
        Utils.LoadCircslPicture(
            context,
            item.shop_logo,
            holder.getView(R.id.iv_shop_logo) as ImageView
        )
        holder.getView(R.id.tv_shop_name).let {
            it as TextView
            it.text = item.shop_title
        }
        // The shop tag reports the "goShop" key instead of acting on the tap itself.
        holder.getView(R.id.v_shop_tag).setOnClickListener {
            onActionClickListener?.invoke("goShop", item)
        }
    }

    override fun getItemCount(): Int {
        return if (super.getItemCount() == 0) {
            1
        } else {
            super.getItemCount()
        }
    }

    /**
     * View type 18 maps to the bargain row. Anything else, here only 19, gets the empty-order
     * layout.
     */
    override fun getLayoutResourceId(viewType: Int): Int {
        return if (viewType == 18) R.layout.mall_list_item_bargain_layout else R.layout.item_order_empty
    }
}
