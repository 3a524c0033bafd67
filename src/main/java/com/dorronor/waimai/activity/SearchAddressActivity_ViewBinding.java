/*
 * Binds SearchAddressActivity's views and click handlers, and releases them again in unbind. The
 * constructor looks up each view under the given source view and assigns the five view fields. It
 * attaches a DebouncingOnClickListener to tv_city, iv_back and tv_cancle, each forwarding to
 * onViewClicked. Those three views are kept in fields so unbind can detach their listeners and
 * clear every reference.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dorronor.common.widget.ClearEditText;
import com.dorronor.waimai.R;

public class SearchAddressActivity_ViewBinding implements Unbinder {
  private SearchAddressActivity target;

  private View view7f09091a;

  private View view7f090373;

  private View view7f090910;

  /**
   * Uses the window's decor view as the lookup root, so the layout must already be set, as
   * initView does before binding.
   */
  @UiThread
  public SearchAddressActivity_ViewBinding(SearchAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAddressActivity_ViewBinding(final SearchAddressActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onViewClicked'");
    target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
    view7f09091a = view;
    // tv_city is both a field and a click target, so this one view receives both a field
    // assignment and a listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.inputAddress = Utils.findRequiredViewAsType(source, R.id.input_address, "field 'inputAddress'", ClearEditText.class);
    target.toolbarTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tab, "field 'toolbarTab'", TabLayout.class);
    target.vpAddress = Utils.findRequiredViewAsType(source, R.id.vp_address, "field 'vpAddress'", ViewPager.class);
    target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.heshi.waimai.R.id.iv_back, "method 'onViewClicked'");
    view7f090373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onViewClicked'");
    view7f090910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchAddressActivity target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCity = null;
    target.inputAddress = null;
    target.toolbarTab = null;
    target.vpAddress = null;
    target.rvAddress = null;

    // Removing the listeners drops their references to target, so these views no longer hold the
    // activity after unbinding.
    view7f09091a.setOnClickListener(null);
    view7f09091a = null;
    view7f090373.setOnClickListener(null);
    view7f090373 = null;
    view7f090910.setOnClickListener(null);
    view7f090910 = null;
  }
}
