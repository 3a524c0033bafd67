/*
 * Shows a list of specification properties followed by one extra bottom row that holds a quantity
 * stepper. Each property row lays out its options as tags in a FlowLayout. Tapping a tag selects
 * it or clears the current choice, tells onSelectListener whether every property now has a choice,
 * and then rebinds the whole list. The bottom row keeps buyCount between 1 and the smaller of the
 * purchase limit (which applies only while joinActivity is true) and the stock of selectSpec.
 * Setting selectSpec to null resets buyCount to 1.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.heshi.waimai.R
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.toIntValue
import com.dorronor.mall.ToastUtil
import com.dorronor.mall.model.StockInfoBean
import com.zhy.view.flowlayout.FlowLayout

class SpecificationsAdapter(context: Context,
                            private val limitCount: Int = 1,
                            //是否参于限购活动
                            var joinActivity: Boolean
) : BaseRvAdapter<SpecificationsProperty>(context) {

  /**
   * Gives null outside the activity. A limitCount above 99 (for example 100) gives the no-limit
   * string, and any other value is formatted into the default tip.
   */
  private fun getLimitTip(): String? {
    return when {
      !joinActivity -> null
      limitCount > 99 -> context.getString(R.string.mall_不限购)
      else -> {
        context.getString(R.string.mall_default_limit_tip, limitCount)
      }
    }
  }

  /**
   * Outside the activity the cap is Int.MAX_VALUE, so only stock limits the add button.
   */
  private fun getMLimitCount(): Int = if (joinActivity) limitCount else Int.MAX_VALUE

  val VIEW_TYPE_NORMAL = 18
  val VIEW_TYPE_BOTTOM = 19
  /**
   * Only a null value resets the count; a non-null spec keeps the current buyCount.
   */
  var selectSpec: StockInfoBean? = null
    set(value) {
      field = value
      if (value == null) {
        buyCount = 1
      }
    }
  /**
   * Both buttons write this field and tvCount together, and every bind writes it back into
   * tvCount.
   */
  var buyCount: Int = 1
  /**
   * Receives true only when every property row has a selection.
   */
  var onSelectListener: ((Boolean) -> Unit)? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    val holder = super.onCreateViewHolder(parent, viewType)
    // The click listeners and the tip text are set once, when the bottom holder is created, and
    // not on each bind.
    if (viewType == VIEW_TYPE_BOTTOM) {
      val tvCount = holder.getView<TextView>(R.id.tvCount)
      val tvLimitTip = holder.getView<TextView>(R.id.tvTip)
      tvLimitTip.text = getLimitTip() ?: ""
      tvCount.text = buyCount.toString()
      val btAdd = holder.getView<Button>(R.id.btAdd)
      val btSubtract = holder.getView<Button>(R.id.btSubtract)
      btAdd.setOnClickListener {
        if (selectSpec == null) {
          ToastUtil.show(R.string.mall_select_spe_tip)
          return@setOnClickListener
        }
        // The count is read from the TextView, which matches buyCount because both are always
        // updated together.
        val curCount = tvCount.text.toString().toInt()
        // For example, with a limit of 5 in the activity and a stock of 3, the cap is 3, so at 3 a
        // toast is shown and the count stays.
        if (curCount >= minOf(getMLimitCount(), selectSpec!!.stock.toIntValue())) {
          ToastUtil.show(R.string.mall_count_tip)
          return@setOnClickListener
        } else {
          tvCount.text = "${curCount + 1}"
          buyCount = curCount + 1
        }

      }
      btSubtract.setOnClickListener {
        val curCount = tvCount.text.toString().toInt()
        // The count never drops below 1.
        if (curCount <= 1) {
          return@setOnClickListener
        } else {
          tvCount.text = "${curCount - 1}"
          buyCount = curCount - 1
        }

      }

    }
    return holder
  }

  override fun getLayoutResourceId(viewType: Int): Int {

    // Any view type that is not normal gets the bottom layout.
    return if (viewType == VIEW_TYPE_NORMAL) R.layout.mall_list_item_specifications_layout else R.layout.mall_item_specifications_bottom_layout
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
      val item = data[position]
      val titles = holder.getView<TextView>(R.id.tvSpecificationsTitle)
      titles.text = item.specificationsTitle
      val menus = item.specifications
      val mFlowLayout = holder.getView<FlowLayout>(R.id.flTag)
      // Holders are reused, so old tags are removed before the current options are added.
      mFlowLayout.removeAllViews()
      for (m in menus) {
        val tv = getTagView(mFlowLayout, m)
        tv.setOnClickListener {
          // Tapping a tag that is not selected selects it, and tapping the selected tag clears the
          // property's choice.
          item.selectedSpecifications = if (!m.isSelected) m else null
          notifyListener()
          // A full rebind rebuilds every tag from the updated data.
          notifyDataSetChanged()
        }
        mFlowLayout.addView(tv)
      }

    } else if (getItemViewType(position) == VIEW_TYPE_BOTTOM) {
      holder.getView<TextView>(R.id.tvCount).text = buyCount.toString()
    }
  }

  private fun notifyListener() {
    var isAllSelected = true
    // The labelled run lets the return stop the loop at the first property without a selection;
    // empty data reports true.
    run breaking@{
      data.forEach {
        if (it.selectedSpecifications == null) {
          isAllSelected = false
          return@breaking
        }
      }
    }
    onSelectListener?.invoke(isAllSelected)
  }

  fun getData(): List<SpecificationsProperty> {
    return data
  }

  private fun getTagView(mFlowLayout: ViewGroup, item: SpecificationsDetail): View {
    val tagView = inflater.inflate(R.layout.mall_item_specifications_tag_layout, mFlowLayout, false)
    if (tagView is TextView) {
      tagView.text = item.specificationsName
      // A disabled tag does not deliver the click set in onBindViewHolder.
      tagView.isEnabled = item.isSpecificationsEnable
      tagView.isSelected = item.isSelected
    }
    return tagView
  }

  override fun getItemCount(): Int {
    // The extra slot is the bottom row, at position data.size.
    return super.getItemCount() + 1
  }

  override fun getItemViewType(position: Int): Int {
    // Any position past the data is the bottom row.
    return if (position < data.size) VIEW_TYPE_NORMAL else VIEW_TYPE_BOTTOM
  }
}
