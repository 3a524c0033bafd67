/*
 * Hosts three order lists as child fragments in one container and lets the user switch between
 * them from a dropdown under the title. The children are tagged with the same display strings the
 * dropdown later lists, so a picked entry maps straight to a tag. Tapping the title builds the
 * popup once and shows it. The arrow icon points up while the popup is open and down after it
 * closes.
 */
package com.dorronor.common.fragment

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.heshi.waimai.R
import com.dorronor.common.adapter.OrderTypeListAdapter
import com.dorronor.mall.fragment.AllOrderFragment
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.fragment.WaiMai_OrderFragment
import com.dorronor.waimai.utils.ScreenUtils

class AllOrderTypeFragment : Fragment() {
    /**
     * Built on the first title tap, not at creation, so orderTypes and orderTypeListAdapter stay
     * unset until then.
     */
    private val popupWindow by lazy { initPopupWindow() }
    /**
     * Filled in initPopupWindow. switchFragment reads it, and that is only reached from a popup
     * item click, so it is set by then.
     */
    private lateinit var orderTypes: List<String>
    private lateinit var orderTypeListAdapter: OrderTypeListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_all_order_type, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 获取到 ChildFragmentManager
        val childFragmentManager: FragmentManager = childFragmentManager
        val fragmentTransaction = childFragmentManager.beginTransaction()
        //外卖订单
        val waiMai_orderFragment = WaiMai_OrderFragment()

        //商城订单

        val allOrderFragment = AllOrderFragment.newInstance(true)

        //跑腿订单

        val run_OrderFragment = Run_OrderFragment()



        // These tags are the same strings later put into orderTypes, which is how switchFragment
        // finds each child.
        fragmentTransaction.add(R.id.fl_container, waiMai_orderFragment, getString(R.string.外卖订单))
        fragmentTransaction.add(R.id.fl_container, allOrderFragment, getString(R.string.商城订单))
        fragmentTransaction.add(R.id.fl_container, run_OrderFragment, getString(R.string.跑腿订单))

        // Only the takeaway child starts visible, matching the title set below.
        fragmentTransaction.hide(allOrderFragment)

        fragmentTransaction.hide(run_OrderFragment)

        // Committed synchronously so findFragmentByTag sees the children as soon as the first
        // switch happens. After a restore the children already exist, so nothing is added again.
        if (savedInstanceState == null) fragmentTransaction.commitNow()

        requireView().findViewById<TextView>(com.dorronor.waimai.R.id.tvTitle).setOnClickListener {
            setTitleDrawable(R.drawable.icon_arrow_top)
            // Shifted 50 px left of the title, with no vertical offset.
            popupWindow.showAsDropDown(it, -50, 0)
        }
        requireView().findViewById<TextView>(com.dorronor.waimai.R.id.tvTitle).text = getString(R.string.外卖订单)
        ScreenUtils.setImmersive(context, requireView().findViewById(com.dorronor.waimai.R.id.fl_title))

    }

    private fun initPopupWindow(): PopupWindow {
        val popupWindowView: View = LayoutInflater.from(
            requireContext()
        ).inflate(R.layout.mall_popup_item_layout, null)
        val rv_list = popupWindowView.findViewById<RecyclerView>(R.id.rv_list)
        orderTypeListAdapter = OrderTypeListAdapter(requireContext())
        // Here popupWindow is the lazy property, already built by the time an item can be clicked.
        // The title, the visible child and the popup change in that order.
        orderTypeListAdapter.setOnItemClickListener { positon, s ->
            requireView().findViewById<TextView>(com.dorronor.waimai.R.id.tvTitle).text = s
            switchFragment(s)
            popupWindow.dismiss()
        }


        //添加数据
        orderTypes = arrayListOf(
            getString(R.string.外卖订单),
            getString(R.string.商城订单),
            getString(R.string.跑腿订单),
        )

        rv_list.layoutManager = LinearLayoutManager(requireContext())
        rv_list.adapter = orderTypeListAdapter
        orderTypeListAdapter.addData(orderTypes)

        val popupWindow = PopupWindow(
            popupWindowView,
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        // A background, together with the outside-touchable and focusable settings, lets a tap
        // outside the popup close it, which fires the dismiss listener below.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Runs on every close, whether by item pick or outside tap, and turns the arrow back down.
        popupWindow.setOnDismissListener {
            setTitleDrawable(R.drawable.icon_arrow_down)
        }
        return popupWindow
    }

    private fun setTitleDrawable(id: Int) {
        // setCompoundDrawables draws with the drawable's own bounds, so a 12dp by 6dp rect is set
        // first; without bounds the icon would have zero size.
        val rect = Rect(
            0, 0, dp2px(12, requireContext()).toInt(),

            dp2px(6, requireContext()).toInt()
        )
        val icon_arrow = requireContext().getDrawable(id)
        icon_arrow?.bounds = rect
        requireView().findViewById<TextView>(com.dorronor.waimai.R.id.tvTitle).setCompoundDrawables(null, null, icon_arrow, null)
    }

    private fun switchFragment(typeString: String) {
        val childFragmentManager: FragmentManager = childFragmentManager
        val fragmentTransaction = childFragmentManager.beginTransaction()

        // In one transaction, each tag's child is shown or hidden, and a tag with no fragment is
        // skipped. Picking the mall entry, for example, shows the mall child and hides the
        // takeaway and errand ones.
        for (i in orderTypes) {
            if (typeString == i) {
                childFragmentManager.findFragmentByTag(i)?.let { fragmentTransaction.show(it) }
            } else {
                childFragmentManager.findFragmentByTag(i)?.let { fragmentTransaction.hide(it) }
            }
        }

        fragmentTransaction.commitNow()
    }

}
