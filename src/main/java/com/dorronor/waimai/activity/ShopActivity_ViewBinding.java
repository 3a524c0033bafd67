/*
 * Binds the views of a shop screen's layout to fields of a ShopActivity and wires ten of those
 * views to its onBindClick method. The constructor looks up each id under a source view, checks
 * its type and stores it on the activity. The click views are also kept in this object, so unbind
 * can later detach their listeners. unbind nulls every field the constructor set and detaches
 * those listeners, and it may be called only once.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.material.tabs.TabLayout;
import com.dorronor.waimai.R;

/**
 * Holds the bound activity from construction until unbind; a null target marks the binding as
 * already cleared.
 */
public class ShopActivity_ViewBinding implements Unbinder {
  private ShopActivity target;

  /**
   * Each of these ten fields keeps a view that got a click listener, since unbind has to reach
   * those views again to remove the listeners after the activity's own fields are nulled.
   */
  private View tvTipsView;

  private View tvSubmitView;

  private View llBottomView;

  private View tvSelectedView;

  private View tvZitiView;

  private View tvBottomTipView;

  private View ivCoucouView;

  private View ivSearchView;

  private View ivShareView;

  private View ivCollectView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set;
   * otherwise the first required lookup finds nothing and throws.
   */
  public ShopActivity_ViewBinding(ShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any missing id or wrong view type throws IllegalStateException at once, before later fields
   * are set. The message is built from the description string, for example naming field
   * 'ivShopLogo', so the message points at the field to check.
   */
  public ShopActivity_ViewBinding(final ShopActivity target, View source) {
    this.target = target;

    // Reused for each click view, because the raw view is needed both for the typed field and for
    // attaching the listener.
    View view;
    // This binder uses ids from two R classes, com.dorronor.waimai.R and com.heshi.waimai.R. Moving a
    // view between layouts or renaming it must keep the id in the R class used for that field, or
    // the lookup throws.
    target.ivShopLogo = Utils.findRequiredViewAsType(source, R.id.iv_shop_logo, "field 'ivShopLogo'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tab, "field 'toolbarTab'", TabLayout.class);
    target.mainVpContainer = Utils.findRequiredViewAsType(source, R.id.main_vp_container, "field 'mainVpContainer'", ViewPager.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", CoordinatorLayout.class);
    target.imgCart = Utils.findRequiredViewAsType(source, R.id.imgCart, "field 'imgCart'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.tvCount, "field 'tvCount'", TextView.class);
    target.rlShopCart = Utils.findRequiredViewAsType(source, R.id.rl_shopCart, "field 'rlShopCart'", RelativeLayout.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tvCost, "field 'tvCost'", TextView.class);
    // A click-bound view is looked up untyped first, so that the same reference can be kept for
    // unbind and given a listener even though the field holds a cast copy.
    view = Utils.findRequiredView(source, R.id.tvTips, "field 'tvTips' and method 'onBindClick'");
    target.tvTips = Utils.castView(view, R.id.tvTips, "field 'tvTips'", TextView.class);
    tvTipsView = view;
    // DebouncingOnClickListener calls doClick only while a shared static flag is enabled, and it
    // re-enables that flag by posting to the main thread. Two taps within one frame, even on two
    // different views here, therefore lead to a single onBindClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, so one handler serves all ten views and can tell them
        // apart by the view or its id. The listener captures target, which is why unbind clears
        // it.
        target.onBindClick(p0);
      }
    });
    // Both this id and its castView check use the same R class, so a mismatch between the two
    // cannot occur within this block.
    view = Utils.findRequiredView(source, com.heshi.waimai.R.id.tvSubmit, "field 'tvSubmit' and method 'onBindClick'");
    target.tvSubmit = Utils.castView(view, com.heshi.waimai.R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bottom, "field 'llBottom' and method 'onBindClick'");
    target.llBottom = Utils.castView(view, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    llBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    // The field name and the id differ here: rlBottom is filled from ll_shop_cart_bottom and typed
    // as LinearLayout. Renaming either one must keep this mapping.
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.ll_shop_cart_bottom, "field 'rlBottom'", LinearLayout.class);
    // Typed only as ViewGroup, so any container type in the layout under content_view passes the
    // cast check.
    target.anim_mask_layout = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.content_view, "field 'anim_mask_layout'", ViewGroup.class);
    // Three fields share the BottomSheetLayout type but come from three distinct ids. Swapping ids
    // in the layout would still pass the type check while binding the wrong sheet.
    target.shopCartLayout = Utils.findRequiredViewAsType(source, R.id.bottomShopCartSheetLayout, "field 'shopCartLayout'", BottomSheetLayout.class);
    target.minatoLayout = Utils.findRequiredViewAsType(source, R.id.minatoLayout, "field 'minatoLayout'", BottomSheetLayout.class);
    target.formatLayout = Utils.findRequiredViewAsType(source, R.id.bottomFormatSheetLayout, "field 'formatLayout'", BottomSheetLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", FrameLayout.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.main_multiplestatusview, "field 'statusView'", MultipleStatusView.class);
    view = Utils.findRequiredView(source, R.id.tv_selected, "field 'tvSelected' and method 'onBindClick'");
    target.tvSelected = Utils.castView(view, R.id.tv_selected, "field 'tvSelected'", TextView.class);
    tvSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    target.tvOldCost = Utils.findRequiredViewAsType(source, R.id.tv_old_cost, "field 'tvOldCost'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ziti, "field 'tvZiti' and method 'onBindClick'");
    target.tvZiti = Utils.castView(view, R.id.tv_ziti, "field 'tvZiti'", TextView.class);
    tvZitiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_tip, "field 'tvBottomTip' and method 'onBindClick'");
    target.tvBottomTip = Utils.castView(view, R.id.tv_bottom_tip, "field 'tvBottomTip'", TextView.class);
    tvBottomTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    target.tvDeliverPrice = Utils.findRequiredViewAsType(source, R.id.tv_delivery_price, "field 'tvDeliverPrice'", TextView.class);
    target.tvPindan = Utils.findRequiredViewAsType(source, R.id.tv_pindan, "field 'tvPindan'", TextView.class);
    target.setting_word1 = Utils.findRequiredViewAsType(source, R.id.setting_word1, "field 'setting_word1'", TextView.class);
    target.setting_word2 = Utils.findRequiredViewAsType(source, R.id.setting_word2, "field 'setting_word2'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.clCoupons = Utils.findRequiredViewAsType(source, R.id.cl_coupons, "field 'clCoupons'", LinearLayout.class);
    target.ivHeaderBg = Utils.findRequiredViewAsType(source, R.id.iv_header_bg, "field 'ivHeaderBg'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.tvAnnouncement = Utils.findRequiredViewAsType(source, R.id.tv_announcement, "field 'tvAnnouncement'", TextView.class);
    target.tvDeliveryInfo = Utils.findRequiredViewAsType(source, R.id.tv_delivery_info, "field 'tvDeliveryInfo'", TextView.class);
    target.tvActivityCount = Utils.findRequiredViewAsType(source, R.id.tv_activity_count, "field 'tvActivityCount'", TextView.class);
    target.clActivities = Utils.findRequiredViewAsType(source, R.id.cl_activities, "field 'clActivities'", LinearLayout.class);
    target.llActivityTagContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_tag_container, "field 'llActivityTagContainer'", LinearLayout.class);
    target.tvActivityCount2 = Utils.findRequiredViewAsType(source, R.id.tv_activity_count2, "field 'tvActivityCount2'", TextView.class);
    target.clYouhui = Utils.findRequiredViewAsType(source, R.id.cl_youhui, "field 'clYouhui'", LinearLayout.class);
    target.tvDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tv_delivery_time, "field 'tvDeliveryTime'", TextView.class);
    target.clDeliveryInfo = Utils.findRequiredViewAsType(source, R.id.cl_delivery_info, "field 'clDeliveryInfo'", LinearLayout.class);
    target.tvAnnouncementDetail = Utils.findRequiredViewAsType(source, R.id.tv_announcement_detail, "field 'tvAnnouncementDetail'", TextView.class);
    target.clAnnouncement = Utils.findRequiredViewAsType(source, R.id.cl_announcement, "field 'clAnnouncement'", LinearLayout.class);
    target.nsvDetail = Utils.findRequiredViewAsType(source, R.id.nsv_detail, "field 'nsvDetail'", NestedScrollView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", FrameLayout.class);
    target.fmBehavior = Utils.findRequiredViewAsType(source, R.id.fm_behavior, "field 'fmBehavior'", FrameLayout.class);
    // findRequiredView performs no cast, so vForegroundLayer accepts any view type. Only a missing
    // id fails.
    target.vForegroundLayer = Utils.findRequiredView(source, R.id.v_foreground_layer, "field 'vForegroundLayer'");
    target.fmBottomArrow = Utils.findRequiredViewAsType(source, R.id.fm_bottom_arrow, "field 'fmBottomArrow'", FrameLayout.class);
    target.ivRating = Utils.findRequiredViewAsType(source, R.id.iv_rating, "field 'ivRating'", ImageView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvSellCount = Utils.findRequiredViewAsType(source, R.id.tv_sell_count, "field 'tvSellCount'", TextView.class);
    target.ordersWord = Utils.findRequiredViewAsType(source, R.id.orders_word, "field 'ordersWord'", TextView.class);
    target.llActivity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
    target.shopInfoLayout = Utils.findRequiredViewAsType(source, R.id.shop_info_layout, "field 'shopInfoLayout'", LinearLayout.class);
    target.shopCouponBuyLayout = Utils.findRequiredViewAsType(source, R.id.shop_coupon_buy_layout, "field 'shopCouponBuyLayout'", LinearLayout.class);
    target.tvRefund = Utils.findRequiredViewAsType(source, R.id.tv_refund, "field 'tvRefund'", TextView.class);
    target.shopCouponBuy = Utils.findRequiredViewAsType(source, R.id.shop_coupon_buy, "field 'shopCouponBuy'", TextView.class);
    target.tv_duihuan = Utils.findRequiredViewAsType(source, R.id.tv_duihuan, "field 'tv_duihuan'", TextView.class);
    target.rlFeatures = Utils.findRequiredViewAsType(source, R.id.rl_features, "field 'rlFeatures'", RelativeLayout.class);
    target.ivNearbyArrow = Utils.findRequiredViewAsType(source, R.id.iv_nearby_arrow, "field 'ivNearbyArrow'", ImageView.class);
    target.rlActivityCount = Utils.findRequiredViewAsType(source, R.id.rl_activity_count, "field 'rlActivityCount'", RelativeLayout.class);
    target.tag1 = Utils.findRequiredViewAsType(source, R.id.tag1, "field 'tag1'", TextView.class);
    target.tag2 = Utils.findRequiredViewAsType(source, R.id.tag2, "field 'tag2'", TextView.class);
    target.tag3 = Utils.findRequiredViewAsType(source, R.id.tag3, "field 'tag3'", TextView.class);
    // The cast check requires a TextView at ll_bottom_to, whatever the name suggests. A
    // LinearLayout there would throw IllegalStateException.
    target.ll_bottom_to = Utils.findRequiredViewAsType(source, R.id.ll_bottom_to, "field 'll_bottom_to'", TextView.class);
    target.haveMustTv = Utils.findRequiredViewAsType(source, R.id.have_must_tv, "field 'haveMustTv'", TextView.class);
    target.reducePei = Utils.findRequiredViewAsType(source, R.id.reduce_pei, "field 'reducePei'", TextView.class);
    // ivCoucou is one of the ten views whose listeners unbind removes, so adding or removing a
    // click binding means changing the matching field and the unbind lines together.
    view = Utils.findRequiredView(source, R.id.iv_coucou, "field 'ivCoucou' and method 'onBindClick'");
    target.ivCoucou = Utils.castView(view, R.id.iv_coucou, "field 'ivCoucou'", ImageView.class);
    ivCoucouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    target.flPlaceholder = Utils.findRequiredViewAsType(source, R.id.fl_placeholder, "field 'flPlaceholder'", FrameLayout.class);
    view = Utils.findRequiredView(source, com.heshi.waimai.R.id.iv_search, "field 'ivSearch' and method 'onBindClick'");
    // The layout element with iv_search must be a TextView or a subclass, because castView checks
    // against TextView. An ImageView at that id throws during binding.
    target.ivSearch = Utils.castView(view, com.heshi.waimai.R.id.iv_search, "field 'ivSearch'", TextView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onBindClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    // Last click binding. Because any earlier failure throws, a constructed binding always has all
    // ten saved views non-null, and unbind relies on that.
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onBindClick'");
    target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    ivCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
  }

  /**
   * Clears the activity's references to its views and breaks the links between the views and the
   * activity. This lets the activity be released while the view tree is still alive.
   */
  @Override
  public void unbind() {
    ShopActivity target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below so that the guard above trips on any later call, even if
    // clearing were to fail partway.
    this.target = null;

    // Nulls every activity field the constructor set, in the same order. Code in ShopActivity that
    // runs after unbind will see null for these views.
    target.ivShopLogo = null;
    target.toolbar = null;
    target.toolbarTab = null;
    target.mainVpContainer = null;
    target.rootLayout = null;
    target.imgCart = null;
    target.tvCount = null;
    target.rlShopCart = null;
    target.tvCost = null;
    target.tvTips = null;
    target.tvSubmit = null;
    target.llBottom = null;
    target.rlBottom = null;
    target.anim_mask_layout = null;
    target.shopCartLayout = null;
    target.minatoLayout = null;
    target.formatLayout = null;
    target.contentLayout = null;
    target.statusView = null;
    target.tvSelected = null;
    target.tvOldCost = null;
    target.tvZiti = null;
    target.tvBottomTip = null;
    target.tvDeliverPrice = null;
    target.tvPindan = null;
    target.setting_word1 = null;
    target.setting_word2 = null;
    target.tvCouponPrice = null;
    target.clCoupons = null;
    target.ivHeaderBg = null;
    target.tvShopName = null;
    target.tvAnnouncement = null;
    target.tvDeliveryInfo = null;
    target.tvActivityCount = null;
    target.clActivities = null;
    target.llActivityTagContainer = null;
    target.tvActivityCount2 = null;
    target.clYouhui = null;
    target.tvDeliveryTime = null;
    target.clDeliveryInfo = null;
    target.tvAnnouncementDetail = null;
    target.clAnnouncement = null;
    target.nsvDetail = null;
    target.head = null;
    target.fmBehavior = null;
    target.vForegroundLayer = null;
    target.fmBottomArrow = null;
    target.ivRating = null;
    target.tvScore = null;
    target.tvSellCount = null;
    target.ordersWord = null;
    target.llActivity = null;
    target.shopInfoLayout = null;
    target.shopCouponBuyLayout = null;
    target.tvRefund = null;
    target.shopCouponBuy = null;
    target.tv_duihuan = null;
    target.rlFeatures = null;
    target.ivNearbyArrow = null;
    target.rlActivityCount = null;
    target.tag1 = null;
    target.tag2 = null;
    target.tag3 = null;
    target.ll_bottom_to = null;
    target.haveMustTv = null;
    target.reducePei = null;
    target.ivCoucou = null;
    target.flPlaceholder = null;
    target.ivSearch = null;
    target.ivShare = null;
    target.ivCollect = null;

    // Removing the listener drops the anonymous listener that holds target. Without it, a view
    // kept alive elsewhere would keep the activity reachable and could still call onBindClick.
    tvTipsView.setOnClickListener(null);
    tvTipsView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    llBottomView.setOnClickListener(null);
    llBottomView = null;
    tvSelectedView.setOnClickListener(null);
    tvSelectedView = null;
    tvZitiView.setOnClickListener(null);
    tvZitiView = null;
    tvBottomTipView.setOnClickListener(null);
    tvBottomTipView = null;
    ivCoucouView.setOnClickListener(null);
    ivCoucouView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    // After this the binding holds no references at all. It cannot be reused; a new binding has to
    // be constructed to bind again.
    ivCollectView.setOnClickListener(null);
    ivCollectView = null;
  }
}
