/*
 * Attaches and detaches the two views of a spec-dialog row holder. The constructor finds the
 * attribute label and tag layout by id and stores them in the holder's fields, and unbind clears
 * those fields.
 */
package com.dorronor.waimai.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class GuiGeDialogAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private GuiGeDialogAdapter.MyViewHolder target;

  @UiThread
  public GuiGeDialogAdapter$MyViewHolder_ViewBinding(GuiGeDialogAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, naming the
    // field in its message.
    target.tvAttr = Utils.findRequiredViewAsType(source, R.id.tv_attr, "field 'tvAttr'", TextView.class);
    target.tflAttr = Utils.findRequiredViewAsType(source, R.id.tfl_attr, "field 'tflAttr'", TagFlowLayout.class);
  }

  @Override
  public void unbind() {
    GuiGeDialogAdapter.MyViewHolder target = this.target;
    // A second unbind throws because the target was already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAttr = null;
    target.tflAttr = null;
  }
}
