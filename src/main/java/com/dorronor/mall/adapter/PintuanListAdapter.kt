/*
 * Binds a list of group-buy orders, with each row showing the shop, the product and a row of
 * action buttons, and shows one placeholder row when the list is empty. getItemCount,
 * getItemViewType, getLayoutResourceId and onBindViewHolder work together on that placeholder: an
 * empty list reports one item of type 19, which maps to the empty layout and is skipped when
 * binding. For real rows, setButton keeps only the server's button keys whose value is "1" and
 * builds them in buttonConfig order. Taps on buttons and on the shop tag go out through
 * onActionClickListener as a key plus the order.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.heshi.waimai.R
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.toLongValue
import com.dorronor.common.utils.moneyFormat
import com.dorronor.common.utils.NumberFormatUtils
import com.dorronor.common.utils.Utils
import com.dorronor.mall.model.ButtonConfigBean
import com.dorronor.mall.model.PintuanOrderItemBean
import com.dorronor.mall.widget.CountdownTextView
import com.dorronor.mall.widget.dp2px

class PintuanListAdapter(context: Context) : BaseRvAdapter<PintuanOrderItemBean>(context) {
    /**
     * Receives the key of the tapped button from buttonConfig, or "goShop" from the shop tag,
     * together with the row's order.
     */
    var onActionClickListener: ((String, PintuanOrderItemBean) -> Unit)? = null
    var actionListener: OnActionListener? = null

    interface OnActionListener {
        fun onAction(item: PintuanOrderItemBean, action: String)
    }

    /**
     * Type 19 only occurs for position 0 while data is empty, which getItemCount turns into a
     * single row; every other position is 18.
     */
    override fun getItemViewType(position: Int): Int {
        if (position <= 0 && data.isEmpty()) {
            return 19
        }
        return 18
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The placeholder row has no backing order, so indexing data here would fail on an empty
        // list.
        if (getItemViewType(position) == 19) {
            return
        }
        val data = data[position]
        setShopInfo(holder, data)
        setGoodsInfo(holder, data)
        setButton(holder, data)

        // Row taps use the position captured at bind time.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position, data)
        }
    }

    private fun setButton(holder: BaseViewHolder, data: PintuanOrderItemBean) {
        val viewGroup = holder.getView(R.id.ll_bottom_container) as LinearLayout
        viewGroup.removeAllViews()
        val button = data.button
        // A key is shown only when its value is exactly "1". Any other value or a missing key
        // hides that button, and no "1" at all leaves the container empty.
        val onlySuccess = button
                .filter {
                    "1" == it.value
                }

        if (onlySuccess.isEmpty()) {
            return
        }
        // Iterating buttonConfig instead of the server map fixes the left-to-right order and drops
        // keys that have no config. For example, {"pay":"1","cancel":"1"} gives cancel, then pay.
        buttonConfig
                .filter {
                    onlySuccess[it.key] != null
                }
                .forEach {
                    viewGroup.addView(buildButton(viewGroup, it.value, data))
                }
        if (viewGroup.childCount == 0) {
            return
        }
        // Every button gets an 8dp end margin in buildButton, and clearing it on the last one
        // keeps the row flush with the container's end.
        val childAt = viewGroup.getChildAt(viewGroup.childCount - 1)
        val layoutParams = childAt.layoutParams as LinearLayout.LayoutParams
        layoutParams.marginEnd = 0
        childAt.layoutParams = layoutParams
    }

    /**
     * Insertion order here is the on-screen order, and toMutableMap keeps it because it copies
     * into a LinkedHashMap. Each entry pairs a key with a text, a text colour and a background
     * resource.
     */
    private val buttonConfig: Map<String, ButtonConfigBean> by lazy {
        linkedMapOf(
                "share" to ButtonConfigBean("share", R.string.mall_立即分享, R.color.mall_f97511, R.drawable.mall_button_frame_ff9500_r4),
                "flush" to ButtonConfigBean("flush", R.string.mall_拼单刷新, R.color.White, R.drawable.mall_button_background_ff9800_r4),
                "again" to ButtonConfigBean("again", R.string.mall_再拼团, R.color.mall_F26920, R.drawable.mall_button_frame_f26920_r4),
                "getCoupon" to ButtonConfigBean("getCoupon", R.string.mall_去使用券包, R.color.White, R.drawable.mall_button_background_ec6b1c_r4),
                "cancel" to ButtonConfigBean("cancel", R.string.mall_取消订单, R.color.mall_black, R.drawable.mall_button_frame_999_r4),
                "pay" to ButtonConfigBean("pay", R.string.mall_去付款format, R.color.White, R.drawable.mall_button_background_ec6b1c_r4),
                "confirm" to ButtonConfigBean("confirm", R.string.mall_确认收货, R.color.White, R.drawable.mall_button_background_ec6b1c_r4),
                "del" to ButtonConfigBean("del", R.string.mall_删除订单, R.color.mall_777, R.drawable.mall_button_frame_999_r4),
                "evaluation" to ButtonConfigBean("evaluation", R.string.mall_去评价, R.color.white, R.drawable.mall_button_background_ec6b1c_r4),
                "reEvaluation" to ButtonConfigBean("reEvaluation", R.string.mall_评价有礼, R.color.mall_round_frame_orange_text_color, R.drawable.mall_button_frame_ff8500_r4),
                "need_arrange" to ButtonConfigBean("need_arrange", R.string.mall_预约服务, R.color.mall_F26920, R.drawable.mall_button_frame_f26920_r4),
                "understand" to ButtonConfigBean("understand", R.string.mall_了解详情, R.color.mall_round_frame_orange_text_color, R.drawable.mall_button_frame_ff8500_r4)
        )
                .toMutableMap()
    }

    private fun buildButton(viewGroup: LinearLayout, bean: ButtonConfigBean, mData: PintuanOrderItemBean): View {
        val inflate = inflater.inflate(R.layout.mall_item_order_button, viewGroup, false)
        val button = inflate as CountdownTextView
        // Stops any countdown on the button before its text is set, so only the "pay" branch
        // leaves one running.
        button.cancelTime()
        when (bean.buttonKey) {
            "share" -> button.text = button.context.getString(R.string.mall_pintuan_tip, mData.group_diff)
            "pay" -> mData.let {
                // pay_end_time is read as remaining seconds. setPayDeadline gets it as is, and
                // endPayTime stores the absolute end in milliseconds on the order, so 900 becomes
                // now plus 900000 ms.
                button.setPayDeadline(it.pay_end_time.toLongValue())
                mData.endPayTime = it.pay_end_time.toLongValue() * 1000 + System.currentTimeMillis()
            }
            else -> button.setText(bean.textRes)
        }
        button.setTextColor(ContextCompat.getColor(button.context, bean.colorRes))
        button.setBackgroundResource(bean.backgroundRes)
        button.setOnClickListener {
            actionListener?.onAction(mData, bean.buttonKey)
        }
        (button.layoutParams as LinearLayout.LayoutParams)
                .also { params ->
                    params.marginEnd = 8.dp2px(button.context).toInt()
                }
        button.setOnClickListener {
            onActionClickListener?.invoke(bean.buttonKey, mData)
        }

        return button
    }

    private fun setGoodsInfo(holder: BaseViewHolder, data: PintuanOrderItemBean) {
        //iv_goods_pic tv_goods_desc tv_goods_category tv_goods_count tv_goods_price
        Utils.LoadStrPicture(context, data.product_photo, holder.getView(R.id.iv_goods_pic) as ImageView)
        (holder.getView(R.id.tv_goods_desc) as TextView).text = data.product_name
        (holder.getView(R.id.tv_goods_category) as TextView).text = StringBuilder()
                .append(data.stock_name).append("/").apply {
                    // The category reads stock_name, a slash, then one of two labels: the first
                    // when product_type is "1", the second for any other value.
                    if ("1" == data.product_type) {
                        this.append(context.getString(R.string.mall_实物))
                    } else {
                        this.append(context.getString(R.string.mall_代金券))
                    }
                }
                .let(StringBuilder::toString)
        (holder.getView(R.id.tv_order_status) as TextView).text = data.status_label

        (holder.getView(R.id.tv_goods_count) as TextView).text = "x${data.product_number}"
        (holder.getView(R.id.tv_goods_price) as TextView).text = getPriceStr(data.product_price)
        (holder.getView(R.id.tv_pay_price) as TextView).text = data.need_pay.moneyFormat()
        (holder.getView(R.id.tv_pay_tag) as TextView).text =
                if ("1" == data.pay_status) {
                    // A pay_status of "1" picks the first label, and any other value, including
                    // empty, picks the second.
                    context.getString(R.string.mall_实付款m)
                } else {
                    context.getString(R.string.mall_需付款m)
                }
    }

    private fun getPriceStr(priceValue: String): SpannableStringBuilder {
        // The price string is parsed to a double and formatted first, and the span and suffix are
        // applied to that formatted text.
        val priceStr = SpannableStringBuilder(NumberFormatUtils.getInstance().format(Utils.parseDouble(priceValue)))
        // Only the first character, index 0 to 1, gets an absolute 14dp size, which needs a
        // non-empty formatted string. The group-price label is then appended in parentheses after
        // the number.
        priceStr.setSpan(AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        priceStr.append("(${context.getString(R.string.mall_拼团价)})")
        return priceStr
    }

    private fun setShopInfo(holder: BaseViewHolder, data: PintuanOrderItemBean) {
        //iv_shop_logo tv_shop_name v_shop_tag
        Utils.LoadCircslPicture(context, data.shop_logo, holder.getView(R.id.iv_shop_logo) as ImageView)
        (holder.getView(R.id.tv_shop_name) as TextView).text = data.shop_title
        // "goShop" has no buttonConfig entry, so listeners only receive it from this tag.
        holder.getView(R.id.v_shop_tag).setOnClickListener {
            onActionClickListener?.invoke("goShop", data)
        }
    }

    override fun getItemCount(): Int {
        // An empty list still reports one row so that the placeholder layout can show.
        if (super.getItemCount() == 0) {
            return 1
        }
        return super.getItemCount()
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        // Type 18 is a real order, while 19 and any other type get the empty layout.
        if (viewType == 18) {
            return R.layout.mall_list_item_pintuan_layout
        }
        return R.layout.item_order_empty
    }
}
