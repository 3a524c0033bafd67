/*
 * Wires the shop-car fragment's view fields to views found by id under a given root view, and
 * clears them on unbind. The constructor must run first. Unbind then nulls each field and refuses
 * a second call.
 */
package com.dorronor.waimai.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.dorronor.waimai.R;

public class WaiMai_ShopCarFragment_ViewBinding implements Unbinder {
  private WaiMai_ShopCarFragment target;

  public WaiMai_ShopCarFragment_ViewBinding(WaiMai_ShopCarFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the fragment never gets a null or mis-typed view.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.shopcarList = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.content_view, "field 'shopcarList'", LRecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvSubTitle'", TextView.class);
    target.statusview = Utils.findRequiredViewAsType(source, R.id.multiplestatusview, "field 'statusview'", MultipleStatusView.class);
  }

  @Override
  public void unbind() {
    WaiMai_ShopCarFragment target = this.target;
    // A second unbind reaches this throw because the first call set the target reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.ivBack = null;
    target.shopcarList = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.statusview = null;
  }
}
