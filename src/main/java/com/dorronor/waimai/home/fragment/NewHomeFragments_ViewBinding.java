/*
 * Wires every annotated view field of NewHomeFragments to its view in an inflated layout and later
 * clears them. The constructor, reached through ButterKnife.bind, looks up each id in the source
 * view and assigns the cast result straight into the fragment's field; unbind then nulls the same
 * fields and forgets the fragment. The two calls must happen in that order, and unbind works once
 * per binding.
 */
package com.dorronor.waimai.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.dorronor.waimai.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewHomeFragments_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, which is how a second unbind call is detected.
   */
  private NewHomeFragments target;

  public NewHomeFragments_ViewBinding(NewHomeFragments target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the quoted field text names the field in that error message.
    target.backgroundUrl = Utils.findRequiredViewAsType(source, R.id.background_url, "field 'backgroundUrl'", ImageView.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    // These ids come from com.heshi.waimai.R while most others use the R imported above, so both
    // sets must resolve to views in the same layout.
    target.tvAddress = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivArrowDown = Utils.findRequiredViewAsType(source, R.id.iv_arrow_down, "field 'ivArrowDown'", ImageView.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
    target.ivSearchTo = Utils.findRequiredViewAsType(source, R.id.iv_search_to, "field 'ivSearchTo'", ImageView.class);
    target.tvSearchTo = Utils.findRequiredViewAsType(source, R.id.tv_search_to, "field 'tvSearchTo'", TextView.class);
    target.rlSearchBoxTo = Utils.findRequiredViewAsType(source, R.id.rl_search_box_to, "field 'rlSearchBoxTo'", RelativeLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
    target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SmartRefreshLayout.class);
    target.searchTv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'searchTv'", TextView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.rlSearchBox = Utils.findRequiredViewAsType(source, R.id.rl_search_box, "field 'rlSearchBox'", RelativeLayout.class);
    target.tag1 = Utils.findRequiredViewAsType(source, R.id.tag1, "field 'tag1'", RelativeLayout.class);
    target.tag2 = Utils.findRequiredViewAsType(source, R.id.tag2, "field 'tag2'", ImageView.class);
    target.tag3 = Utils.findRequiredViewAsType(source, R.id.tag3, "field 'tag3'", TextView.class);
    target.tvLocate = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.tv_locate, "field 'tvLocate'", TextView.class);
    target.tvReload = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.tv_reload, "field 'tvReload'", TextView.class);
    target.locationFailed = Utils.findRequiredViewAsType(source, R.id.location_faileds, "field 'locationFailed'", ConstraintLayout.class);
    target.llShopCategory_layout = Utils.findRequiredViewAsType(source, R.id.llShopCategory_layout, "field 'llShopCategory_layout'", LinearLayout.class);
    // The field is declared as plain View, so this one uses findRequiredView with no type check or
    // cast.
    target.llShopCategory = Utils.findRequiredView(source, com.heshi.waimai.R.id.llShopCategory, "field 'llShopCategory'");
    target.llModule = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.llModule, "field 'llModule'", RecyclerView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    NewHomeFragments target = this.target;
    // A second unbind, or unbind on a cleared binding, fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // fragment once unbind returns.
    this.target = null;

    // Nulling the fields releases the views so the fragment does not keep the old layout after it
    // is unbound; any later use of these fields must handle null.
    target.backgroundUrl = null;
    target.ivLocation = null;
    target.tvAddress = null;
    target.ivArrowDown = null;
    target.rlAddress = null;
    target.ivSearchTo = null;
    target.tvSearchTo = null;
    target.rlSearchBoxTo = null;
    target.search = null;
    target.mRecyclerView = null;
    target.header = null;
    target.srlMain = null;
    target.searchTv = null;
    target.ivSearch = null;
    target.tvSearch = null;
    target.rlSearchBox = null;
    target.tag1 = null;
    target.tag2 = null;
    target.tag3 = null;
    target.tvLocate = null;
    target.tvReload = null;
    target.locationFailed = null;
    target.llShopCategory_layout = null;
    target.llShopCategory = null;
    target.llModule = null;
    target.appBar = null;
  }
}
