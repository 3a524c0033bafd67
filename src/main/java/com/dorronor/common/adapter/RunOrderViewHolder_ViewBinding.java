/*
 * Connects the RunOrderViewHolder fields to the views of an item layout. The constructor finds
 * each id under the source view and stores it on the target. unbind later nulls the same fields so
 * the holder no longer holds those views, and it can succeed only once per instance.
 */
package com.dorronor.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.heshi.waimai.R;

public class RunOrderViewHolder_ViewBinding implements Unbinder {
    private RunOrderViewHolder target;

    public RunOrderViewHolder_ViewBinding(RunOrderViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when an id is absent, so
        // every listed id must exist in the inflated row. The class argument is the type the field
        // expects.
        target.stvType = Utils.findRequiredViewAsType(source, R.id.stv_type, "field 'stvType'", SuperTextView.class);
        target.tvOrderInfo = Utils.findRequiredViewAsType(source, R.id.tv_order_info, "field 'tvOrderInfo'", TextView.class);
        target.tvOrderMsg = Utils.findRequiredViewAsType(source, R.id.tv_order_msg, "field 'tvOrderMsg'", TextView.class);
        target.tvGouAddr = Utils.findRequiredViewAsType(source, R.id.tv_gou_addr, "field 'tvGouAddr'", TextView.class);
        target.tvFaAddr = Utils.findRequiredViewAsType(source, R.id.tv_fa_addr, "field 'tvFaAddr'", TextView.class);
        target.tvPeiAmount = Utils.findRequiredViewAsType(source, R.id.tv_pei_amount, "field 'tvPeiAmount'", TextView.class);
        target.llPeiAmount = Utils.findRequiredViewAsType(source, R.id.ll_pei_amount, "field 'llPeiAmount'", LinearLayout.class);
        target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
        target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
        target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
        target.ivGou = Utils.findRequiredViewAsType(source, R.id.iv_gou, "field 'ivGou'", ImageView.class);
        // vBg is declared as a plain View, so no type argument is passed.
        target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
    }

    @Override
    public void unbind() {
        RunOrderViewHolder target = this.target;
        // target is cleared before the fields, so a second unbind throws here instead of repeating
        // the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stvType = null;
        target.tvOrderInfo = null;
        target.tvOrderMsg = null;
        target.tvGouAddr = null;
        target.tvFaAddr = null;
        target.tvPeiAmount = null;
        target.llPeiAmount = null;
        target.tvOne = null;
        target.tvPay = null;
        target.llOrder = null;
        target.ivGou = null;
        target.vBg = null;
    }
}
