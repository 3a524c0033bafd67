/*
 * Generated ButterKnife binding that fills the view fields of a NewBusinessAdapter.ViewHolder from
 * its row view and clears them again. The constructor looks up each view once by its id and casts
 * it to the field's type. unbind releases those views and may be called only once per binding.
 */
package com.dorronor.waimai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class NewBusinessAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null here marks the binding as already cleared.
   */
  private NewBusinessAdapter.ViewHolder target;

  /**
   * A lookup fails with an IllegalStateException when an id is missing from source or the view has
   * the wrong type, so the row layout must contain all these ids with matching view classes.
   */
  @UiThread
  public NewBusinessAdapter$ViewHolder_ViewBinding(NewBusinessAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used only in the message of a failed lookup.
    target.clItem = Utils.findRequiredViewAsType(source, R.id.cl_item, "field 'clItem'", ConstraintLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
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

  /**
   * Binding subclasses that override this must call it, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewBusinessAdapter.ViewHolder target = this.target;
    // A second call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row views, so the holder no longer
    // keeps them reachable.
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
