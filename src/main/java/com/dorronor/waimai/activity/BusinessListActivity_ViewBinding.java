/*
 * Binds a business-list screen's title bar, three sort and filter header rows, list, status view
 * and divider to fields of its activity. Clicks on the all-sort, sequence and filter rows go to
 * the activity's onClick. Each lookup fails with the quoted description if the view is missing or
 * has the wrong type, so the layout must contain every id used here. Only the three clickable rows
 * are also kept in this object, because unbind needs them to remove listeners after it has nulled
 * the activity's fields. Calling unbind a second time throws.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.dorronor.waimai.R;

public class BusinessListActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value means the bindings are already cleared.
   */
  private BusinessListActivity target;

  private View llAllSortView;

  private View llSequenceView;

  private View llFilterView;

  /**
   * Searches from the decor view, so the activity must have set its content view first.
   */
  public BusinessListActivity_ViewBinding(BusinessListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BusinessListActivity_ViewBinding(final BusinessListActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The back icon is bound here as a plain field, with no click listener attached.
    target.ivBack = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvAllSort = Utils.findRequiredViewAsType(source, R.id.tv_allSort, "field 'tvAllSort'", TextView.class);
    target.ivAllSort = Utils.findRequiredViewAsType(source, R.id.iv_allSort, "field 'ivAllSort'", ImageView.class);
    View view;
    // findRequiredView followed by castView is used where one view needs both a typed field and a
    // listener, so the raw View can be kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_allSort, "field 'llAllSort' and method 'onClick'");
    target.llAllSort = Utils.castView(view, R.id.ll_allSort, "field 'llAllSort'", LinearLayout.class);
    llAllSortView = view;
    // The debouncing listener filters rapid repeat taps; all three rows share onClick and differ
    // only by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSequence = Utils.findRequiredViewAsType(source, R.id.tv_sequence, "field 'tvSequence'", TextView.class);
    target.ivSequence = Utils.findRequiredViewAsType(source, R.id.iv_sequence, "field 'ivSequence'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_sequence, "field 'llSequence' and method 'onClick'");
    target.llSequence = Utils.castView(view, R.id.ll_sequence, "field 'llSequence'", LinearLayout.class);
    llSequenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_filter, "field 'llFilter' and method 'onClick'");
    target.llFilter = Utils.castView(view, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    llFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBuss = Utils.findRequiredViewAsType(source, R.id.ll_buss, "field 'llBuss'", LinearLayout.class);
    // The list field is bound to the content_view id from the com.heshi.waimai R class, not to an
    // id named after the field.
    target.businessList = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.content_view, "field 'businessList'", LRecyclerView.class);
    target.statusview = Utils.findRequiredViewAsType(source, R.id.statusview, "field 'statusview'", MultipleStatusView.class);
    // Bound as a plain View, so no type check or cast is applied.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    BusinessListActivity target = this.target;
    // Throws on a repeated unbind, because the target is nulled on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.tvAllSort = null;
    target.ivAllSort = null;
    target.llAllSort = null;
    target.tvSequence = null;
    target.ivSequence = null;
    target.llSequence = null;
    target.tvFilter = null;
    target.ivFilter = null;
    target.llFilter = null;
    target.llBuss = null;
    target.businessList = null;
    target.statusview = null;
    target.line = null;

    // Listeners are removed last through the stored views, since the target's matching fields were
    // already cleared.
    llAllSortView.setOnClickListener(null);
    llAllSortView = null;
    llSequenceView.setOnClickListener(null);
    llSequenceView = null;
    llFilterView.setOnClickListener(null);
    llFilterView = null;
  }
}
