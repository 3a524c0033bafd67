/*
 * Wires ReceivingAddressActivity's annotated fields and its onClick handler to the layout's views,
 * and undoes that wiring on unbind. The constructor looks up each id under the source view and
 * stores the typed views in the activity's fields. For the six clickable ids it also keeps the raw
 * view and installs a listener that forwards to target.onClick. unbind may run only once, and
 * after it the activity's view fields are null.
 */
package com.dorronor.waimai.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.heshi.waimai.R;

public class ReceivingAddressActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private ReceivingAddressActivity target;

  /**
   * Raw clickable views, kept only so that unbind can detach their listeners.
   */
  private View viewIvBack;
  private View viewTvCityName;
  private View viewTvManagerAddress;
  private View viewRlCurrentLocation;
  private View viewTvRelocation;
  private View viewRlSearchBar;

  public ReceivingAddressActivity_ViewBinding(ReceivingAddressActivity target) {
    // Binding from the activity searches its whole window through the decor view, so
    // setContentView must already have run, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public ReceivingAddressActivity_ViewBinding(final ReceivingAddressActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is missing from the layout, so a
    // renamed or removed view breaks at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding, so every clickable id
    // reaches the activity's single onClick switch at most once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_city_name, "field 'tvCityName' and method 'onClick'");
    target.tvCityName = Utils.castView(view, R.id.tv_city_name, "field 'tvCityName'", TextView.class);
    viewTvCityName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_manager_address, "field 'tvManagerAddress' and method 'onClick'");
    target.tvManagerAddress = Utils.castView(view, R.id.tv_manager_address, "field 'tvManagerAddress'", TextView.class);
    viewTvManagerAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one call and need no stored reference.
    target.tvCurrentLocation = Utils.findRequiredViewAsType(source, R.id.tv_current_location, "field 'tvCurrentLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_current_location, "field 'rlCurrentLocation' and method 'onClick'");
    target.rlCurrentLocation = Utils.castView(view, R.id.rl_current_location, "field 'rlCurrentLocation'", RelativeLayout.class);
    viewRlCurrentLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_relocation, "field 'tvRelocation' and method 'onClick'");
    target.tvRelocation = Utils.castView(view, R.id.tv_relocation, "field 'tvRelocation'", TextView.class);
    viewTvRelocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvNearbyAddress = Utils.findRequiredViewAsType(source, R.id.rv_nearby_address, "field 'rvNearbyAddress'", RecyclerView.class);
    target.rvMyAddress = Utils.findRequiredViewAsType(source, R.id.rv_my_receiving_address, "field 'rvMyAddress'", RecyclerView.class);
    target.llMyReceiving = Utils.findRequiredViewAsType(source, R.id.ll_my_receiving, "field 'llMyReceiving'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_search_bar, "field 'rlSearchBar' and method 'onClick'");
    target.rlSearchBar = Utils.castView(view, R.id.rl_search_bar, "field 'rlSearchBar'", RelativeLayout.class);
    viewRlSearchBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMyAddress = Utils.findRequiredViewAsType(source, R.id.tv_my_address, "field 'tvMyAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    ReceivingAddressActivity target = this.target;
    // A second unbind throws; ReceivingAddressActivity calls it once, at the end of onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.ivBack = null;
    target.tvCityName = null;
    target.tvManagerAddress = null;
    target.tvCurrentLocation = null;
    target.rlCurrentLocation = null;
    target.tvRelocation = null;
    target.rvNearbyAddress = null;
    target.rvMyAddress = null;
    target.llMyReceiving = null;
    target.rlSearchBar = null;
    target.tvMyAddress = null;

    // Removing the listeners stops the views from holding forwarders that reference the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvCityName.setOnClickListener(null);
    viewTvCityName = null;
    viewTvManagerAddress.setOnClickListener(null);
    viewTvManagerAddress = null;
    viewRlCurrentLocation.setOnClickListener(null);
    viewRlCurrentLocation = null;
    viewTvRelocation.setOnClickListener(null);
    viewTvRelocation = null;
    viewRlSearchBar.setOnClickListener(null);
    viewRlSearchBar = null;
  }
}
