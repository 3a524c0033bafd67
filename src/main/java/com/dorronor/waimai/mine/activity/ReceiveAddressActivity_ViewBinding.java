/*
 * ButterKnife binder for ReceiveAddressActivity. The constructor finds each annotated view in the
 * source view, assigns it to the activity's field, and attaches debouncing listeners that forward
 * clicks to the activity's onClick. unbind nulls those fields and detaches the listeners. The
 * clickable views are kept in the binder's own fields so their listeners can still be removed
 * after the activity's fields are cleared.
 */
package com.dorronor.waimai.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.heshi.waimai.R;

public class ReceiveAddressActivity_ViewBinding implements Unbinder {
  private ReceiveAddressActivity target;

  private View ivBackClickable;
  private View tvAddClickable;
  private View tvQuickAddClickable;

  /**
   * Uses the window's decor view as the lookup root, so setContentView must already have run.
   */
  public ReceiveAddressActivity_ViewBinding(ReceiveAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReceiveAddressActivity_ViewBinding(final ReceiveAddressActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source view. The description string is
    // used only in that exception's message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClickable = view;
    // The debouncing listener suppresses a rapid second click, so a double tap does not call
    // finish or start AddAddressActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dorronor.waimai.R.id.tv_add, "field 'tvAdd' and method 'onClick'");
    target.tvAdd = Utils.castView(view, com.dorronor.waimai.R.id.tv_add, "field 'tvAdd'", TextView.class);
    tvAddClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dorronor.waimai.R.id.tv_quick_add, "field 'tvQuickAdd' and method 'onClick'");
    target.tvQuickAdd = Utils.castView(view, com.dorronor.waimai.R.id.tv_quick_add, "field 'tvQuickAdd'", TextView.class);
    tvQuickAddClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handlers are looked up and cast in one step.
    target.rvAddress = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.rv_receive_address, "field 'rvAddress'", RecyclerView.class);
    target.rlEmptyContent = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.rl_empty_content, "field 'rlEmptyContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ReceiveAddressActivity target = this.target;
    // Guards against a second unbind, which throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvAdd = null;
    target.tvQuickAdd = null;
    target.rvAddress = null;
    target.rlEmptyContent = null;

    // Detaching listeners drops their references to the activity, so the views no longer route
    // clicks to it.
    ivBackClickable.setOnClickListener(null);
    ivBackClickable = null;
    tvAddClickable.setOnClickListener(null);
    tvAddClickable = null;
    tvQuickAddClickable.setOnClickListener(null);
    tvQuickAddClickable = null;
  }
}
