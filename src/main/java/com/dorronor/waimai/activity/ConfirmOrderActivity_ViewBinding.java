/*
 * Binds the views of the order-confirmation screen into fields of a ConfirmOrderActivity and
 * routes their clicks back into that activity. The constructor looks up every view by id under a
 * root view, casts it to the field's type and stores it on the target. For twelve of them it also
 * attaches a click listener that calls the activity's onClick handler. Those views are kept in the
 * private view fields so that unbind() can later null every target field and detach every
 * listener. Construct once after the layout is inflated, then call unbind() exactly once; a second
 * call throws.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.dorronor.waimai.R;

/**
 * ButterKnife Unbinder for ConfirmOrderActivity: the constructor performs all bindings, and
 * unbind() reverses them; an instance is single-use because unbind() clears the target it depends
 * on.
 */
public class ConfirmOrderActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it is non-null from construction until unbind(), and unbind() uses null
     * here to detect that it has already run.
     */
    private ConfirmOrderActivity target;

    /**
     * Each of these twelve fields holds one view that received a click listener in the
     * constructor, kept only so unbind() can detach that listener; views without listeners are not
     * stored here.
     */
    private View view7f090a78;
    private View view7f090501;
    private View view7f0904f1;
    private View view7f0904f6;
    private View view7f0904ac;
    private View view7f090507;
    private View view7f090a8e;
    private View view7f0906be;
    private View view7f0904b1;
    private View view7f090155;
    private View view7f09016e;
    private View view7f090373;

    /**
     * Uses the window's decor view as the search root, so every id is found anywhere in the
     * activity's window; the content view must already be set, or the first required lookup fails.
     */
    public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds in source order, writing each activity field as soon as its view is found; if a
     * required view is missing or has the wrong type, ButterKnife throws and the fields after it
     * stay unbound.
     */
    public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the id under source and casts it; the quoted description
        // only feeds the exception message when the view is absent or of another class.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTobePaid = Utils.findRequiredViewAsType(source, R.id.tv_tobePaid, "field 'tvTobePaid'", TextView.class);
        // Clickable views are fetched untyped first, because the same View is both cast into the
        // field and kept in a listener field; the description names both the field and the method
        // for error reporting.
        View view = Utils.findRequiredView(source, R.id.tv_toPay, "field 'tvToPay' and method 'onClick'");
        // castView fails with an exception naming tvToPay if the found view is not a TextView, so
        // the layout and field type must agree.
        target.tvToPay = Utils.castView(view, R.id.tv_toPay, "field 'tvToPay'", TextView.class);
        // Kept so unbind() can remove this listener; without it the view would keep the anonymous
        // listener, and through it the activity, after unbinding.
        view7f090a78 = view;
        // ButterKnife's debouncing listener ignores a repeat click that arrives before its posted
        // reset has run, so quick double taps reach doClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view, so the activity's single onClick(View) must tell the
                // sources apart, for example by the view's id; every listener except the back
                // button's uses this overload.
                target.onClick(p0);
            }
        });
        target.llPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
        target.tvServiceTime = Utils.findRequiredViewAsType(source, R.id.tv_service_time, "field 'tvServiceTime'", TextView.class);
        // The variable view is reused for each clickable binding; it must be reassigned before its
        // listener field is copied, or two fields would share one view.
        view = Utils.findRequiredView(source, R.id.ll_service_time, "field 'llServiceTime' and method 'onClick'");
        target.llServiceTime = Utils.castView(view, R.id.ll_service_time, "field 'llServiceTime'", LinearLayout.class);
        view7f090501 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.tv_payment_method, "field 'tvPaymentMethod'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_payment_method, "field 'llPaymentMethod' and method 'onClick'");
        target.llPaymentMethod = Utils.castView(view, R.id.ll_payment_method, "field 'llPaymentMethod'", LinearLayout.class);
        view7f0904f1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvRed = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'tvRed'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_red, "field 'llRed' and method 'onClick'");
        target.llRed = Utils.castView(view, R.id.ll_red, "field 'llRed'", LinearLayout.class);
        view7f0904f6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon' and method 'onClick'");
        target.llCoupon = Utils.castView(view, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
        view7f0904ac = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here to the next clickable view, the bindings are plain field assignments with no
        // listener, so unbind() only nulls them.
        target.llAllcomm = Utils.findRequiredViewAsType(source, R.id.ll_allcomm, "field 'llAllcomm'", LinearLayout.class);
        target.llDeliveryFee = Utils.findRequiredViewAsType(source, R.id.ll_delivery_fee, "field 'llDeliveryFee'", LinearLayout.class);
        target.tvDeliveryFee = Utils.findRequiredViewAsType(source, R.id.tv_delivery_fee, "field 'tvDeliveryFee'", TextView.class);
        target.tvOrginalDelvceryFee = Utils.findRequiredViewAsType(source, R.id.tv_original_delivery_fee, "field 'tvOrginalDelvceryFee'", TextView.class);
        target.llPackingFee = Utils.findRequiredViewAsType(source, R.id.ll_packing_fee, "field 'llPackingFee'", LinearLayout.class);
        target.tvPackingFee = Utils.findRequiredViewAsType(source, R.id.tv_packing_fee, "field 'tvPackingFee'", TextView.class);
        target.tvNumberProducts = Utils.findRequiredViewAsType(source, R.id.tv_number_products, "field 'tvNumberProducts'", TextView.class);
        target.tvReduced = Utils.findRequiredViewAsType(source, R.id.tv_reduced, "field 'tvReduced'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_shop_name, "field 'llShopName' and method 'onClick'");
        target.llShopName = Utils.castView(view, R.id.ll_shop_name, "field 'llShopName'", LinearLayout.class);
        view7f090507 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The bottom-sheet and multiple-status containers are bound like any other view; their
        // types come from the imported third-party libraries, and a layout using another class
        // fails the cast here.
        target.bottomsheet = Utils.findRequiredViewAsType(source, R.id.bottomsheet, "field 'bottomsheet'", BottomSheetLayout.class);
        target.tvTimeInfo = Utils.findRequiredViewAsType(source, R.id.tv_timeInfo, "field 'tvTimeInfo'", TextView.class);
        target.statusView = Utils.findRequiredViewAsType(source, R.id.multiplestatusview, "field 'statusView'", MultipleStatusView.class);
        target.tvHuangouTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_huangou_total_price, "field 'tvHuangouTotalPrice'", TextView.class);
        target.tvHuangouCount = Utils.findRequiredViewAsType(source, R.id.tv_huangou_count, "field 'tvHuangouCount'", TextView.class);
        target.rvHuangou = Utils.findRequiredViewAsType(source, R.id.rv_huangou, "field 'rvHuangou'", RecyclerView.class);
        target.llHuangou = Utils.findRequiredViewAsType(source, R.id.ll_huangou, "field 'llHuangou'", LinearLayout.class);
        target.tvCardPrice = Utils.findRequiredViewAsType(source, R.id.tv_card_price, "field 'tvCardPrice'", TextView.class);
        target.tvValidDay = Utils.findRequiredViewAsType(source, R.id.tv_valid_day, "field 'tvValidDay'", TextView.class);
        // The VIP card name, its container and the delivery VIP card info row each get their own
        // listener; all three forward to the same onClick(View) as the other rows.
        view = Utils.findRequiredView(source, R.id.tv_vip_card_name, "field 'tvVipCardName' and method 'onClick'");
        target.tvVipCardName = Utils.castView(view, R.id.tv_vip_card_name, "field 'tvVipCardName'", TextView.class);
        view7f090a8e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Cast to LinearLayout, so the layout element with this id must be a LinearLayout or a
        // subclass of it, whatever the field's prefix suggests.
        view = Utils.findRequiredView(source, R.id.rl_vip_card_container, "field 'rlVipCardContainer' and method 'onClick'");
        target.rlVipCardContainer = Utils.castView(view, R.id.rl_vip_card_container, "field 'rlVipCardContainer'", LinearLayout.class);
        view7f0906be = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_delivery_vip_card_info, "field 'llDeliveryVipCardInfo' and method 'onClick'");
        target.llDeliveryVipCardInfo = Utils.castView(view, R.id.ll_delivery_vip_card_info, "field 'llDeliveryVipCardInfo'", LinearLayout.class);
        view7f0904b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvDeliveryVipCard = Utils.findRequiredViewAsType(source, R.id.tv_delivery_vip_card, "field 'tvDeliveryVipCard'", TextView.class);
        target.llFirstOrder = Utils.findRequiredViewAsType(source, R.id.ll_first_order, "field 'llFirstOrder'", LinearLayout.class);
        target.scFirstOrder = Utils.findRequiredViewAsType(source, R.id.sc_first_order, "field 'scFirstOrder'", SwitchCompat.class);
        target.tvWaimai = Utils.findRequiredViewAsType(source, R.id.tv_waimai, "field 'tvWaimai'", TextView.class);
        // findRequiredView without a type is used where the field is a plain View, so no cast is
        // done and any view class is accepted.
        target.vWaimai = Utils.findRequiredView(source, R.id.v_waimai, "field 'vWaimai'");
        target.tvZitiTag = Utils.findRequiredViewAsType(source, R.id.tv_ziti_tag, "field 'tvZitiTag'", TextView.class);
        target.vZiti = Utils.findRequiredView(source, R.id.v_ziti, "field 'vZiti'");
        // The two address rows are ConstraintLayouts and are both clickable; their listener fields
        // are assigned in the same order as in unbind().
        view = Utils.findRequiredView(source, R.id.cl_address, "field 'clAddress' and method 'onClick'");
        target.clAddress = Utils.castView(view, R.id.cl_address, "field 'clAddress'", ConstraintLayout.class);
        view7f090155 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_shop_address, "field 'clShopAddress' and method 'onClick'");
        target.clShopAddress = Utils.castView(view, R.id.cl_shop_address, "field 'clShopAddress'", ConstraintLayout.class);
        view7f09016e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvAddress = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
        target.tvShopAddress = Utils.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'tvShopAddress'", TextView.class);
        // Dividers, like vWaimai and vZiti, are bound as plain Views with no type check.
        target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
        target.ivArrow = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        target.tvHongbaoName = Utils.findRequiredViewAsType(source, R.id.tv_hongbao_name, "field 'tvHongbaoName'", TextView.class);
        target.tvHongbaoTip = Utils.findRequiredViewAsType(source, R.id.tv_hongbao_tip, "field 'tvHongbaoTip'", TextView.class);
        target.tvHongbaoPackage = Utils.findRequiredViewAsType(source, R.id.tv_hongbao_package, "field 'tvHongbaoPackage'", TextView.class);
        target.rlHongbaoContainer = Utils.findRequiredViewAsType(source, R.id.rl_hongbao_container, "field 'rlHongbaoContainer'", LinearLayout.class);
        target.llHuangouBottom = Utils.findRequiredViewAsType(source, R.id.ll_huangou_bottom, "field 'llHuangouBottom'", LinearLayout.class);
        target.tvYouhui = Utils.findRequiredViewAsType(source, R.id.tv_youhui, "field 'tvYouhui'", TextView.class);
        target.groupTitle = Utils.findRequiredViewAsType(source, R.id.group_title, "field 'groupTitle'", Group.class);
        target.scButton = Utils.findRequiredViewAsType(source, R.id.sc_button, "field 'scButton'", TextView.class);
        target.llBaohu = Utils.findRequiredViewAsType(source, R.id.ll_baohu, "field 'llBaohu'", LinearLayout.class);
        // The back arrow is the one clickable view whose id comes from com.heshi.waimai.R instead
        // of the imported R class.
        view = Utils.findRequiredView(source, com.heshi.waimai.R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, com.heshi.waimai.R.id.iv_back, "field 'ivBack'", ImageView.class);
        view7f090373 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the activity's no-argument onClick(), unlike every other listener here, so
                // the back arrow does not pass through the shared onClick(View) dispatch.
                target.onClick();
            }
        });
        target.tvThreshold = Utils.findRequiredViewAsType(source, R.id.tv_threshold, "field 'tvThreshold'", TextView.class);
        target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
        target.divider3 = Utils.findRequiredView(source, R.id.divider3, "field 'divider3'");
        target.tag1 = Utils.findRequiredViewAsType(source, R.id.tag1, "field 'tag1'", TextView.class);
        target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
        target.tvManjian = Utils.findRequiredViewAsType(source, R.id.tv_manjian, "field 'tvManjian'", TextView.class);
        target.layoutMan = Utils.findRequiredViewAsType(source, R.id.layout_man, "field 'layoutMan'", LinearLayout.class);
        target.tvJiangjin = Utils.findRequiredViewAsType(source, R.id.tv_jiangjin, "field 'tvJiangjin'", TextView.class);
        target.layoutJiangjin = Utils.findRequiredViewAsType(source, R.id.layout_jiangjin, "field 'layoutJiangjin'", LinearLayout.class);
        target.contentView = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.content_view, "field 'contentView'", RelativeLayout.class);
        target.layoutRule = Utils.findRequiredViewAsType(source, R.id.layout_rule, "field 'layoutRule'", LinearLayout.class);
        target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
        target.layout_huangou_package_price = Utils.findRequiredViewAsType(source, R.id.layout_huangou_package_price, "field 'layout_huangou_package_price'", LinearLayout.class);
        // This is the last binding; if it succeeds, every field that unbind() clears has been
        // assigned.
        target.tv_huangou_package_price = Utils.findRequiredViewAsType(source, R.id.tv_huangou_package_price, "field 'tv_huangou_package_price'", TextView.class);
    }

    /**
     * Unbinding is meant to run when the activity's views are no longer used, for example in
     * onDestroy, so neither the activity nor this object keeps view references.
     */
    @Override
    public void unbind() {
        // Copied to a local because the field is cleared right after, while the body still needs
        // the activity to null its fields.
        ConfirmOrderActivity target = this.target;
        // A second call finds target already null and throws, so a caller must not unbind twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the other work, so even if a later step throws, a repeated call still
        // hits the check above instead of nulling fields again.
        this.target = null;

        // Nulls every field set in the constructor, including the clickable ones, so the activity
        // holds no stale views after unbinding.
        target.tvTitle = null;
        target.tvTobePaid = null;
        target.tvToPay = null;
        target.llPay = null;
        target.tvServiceTime = null;
        target.llServiceTime = null;
        target.tvPaymentMethod = null;
        target.llPaymentMethod = null;
        target.tvRed = null;
        target.llRed = null;
        target.tvCoupon = null;
        target.llCoupon = null;
        target.llAllcomm = null;
        target.llDeliveryFee = null;
        target.tvDeliveryFee = null;
        target.tvOrginalDelvceryFee = null;
        target.llPackingFee = null;
        target.tvPackingFee = null;
        target.tvNumberProducts = null;
        target.tvReduced = null;
        target.tvTotal = null;
        target.etMessage = null;
        target.tvShopName = null;
        target.llShopName = null;
        target.bottomsheet = null;
        target.tvTimeInfo = null;
        target.statusView = null;
        target.tvHuangouTotalPrice = null;
        target.tvHuangouCount = null;
        target.rvHuangou = null;
        target.llHuangou = null;
        target.tvCardPrice = null;
        target.tvValidDay = null;
        target.tvVipCardName = null;
        target.rlVipCardContainer = null;
        target.llDeliveryVipCardInfo = null;
        target.tvDeliveryVipCard = null;
        target.llFirstOrder = null;
        target.scFirstOrder = null;
        target.tvWaimai = null;
        target.vWaimai = null;
        target.tvZitiTag = null;
        target.vZiti = null;
        target.clAddress = null;
        target.clShopAddress = null;
        target.tvAddress = null;
        target.tvContact = null;
        target.tvShopAddress = null;
        target.divider1 = null;
        target.ivArrow = null;
        target.tvHongbaoName = null;
        target.tvHongbaoTip = null;
        target.tvHongbaoPackage = null;
        target.rlHongbaoContainer = null;
        target.llHuangouBottom = null;
        target.tvYouhui = null;
        target.groupTitle = null;
        target.scButton = null;
        target.llBaohu = null;
        target.ivBack = null;
        target.tvThreshold = null;
        target.divider2 = null;
        target.divider3 = null;
        target.tag1 = null;
        target.tvTag = null;
        target.tvManjian = null;
        target.layoutMan = null;
        target.tvJiangjin = null;
        target.layoutJiangjin = null;
        target.contentView = null;
        target.layoutRule = null;
        target.tvRule = null;
        target.layout_huangou_package_price = null;
        target.tv_huangou_package_price = null;

        // Each listener is detached before its field is cleared; the anonymous listeners capture
        // the final target parameter, so this cuts the link from each view back to the activity.
        view7f090a78.setOnClickListener(null);
        view7f090a78 = null;
        view7f090501.setOnClickListener(null);
        view7f090501 = null;
        view7f0904f1.setOnClickListener(null);
        view7f0904f1 = null;
        view7f0904f6.setOnClickListener(null);
        view7f0904f6 = null;
        view7f0904ac.setOnClickListener(null);
        view7f0904ac = null;
        view7f090507.setOnClickListener(null);
        view7f090507 = null;
        view7f090a8e.setOnClickListener(null);
        view7f090a8e = null;
        view7f0906be.setOnClickListener(null);
        view7f0906be = null;
        view7f0904b1.setOnClickListener(null);
        view7f0904b1 = null;
        view7f090155.setOnClickListener(null);
        view7f090155 = null;
        view7f09016e.setOnClickListener(null);
        view7f09016e = null;
        // The back button's listener is removed last; after this, every field of this object is
        // null and the instance cannot be reused.
        view7f090373.setOnClickListener(null);
        view7f090373 = null;
    }
}
