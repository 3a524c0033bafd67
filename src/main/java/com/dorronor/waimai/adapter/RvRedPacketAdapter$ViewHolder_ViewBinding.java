/*
 * Fills the four text fields of an RvRedPacketAdapter.ViewHolder from a row view in the
 * constructor and clears them in unbind, following the Butter Knife binder pattern.
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind may run only
 * once, because the target reference is cleared first and a second call hits the check.
 */
package com.dorronor.waimai.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class RvRedPacketAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvRedPacketAdapter.ViewHolder target;

  public RvRedPacketAdapter$ViewHolder_ViewBinding(RvRedPacketAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.tvType, "field 'tvType'", TextView.class);
    target.tvScale = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.tvScale, "field 'tvScale'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.tvDate, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    RvRedPacketAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMoney = null;
    target.tvType = null;
    target.tvScale = null;
    target.tvDate = null;
  }
}
