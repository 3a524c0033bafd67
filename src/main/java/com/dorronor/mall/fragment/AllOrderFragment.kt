/*
 * Shows orders in six swipeable tabs. onCreate reads the all-orders flag from the arguments, and
 * initView, run from onActivityCreated, fills the pager and binds the tab strip. Each page gets
 * its index and the inverted flag, so the flag must be read before initView runs.
 */
package com.dorronor.mall.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.heshi.waimai.R
import com.dorronor.mall.adapter.FragmentAdapter
import kotlinx.android.synthetic.main.fragment_all_order.*

class AllOrderFragment : Fragment() {
    /** 是否为全部订单 */
    private var isAllTypeOrder: Boolean = true

    companion object {

        @JvmStatic
        fun newInstance(isAllTypeOrder: Boolean = true) = AllOrderFragment().apply {
            arguments = Bundle().apply {
                putBoolean("allTypeOrder", isAllTypeOrder)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the field keeps its default of true.
        arguments?.let {
           isAllTypeOrder = it.getBoolean("allTypeOrder")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_all_order, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    fun initView() {
        val mAdapter = FragmentAdapter(childFragmentManager, getFragments())
        vpPages.adapter = mAdapter
        // A limit equal to the page count (6) keeps every page alive once created, so switching
        // tabs does not recreate them.
        vpPages.offscreenPageLimit = mAdapter.count
        // Tab titles come from the mall_order array, matched to pages by position.
        stlTabs.setViewPager(vpPages, resources.getStringArray(R.array.mall_order))
    }

    private fun getFragments(): ArrayList<Fragment> {
        val fs = ArrayList<Fragment>()
        // The flag is negated, so the all-orders screen passes false to each page.
        fs.add(QianggouListFragment.newInstance(0,!isAllTypeOrder))
        fs.add(QianggouListFragment.newInstance(1,!isAllTypeOrder))
        fs.add(QianggouListFragment.newInstance(2,!isAllTypeOrder))
        fs.add(QianggouListFragment.newInstance(3,!isAllTypeOrder))
        fs.add(QianggouListFragment.newInstance(4,!isAllTypeOrder))
        fs.add(QianggouListFragment.newInstance(5,!isAllTypeOrder))
        return fs
    }
}
