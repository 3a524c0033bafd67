/*
 * ButterKnife binding for TipDialog: it finds the title, the message, their containers and two
 * buttons in the dialog's view tree and assigns them to its fields. Both buttons send clicks to
 * the same target.onClick, which gets the clicked view to tell them apart. unbind nulls every
 * field and detaches both listeners.
 */
package com.dorronor.common.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.heshi.waimai.R;

public class TipDialog_ViewBinding implements Unbinder {
  private TipDialog target;

  /**
   * Kept only so that unbind can remove the listener set on this view.
   */
  private View tipNegativeView;

  private View tipPositiveView;

  public TipDialog_ViewBinding(TipDialog target) {
    // Searches from the window's decor view, so the dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TipDialog_ViewBinding(final TipDialog target, View source) {
    this.target = target;

    target.tipTitle = Utils.findRequiredViewAsType(source, R.id.tip_title, "field 'tipTitle'", TextView.class);
    target.llTipTitle = Utils.findRequiredViewAsType(source, R.id.ll_tip_title, "field 'llTipTitle'", LinearLayout.class);
    target.tipMessage = Utils.findRequiredViewAsType(source, R.id.tip_message, "field 'tipMessage'", TextView.class);
    target.tipTipMessage = Utils.findRequiredViewAsType(source, R.id.ll_tip_message, "field 'tipTipMessage'", LinearLayout.class);
    View view;
    // Throws an exception naming this field and method if the layout has no such view; castView
    // throws likewise if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tip_negative, "field 'tipNegative' and method 'onClick'");
    target.tipNegative = Utils.castView(view, R.id.tip_negative, "field 'tipNegative'", TextView.class);
    tipNegativeView = view;
    // The debouncing listener drops a second click that comes before it resets, so a quick double
    // tap calls onClick once.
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
    TipDialog target = this.target;
    // Calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipTitle = null;
    target.llTipTitle = null;
    target.tipMessage = null;
    target.tipTipMessage = null;
    target.tipNegative = null;
    target.tipPositive = null;

    tipNegativeView.setOnClickListener(null);
    tipNegativeView = null;
    tipPositiveView.setOnClickListener(null);
    tipPositiveView = null;
  }
}
