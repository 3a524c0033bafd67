/*
 * Wires each field of RvNearbyAdapter.ViewHolder to its view in the row. The constructor looks up
 * every id in the source view as the declared widget type, and unbind drops all those references.
 * Every lookup is required, so construction of the holder fails if the layout is missing any of
 * these ids or holds one as a different widget type. unbind may run only once: the target is
 * cleared first, so a second call throws IllegalStateException.
 */
package com.dorronor.waimai.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class RvNearbyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvNearbyAdapter.ViewHolder target;

  /**
   * The string argument names the field in the error message when a lookup fails. Keep it in step
   * with the field name when renaming.
   */
  public RvNearbyAdapter$ViewHolder_ViewBinding(RvNearbyAdapter.ViewHolder target, View source) {
    this.target = target;

    target.clItem = Utils.findRequiredViewAsType(source, R.id.cl_item, "field 'clItem'", ConstraintLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    // Ids and field names do not always match: iv_new_shop fills ivNewLabel and tv_has_proofing
    // fills tvHasProfing. Search by id when editing the layout.
    target.ivNewLabel = Utils.findRequiredViewAsType(source, R.id.iv_new_shop, "field 'ivNewLabel'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvSellCount = Utils.findRequiredViewAsType(source, R.id.tv_sell_count, "field 'tvSellCount'", TextView.class);
    target.tvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'tvDelivery'", TextView.class);
    target.tvStartDelivery = Utils.findRequiredViewAsType(source, R.id.tv_start_delivery, "field 'tvStartDelivery'", TextView.class);
    target.tvDeliveryMoney = Utils.findRequiredViewAsType(source, R.id.tv_delivery_money, "field 'tvDeliveryMoney'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvZiti = Utils.findRequiredViewAsType(source, R.id.tv_ziti, "field 'tvZiti'", TextView.class);
    target.tvRefund = Utils.findRequiredViewAsType(source, R.id.tv_refund, "field 'tvRefund'", TextView.class);
    target.tvActivityCount = Utils.findRequiredViewAsType(source, R.id.tv_activity_count, "field 'tvActivityCount'", TextView.class);
    target.rlActivityCount = Utils.findRequiredViewAsType(source, R.id.rl_activity_count, "field 'rlActivityCount'", RelativeLayout.class);
    target.ivNearbyArrow = Utils.findRequiredViewAsType(source, R.id.iv_nearby_arrow, "field 'ivNearbyArrow'", ImageView.class);
    target.llActivity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
    target.tvShopCarCount = Utils.findRequiredViewAsType(source, R.id.tv_shop_car_count, "field 'tvShopCarCount'", TextView.class);
    target.tvHasProfing = Utils.findRequiredViewAsType(source, R.id.tv_has_proofing, "field 'tvHasProfing'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.rlFeatures = Utils.findRequiredViewAsType(source, R.id.rl_features, "field 'rlFeatures'", RelativeLayout.class);
    target.tvDeliveryPriceTag = Utils.findRequiredViewAsType(source, R.id.tv_delivery_price_tag, "field 'tvDeliveryPriceTag'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy is taken before this.target is nulled so that the field clearing below can
    // still reach the holder.
    RvNearbyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field is set to null so the holder stops referencing the row's views. Any field
    // added to the holder needs a matching line here and in the constructor.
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
    target.tvZiti = null;
    target.tvRefund = null;
    target.tvActivityCount = null;
    target.rlActivityCount = null;
    target.ivNearbyArrow = null;
    target.llActivity = null;
    target.tvShopCarCount = null;
    target.tvHasProfing = null;
    target.tvTips = null;
    target.rlFeatures = null;
    target.tvDeliveryPriceTag = null;
  }
}
