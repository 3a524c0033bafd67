/*
 * Binds CallPhoneDialog's three call options and a divider view from its layout onto the dialog's
 * fields. Clicks from all three options go to one onClick, which must branch on view id.
 * Construction performs every lookup eagerly. unbind reverses it by nulling the fields and
 * detaching each listener, and a second unbind throws.
 */
package com.dorronor.waimai.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class CallPhoneDialog_ViewBinding implements Unbinder {
  private CallPhoneDialog target;

  /**
   * Each option's view is stored here so that unbind can detach its listener without relying on
   * the dialog's fields.
   */
  private View tvCallShopView;

  private View tvCallStaffView;

  private View tvCallCsdView;

  /**
   * Uses the window's decor view as root, so this only works once the dialog has its content view.
   */
  public CallPhoneDialog_ViewBinding(CallPhoneDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public CallPhoneDialog_ViewBinding(final CallPhoneDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_call_shop, "field 'tvCallShop' and method 'onClick'");
    target.tvCallShop = Utils.castView(view, R.id.tv_call_shop, "field 'tvCallShop'", TextView.class);
    tvCallShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call_staff, "field 'tvCallStaff' and method 'onClick'");
    target.tvCallStaff = Utils.castView(view, R.id.tv_call_staff, "field 'tvCallStaff'", TextView.class);
    tvCallStaffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call_csd, "field 'tvCallCsd' and method 'onClick'");
    target.tvCallCsd = Utils.castView(view, R.id.tv_call_csd, "field 'tvCallCsd'", TextView.class);
    tvCallCsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The divider is bound without a listener or a cast, so it has no stored view and nothing to
    // detach in unbind.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    CallPhoneDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the steps below means any later unbind hits the guard above, even if
    // one of those steps throws.
    this.target = null;

    target.tvCallShop = null;
    target.tvCallStaff = null;
    target.tvCallCsd = null;
    target.line = null;

    tvCallShopView.setOnClickListener(null);
    tvCallShopView = null;
    tvCallStaffView.setOnClickListener(null);
    tvCallStaffView = null;
    tvCallCsdView.setOnClickListener(null);
    tvCallCsdView = null;
  }
}
