/*
 * Binds goods into a two-column list of cards showing a picture, title, current price,
 * struck-through original price, reward and activity tag. When there is no data it shows one
 * empty-view row instead. getItemCount, getItemViewType and onBindViewHolder work together: the
 * count is raised to 1 for an empty list, that row gets the empty type and layout, and binding
 * skips it. Each card's margins depend on its position in the grid.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.heshi.waimai.R
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.moneyFormat
import com.dorronor.common.utils.toIntValue
import com.dorronor.mall.model.GoodsListBean
import com.dorronor.mall.widget.dp2px

private const val VIEW_TYPE_GOODS = 18
private const val VIEW_TYPE_EMPTY_VIEW = 19

class GoodsListAdapter(context: Context) : BaseRvAdapter<GoodsListBean>(context) {

    override fun getItemViewType(position: Int): Int {
        // Only row 0 of an empty list is the empty view; while data exists, every row is a goods
        // card.
        return if (position <= 0 && data.isEmpty()) {
            VIEW_TYPE_EMPTY_VIEW
        } else VIEW_TYPE_GOODS
    }

    override fun getLayoutResourceId(viewType: Int): Int =
        if (viewType == VIEW_TYPE_GOODS) R.layout.mall_list_item_goods_layout else R.layout.custom_empty_view

    /**
     * Reports one row for an empty list so that the empty layout appears instead of a blank list.
     */
    override fun getItemCount(): Int = if (super.getItemCount() == 0) 1 else super.getItemCount()

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The empty row has no backing item, so reading data[position] here would be out of range.
        if (getItemViewType(position) == VIEW_TYPE_EMPTY_VIEW) return
        val item = data[position]
        Utils.LoadStrPicture(
            context,
            item.photo,
            holder.getView(R.id.iv_image) as ImageView
        )
        (holder.getView(R.id.tv_goods_name) as TextView).text = item.title
        (holder.getView(R.id.tv_goods_price) as TextView).text =
            moneyFormat(if ("0" == item.huodong_type) item.min_price else item.huodong_price)

        // With huodong_type "0" the card shows min_price and hides the original price. For any
        // other type it shows huodong_price, with max_price struck through as the original.
        val tvGoodsOriginalPrice = holder.getView(R.id.tv_goods_original_price) as TextView

        tvGoodsOriginalPrice.visibility = if ("0" == item.huodong_type) View.GONE else View.VISIBLE
        val spannableStringBuilder = SpannableStringBuilder()
        val strikethroughSpan = StrikethroughSpan()
        spannableStringBuilder.append(moneyFormat(item.max_price), strikethroughSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvGoodsOriginalPrice.text = spannableStringBuilder

        val tvRewards = holder.getView(R.id.tv_rewards) as TextView
        val reward = item.commission
        // A reward shows only when commission is present and its integer value is positive; the
        // null check here is what lets the later !! hold.
        val hasReward = reward != null && (reward.toIntValue() > 0)
        tvRewards.visibility = if (hasReward) View.VISIBLE else View.GONE
        if (hasReward) tvRewards.text = getRewardStr(reward!!)

        // Types "1", "2" and "3" map to a tag string each; any other type yields null, which hides
        // the tag view and clears its text.
        val activityTag = when (item.huodong_type) {
            "1" -> context.getString(R.string.mall_抢购)
            "2" -> context.getString(R.string.mall_砍价)
            "3" -> context.getString(R.string.mall_拼团)
            else -> null
        }
        (holder.getView(R.id.tv_activity_tag) as TextView).visibility = if (activityTag != null) View.VISIBLE else View.GONE
        (holder.getView(R.id.tv_activity_tag) as TextView).text = activityTag

        setLayoutParams(holder, position)

        holder.itemView.setOnClickListener {
            listener?.onItemClick(position, item)
        }
    }

    private fun setLayoutParams(holder: BaseViewHolder, position: Int) {
        val layoutParams = holder.itemView.layoutParams
        (layoutParams as RecyclerView.LayoutParams).let {
            // Lays cards out as two columns. Even positions sit on the left with a 10 outer and 5
            // inner margin, and odd ones mirror that, so the gap between columns adds up to 10.
            // Positions 0 and 1 form the first row and get the 8-unit top margin.
            if (position % 2 == 0) {
                it.leftMargin = 10.dp2px(context).toInt()
                it.rightMargin = 5.dp2px(context).toInt()
            } else {
                it.leftMargin = 5.dp2px(context).toInt()
                it.rightMargin = 10.dp2px(context).toInt()
            }
            if (position / 2 == 0) {
                it.topMargin = 8.dp2px(context).toInt()
            }
        }
        holder.itemView.layoutParams = layoutParams
    }

    private fun getRewardStr(reward: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        val text = context.getString(R.string.mall_reward_format, reward)
        val index = text.indexOf(reward)
        // The amount is coloured only when it is found after the start of the formatted text. If
        // it is missing or sits at index 0, the returned builder stays empty and the reward view
        // shows no text.
        if (index > 0) {
            spannableStringBuilder.append(text)
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.mall_color_F54343)),
                index,
                index + reward.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableStringBuilder
    }

}
