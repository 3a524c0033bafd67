/*
 * Wires a CallDialog's title, message and two button views from its layout into the dialog's
 * fields, and routes clicks on both buttons to the dialog's single onClick, which must tell them
 * apart by view id. The constructor does every lookup up front. unbind clears the same fields and
 * listeners, and calling it a second time throws.
 */
package com.dorronor.waimai.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class CallDialog_ViewBinding implements Unbinder {
  private CallDialog target;

  /**
   * Kept so that unbind can still detach this button's listener after the dialog's own field has
   * been cleared.
   */
  private View tipNegativeView;

  private View tipPositiveView;

  /**
   * Searches from the window's decor view, so the dialog's content view must already be set when
   * this runs.
   */
  public CallDialog_ViewBinding(CallDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public CallDialog_ViewBinding(final CallDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is absent or the view has another
    // type, instead of leaving the field null.
    target.tipTitle = Utils.findRequiredViewAsType(source, R.id.tip_title, "field 'tipTitle'", TextView.class);
    target.llTipTitle = Utils.findRequiredViewAsType(source, R.id.ll_tip_title, "field 'llTipTitle'", LinearLayout.class);
    target.tipMessage = Utils.findRequiredViewAsType(source, R.id.tip_message, "field 'tipMessage'", TextView.class);
    target.tipTipMessage = Utils.findRequiredViewAsType(source, R.id.ll_tip_message, "field 'tipTipMessage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tip_negative, "field 'tipNegative' and method 'onClick'");
    target.tipNegative = Utils.castView(view, R.id.tip_negative, "field 'tipNegative'", TextView.class);
    tipNegativeView = view;
    // The debouncing listener drops a repeated click that arrives before the previous one is
    // handled, so one tap cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tip_positive, "field 'tipPositive' and method 'onClick'");
    target.tipPositive = Utils.castView(view, R.id.tip_positive, "field 'tipPositive'", TextView.class);
    tipPositiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CallDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipTitle = null;
    target.llTipTitle = null;
    target.tipMessage = null;
    target.tipTipMessage = null;
    target.tipNegative = null;
    target.tipPositive = null;

    // Removing the listeners drops the anonymous classes that capture the dialog, so these views
    // no longer keep it reachable.
    tipNegativeView.setOnClickListener(null);
    tipNegativeView = null;
    tipPositiveView.setOnClickListener(null);
    tipPositiveView = null;
  }
}
