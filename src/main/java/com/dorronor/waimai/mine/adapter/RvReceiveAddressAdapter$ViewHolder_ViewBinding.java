/*
 * ButterKnife binder for RvReceiveAddressAdapter.ViewHolder, found by ButterKnife.bind(this,
 * itemView) in the holder's constructor. It fills the holder's eight view fields from one row
 * view. It also sends clicks on the whole row, the edit area and the delete area to the holder's
 * onClick. unbind reverses both steps.
 */
package com.dorronor.waimai.mine.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class RvReceiveAddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvReceiveAddressAdapter.ViewHolder target;

  private View clItemClickable;
  private View llEditorClickable;
  private View llDeleteClickable;

  /**
   * source is the inflated row. All eight ids must be present in it, or construction throws.
   */
  public RvReceiveAddressAdapter$ViewHolder_ViewBinding(final RvReceiveAddressAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cl_item, "field 'clItem' and method 'onClick'");
    target.clItem = Utils.castView(view, R.id.cl_item, "field 'clItem'", ConstraintLayout.class);
    clItemClickable = view;
    // Debounced, so a double tap on a row cannot pass a result back or open the delete dialog
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
    target.tvContactPhone = Utils.findRequiredViewAsType(source, R.id.tv_contact_phone, "field 'tvContactPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_type_label, "field 'tvTypeLabel'", TextView.class);
    // The edit and delete areas share the holder's single onClick, which tells them apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.ll_editor, "field 'llEditor' and method 'onClick'");
    target.llEditor = Utils.castView(view, R.id.ll_editor, "field 'llEditor'", LinearLayout.class);
    llEditorClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'onClick'");
    target.llDelete = Utils.castView(view, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    llDeleteClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", TextView.class);
  }

  @Override
  public void unbind() {
    RvReceiveAddressAdapter.ViewHolder target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clItem = null;
    target.tvContact = null;
    target.tvContactPhone = null;
    target.tvAddress = null;
    target.tvTypeLabel = null;
    target.llEditor = null;
    target.llDelete = null;
    target.tvRange = null;

    // After this, clicks on the row, edit and delete areas no longer reach the holder.
    clItemClickable.setOnClickListener(null);
    clItemClickable = null;
    llEditorClickable.setOnClickListener(null);
    llEditorClickable = null;
    llDeleteClickable.setOnClickListener(null);
    llDeleteClickable = null;
  }
}
