/*
 * Binds WaiMai_HomeFragment's view fields to views found in a source layout and routes clicks on
 * the address and back-to-top views to target.click through debouncing listeners. unbind clears
 * those fields and listeners, and a second call throws IllegalStateException.
 */
package com.dorronor.waimai.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.dorronor.common.widget.AutoScrollTextView;
import com.dorronor.waimai.R;

public class WaiMai_HomeFragment_ViewBinding implements Unbinder {
  private WaiMai_HomeFragment target;

  /**
   * Kept only so unbind can remove the address view's click listener.
   */
  private View view7f090090;

  private View view7f0900bd;

  public WaiMai_HomeFragment_ViewBinding(final WaiMai_HomeFragment target, View source) {
    this.target = target;

    View view;
    // A missing id fails here with an exception whose message names the field and method given in
    // the description string.
    view = Utils.findRequiredView(source, R.id.address, "field 'tvAddress' and method 'click'");
    target.tvAddress = Utils.castView(view, R.id.address, "field 'tvAddress'", AutoScrollTextView.class);
    view7f090090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.homeToolbar = Utils.findRequiredViewAsType(source, R.id.home_toolbar, "field 'homeToolbar'", Toolbar.class);
    target.shopList = Utils.findRequiredViewAsType(source, R.id.shop_list, "field 'shopList'", LRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_top_iv, "field 'backTopIv' and method 'click'");
    target.backTopIv = Utils.castView(view, R.id.back_top_iv, "field 'backTopIv'", ImageView.class);
    view7f0900bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.statusview = Utils.findRequiredViewAsType(source, R.id.home_statusview, "field 'statusview'", MultipleStatusView.class);
  }

  @Override
  public void unbind() {
    WaiMai_HomeFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddress = null;
    target.homeToolbar = null;
    target.shopList = null;
    target.backTopIv = null;
    target.statusview = null;

    // Detaching both listeners drops their references to target so the fragment can be released.
    view7f090090.setOnClickListener(null);
    view7f090090 = null;
    view7f0900bd.setOnClickListener(null);
    view7f0900bd = null;
  }
}
