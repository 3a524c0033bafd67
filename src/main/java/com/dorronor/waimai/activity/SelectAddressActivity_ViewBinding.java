/*
 * Binds the address-picking screen's views to fields on the given activity and routes clicks on
 * five of them to its onViewClicked method. The constructor looks each view up by resource ID
 * under the source view and writes it into the activity's field. For the clickable views, it also
 * keeps its own reference so unbind can detach the listener later. unbind must be called at most
 * once: it nulls the activity's fields, drops the listeners, and throws if the bindings were
 * already cleared.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class SelectAddressActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as the sign that the bindings
   * are already cleared.
   */
  private SelectAddressActivity target;

  /**
   * This and the next four fields hold the clickable views so unbind can still reach them after
   * the activity's own fields are nulled.
   */
  private View tvCityView;

  private View tvCancleView;

  private View currentAddressView;

  private View repositionView;

  private View tvMoreAddressView;

  /**
   * Looks up views under the window's decor view, so the activity's content view must already be
   * set or every required lookup fails.
   */
  public SelectAddressActivity_ViewBinding(SelectAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectAddressActivity_ViewBinding(final SelectAddressActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which needs both a typed field and the raw view for its
    // listener.
    View view;
    // Throws IllegalStateException if no view has this ID or it is not an ImageView; the quoted
    // text names the field in that error.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The lookup and the cast are split because the uncast view is also stored and given a
    // listener; the description mentions the method for the same error reporting.
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onViewClicked'");
    target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
    tvCityView = view;
    // The debouncing listener drops a click that arrives before the previous one has been
    // released, so a rapid double tap calls the handler once; the clicked view is passed through
    // so one handler can tell the views apart by ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.inputAddress = Utils.findRequiredViewAsType(source, R.id.input_address, "field 'inputAddress'", EditText.class);
    // Same pattern as the city view: typed field, stored view, listener to the shared handler.
    view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onViewClicked'");
    target.tvCancle = Utils.castView(view, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    tvCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.current_address, "field 'currentAddress' and method 'onViewClicked'");
    target.currentAddress = Utils.castView(view, R.id.current_address, "field 'currentAddress'", TextView.class);
    currentAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reposition, "field 'reposition' and method 'onViewClicked'");
    target.reposition = Utils.castView(view, R.id.reposition, "field 'reposition'", TextView.class);
    repositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_address, "field 'tvMoreAddress' and method 'onViewClicked'");
    target.tvMoreAddress = Utils.castView(view, R.id.tv_more_address, "field 'tvMoreAddress'", TextView.class);
    tvMoreAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views only get fields and no listeners, so unbind only needs to null them.
    target.rvMyAddress = Utils.findRequiredViewAsType(source, R.id.rv_myAddress, "field 'rvMyAddress'", RecyclerView.class);
    target.llMyAddress = Utils.findRequiredViewAsType(source, R.id.ll_myAddress, "field 'llMyAddress'", LinearLayout.class);
    target.noSearchLayout = Utils.findRequiredViewAsType(source, R.id.no_search_layout, "field 'noSearchLayout'", LinearLayout.class);
    target.llNearAddress = Utils.findRequiredViewAsType(source, R.id.ll_near_address, "field 'llNearAddress'", LinearLayout.class);
    target.rvAddress = Utils.findRequiredViewAsType(source, R.id.neighboring_address, "field 'rvAddress'", RecyclerView.class);
    target.rvSearchAddress = Utils.findRequiredViewAsType(source, R.id.search_address, "field 'rvSearchAddress'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectAddressActivity target = this.target;
    // A second unbind fails here instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that any later call hits the guard above.
    this.target = null;

    target.ivClose = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.tvCity = null;
    target.inputAddress = null;
    target.tvCancle = null;
    target.currentAddress = null;
    target.reposition = null;
    target.tvMoreAddress = null;
    target.rvMyAddress = null;
    target.llMyAddress = null;
    target.noSearchLayout = null;
    target.llNearAddress = null;
    target.rvAddress = null;
    target.rvSearchAddress = null;

    // Removing each listener stops the views from keeping references to the anonymous listeners,
    // which hold the activity; the stored views are then dropped.
    tvCityView.setOnClickListener(null);
    tvCityView = null;
    tvCancleView.setOnClickListener(null);
    tvCancleView = null;
    currentAddressView.setOnClickListener(null);
    currentAddressView = null;
    repositionView.setOnClickListener(null);
    repositionView = null;
    tvMoreAddressView.setOnClickListener(null);
    tvMoreAddressView = null;
  }
}
