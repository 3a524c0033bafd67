/*
 * Binds the views of one nearby-shop row to the fields of RvNearbyAdapter.ViewHolder, and releases
 * them again. ButterKnife.bind in the holder's constructor leads to this constructor, which looks
 * up each view id in the inflated row and stores the view in the matching holder field. unbind
 * reverses that by nulling the same fields. The two methods must stay in step with the @BindView
 * fields of the holder: a field bound here but not cleared in unbind keeps its view reachable
 * after unbinding.
 */
package com.dorronor.mall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.heshi.waimai.R;
import com.dorronor.common.widget.LabelView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class RvNearbyAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind, which is how a second unbind call is detected.
   */
  private RvNearbyAdapter.ViewHolder target;

  @UiThread
  public RvNearbyAdapter$ViewHolder_ViewBinding(RvNearbyAdapter.ViewHolder target, View source) {
    this.target = target;

    target.clItem = Utils.findRequiredViewAsType(source, R.id.cl_item, "field 'clItem'", LinearLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.ivNewLabel = Utils.findRequiredViewAsType(source, R.id.iv_new_shops, "field 'ivNewLabel'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvSellCount = Utils.findRequiredViewAsType(source, R.id.tv_sell_count, "field 'tvSellCount'", TextView.class);
    target.tvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'tvDelivery'", TextView.class);
    target.tvStartDelivery = Utils.findRequiredViewAsType(source, R.id.tv_start_delivery, "field 'tvStartDelivery'", TextView.class);
    target.tvDeliveryMoney = Utils.findRequiredViewAsType(source, R.id.tv_delivery_money, "field 'tvDeliveryMoney'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvActivityCount = Utils.findRequiredViewAsType(source, R.id.tv_activity_count, "field 'tvActivityCount'", TextView.class);
    target.rlActivityCount = Utils.findRequiredViewAsType(source, R.id.rl_activity_count, "field 'rlActivityCount'", RelativeLayout.class);
    // Field names are taken as written in the holder, including the underscore-style ones, because
    // they are assigned by name here.
    target.iv_nearby_arrow_layout = Utils.findRequiredViewAsType(source, R.id.iv_nearby_arrow_layout, "field 'iv_nearby_arrow_layout'", LinearLayout.class);
    target.ivNearbyArrow = Utils.findRequiredViewAsType(source, R.id.iv_nearby_arrow, "field 'ivNearbyArrow'", ImageView.class);
    target.ivRating = Utils.findRequiredViewAsType(source, R.id.iv_rating, "field 'ivRating'", ImageView.class);
    target.mTagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'mTagGroup'", TagFlowLayout.class);
    target.ll_evaluate = Utils.findRequiredViewAsType(source, R.id.ll_evaluate, "field 'll_evaluate'", LinearLayout.class);
    target.tvShopCarCount = Utils.findRequiredViewAsType(source, R.id.tv_shop_car_count, "field 'tvShopCarCount'", TextView.class);
    target.tvHasProfing = Utils.findRequiredViewAsType(source, R.id.tv_has_proofing, "field 'tvHasProfing'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvDeliveryPriceTag = Utils.findRequiredViewAsType(source, R.id.tv_delivery_price_tag, "field 'tvDeliveryPriceTag'", TextView.class);
    target.tvPercapitaTag = Utils.findRequiredViewAsType(source, R.id.tv_percapita_tag, "field 'tvPercapitaTag'", TextView.class);
    target.tvYyst = Utils.findRequiredViewAsType(source, R.id.tv_yyst, "field 'tvYyst'", TextView.class);
    target.bgYyst = Utils.findRequiredViewAsType(source, R.id.bg_yyst, "field 'bgYyst'", LinearLayout.class);
    target.lvLabel = Utils.findRequiredViewAsType(source, R.id.lv_label, "field 'lvLabel'", LabelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing it, so the fields can still be nulled after
    // this.target is set to null.
    RvNearbyAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference before the individual fields are cleared.
    this.target = null;

    // Each bound field is nulled in the same order as in the constructor; a field added to the
    // holder needs a line both here and in the constructor.
    target.clItem = null;
    target.ivLogo = null;
    target.ivNewLabel = null;
    target.tvTitle = null;
    target.tvScore = null;
    target.tvSellCount = null;
    target.tvDelivery = null;
    target.tvStartDelivery = null;
    target.tvDeliveryMoney = null;
    target.tvTime = null;
    target.tvDistance = null;
    target.tvActivityCount = null;
    target.rlActivityCount = null;
    target.iv_nearby_arrow_layout = null;
    target.ivNearbyArrow = null;
    target.ivRating = null;
    target.mTagGroup = null;
    target.ll_evaluate = null;
    target.tvShopCarCount = null;
    target.tvHasProfing = null;
    target.tvTips = null;
    target.tvDeliveryPriceTag = null;
    target.tvPercapitaTag = null;
    target.tvYyst = null;
    target.bgYyst = null;
    target.lvLabel = null;
  }
}
