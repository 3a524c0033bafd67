/*
 * Connects each view field of ShopGoodsFragment to the view with the matching id in the inflated
 * layout, and disconnects them again. The constructor looks up every id and checks its type, so a
 * missing view or a view of the wrong class fails at bind time, with the field named in the error
 * message. unbind() sets every bound field back to null and drops the fragment reference. A second
 * unbind() throws IllegalStateException. ShopGoodsFragment keeps the returned Unbinder and calls
 * unbind() in onDestroyView.
 */
package com.dorronor.waimai.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.dorronor.common.widget.NestedScrollViewIntercept;
import com.dorronor.common.widget.PinnedHeaderListView;
import com.dorronor.waimai.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ShopGoodsFragment_ViewBinding implements Unbinder {
  private ShopGoodsFragment target;

  /**
   * Every lookup searches from source, the root view passed to ButterKnife.bind in initView.
   */
  public ShopGoodsFragment_ViewBinding(ShopGoodsFragment target, View source) {
    this.target = target;

    target.leftListView = Utils.findRequiredViewAsType(source, R.id.left_listView, "field 'leftListView'", RecyclerView.class);
    target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
    target.llRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'llRecommend'", LinearLayout.class);
    target.tvRecommendTitle = Utils.findRequiredViewAsType(source, R.id.tv_recommend_title, "field 'tvRecommendTitle'", TextView.class);
    target.rightListview = Utils.findRequiredViewAsType(source, R.id.right_listview, "field 'rightListview'", PinnedHeaderListView.class);
    target.contentView = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.content_view, "field 'contentView'", NestedScrollViewIntercept.class);
    target.llGoods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'llGoods'", LinearLayout.class);
    target.statusview = Utils.findRequiredViewAsType(source, R.id.main_multiplestatusview, "field 'statusview'", MultipleStatusView.class);
    target.bottomFormatSheetLayout = Utils.findRequiredViewAsType(source, R.id.bottomFormatSheetLayout, "field 'bottomFormatSheetLayout'", BottomSheetLayout.class);
    target.rvAd = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.rvAd, "field 'rvAd'", RecyclerView.class);
    target.miIndicator = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.miIndicator, "field 'miIndicator'", MagicIndicator.class);
    target.fmAdContainer = Utils.findRequiredViewAsType(source, R.id.fm_ad_container, "field 'fmAdContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ShopGoodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated call fails at the null check above instead of
    // nulling the fields again.
    this.target = null;

    target.leftListView = null;
    target.rvRecommend = null;
    target.llRecommend = null;
    target.tvRecommendTitle = null;
    target.rightListview = null;
    target.contentView = null;
    target.llGoods = null;
    target.statusview = null;
    target.bottomFormatSheetLayout = null;
    target.rvAd = null;
    target.miIndicator = null;
    target.fmAdContainer = null;
  }
}
