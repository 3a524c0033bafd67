/*
 * Binds the coupon row's single ImageView into RvCoupons2Adapter.ViewHolder: the constructor finds
 * iv_coupons in the row view and stores it in the holder. unbind clears that reference and throws
 * if it is called a second time.
 */
package com.dorronor.waimai.home.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class RvCoupons2Adapter$ViewHolder_ViewBinding implements Unbinder {
  private RvCoupons2Adapter.ViewHolder target;

  public RvCoupons2Adapter$ViewHolder_ViewBinding(RvCoupons2Adapter.ViewHolder target, View source) {
    this.target = target;

    target.ivCoupons = Utils.findRequiredViewAsType(source, R.id.iv_coupons, "field 'ivCoupons'", ImageView.class);
  }

  @Override
  public void unbind() {
    RvCoupons2Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCoupons = null;
  }
}
