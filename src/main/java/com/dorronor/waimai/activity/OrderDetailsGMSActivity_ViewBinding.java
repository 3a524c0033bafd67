/*
 * Wires the order-details screen's views to fields on OrderDetailsGMSActivity, and routes taps on
 * sixteen of them to the activity's single onClick(View) method. The two-argument constructor
 * looks up each view under a root view, casts it to the field's declared widget type and assigns
 * it. For each clickable view it also keeps a private reference and installs a debouncing
 * listener. unbind() reverses this: it nulls every assigned activity field, then strips and drops
 * the listeners. Binding must happen after the layout is in place, because lookups fail when an id
 * is absent, and unbind may run only once per binding.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.classic.common.MultipleStatusView;
import com.coorchice.library.SuperTextView;
import com.google.android.gms.maps.MapView;
import com.dorronor.common.widget.ListViewForListView;
import com.dorronor.waimai.R;

public class OrderDetailsGMSActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is non-null from construction until unbind, and
   * unbind uses its null state to detect a second call.
   */
  private OrderDetailsGMSActivity target;

  /**
   * Each *ClickView field keeps the exact view that received a listener, so unbind can clear that
   * listener even after the activity's own field has been nulled.
   */
  private View orderStatusClickView;

  private View stvFourClickView;

  private View stvThreeClickView;

  private View stvTwoClickView;

  private View stvOneClickView;

  private View ivStaffCallClickView;

  private View llShopNameClickView;

  private View ivSaomaClickView;

  private View ivRedbagClickView;

  private View ivCallClickView;

  private View ivComplainClickView;

  /**
   * These listener fields are named in lower camel case, while their ids are StvSeven, StvEight,
   * Stvfive and StvSix; the lookups below must use R.id exactly as written in the layout.
   */
  private View stvSevenClickView;

  private View stvEightClickView;

  private View stvFiveClickView;

  private View stvSixClickView;

  private View againClickView;

  /**
   * Binds against the activity's window decor view, so every id below must already exist somewhere
   * in the window hierarchy, which means setContentView has run.
   */
  public OrderDetailsGMSActivity_ViewBinding(OrderDetailsGMSActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root so the same lookups can run against any view tree; target is final so
   * the anonymous listeners below can capture it.
   */
  public OrderDetailsGMSActivity_ViewBinding(final OrderDetailsGMSActivity target, View source) {
    this.target = target;

    // Reused for every clickable view: each value must be stored into its *ClickView field before
    // the next lookup overwrites it.
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing or the view has the wrong type, so a layout change surfaces at bind time rather than
    // as a later NullPointerException.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Clickable views are looked up in two steps: findRequiredView fetches the untyped view, with
    // a description naming both the field and the method for the error message, then castView
    // checks its type.
    view = Utils.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus' and method 'onClick'");
    target.tvOrderStatus = Utils.castView(view, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    // Stored before the listener is set so that unbind can reach this exact view.
    orderStatusClickView = view;
    // DebouncingOnClickListener shares one enabled flag across all instances and re-enables it in
    // a main-thread post, so near-simultaneous taps on, say, stvOne and then stvTwo deliver only
    // the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view in this binding forwards to the same onClick(View), so the activity
        // has to branch on the view's id, and a new clickable view needs its own case there.
        target.onClick(p0);
      }
    });
    target.mLayOrderDescription = Utils.findRequiredViewAsType(source, R.id.order_description, "field 'mLayOrderDescription'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.stv_four, "field 'stvFour' and method 'onClick'");
    target.stvFour = Utils.castView(view, R.id.stv_four, "field 'stvFour'", SuperTextView.class);
    stvFourClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_three, "field 'stvThree' and method 'onClick'");
    target.stvThree = Utils.castView(view, R.id.stv_three, "field 'stvThree'", SuperTextView.class);
    stvThreeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_two, "field 'stvTwo' and method 'onClick'");
    target.stvTwo = Utils.castView(view, R.id.stv_two, "field 'stvTwo'", SuperTextView.class);
    stvTwoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_one, "field 'stvOne' and method 'onClick'");
    target.stvOne = Utils.castView(view, R.id.stv_one, "field 'stvOne'", SuperTextView.class);
    stvOneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvStaff = Utils.findRequiredViewAsType(source, R.id.tv_staff, "field 'tvStaff'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_staff_call, "field 'ivStaffCall' and method 'onClick'");
    target.ivStaffCall = Utils.castView(view, R.id.iv_staff_call, "field 'ivStaffCall'", ImageView.class);
    ivStaffCallClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mapStaff is only located and cast here; nothing in this binding forwards MapView lifecycle
    // calls.
    target.mapStaff = Utils.findRequiredViewAsType(source, R.id.map_staff, "field 'mapStaff'", MapView.class);
    target.rlStaffInfo = Utils.findRequiredViewAsType(source, R.id.rl_staff_info, "field 'rlStaffInfo'", RelativeLayout.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_shop_name, "field 'llShopName' and method 'onClick'");
    target.llShopName = Utils.castView(view, R.id.ll_shop_name, "field 'llShopName'", LinearLayout.class);
    llShopNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llAllcomm = Utils.findRequiredViewAsType(source, R.id.ll_allcomm, "field 'llAllcomm'", LinearLayout.class);
    target.tvDeliveryPrices = Utils.findRequiredViewAsType(source, R.id.tv_delivery_prices, "field 'tvDeliveryPrices'", TextView.class);
    target.tvPackingPrices = Utils.findRequiredViewAsType(source, R.id.tv_packing_prices, "field 'tvPackingPrices'", TextView.class);
    // Id youhui binds to the field mYouhuiListview as a ListViewForListView; the cast fails at
    // bind time if the layout puts a different widget there.
    target.mYouhuiListview = Utils.findRequiredViewAsType(source, R.id.youhui, "field 'mYouhuiListview'", ListViewForListView.class);
    target.tvDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tv_delivery_time, "field 'tvDeliveryTime'", TextView.class);
    target.tvDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.tv_delivery_address, "field 'tvDeliveryAddress'", TextView.class);
    target.tvDeliveryMode = Utils.findRequiredViewAsType(source, R.id.tv_delivery_mode, "field 'tvDeliveryMode'", TextView.class);
    target.llDelivery = Utils.findRequiredViewAsType(source, R.id.ll_delivery, "field 'llDelivery'", LinearLayout.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvOrderPayway = Utils.findRequiredViewAsType(source, R.id.tv_order_payway, "field 'tvOrderPayway'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvOrderNote = Utils.findRequiredViewAsType(source, R.id.tv_order_note, "field 'tvOrderNote'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_saoma, "field 'ivSaoma' and method 'onClick'");
    target.ivSaoma = Utils.castView(view, R.id.iv_saoma, "field 'ivSaoma'", ImageView.class);
    ivSaomaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_redbag, "field 'ivRedbag' and method 'onClick'");
    target.ivRedbag = Utils.castView(view, R.id.iv_redbag, "field 'ivRedbag'", ImageView.class);
    ivRedbagClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'onClick'");
    target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
    ivCallClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_complain, "field 'ivComplain' and method 'onClick'");
    target.ivComplain = Utils.castView(view, R.id.iv_complain, "field 'ivComplain'", ImageView.class);
    ivComplainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id casing here (StvSeven) differs from the listener field (stvSevenClickView); only the
    // R.id constant has to match the layout.
    view = Utils.findRequiredView(source, R.id.StvSeven, "field 'StvSeven' and method 'onClick'");
    target.StvSeven = Utils.castView(view, R.id.StvSeven, "field 'StvSeven'", SuperTextView.class);
    stvSevenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.StvEight, "field 'StvEight' and method 'onClick'");
    target.StvEight = Utils.castView(view, R.id.StvEight, "field 'StvEight'", SuperTextView.class);
    stvEightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Id Stvfive binds to field STvFive, and id StvSix below binds to mStvSix; the quoted
    // descriptions name the activity fields, so error messages point at those fields rather than
    // at the ids.
    view = Utils.findRequiredView(source, R.id.Stvfive, "field 'STvFive' and method 'onClick'");
    target.STvFive = Utils.castView(view, R.id.Stvfive, "field 'STvFive'", SuperTextView.class);
    stvFiveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.StvSix, "field 'mStvSix' and method 'onClick'");
    target.mStvSix = Utils.castView(view, R.id.StvSix, "field 'mStvSix'", SuperTextView.class);
    stvSixClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Id again binds to mTvagain as a SuperTextView; it is the last clickable view and the last
    // *ClickView field assigned.
    view = Utils.findRequiredView(source, R.id.again, "field 'mTvagain' and method 'onClick'");
    target.mTvagain = Utils.castView(view, R.id.again, "field 'mTvagain'", SuperTextView.class);
    againClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are display-only: they get no listener and no *ClickView field, so
    // unbind only nulls them.
    target.multiplestatusview = Utils.findRequiredViewAsType(source, R.id.multiplestatusview, "field 'multiplestatusview'", MultipleStatusView.class);
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.countdown, "field 'countdownView'", CountdownView.class);
    target.lat_delivery_address = Utils.findRequiredViewAsType(source, R.id.lat_delivery_address, "field 'lat_delivery_address'", LinearLayout.class);
    target.persongUser = Utils.findRequiredViewAsType(source, R.id.personguser, "field 'persongUser'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvYouhui = Utils.findRequiredViewAsType(source, R.id.tv_youhui, "field 'tvYouhui'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
  }

  /**
   * Not idempotent: a second call throws IllegalStateException, so the caller must keep this
   * Unbinder and release it exactly once.
   */
  @Override
  public void unbind() {
    OrderDetailsGMSActivity target = this.target;
    // The check reads the local copy, so a repeated call throws before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the loops, so a repeat call fails at the check above instead of reaching
    // setOnClickListener on the already-nulled click views.
    this.target = null;

    // Nulls all 42 activity fields that the constructor assigned, in the same order, so any later
    // access in the activity sees null rather than a detached view.
    target.tvTitle = null;
    target.toolbar = null;
    target.tvOrderStatus = null;
    target.mLayOrderDescription = null;
    target.stvFour = null;
    target.stvThree = null;
    target.stvTwo = null;
    target.stvOne = null;
    target.tvStaff = null;
    target.ivStaffCall = null;
    target.mapStaff = null;
    target.rlStaffInfo = null;
    target.tvShopName = null;
    target.llShopName = null;
    target.llAllcomm = null;
    target.tvDeliveryPrices = null;
    target.tvPackingPrices = null;
    target.mYouhuiListview = null;
    target.tvDeliveryTime = null;
    target.tvDeliveryAddress = null;
    target.tvDeliveryMode = null;
    target.llDelivery = null;
    target.tvOrderNum = null;
    target.tvOrderPayway = null;
    target.tvOrderTime = null;
    target.tvOrderNote = null;
    target.ivSaoma = null;
    target.ivRedbag = null;
    target.ivCall = null;
    target.ivComplain = null;
    target.StvSeven = null;
    target.StvEight = null;
    target.STvFive = null;
    target.mStvSix = null;
    target.mTvagain = null;
    target.multiplestatusview = null;
    target.countdownView = null;
    target.lat_delivery_address = null;
    target.persongUser = null;
    target.mSwipeRefreshLayout = null;
    target.tvYouhui = null;
    target.tvTotalPrice = null;

    // Listeners are removed through the stored views, not through the activity fields just nulled;
    // each removal drops the anonymous listener's captured reference to the activity.
    orderStatusClickView.setOnClickListener(null);
    orderStatusClickView = null;
    stvFourClickView.setOnClickListener(null);
    stvFourClickView = null;
    stvThreeClickView.setOnClickListener(null);
    stvThreeClickView = null;
    stvTwoClickView.setOnClickListener(null);
    stvTwoClickView = null;
    stvOneClickView.setOnClickListener(null);
    stvOneClickView = null;
    ivStaffCallClickView.setOnClickListener(null);
    ivStaffCallClickView = null;
    llShopNameClickView.setOnClickListener(null);
    llShopNameClickView = null;
    ivSaomaClickView.setOnClickListener(null);
    ivSaomaClickView = null;
    ivRedbagClickView.setOnClickListener(null);
    ivRedbagClickView = null;
    ivCallClickView.setOnClickListener(null);
    ivCallClickView = null;
    ivComplainClickView.setOnClickListener(null);
    ivComplainClickView = null;
    stvSevenClickView.setOnClickListener(null);
    stvSevenClickView = null;
    stvEightClickView.setOnClickListener(null);
    stvEightClickView = null;
    stvFiveClickView.setOnClickListener(null);
    stvFiveClickView = null;
    stvSixClickView.setOnClickListener(null);
    stvSixClickView = null;
    againClickView.setOnClickListener(null);
    againClickView = null;
  }
}
