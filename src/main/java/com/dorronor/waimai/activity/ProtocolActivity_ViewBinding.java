/*
 * Connects ProtocolActivity's title, web view and two buttons to its fields, and sends taps on
 * both buttons to the activity's onClick(View), which tells them apart by id. unbind() nulls the
 * four fields, then removes the listeners through the stored button references, and throws if
 * called a second time.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class ProtocolActivity_ViewBinding implements Unbinder {
  private ProtocolActivity target;

  private View bConfirmClickView;

  private View bCancelClickView;

  public ProtocolActivity_ViewBinding(ProtocolActivity target) {
    // Uses the window decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ProtocolActivity_ViewBinding(final ProtocolActivity target, View source) {
    this.target = target;

    View view;
    target.pTitle = Utils.findRequiredViewAsType(source, R.id.p_title, "field 'pTitle'", TextView.class);
    target.pContent = Utils.findRequiredViewAsType(source, R.id.p_content, "field 'pContent'", WebView.class);
    view = Utils.findRequiredView(source, R.id.b_confirm, "field 'bConfirm' and method 'onClick'");
    target.bConfirm = Utils.castView(view, R.id.b_confirm, "field 'bConfirm'", TextView.class);
    // Kept so unbind can remove this listener after bConfirm itself has been nulled.
    bConfirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.b_cancel, "field 'bCancel' and method 'onClick'");
    target.bCancel = Utils.castView(view, R.id.b_cancel, "field 'bCancel'", TextView.class);
    bCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProtocolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the listeners are removed, so a repeated call fails at the check rather than
    // on the already-cleared button fields.
    this.target = null;

    target.pTitle = null;
    target.pContent = null;
    target.bConfirm = null;
    target.bCancel = null;

    bConfirmClickView.setOnClickListener(null);
    bConfirmClickView = null;
    bCancelClickView.setOnClickListener(null);
    bCancelClickView = null;
  }
}
