/*
 * Lists group-buy groups in a square dialog and hands the group the user taps to
 * joinGroupListener. The adapter is filled once from data in onCreate. The listener is read at tap
 * time, so it may be set at any point before a tap.
 */
package com.dorronor.mall.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.heshi.waimai.R
import com.dorronor.mall.adapter.PintuanInfoAdapter
import com.dorronor.mall.model.PintuanInfoBean
import com.dorronor.mall.widget.dp2px

/**
 * 拼团列表
 */
class PinTuanListDialog(context: Context, val data: List<PintuanInfoBean.PintuanGroupInfo>) : Dialog(context,R.style.mall_base_dialog){

    var joinGroupListener: ((PintuanInfoBean.PintuanGroupInfo) -> Unit)? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mall_dialog_pintuan_list_layout)
        val lp = window?.attributes
        lp?.width = (context.resources.displayMetrics.widthPixels -  dp2px(22,context) * 2).toInt()
        // Height copies width, which makes the window square; the width leaves a 22dp margin on
        // each side.
        lp?.height = lp?.width
        window?.attributes = lp


        findViewById<RecyclerView>(com.dorronor.waimai.R.id.rvList).layoutManager = LinearLayoutManager(context)
        val adapter = PintuanInfoAdapter(context)
        adapter.addData(data)
        findViewById<RecyclerView>(com.dorronor.waimai.R.id.rvList).adapter = adapter
        // The dialog is dismissed before the listener runs, and the position argument is not used.
        adapter.setOnItemClickListener{position, item->
            this.dismiss()
            joinGroupListener?.invoke(item)
        }
    }
}
