/*
 * Shows nearby shops as rows with logo, title, rating, views, business hours, distance and a
 * wrapping list of tag chips, and opens YellowPageActivity for the tapped shop. Each bind rebuilds
 * the chip adapter from item.tags and then decides from the resulting child count whether the
 * expand arrow appears. The arrow switches the chip area between one and two lines. One
 * adapter-level flag holds that switch state for every row.
 */
package com.dorronor.mall.adapter

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.heshi.waimai.R
import com.dorronor.mall.activity.YellowPageActivity
import com.dorronor.mall.model.ShopListBean
import com.dorronor.waimai.R as WaimaiR
import com.dorronor.waimai.widget.MaxLineTagFlowLayout
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class HpShopListAdapter : CommonRecyclerAdapter<ShopListBean.ItemsBean>(R.layout.mall_rv_item_shop) {
    /**
     * Kept on the adapter rather than per row, so every row's expand arrow reads and flips this
     * same value.
     */
    private var isShowActivity = true

    override fun onBindData(holder: CommonHolder, item: ShopListBean.ItemsBean) {
        val itemView = holder.itemView
        // The badge shows only when is_new equals the string "1"; any other value, null included,
        // hides it.
        itemView.findViewById<ImageView>(WaimaiR.id.ivNewType).visibility =
            if (item.is_new == "1") View.VISIBLE else View.GONE
        Glide.with(itemView.context)
            .asBitmap()
            .load(item.logo)
            .into(itemView.findViewById<ImageView>(WaimaiR.id.ivShopLogo))
        itemView.findViewById<TextView>(WaimaiR.id.tvTitle).text = item.title
        itemView.findViewById<TextView>(WaimaiR.id.tvRating).text = item.avg_score
        itemView.findViewById<TextView>(WaimaiR.id.tvHots).text = item.views
        itemView.findViewById<TextView>(WaimaiR.id.tvBusinessHour).text = "营业时间 ${item.yy_time}"
        itemView.findViewById<TextView>(WaimaiR.id.tvDistance).text = item.juli_label
        itemView.findViewById<MaxLineTagFlowLayout>(WaimaiR.id.flSupportType).setMaxLine(2)
        // Clears chip views left from the item this recycled row showed before, then the new
        // TagAdapter supplies one view per entry of item.tags.
        itemView.findViewById<MaxLineTagFlowLayout>(WaimaiR.id.flSupportType).removeAllViews()
        itemView.findViewById<MaxLineTagFlowLayout>(WaimaiR.id.flSupportType).adapter =
            object : TagAdapter<String>(item.tags) {
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    val textView = TextView(itemView.context)
                    textView.text = t
                    // setPadding takes pixels and textSize 10f is read as sp, so chip spacing does
                    // not scale with screen density while the text does.
                    textView.setPadding(8, 4, 8, 4)
                    textView.textSize = 10f
                    textView.setTextColor(Color.parseColor("#FF4D5B"))
                    textView.setBackgroundResource(R.drawable.bg_stroke_nearby)
                    return textView
                }
            }
        itemView.findViewById<TextView>(WaimaiR.id.tvTakeaway).visibility =
            if ("1" == item.have_waimai) View.VISIBLE else View.GONE
        // The child count is read right after the adapter is set, so it reflects this item's
        // chips; 0 to 3 children hide the arrow and 4 or more show it.
        itemView.findViewById<ImageView>(WaimaiR.id.ivExpand).visibility =
            if (itemView.findViewById<MaxLineTagFlowLayout>(WaimaiR.id.flSupportType).childCount < 4) View.GONE else View.VISIBLE
        // Each click flips the shared flag: when it is true the area drops to one line, otherwise
        // it returns to two. Every bind resets the row to two lines without touching the flag.
        itemView.findViewById<ImageView>(WaimaiR.id.ivExpand).setOnClickListener {
            if (isShowActivity) {
                itemView.findViewById<MaxLineTagFlowLayout>(WaimaiR.id.flSupportType).setMaxLine(1)
                isShowActivity = false
            } else {
                itemView.findViewById<MaxLineTagFlowLayout>(WaimaiR.id.flSupportType).setMaxLine(2)
                isShowActivity = true
            }
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: ShopListBean.ItemsBean) {
        // The shop is passed under the "shopId" extra, and FLAG_ACTIVITY_NEW_TASK is added so the
        // launch also works when itemView's context is not an Activity.
        val intent = Intent(itemView.context, YellowPageActivity::class.java)
        intent.putExtra("shopId", item.shop_id)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        itemView.context.startActivity(intent)
    }
}
