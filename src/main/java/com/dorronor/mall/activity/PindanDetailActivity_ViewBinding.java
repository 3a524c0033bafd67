/*
 * Connects a share-detail activity's views to its fields by looking each id up under a root view,
 * and wires five share and save buttons to the activity's onClick. Each lookup fails if the id is
 * missing or has the wrong type, and the quoted description names the field in that error. The
 * clickable views are also kept in this object so unbind can detach their listeners. unbind nulls
 * every field it set and throws if called again after the target is cleared.
 */
package com.dorronor.mall.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.heshi.waimai.R;
import com.dorronor.mall.widget.CountdownView;

public final class PindanDetailActivity_ViewBinding implements Unbinder {
    private PindanDetailActivity target;

    /**
     * Held only so unbind can remove the click listeners these views still carry.
     */
    private View wxClickView;
    private View circleFriendsClickView;
    private View qqClickView;
    private View qqZoneClickView;
    private View saveClickView;

    public PindanDetailActivity_ViewBinding(PindanDetailActivity target) {
        // The window's decor view is the root, so this must run after the activity has set its
        // content view.
        this(target, target.getWindow().getDecorView());
    }

    public PindanDetailActivity_ViewBinding(final PindanDetailActivity target, View source) {
        this.target = target;

        target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.llHeadImages = Utils.findRequiredViewAsType(source, R.id.ll_head_images, "field 'llHeadImages'", LinearLayout.class);
        target.tvPindanStatus = Utils.findRequiredViewAsType(source, R.id.tv_pindan_status, "field 'tvPindanStatus'", TextView.class);
        target.clPindanInfo = Utils.findRequiredViewAsType(source, R.id.cl_pindan_info, "field 'clPindanInfo'", ConstraintLayout.class);
        // One local is reused for each clickable view: it is found once, cast into the activity
        // field, stored for unbind and given its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_wx, "field 'tvWx' and method 'onClick'");
        target.tvWx = Utils.castView(view, R.id.tv_wx, "field 'tvWx'", TextView.class);
        wxClickView = view;
        // A debouncing listener ignores a click that comes right after an earlier one. All five
        // buttons forward to the same onClick, which receives the clicked view to tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_circle_friends, "field 'tvCircleFriends' and method 'onClick'");
        target.tvCircleFriends = Utils.castView(view, R.id.tv_circle_friends, "field 'tvCircleFriends'", TextView.class);
        circleFriendsClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qq, "field 'tvQq' and method 'onClick'");
        target.tvQq = Utils.castView(view, R.id.tv_qq, "field 'tvQq'", TextView.class);
        qqClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qq_zone, "field 'tvQqZone' and method 'onClick'");
        target.tvQqZone = Utils.castView(view, R.id.tv_qq_zone, "field 'tvQqZone'", TextView.class);
        qqZoneClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        saveClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The remaining views get no listener, so they are only looked up and cast, and unbind has
        // nothing to detach from them.
        target.clShareContainer = Utils.findRequiredViewAsType(source, R.id.cl_share_container, "field 'clShareContainer'", ConstraintLayout.class);
        target.ivGoodsPic = Utils.findRequiredViewAsType(source, R.id.iv_goods_pic, "field 'ivGoodsPic'", ImageView.class);
        target.ivApplicationIcon = Utils.findRequiredViewAsType(source, R.id.iv_application_icon, "field 'ivApplicationIcon'", ImageView.class);
        target.ivCustomerPic = Utils.findRequiredViewAsType(source, R.id.iv_customer_pic, "field 'ivCustomerPic'", ImageView.class);
        target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
        target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
        target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
        target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
        target.nsvList = Utils.findRequiredViewAsType(source, R.id.nsv_list, "field 'nsvList'", NestedScrollView.class);
        target.msvMultiple = Utils.findRequiredViewAsType(source, R.id.msv_multiple, "field 'msvMultiple'", MultipleStatusView.class);
        target.cvCard = Utils.findRequiredViewAsType(source, R.id.cv_card, "field 'cvCard'", CardView.class);
        target.tvGoHome = Utils.findRequiredViewAsType(source, R.id.tv_go_home, "field 'tvGoHome'", TextView.class);
        target.cvCountdown = Utils.findRequiredViewAsType(source, R.id.cvCountdown, "field 'cvCountdown'", CountdownView.class);
    }

    @Override
    public void unbind() {
        PindanDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes a second unbind throw instead of running
        // again.
        this.target = null;

        // Nulling each field drops the activity's references to these views.
        target.backIv = null;
        target.titleTv = null;
        target.llHeadImages = null;
        target.tvPindanStatus = null;
        target.clPindanInfo = null;
        target.tvWx = null;
        target.tvCircleFriends = null;
        target.tvQq = null;
        target.tvQqZone = null;
        target.tvSave = null;
        target.clShareContainer = null;
        target.ivGoodsPic = null;
        target.ivApplicationIcon = null;
        target.ivCustomerPic = null;
        target.tvCustomerName = null;
        target.ivQrCode = null;
        target.tvGoodsName = null;
        target.tvShopName = null;
        target.tvGoodsPrice = null;
        target.tvOriginalPrice = null;
        target.nsvList = null;
        target.msvMultiple = null;
        target.cvCard = null;
        target.tvGoHome = null;
        target.cvCountdown = null;

        // The stored views still hold listeners that lead back to the target's onClick, so each
        // listener is removed before its reference is dropped.
        wxClickView.setOnClickListener(null);
        wxClickView = null;
        circleFriendsClickView.setOnClickListener(null);
        circleFriendsClickView = null;
        qqClickView.setOnClickListener(null);
        qqClickView = null;
        qqZoneClickView.setOnClickListener(null);
        qqZoneClickView = null;
        saveClickView.setOnClickListener(null);
        saveClickView = null;
    }
}
