/*
 * Copies fifteen views from a FastGuiGeDialog's layout into the dialog's fields and wires the
 * minus, add and close buttons to its single onViewClicked handler, which tells them apart by view
 * id; unbind clears all of it. Every lookup throws if its id is missing or the view has a
 * different type, so the layout must contain each id. FastGuiGeDialog.onCreate calls
 * ButterKnife.bind, which leads to this class, so the fields are usable only after the first show.
 */
package com.dorronor.waimai.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class FastGuiGeDialog_ViewBinding implements Unbinder {
  private FastGuiGeDialog target;

  /**
   * Each of these three fields holds one clickable view so unbind can remove its listener.
   */
  private View view7f09087f;

  private View view7f090834;

  private View view7f090384;

  @UiThread
  public FastGuiGeDialog_ViewBinding(FastGuiGeDialog target) {
    // Searches the dialog window's decor view, which holds the content set in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FastGuiGeDialog_ViewBinding(final FastGuiGeDialog target, View source) {
    this.target = target;

    View view;
    target.tvCommentName = Utils.findRequiredViewAsType(source, R.id.tv_comment_name, "field 'tvCommentName'", TextView.class);
    target.tflSpec = Utils.findRequiredViewAsType(source, R.id.tfl_spec, "field 'tflSpec'", TagFlowLayout.class);
    target.llSpec = Utils.findRequiredViewAsType(source, R.id.ll_spec, "field 'llSpec'", LinearLayout.class);
    target.rvAttr = Utils.findRequiredViewAsType(source, R.id.rv_attr, "field 'rvAttr'", RecyclerView.class);
    target.llAttr = Utils.findRequiredViewAsType(source, R.id.ll_attr, "field 'llAttr'", LinearLayout.class);
    target.tvCommPices = Utils.findRequiredViewAsType(source, R.id.tv_comm_pices, "field 'tvCommPices'", TextView.class);
    target.tvCommProduct = Utils.findRequiredViewAsType(source, R.id.tv_comm_product, "field 'tvCommProduct'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvMinus, "field 'tvMinus' and method 'onViewClicked'");
    target.tvMinus = Utils.castView(view, R.id.tvMinus, "field 'tvMinus'", TextView.class);
    view7f09087f = view;
    // All three listeners forward to the same method, so adding a click target means adding a case
    // to its switch on view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvCommCount = Utils.findRequiredViewAsType(source, R.id.tv_comm_count, "field 'tvCommCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvAdd, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tvAdd, "field 'tvAdd'", TextView.class);
    view7f090834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvActivitySymbol = Utils.findRequiredViewAsType(source, R.id.tv_activity_symbol, "field 'tvActivitySymbol'", TextView.class);
    target.tvXiangou = Utils.findRequiredViewAsType(source, R.id.tv_xiangou, "field 'tvXiangou'", TextView.class);
    target.tvShenyu = Utils.findRequiredViewAsType(source, R.id.tv_shenyu, "field 'tvShenyu'", TextView.class);
    target.llActivity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    // The close button is bound for clicks only; the dialog has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view7f090384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FastGuiGeDialog target = this.target;
    // Unbinding twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommentName = null;
    target.tflSpec = null;
    target.llSpec = null;
    target.rvAttr = null;
    target.llAttr = null;
    target.tvCommPices = null;
    target.tvCommProduct = null;
    target.tvMinus = null;
    target.tvCommCount = null;
    target.tvAdd = null;
    target.tvActivitySymbol = null;
    target.tvXiangou = null;
    target.tvShenyu = null;
    target.llActivity = null;
    target.tvOriginalPrice = null;

    // Clearing listeners releases the anonymous classes that reference the dialog.
    view7f09087f.setOnClickListener(null);
    view7f09087f = null;
    view7f090834.setOnClickListener(null);
    view7f090834 = null;
    view7f090384.setOnClickListener(null);
    view7f090384 = null;
  }
}
