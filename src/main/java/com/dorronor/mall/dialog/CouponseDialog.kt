/*
 * A full-screen bottom sheet lists a shop's coupons through ShopCouponsAdapter. Tapping an item
 * runs updateDataAction, so the caller can reload, and then closes the sheet. The bottom button
 * appears only when at least one coupon has receive_status "0". Tapping it sends a user with an
 * empty Api.TOKEN to the login screen, and otherwise only closes the sheet. The caller must set
 * updateDataAction before an item is clicked for the reload to happen.
 */
package com.dorronor.mall.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.heshi.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.Utils
import com.dorronor.mall.adapter.ShopCouponsAdapter
import com.dorronor.mall.model.ShopCouponsBean
import kotlinx.android.synthetic.main.mall_dialog_coupons_layout.*

class CouponseDialog(context: Context, val data: List<ShopCouponsBean.ItemsBean>)
    : BottomSheetDialog(context, R.style.mall_bottom_dialog) {
    private var behavior1: BottomSheetBehavior<View>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mall_dialog_coupons_layout)
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
        findViewById<View>(com.lxj.xpopup.R.id.design_bottom_sheet)?.let {
            behavior1 = BottomSheetBehavior.from(it)
        }
        rvCoupons.layoutManager = LinearLayoutManager(context)
        rvCoupons.layoutManager = LinearLayoutManager(context)
        val adapter = ShopCouponsAdapter()
        adapter.data.addAll(data)
        // The callback ignores which coupon was tapped and only signals that the data may have
        // changed.
        adapter.onItemClick = {
            updateDataAction?.invoke()
            dismiss()
        }
        rvCoupons.adapter = adapter

        // Coupons that have not been received yet
        val g = data.filter {
            // Statuses "0", "1" and null give one match, so the button shows. All "1" gives none,
            // so it is hidden.
            it.receive_status != null && "0" == it.receive_status
        }
        bt_cancel.visibility = if (g.isEmpty()) View.GONE else View.VISIBLE
        bt_cancel.setOnClickListener {
            // An empty token is treated as logged out.
            if (TextUtils.isEmpty(Api.TOKEN)) {
                context.startActivity(Utils.getLoginIntent(context))
            } else
                dismiss()
        }
        ivClose.setOnClickListener {
            dismiss()
        }
    }

    // When this is left null, an item click only dismisses the sheet.
    var updateDataAction: (() -> Unit)? = null
}
