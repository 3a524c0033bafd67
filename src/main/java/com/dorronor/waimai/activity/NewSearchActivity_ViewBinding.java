/*
 * Connects NewSearchActivity fields to its views: each id is looked up in a source view, cast to
 * the field's type and assigned to the activity. The back and clean icons also get debounced click
 * listeners that call onViewClicked. unbind nulls every field and listener, and a second call
 * throws.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.heshi.waimai.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public class NewSearchActivity_ViewBinding implements Unbinder {
  private NewSearchActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View viewIvBack;

  private View viewIvClean;

  /**
   * With only the activity given, views are looked up from its window's decor view.
   */
  public NewSearchActivity_ViewBinding(NewSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The quoted descriptions name the field and method that needed each view and are used in the
   * error raised when an id is not found.
   */
  public NewSearchActivity_ViewBinding(final NewSearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The click is passed on with the clicked view, so onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.clTitle = Utils.findRequiredViewAsType(source, R.id.cl_title, "field 'clTitle'", ConstraintLayout.class);
    target.vDivider = Utils.findRequiredView(source, com.dorronor.waimai.R.id.v_divider, "field 'vDivider'");
    target.rvShop = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.rv_shop, "field 'rvShop'", RecyclerView.class);
    target.srlReferesh = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.srl_referesh, "field 'srlReferesh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, com.dorronor.waimai.R.id.iv_clean, "field 'ivClean' and method 'onViewClicked'");
    target.ivClean = Utils.castView(view, com.dorronor.waimai.R.id.iv_clean, "field 'ivClean'", ImageView.class);
    viewIvClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tflHistorySearch = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tfl_history_search, "field 'tflHistorySearch'", TagFlowLayout.class);
    target.rlHistorySearch = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.rl_history_search, "field 'rlHistorySearch'", RelativeLayout.class);
    target.tflHotSearch = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tfl_hot_search, "field 'tflHotSearch'", TagFlowLayout.class);
    target.llHotSearch = Utils.findRequiredViewAsType(source, R.id.ll_hot_search, "field 'llHotSearch'", LinearLayout.class);
    target.nsvList = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.nsv_list, "field 'nsvList'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    NewSearchActivity target = this.target;
    // target is nulled first, so a repeated unbind is caught by this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvBtn = null;
    target.etSearch = null;
    target.clTitle = null;
    target.vDivider = null;
    target.rvShop = null;
    target.srlReferesh = null;
    target.ivClean = null;
    target.tflHistorySearch = null;
    target.rlHistorySearch = null;
    target.tflHotSearch = null;
    target.llHotSearch = null;
    target.nsvList = null;

    // Listeners are removed so the views no longer hold references to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvClean.setOnClickListener(null);
    viewIvClean = null;
  }
}
