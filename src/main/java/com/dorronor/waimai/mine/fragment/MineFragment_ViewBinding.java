/*
 * Connects MineFragment's annotated view fields and its onClick method to an inflated layout. The
 * constructor looks up each required view by id and casts it to the field's type. For the six
 * clickable views, it also attaches a debouncing listener that forwards taps to
 * MineFragment.onClick, and it keeps those views in fields. unbind clears all fourteen fields and
 * all six listeners, and it can run only once.
 */
package com.dorronor.waimai.mine.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;
import com.dorronor.waimai.mine.widget.CircleImage;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and unbind uses that to detect a second call.
   */
  private MineFragment target;

  /**
   * The six views that received click listeners, kept only so unbind can detach them.
   */
  private View view2131297527;
  private View view2131296602;
  private View view2131297488;
  private View view2131297489;
  private View view2131297452;
  private View view2131297440;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this description if the id is absent from
    // source. The found view is then cast for the field and also kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_login_or_register, "field 'tvLoginOrRegister' and method 'onClick'");
    target.tvLoginOrRegister = Utils.castView(view, R.id.tv_login_or_register, "field 'tvLoginOrRegister'", TextView.class);
    view2131297527 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in a single call.
    target.tvLoginHintLabel = Utils.findRequiredViewAsType(source, R.id.tv_login_hint_label, "field 'tvLoginHintLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_basic_info, "field 'clBasicInfo' and method 'onClick'");
    target.clBasicInfo = Utils.castView(view, R.id.cl_basic_info, "field 'clBasicInfo'", ConstraintLayout.class);
    view2131296602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.clBackground = Utils.findRequiredViewAsType(source, R.id.cl_background, "field 'clBackground'", ConstraintLayout.class);
    target.llWealth = Utils.findRequiredViewAsType(source, R.id.ll_wealth, "field 'llWealth'", LinearLayout.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImage.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvRedPackets = Utils.findRequiredViewAsType(source, R.id.tv_red_packets, "field 'tvRedPackets'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.rvFunctions = Utils.findRequiredViewAsType(source, R.id.rv_function, "field 'rvFunctions'", RecyclerView.class);
    target.nsvList = Utils.findRequiredViewAsType(source, R.id.nsv_list, "field 'nsvList'", NestedScrollView.class);
    // These four ids have no field in MineFragment; they are looked up only to attach the click
    // forwarder, yet the layout must still contain them.
    view = Utils.findRequiredView(source, R.id.ll_balance, "method 'onClick'");
    view2131297488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_red_packets, "method 'onClick'");
    view2131297489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_coupon, "method 'onClick'");
    view2131297452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_integral, "method 'onClick'");
    view2131297440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // Dropping the fragment's view references lets the old view tree be collected while the
    // fragment object lives on; code that reads these fields afterwards gets null.
    target.tvLoginOrRegister = null;
    target.tvLoginHintLabel = null;
    target.clBasicInfo = null;
    target.clBackground = null;
    target.llWealth = null;
    target.tvNickname = null;
    target.tvPhone = null;
    target.ivHeader = null;
    target.tvBalance = null;
    target.tvRedPackets = null;
    target.tvCoupon = null;
    target.tvIntegral = null;
    target.rvFunctions = null;
    target.nsvList = null;

    // Listeners are removed before the view references are dropped, so the views stop holding the
    // anonymous listeners that capture target.
    view2131297527.setOnClickListener(null);
    view2131297527 = null;
    view2131296602.setOnClickListener(null);
    view2131296602 = null;
    view2131297488.setOnClickListener(null);
    view2131297488 = null;
    view2131297489.setOnClickListener(null);
    view2131297489 = null;
    view2131297452.setOnClickListener(null);
    view2131297452 = null;
    view2131297440.setOnClickListener(null);
    view2131297440 = null;
  }
}
