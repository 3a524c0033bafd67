/*
 * Presents a coupon list in a bottom sheet and reports the choice through selectListener as a
 * uniqueId string. selectUniqueId is copied into the adapter once in onCreate, so it must be set
 * before the dialog is first shown for the current coupon to be marked. Picking an item and
 * pressing the close button both call the listener and then dismiss. onStart forces the sheet
 * fully open.
 */
package com.dorronor.mall.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.heshi.waimai.R
import com.dorronor.mall.adapter.CouponsInterface
import com.dorronor.mall.adapter.CouponsListAdapter
import android.widget.TextView

class SelectCouponsDialog(context: Context, val data: List<CouponsInterface>,
val title:String, val btnText:String): BottomSheetDialog(context,R.style.mall_bottom_dialog) {
    private var behavior1: BottomSheetBehavior<View>? = null
    var selectListener : ((String)->Unit)? = null
    var selectUniqueId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mall_dialog_select_coupons_dialog)
        findViewById<TextView>(com.dorronor.waimai.R.id.tvTitle).text = this.title
        val lp = this.window?.attributes
        lp?.width =  ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height =  ViewGroup.LayoutParams.MATCH_PARENT
        this.window?.attributes = lp

        // The sheet container is looked up by the design_bottom_sheet id; when present, its
        // BottomSheetBehavior is kept in behavior1.
        val d: View? = this.findViewById(com.lxj.xpopup.R.id.design_bottom_sheet)

        if (d != null) {
            behavior1 = BottomSheetBehavior.from(d)
        }

        findViewById<RecyclerView>(com.dorronor.waimai.R.id.rvList).layoutManager = LinearLayoutManager(context)
        val adapter = CouponsListAdapter(context)
        adapter.addData(this.data)
        adapter.selectedUniqueId = selectUniqueId

        adapter.setOnItemClickListener { position, data ->
            selectListener?.invoke(data.uniqueId)
            this.dismiss()
        }
        findViewById<RecyclerView>(com.dorronor.waimai.R.id.rvList).adapter = adapter

        findViewById<TextView>(com.dorronor.waimai.R.id.tvClose).setOnClickListener {
            // The close button reports "-1" in place of a uniqueId.
            selectListener?.invoke("-1")
            this.dismiss()
        }
        findViewById<TextView>(com.dorronor.waimai.R.id.tvClose).text = this.btnText
    }
    override fun onStart() {
        super.onStart()
        // Uses the behavior that the BottomSheetDialog itself provides; skipCollapsed together
        // with STATE_EXPANDED opens the sheet at full height and skips the collapsed stop when it
        // is dragged down.
        val mBehavior = this.behavior
        mBehavior?.skipCollapsed = true
        mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
