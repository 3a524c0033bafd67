/*
 * Looks up ComplainDialog's two option views and its divider in the layout, assigns them to the
 * dialog's fields, and forwards clicks on both options to the dialog's onClick. unbind undoes this
 * by nulling the fields and removing the listeners, and it throws if called a second time.
 */
package com.dorronor.waimai.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class ComplainDialog_ViewBinding implements Unbinder {
  private ComplainDialog target;

  private View tvCallStaffView;

  private View tvCallCsdView;

  /**
   * Uses the window's decor view as root, so the content view must already be set.
   */
  public ComplainDialog_ViewBinding(ComplainDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ComplainDialog_ViewBinding(final ComplainDialog target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming this field and method if the id is absent, so a layout change
    // shows up at bind time rather than as a later null.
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
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    ComplainDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCallStaff = null;
    target.tvCallCsd = null;
    target.line = null;

    // Detaching the listeners releases their captured reference to the dialog.
    tvCallStaffView.setOnClickListener(null);
    tvCallStaffView = null;
    tvCallCsdView.setOnClickListener(null);
    tvCallCsdView = null;
  }
}
