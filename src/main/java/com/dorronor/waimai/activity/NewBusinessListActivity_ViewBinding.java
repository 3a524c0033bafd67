/*
 * Assigns the activity's view fields from views found by ID under a root view, and sends clicks on
 * the three floating bars to the activity's onClick; unbind undoes both. The one-argument
 * constructor uses the window's decor view as root, so it needs setContentView to have run first,
 * as it has when ButterKnife.bind is called in onCreate. Required lookups fail when an ID is
 * missing or its view has the wrong type.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewBusinessListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private NewBusinessListActivity target;

  /**
   * Kept so unbind can remove the click listeners after the target's fields have been set to null.
   */
  private View llSortView;
  private View llFilterView;
  private View llCategoriesView;

  public NewBusinessListActivity_ViewBinding(NewBusinessListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewBusinessListActivity_ViewBinding(final NewBusinessListActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.rvNearby = Utils.findRequiredViewAsType(source, R.id.rv_nearby, "field 'rvNearby'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Looked up and cast in two steps because the raw view also gets a click listener; the message
    // names both the field and the method for a failed lookup.
    View llSort = Utils.findRequiredView(source, R.id.ll_floating_sort, "field 'llSort' and method 'onClick'");
    target.llSort = Utils.castView(llSort, R.id.ll_floating_sort, "field 'llSort'", LinearLayout.class);
    llSortView = llSort;
    // ButterKnife's debouncing listener drops a click that comes too soon after the previous one,
    // so a quick double tap opens one popup.
    llSort.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View llFilter = Utils.findRequiredView(source, R.id.ll_floating_filter, "field 'llFilter' and method 'onClick'");
    target.llFilter = Utils.castView(llFilter, R.id.ll_floating_filter, "field 'llFilter'", LinearLayout.class);
    llFilterView = llFilter;
    llFilter.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View llCategories = Utils.findRequiredView(source, R.id.ll_floating_all_categories, "field 'llCategories' and method 'onClick'");
    target.llCategories = Utils.castView(llCategories, R.id.ll_floating_all_categories, "field 'llCategories'", LinearLayout.class);
    llCategoriesView = llCategories;
    llCategories.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFloatingAllCategories = Utils.findRequiredViewAsType(source, R.id.tv_floating_all_categories, "field 'tvFloatingAllCategories'", TextView.class);
    target.tvFloatingSort = Utils.findRequiredViewAsType(source, R.id.tv_floating_sort, "field 'tvFloatingSort'", TextView.class);
    // Plain lookup with no cast, because the field is typed as View.
    target.empty = Utils.findRequiredView(source, com.heshi.waimai.R.id.empty, "field 'empty'");
  }

  @Override
  public void unbind() {
    NewBusinessListActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.rvNearby = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.llSort = null;
    target.llFilter = null;
    target.llCategories = null;
    target.tvFloatingAllCategories = null;
    target.tvFloatingSort = null;
    target.empty = null;

    // Listeners are removed through the saved views because the target's own fields were already
    // set to null above.
    llSortView.setOnClickListener(null);
    llSortView = null;
    llFilterView.setOnClickListener(null);
    llFilterView = null;
    llCategoriesView.setOnClickListener(null);
    llCategoriesView = null;
  }
}
